/*
 * Checked exception built from either a message or a wrapped Throwable; getMessage falls back to
 * the wrapped exception's message when none was given, and toString appends the wrapped exception.
 */
package com.gx.webpage.framework.exception;

public class UnExpectException
		  extends Exception
		  implements java.io.Serializable {

	private java.lang.Throwable ex = null;

	public UnExpectException(String info) {
		super(info);
	}

	public UnExpectException(Throwable ex) {
		this.ex = ex;
	}

	public String toString() {
		String str =
				  "UnExpectException: " + this.getMessage();

		if (ex != null) {
			str += " \n  exception: " + ex.toString();
		}
		return str;
	}

	public String getMessage() {
		if (super.getMessage() == null && ex != null)
			return ex.getMessage();
		else
			return super.getMessage();
	}
}
