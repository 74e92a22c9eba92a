package com.alrivik.push;

/**
 * Whether the app was started, or the page opened, from a push message. Push messages come over the
 * push channel (com.taobao.accs), which is a stand-in here that delivers none: so nothing starts
 * from a push, and a page sizes itself by the app's window.
 */
public class PushHelper {

    /** The app's start came from a push message's notification. */
    public static boolean isPushStart() {
        return false;
    }

    /** The page being opened comes from a push message. */
    public static boolean isFromPush() {
        return isPushStart();
    }

    /** A push's page opens over the full display rather than the app's window. */
    public static boolean shouldUseScreenSize() {
        return isPushStart();
    }
}
