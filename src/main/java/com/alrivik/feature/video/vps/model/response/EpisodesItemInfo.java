package com.alrivik.feature.video.vps.model.response;

/** One episode of a series as the video parse service lists it; curpage marks the one being played. */
public class EpisodesItemInfo implements Cloneable {
    public String name;
    public String title;
    public String url;
    public boolean curpage;
    /** The episode's video address, title and type once known, and the sniffer's item it was listed from. */
    public String videoUrl;
    public String videoTitle;
    public String videoType;
    public Object rawItem;

    @Override
    public EpisodesItemInfo clone() {
        try {
            return (EpisodesItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The address and title the episode plays with, once asked of the page. */
    public String playUrl;
    public String playTitle;
}
