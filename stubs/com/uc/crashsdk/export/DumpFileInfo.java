// Stand-in for the crash SDK's dump file record (com.uc.crashsdk.export.DumpFileInfo): a file to copy
// into the logs of the given types, under a category.
package com.uc.crashsdk.export;

public class DumpFileInfo {
    public String mCategory;
    public String mFileTobeDump;
    public int mLogType;
    public boolean mIsEncrypted;
    public boolean mWriteCategory;
    public boolean mDeleteAfterDump;

    public DumpFileInfo(String category, String fileTobeDump, int logType) {
        mCategory = category;
        mFileTobeDump = fileTobeDump;
        mLogType = logType;
    }
}
