package com.talvovex.xchannel.card;

/** The card types of the AI studio lists: each is shown in a view of its own. */
public final class XChannelCardType {
    public static final int UNKNOWN = 0;
    /** A template card of the profile's works, liked and used tabs. */
    public static final int PROFILE_NORMAL_CARD = 1;
    /** A creation of the profile's creation tab (in progress, done or failed). */
    public static final int PROFILE_CREATE_CARD = 2;

    private XChannelCardType() {
    }
}
