/*
 * Default NetListener that tracks request state without delivering results anywhere. onStart
 * records the wall-clock start time and onHttpStatus the last status code. On error it builds a
 * diagnostic string from the response's fields and checks the tag, start time and error type.
 */
package com.uc.miniprogram.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.network.ErrorResponse;
import com.uc.miniprogram.network.NetListener;
import com.uc.util.base.string.StringUtils;

public class DefaultNetListener<R> implements NetListener<R> {
    /**
     * A value of -1 means onStart has not run; onError tests for a positive value.
     */
    private long mStartTime = -1;
    private int mStatusCode = -1;

    static {
        ReportUtil.addClassCallTime(1046234595);
        ReportUtil.addClassCallTime(2049534137);
    }

    @Override
    public void onStart(Object tag) {
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onHttpStatus(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * A null response is ignored; otherwise the type, a non-zero id and a non-empty message are
     * appended, each with its own label.
     */
    private void showErrorToast(ErrorResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }

        StringBuilder sb = new StringBuilder("DefaultNetListener");
        if (errorResponse.errorType != null) {
            sb.append("/errorType:" + errorResponse.errorType);
        }

        if (errorResponse.errorId != 0) {
            sb.append("/errorId:" + errorResponse.errorId);
        }

        if (StringUtils.isNotEmpty(errorResponse.errorMsg)) {
            sb.append("/errorMsg:" + errorResponse.errorMsg);
        }
    }

    @Override
    public void onSuccess(Object tag, R result) {
        if (tag != null && !StringUtils.isEmpty(tag.toString())) {
        }
    }

    @Override
    public void onError(Object tag, ErrorResponse errorResponse) {
        showErrorToast(errorResponse);
        // All five conditions must hold: a non-empty tag, a recorded start time and a non-null
        // response with a non-null error type.
        if (tag != null && !StringUtils.isEmpty(tag.toString()) && mStartTime > 0 && errorResponse != null && errorResponse.errorType != null) {
            errorResponse.getErrorType();
        }
    }
}
