// Stand-in for the Apollo media SDK's video view (com.uc.apollo.widget): plays a video from its
// address in Android's own VideoView, which it holds.
package com.uc.apollo.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.uc.apollo.media.impl.MediaPlayerClient;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;

    public interface OnCompletionListener {
        void onCompletion(MediaPlayerClient client);
    }

    public VideoView(Context context) {
        super(context);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void start() {
        player.start();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stopPlayback() {
        player.stopPlayback();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(new MediaPlayerClient(player)));
    }
}
