// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.bean;

/** A cast medium's title and length (seconds). */
public class MediaAssetBean {
    private String name;
    private int duration;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
