/*
 * Wraps the parent-child form data type as a model, adding only constructors that build an empty
 * instance or copy a data or model source.
 */
package com.gx.webpage.engine.pagedesigndbengine.valueobject;

import com.gx.webpage.engine.pagedesigndbengine.datamodel.FormParentChildData;

@SuppressWarnings("serial")
public class FormParentChildModel extends FormParentChildData{


    public FormParentChildModel() {
    	
    }
    
    public FormParentChildModel(FormParentChildData source) {
    	super(source);
    }
    public FormParentChildModel(FormParentChildModel source){
    	this((FormParentChildData)source);
    }
    
}
