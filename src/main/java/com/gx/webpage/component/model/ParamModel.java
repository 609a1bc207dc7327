/*
 * Empty abstract base type for parameter models; it declares no members.
 */
package com.gx.webpage.component.model;

public abstract class ParamModel {
}
