// Stand-in for the anti-cheat SDK's global state (com.uc.anticheat.drc.Global), whose core is in no file: only its
// debug switch, which the SDK's set-up (DRC.init, not here) turns on for a debug build; this is a release build, so off.
package com.uc.anticheat.drc;

public final class Global {
    private Global() {
    }

    public static boolean isDebug() {
        return false;
    }
}
