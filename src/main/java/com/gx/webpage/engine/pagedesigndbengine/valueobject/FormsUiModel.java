/*
 * Model for a form's UI layout record, with constructors for empty or copied instances and type
 * codes for design, child, search, search-input and empty layouts; the code values do not follow
 * declaration order.
 */
package com.gx.webpage.engine.pagedesigndbengine.valueobject;

import com.gx.webpage.engine.pagedesigndbengine.datamodel.FormsUiData;

@SuppressWarnings("serial")
public class FormsUiModel extends FormsUiData{

	public static final int TYPE_DESIGN=1;
	public static final int TYPE_SEARCH=3;
	public static final int TYPE_CHILD=2;
	public static final int TYPE_SEARCH_INPUT=4;
	public static final int TYPE_EMPTY=9;
	
    public FormsUiModel() {
    	
    }
    
    public FormsUiModel(FormsUiData source) {
    	super(source);
    }
    public FormsUiModel(FormsUiModel source){
    	this((FormsUiData)source);
    }
    
}
