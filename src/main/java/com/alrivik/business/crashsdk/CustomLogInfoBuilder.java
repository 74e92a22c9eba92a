package com.alrivik.business.crashsdk;

import android.util.Log;

import com.uc.crashsdk.export.CustomLogInfo;

/**
 * Builds a custom log for the crash SDK: its type, its message and the stack of a throwable, and
 * whether it goes up at once.
 */
public class CustomLogInfoBuilder {
    private final String mLogType;
    private final StringBuffer mData = new StringBuffer();
    private boolean mUploadNow;
    private boolean mAddLogcat;

    public CustomLogInfoBuilder(String logType) {
        mLogType = logType;
    }

    public CustomLogInfoBuilder uploadNow(boolean uploadNow) {
        mUploadNow = uploadNow;
        return this;
    }

    public CustomLogInfoBuilder setMessage(String message) {
        mData.append(message).append('\n');
        return this;
    }

    public CustomLogInfoBuilder addThrowable(Throwable throwable) {
        if (throwable != null) {
            mData.append(Log.getStackTraceString(throwable)).append('\n');
        }
        return this;
    }

    public CustomLogInfo build() {
        CustomLogInfo info = new CustomLogInfo(mData, mLogType);
        info.mUploadNow = mUploadNow;
        info.mAddLogcat = mAddLogcat;
        return info;
    }

    /** Whether the log takes the logcat's lines with it. */
    public CustomLogInfoBuilder addLogcat(boolean addLogcat) {
        mAddLogcat = addLogcat;
        return this;
    }
}
