package com.alrivik.feature.video.web;

import android.webkit.ValueCallback;

/** A page's media player in the web view. */
public class WebMediaPlayer {
    private final android.os.Bundle extras = new android.os.Bundle();

    /** What the page handed its player ("uc-biz-sm_sc_name" ...). */
    public android.os.BaseBundle getsExtras() {
        return extras;
    }

    /** The controls the browser core shows for the player; the core's media API hands none over here. */
    public com.uc.webview.export.media.MediaController getMediaController() {
        return null;
    }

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
