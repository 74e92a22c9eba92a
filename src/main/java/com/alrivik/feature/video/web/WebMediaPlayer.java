package com.alrivik.feature.video.web;

import android.webkit.ValueCallback;

/** A page's media player in the web view. */
public class WebMediaPlayer {
    /** Gives the page's players what they show with the media (the page's title and URL). */
    public interface MediaPlayerInfoProvider {
        String getPageTitle();

        String getPageUrl();
    }

    /** Takes a page's player into and out of full screen (the window's video container follows it). */
    public interface MediaPlayerFullScreenHandler {
        void handleVideoFullScreen(boolean fullscreen, boolean landscape);

        /** A page's own video view asks for full screen; callback is told when it must leave it. */
        void handleCustomVideoViewFullScreen(boolean fullscreen, int orientation, ValueCallback<Object> callback);
    }

    /**
     * A provider that also tells which window the page stands in and where the page was loaded from,
     * and holds the window's full screen handler. The page's title and address are not known to it ("").
     */
    public abstract static class AbstractMediaPlayerInfoProvider implements MediaPlayerInfoProvider {
        private final MediaPlayerFullScreenHandler mFullScreenHandler;

        public AbstractMediaPlayerInfoProvider(MediaPlayerFullScreenHandler fullScreenHandler) {
            mFullScreenHandler = fullScreenHandler;
        }

        public MediaPlayerFullScreenHandler getFullScreenHandler() {
            return mFullScreenHandler;
        }

        public abstract int getWindowId();

        /** One of UrlLoadParam's LOAD_FROM_ values. */
        public abstract int getWebUrlLoadFrom();

        @Override
        public String getPageTitle() {
            return "";
        }

        @Override
        public String getPageUrl() {
            return "";
        }
    }
}
