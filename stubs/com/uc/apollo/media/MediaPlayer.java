// Stand-in for the Apollo media SDK's player (com.uc.apollo.media.MediaPlayer): the SDK is a native engine
// that this build does not hold, so a video view plays in Android's own media player and hands this over
// it to its listeners (size, output surface, start and pause).
package com.uc.apollo.media;

import android.view.Surface;
import android.widget.MediaController;

import com.uc.apollo.media.impl.MediaPlayerClient;

public class MediaPlayer extends MediaPlayerClient {
    private final MediaController.MediaPlayerControl control;
    private final android.media.MediaPlayer player;

    public MediaPlayer(MediaController.MediaPlayerControl control, android.media.MediaPlayer player) {
        super(control);
        this.control = control;
        this.player = player;
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void pause() {
        control.pause();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra, String reason);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp, int width, int height, int percent);
    }
}
