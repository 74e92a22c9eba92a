package com.alrivik.feature.video.web;

/** A page's media player in the web view. */
public class WebMediaPlayer {
    /** Gives the page's players what they show with the media (the page's title and URL). */
    public interface MediaPlayerInfoProvider {
        String getPageTitle();

        String getPageUrl();
    }
}
