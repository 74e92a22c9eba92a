// Stand-in for the mtop gateway SDK's log switch (mtopsdk.common.util.TBSdkLog): whether the
// SDK's log goes to the remote log and to the console, and from which level. The stand-in logs
// nothing, so the switches are only kept.
package mtopsdk.common.util;

public class TBSdkLog {
    public enum LogEnable {
        DebugEnable
    }

    private static volatile boolean tLogEnabled = true;
    private static volatile boolean printLog;
    private static volatile LogEnable logEnable;

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setLogEnable(LogEnable enable) {
        logEnable = enable;
    }
}
