/*
 * Holds one radio option's stored value, display text and checked marker as plain strings, set and
 * read through accessors with no checks.
 */
package com.gx.webpage.component.compmodel.html;

public class RadioHelperModel {

	private String trueValue;
	private String viewText;
	private String checked;
	public String getTrueValue() {
		return trueValue;
	}

	public void setTrueValue(String trueValue) {
		this.trueValue = trueValue;
	}

	public String getViewText() {
		return viewText;
	}

	public void setViewText(String viewText) {
		this.viewText = viewText;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
	
	
}
