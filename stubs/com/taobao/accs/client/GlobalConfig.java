// Stand-in for the ACCS push channel SDK's GlobalConfig (com.taobao.accs.client): whether the
// channel restarts itself from the system; the stand-in has no channel, so it is only kept.
package com.taobao.accs.client;

public class GlobalConfig {
    private static volatile boolean sysRestart = true;

    public static void setSysRestart(boolean restart) {
        sysRestart = restart;
    }
}
