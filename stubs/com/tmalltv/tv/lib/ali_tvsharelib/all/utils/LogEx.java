// Stand-in for the TV cast DLNA SDK (com.tmalltv sharelib): the SDK's log, under the tag prefix it is given.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

public class LogEx {
    private static String sPrefix = "";

    public static void init(String prefix) {
        sPrefix = prefix == null ? "" : prefix;
    }
}
