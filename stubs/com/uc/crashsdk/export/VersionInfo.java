// Stand-in for the crash SDK's version record (com.uc.crashsdk.export.VersionInfo): the app version
// that reports are filed under.
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
}
