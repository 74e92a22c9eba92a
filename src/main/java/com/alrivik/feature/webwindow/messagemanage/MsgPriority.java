package com.alrivik.feature.webwindow.messagemanage;

/** The order in which a page's toolbar messages show: the higher first. */
public final class MsgPriority {
    public static final int CARTON = 10;
    public static final int SNIFF = 20;
    public static final int FREEZES = 30;
    public static final int SNIFFER_AUTHORIZE = 40;

    private MsgPriority() {
    }
}
