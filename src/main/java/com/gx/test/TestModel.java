/*
 * Serializable holder of four string values, each with a plain getter and setter. Age is kept as a
 * String, so no numeric parsing or range check happens here. Nothing ties uuid to uuid_hidden.
 */
package com.gx.test;

import java.io.Serializable;

/**
 * ButTest的ADD命令读取的页面值
 */
public class TestModel implements Serializable{
	private String uuid;
	private String aname;
	private String uuid_hidden;
	private String age;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public String getUuid_hidden() {
		return uuid_hidden;
	}
	public void setUuid_hidden(String uuid_hidden) {
		this.uuid_hidden = uuid_hidden;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
}
