/*
 * Integer codes for the location service's messages, with a switch that maps each code back to its
 * constant's name.
 */
package com.alrivik.services.location;

public class MsgCode {
    public static final int MSG_LOCATION_REQUEST_UPDATES = 0;
    public static final int MSG_LOCATION_REQUEST_UPDATES_WITH_URL = 1;
    public static final int MSG_LOCATION_REMOVE_UPDATES = 2;
    public static final int MSG_LOCATION_DESTROY = 3;

    /**
     * describe msg  为了方便打印日志 让它可以打印msg更加直观的信息
     */
    public static String describeMsg(int msg) {
        switch (msg) {
            case MSG_LOCATION_REQUEST_UPDATES:
                return "MSG_LOCATION_REQUEST_UPDATES";
            case MSG_LOCATION_REQUEST_UPDATES_WITH_URL:
                return "MSG_LOCATION_REQUEST_UPDATES_WITH_URL";
            case MSG_LOCATION_REMOVE_UPDATES:
                return "MSG_LOCATION_REMOVE_UPDATES";
            case MSG_LOCATION_DESTROY:
                return "MSG_LOCATION_DESTROY";
            // Any value outside 0 to 3 gives "unknown" instead of throwing, so logging an
            // unexpected code still works.
            default:
                return "unknown";
        }
    }
}
