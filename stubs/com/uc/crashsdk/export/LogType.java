// Stand-in for the crash SDK's log type flags (com.uc.crashsdk.export.LogType): a log type argument is
// a bit set of the kinds of log it applies to.
package com.uc.crashsdk.export;

public class LogType {
    private static final int JAVA = 16;

    public static boolean isForJava(int logType) {
        return (logType & JAVA) != 0;
    }
}
