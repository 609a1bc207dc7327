/*
 * Unchecked exception that carries a message key or text; getMessage strips a class-name prefix
 * and trailing server stack text, then resolves keys starting with Err through MessageManager.
 */
package com.gx.webpage.framework.exception;

import com.gx.webpage.framework.pageconfengine.MessageManager;

public class AppException
    extends RuntimeException
    implements java.io.Serializable {
  private java.lang.Throwable err = null;
  private String message = "";
  private String beginStr = "com.gx.webpage.framework.exception.AppException:";

public AppException(String info) {
    super("");
    message = info;
  }

public String getMessage() {
    String str = "";
    if (this.message != null && this.message.trim().length() > 0) {
      int begin = this.message.indexOf(this.beginStr);
      if (begin < 0)
        begin = 0;
      // The text runs from the prefix, or from the start if there is none, up to the server stack
      // marker, or to the trimmed length when the marker is absent or at position 0.
      int end = this.message.indexOf("Start server side stack");
      if (end <= 0)
        end = this.message.trim().length();
      str = this.message.substring(begin, end);
      if (str.indexOf(this.beginStr) >= 0) {
        int site = str.indexOf(this.beginStr);
        str = str.substring(site + this.beginStr.length());
      }
      // message keys starting with "Err" are resolved to their text
      if (str != null && str.startsWith("Err")) {
        MessageManager msg = MessageManager.getInstance();
        str = msg.getMessage(str);
      }
    }
    return str;
  }
}
