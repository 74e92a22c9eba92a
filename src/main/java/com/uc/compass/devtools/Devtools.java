package com.uc.compass.devtools;

/**
 * The compass SDK's developer tools. The dev tools protocol (the resource records kept for a debugging
 * session, ResourcesDevTools) is on only while a session asks for it; none is opened here. Its other
 * switches (bundle upgrades, their development environment, the debugging console) are set by the
 * dev tools' JS calls (EchoHandler) and kept while the process lives.
 */
public class Devtools {
    public static volatile boolean enableDevtoolsProtocol = false;
    private static volatile boolean sBundleUpgrade = true;
    private static volatile boolean sDevEnv = false;
    private static volatile boolean sDebuggingConsole = false;

    public static boolean isEnableDevtoolsProtocol() {
        return enableDevtoolsProtocol;
    }

    public static void setDevtoolsProtocolSwitch(boolean on) {
        enableDevtoolsProtocol = on;
    }

    public static boolean getBundleUpgradeSwitch() {
        return sBundleUpgrade;
    }

    public static void setBundleUpgradeSwitch(boolean on) {
        sBundleUpgrade = on;
    }

    public static boolean getDevEnvSwitch() {
        return sDevEnv;
    }

    public static void setDevEnvSwitch(boolean on) {
        sDevEnv = on;
    }

    public static boolean getDebuggingConsoleSwitch() {
        return sDebuggingConsole;
    }

    public static void setDebuggingConsoleSwitch(boolean on) {
        sDebuggingConsole = on;
    }
}
