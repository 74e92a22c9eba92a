// Stand-in for the crash SDK's custom log record (com.uc.crashsdk.export.CustomLogInfo): the log's
// text and its type, as handed to CrashApi.generateCustomLog.
package com.uc.crashsdk.export;

public class CustomLogInfo {
    public StringBuffer mData;
    public String mLogType;

    public CustomLogInfo(StringBuffer data, String logType) {
        mData = data;
        mLogType = logType;
    }
}
