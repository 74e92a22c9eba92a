// Stand-in for the crash SDK's custom log record (com.uc.crashsdk.export.CustomLogInfo): the log's
// text and its type, as handed to CrashApi.generateCustomLog, with what to add to it.
package com.uc.crashsdk.export;

import java.util.ArrayList;

public class CustomLogInfo {
    public StringBuffer mData;
    public String mLogType;
    public boolean mAddHeader = true;
    public boolean mAddFooter = true;
    public boolean mAddLogcat;
    public boolean mUploadNow;
    /** Categories of the dump files to add. */
    public ArrayList<String> mDumpFiles;
    /** Categories of the cached lines to add. */
    public ArrayList<String> mCachedInfos;

    public CustomLogInfo(StringBuffer data, String logType) {
        mData = data;
        mLogType = logType;
    }
}
