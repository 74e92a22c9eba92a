package com.alrivik.feature.video.vps.model.response;

/** One episode of a show: its name (often its number) and the page that plays it. */
public class EpisodesItemInfo {
    public String name;
    public String url;
}
