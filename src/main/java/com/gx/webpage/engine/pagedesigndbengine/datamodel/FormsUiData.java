/*
 * Carries one UI variant of a form: its own uuid and name, the owning form's uuid, script, body
 * and property text, a publish path and an integer type. Objects are built by the eight-argument
 * constructor, the copy constructor or the setters. equals and hashCode both use the same eight
 * fields, so equal objects behave the same as keys in hash-based collections.
 */
package com.gx.webpage.engine.pagedesigndbengine.datamodel;

import java.io.Serializable;

public class FormsUiData implements Serializable {
	private String formUuid;
	private String script;
	private String body;
	private String propStr;
	private String uuid;
	private String uiName;
	private String publishPath;
	private int type;

	public FormsUiData() {
	}

	/**
	 * script comes first and formUuid second, which is not the field order. Seven of the eight
	 * parameters are Strings, so a swapped argument compiles silently and lands in the wrong
	 * field.
	 */
	public FormsUiData(String I_script,
			String I_formUuid, 
			String I_body,
			String I_propStr, 
			String I_uuid, 
			String I_uiName, 
			String I_publishPath,
			int I_type
			) {
		this.script = I_script;
		this.formUuid= I_formUuid;
		this.body = I_body;
		this.propStr = I_propStr;
		this.uuid = I_uuid;
		this.uiName = I_uiName;
		this.publishPath=I_publishPath;
		this.type=I_type;

	}

	/**
	 * A field-by-field copy of all eight values; the string references are shared, which is
	 * harmless because strings are immutable. A null otherData throws NullPointerException.
	 */
	public FormsUiData(FormsUiData otherData) {
		this.script = otherData.script;
		this.formUuid=otherData.formUuid;
		this.body = otherData.body;
		this.propStr = otherData.propStr;
		this.uuid = otherData.uuid;
		this.uiName = otherData.uiName;
		this.publishPath=otherData.publishPath;
		this.type=otherData.type;
		
	}

	public String getFormUuid() {
		return this.formUuid;
	}

	public void setFormUuid(String I_formUuid) {
		this.formUuid = I_formUuid;
	}

	public String getScript() {
		return this.script;
	}

	public void setScript(String I_script) {
		this.script = I_script;
	}

	public String getBody() {
		return this.body;
	}

	public void setBody(String I_body) {
		this.body = I_body;
	}

	public String getPropStr() {
		return this.propStr;
	}

	public void setPropStr(String I_propStr) {
		this.propStr = I_propStr;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int I_type) {
		this.type = I_type;
	}

	/**
	 * script is printed under the label head and propStr under initScript, so log readers must map
	 * those labels back to the fields. Each value runs straight into the next label, with no
	 * separator.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("uuid=");
		str.append(this.uuid);
		str.append("uiName=");
		str.append(this.uiName);
		str.append("formUuid=");
		str.append(this.formUuid);
		str.append("head=");
		str.append(this.script);
		str.append("body=");
		str.append(this.body);
		str.append("initScript=");
		str.append(this.propStr);
		str.append("publicpath=");	
		str.append(this.publishPath);
		str.append("type=");
		str.append(this.type);
		

		return str.toString();
	}

	/**
	 * The seven strings are compared null-safely, so null equals only null, and type is compared
	 * with ==. A non-FormsUiData argument, including null, returns false. Two objects that differ
	 * only in body, say "a" against null, are unequal.
	 */
	public boolean equals(Object pOther) {
		if (pOther instanceof FormsUiData) {
			FormsUiData lTest = (FormsUiData) pOther;
			boolean lEquals = true;

			if (this.uuid == null)
				lEquals = lEquals && (lTest.uuid == null);
			else
				lEquals = lEquals && (this.uuid.equals(lTest.uuid));

			if (this.publishPath == null)
				lEquals = lEquals && (lTest.publishPath == null);
			else
				lEquals = lEquals && (this.publishPath.equals(lTest.publishPath));

			if (this.uiName == null)
				lEquals = lEquals && (lTest.uiName == null);
			else
				lEquals = lEquals && (this.uiName.equals(lTest.uiName));
			
			if (this.formUuid == null)
				lEquals = lEquals && (lTest.formUuid == null);
			else
				lEquals = lEquals && (this.formUuid.equals(lTest.formUuid));

			if (this.body == null)
				lEquals = lEquals && (lTest.body == null);
			else
				lEquals = lEquals && (this.body.equals(lTest.body));

			if (this.script == null)
				lEquals = lEquals && (lTest.script == null);
			else
				lEquals = lEquals && (this.script.equals(lTest.script));

			if (this.propStr == null)
				lEquals = lEquals && (lTest.propStr == null);
			else
				lEquals = lEquals && (this.propStr.equals(lTest.propStr));

			// type is the only primitive field, so it needs no null handling.
			lEquals = lEquals && (this.type == lTest.type);
			
	
			return lEquals;
		} else {

			return false;
		}
	}

	/**
	 * Hashes exactly the fields that equals compares, with type boxed to Integer, so equal objects
	 * get equal hashes. A field added to equals must also be added here, or the reverse, to keep
	 * that pairing.
	 */
	public int hashCode() {
		return java.util.Objects.hash(uuid, publishPath, uiName, formUuid, body, script, propStr, type);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String I_uuid) {
		this.uuid = I_uuid;
	}

	public String getUiName() {
		return uiName;
	}

	public void setUiName(String uiName) {
		this.uiName = uiName;
	}

	public String getPublishPath() {
		return publishPath;
	}

	public void setPublishPath(String I_publishPath) {
		this.publishPath = I_publishPath;
	}
	
}
