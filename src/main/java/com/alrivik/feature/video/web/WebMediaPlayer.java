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
}
