// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.bean;

/** The cast a player event is about. */
public class CastBean {
    public String url;
}
