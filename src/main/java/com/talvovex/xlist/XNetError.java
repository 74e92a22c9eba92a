/*
 * Carries the outcome of a network request: a code (0 for success, negative values for kinds of
 * failure), an optional sub-code, a message, a cause and extra text. Callers fill it through a
 * constructor or the setters. getMessage supplies a fallback text when no message was set.
 */
package com.talvovex.xlist;

import com.uc.util.base.net.NetworkUtil;
import com.uc.util.base.string.StringUtils;

public class XNetError {
  public static final int CODE_SUCCESS = 0;

  public static final int CODE_DEFAULT = -1;

  public static final int CODE_CANCEL = -2;

  public static final int CODE_NETWORK_FAILD = -3;

  public static final int CODE_SERVER_RETURN_ERROR = -4;

  public static final int CODE_NET_ERROR = -5;

  public static final int CODE_EXCEPTION = -6;

  public static final int CODE_DATA_ERROR = -7;

  private String tip;
  private int code;
  private int subCode;
  private Throwable cause;
  private String extraInfo;

  /**
   * Leaves code and subCode at 0, the success value, and leaves the message null.
   */
  public XNetError() {}

  public XNetError(int code) {
    this(code, "");
  }

  public XNetError(int code, String message) {
    this(code, message, null);
  }

  public XNetError(int code, String message, Throwable cause) {
    this.code = code;
    this.tip = message;
    this.cause = cause;
  }

  /**
   * Sets a sub-code instead of a cause, so the cause stays null.
   */
  public XNetError(int code, String message, int subCode) {
    this.code = code;
    this.tip = message;
    this.subCode = subCode;
  }

  public int getCode() {
    return code;
  }

  public int getSubCode() {
    return this.subCode;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setSubCode(int subCode) {
    this.subCode = subCode;
  }

  public void setCause(Exception cause) {
    this.cause = cause;
  }

  public Throwable getCause() {
    return cause;
  }

  public void setMessage(String tip) {
    this.tip = tip;
  }

  public String getMessage() {
    // A null or empty tip is replaced by one of two fixed texts. Which one is chosen depends on
    // network connectivity at the time of the call, not when the error was built.
    if (StringUtils.isEmpty(tip)) {
      return NetworkUtil.isNetworkConnected() ? "请求失败，请稍后再试" : "网络不佳，请稍后再试";
    }
    return tip;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

}
