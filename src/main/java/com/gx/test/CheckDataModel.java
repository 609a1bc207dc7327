/*
 * Empty serializable type with no fields or methods.
 */
package com.gx.test;

import java.io.Serializable;

public class CheckDataModel implements Serializable  {

}
