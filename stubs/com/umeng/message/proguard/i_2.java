// Stand-in for the push SDK's log switch (com.umeng.message.proguard, a class under the SDK's
// shrunk name): a(on) turns the SDK's log on or off; the stand-in logs nothing.
package com.umeng.message.proguard;

public class i_2 {
    private static volatile boolean enabled;

    public static void a(boolean on) {
        enabled = on;
    }
}
