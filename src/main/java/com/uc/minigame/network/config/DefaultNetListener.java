/*
 * Default NetListener for DefaultRequestBuilder. It records the time of onStart and the last
 * status passed to onHttpStatus, and on error it builds a description of the ErrorResponse fields.
 */
package com.uc.minigame.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.network.ErrorResponse;
import com.uc.minigame.network.NetListener;
import com.uc.util.base.string.StringUtils;

public class DefaultNetListener<R> implements NetListener<R> {

  /**
   * -1 means onStart has not run yet; the error path reads the error type only when mStartTime >
   * 0.
   */
  private long mStartTime = -1;

  private int mStatusCode = -1;

  static {
    ReportUtil.addClassCallTime(1823644350);
    ReportUtil.addClassCallTime(2052326974);
  }

  @Override
  public void onError(Object tag, ErrorResponse error) {
    showErrorToast(error);
    if (tag != null && !StringUtils.isEmpty(tag.toString())) {
      if (mStartTime > 0 && error != null && error.errorType != null) {
        error.getErrorType();
      }
    }
  }

  @Override
  public void onHttpStatus(int statusCode) {
    mStatusCode = statusCode;
  }

  @Override
  public void onStart(Object tag) {
    mStartTime = System.currentTimeMillis();
  }

  @Override
  public void onSuccess(Object tag, R result) {
    if (tag != null) {
      StringUtils.isEmpty(tag.toString());
    }
  }


  private void showErrorToast(ErrorResponse error) {
    if (error == null) {
      return;
    }
    // Builds text such as "DefaultNetListener/errorType:X/errorId:5/errorMsg:Y", leaving out each
    // part whose errorType is null, errorId is 0 or errorMsg is empty.
    StringBuilder sb = new StringBuilder("DefaultNetListener");
    //异常原因
    if (error.errorType != null) {
      sb.append("/errorType:" + error.errorType);
    }
    //错误的码
    if (error.errorId != 0) {
      sb.append("/errorId:" + error.errorId);
    }
    //错误信息
    if (StringUtils.isNotEmpty(error.errorMsg)) {
      sb.append("/errorMsg:" + error.errorMsg);
    }
  }


}
