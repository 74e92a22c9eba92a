package com.alrivik.feature.video.web;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.alrivik.feature.video.VideoViewWrapper;
import com.alrivik.feature.video.player.base.IObserver;

/**
 * A page's video view: the player view of a video the web core plays, with the web core's side of
 * it (what the page handed its player: its bundle and extras) and the page's media player.
 */
public class WebVideoViewWrapper extends VideoViewWrapper {

    /** The web core's side of the video: what the page handed its player. */
    public static class WebCore {
        private final Bundle bundle = new Bundle();
        private final Bundle extraBundle = new Bundle();

        public Bundle getBundle() {
            return bundle;
        }

        public BaseBundle getExtraBundle() {
            return extraBundle;
        }
    }

    private final WebCore webCore = new WebCore();
    private final WebMediaPlayer webMediaPlayer;
    private boolean destroyed;

    public WebVideoViewWrapper(Context context, IObserver presenter, int playerId, WebMediaPlayer webMediaPlayer) {
        super(context, presenter, playerId, true, 0);
        this.webMediaPlayer = webMediaPlayer;
    }

    public WebCore getWebCore() {
        return webCore;
    }

    public WebMediaPlayer getWebMediaPlayer() {
        return webMediaPlayer;
    }

    /** Whether the page's player was destroyed (its page went). */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
