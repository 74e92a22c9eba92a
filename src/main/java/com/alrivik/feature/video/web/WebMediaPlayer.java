package com.alrivik.feature.video.web;

import android.webkit.ValueCallback;

/** A page's media player in the web view. */
public class WebMediaPlayer {
    /**
     * Tells the page's players where they play: the window that holds them and where its pages
     * load from.
     */
    public interface MediaPlayerInfoProvider {
        int getWindowId();

        int getWebUrlLoadFrom();
    }

    /** Takes a page's player into full screen and out, as the window that holds it does that. */
    public interface MediaPlayerFullScreenHandler {
        void handleVideoFullScreen(boolean fullscreen, boolean landscape);

        void handleCustomVideoViewFullScreen(boolean fullscreen, int orientation, ValueCallback<Object> callback);
    }

    /** An info provider that also hands the players its window's full screen handler. */
    public abstract static class AbstractMediaPlayerInfoProvider implements MediaPlayerInfoProvider {
        private final MediaPlayerFullScreenHandler fullScreenHandler;

        public AbstractMediaPlayerInfoProvider(MediaPlayerFullScreenHandler fullScreenHandler) {
            this.fullScreenHandler = fullScreenHandler;
        }

        public MediaPlayerFullScreenHandler getFullScreenHandler() {
            return fullScreenHandler;
        }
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
