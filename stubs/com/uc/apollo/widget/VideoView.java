// Stand-in for the Apollo media SDK's video view (com.uc.apollo.widget): the SDK's engine is native and not
// in this build, so the view plays a video from its address in Android's own VideoView, which it holds. It
// keeps the options set on it, reports its play state, full screen and little window requests and that a
// video address was set through its extra info codes (1003 start, 1004 pause, 1001 full screen, 1007
// little window: none here, 1010 the player type: "SYSTEM", 1011 address set), and has no video frame to give.
package com.uc.apollo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.FrameLayout;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.subtitle.ISubtitleListener;

import java.util.HashMap;
import java.util.Map;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private final Map<String, String> options = new HashMap<>();
    private android.media.MediaPlayer current;
    private OnExtraInfoListener extraInfoListener;
    private ISubtitleListener subtitleListener;
    private String title;
    private String pageUri;

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra, long timeLen, String reason, HashMap<String, String> infoMap);
    }

    public interface OnExtraInfoListener {
        void onExtraInfo(MediaPlayer mp, int what, int extra, Object obj);
    }

    public VideoView(Context context) {
        this(context, 0, false);
    }

    public VideoView(Context context, int type, boolean isSharedVideo) {
        super(context);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private MediaPlayer wrap(android.media.MediaPlayer mp) {
        if (mp != null) {
            current = mp;
        }
        return new MediaPlayer(player, current);
    }

    private void extraInfo(int what, int extra, Object obj) {
        if (extraInfoListener != null) {
            extraInfoListener.onExtraInfo(wrap(null), what, extra, obj);
        }
    }

    public void setOption(int key, String value) {
        options.put(String.valueOf(key), value);
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public void setTitleAndPageURI(String title, String pageUri) {
        this.title = title;
        this.pageUri = pageUri;
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        player.setVideoURI(uri, headers);
        extraInfo(1010, 0, "SYSTEM");
        extraInfo(1011, 0, null);
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoURI(Uri.parse(path), headers);
    }

    public void start() {
        player.start();
        extraInfo(1003, 0, null);
    }

    public void pause() {
        player.pause();
        extraInfo(1004, 0, null);
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void suspend() {
        player.suspend();
    }

    public void stopPlayback() {
        player.stopPlayback();
        current = null;
    }

    public void destroy() {
        stopPlayback();
        subtitleListener = null;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean canPause() {
        return player.canPause();
    }

    public boolean canSeekBackward() {
        return player.canSeekBackward();
    }

    public boolean canSeekForward() {
        return player.canSeekForward();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    /** The frame on screen: Android's player hands none out. */
    public Bitmap getCurrentVideoFrame() {
        return null;
    }

    public void enterFullScreen(boolean enter) {
        extraInfo(1001, enter ? 1 : 0, null);
    }

    /** No little window is offered here: the request is answered "not attached". */
    public void enterLittleWin() {
        extraInfo(1007, 0, Boolean.FALSE);
    }

    public void setSubtitleListener(ISubtitleListener listener) {
        subtitleListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(wrap(mp)));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> {
            MediaPlayer wrapped = wrap(mp);
            listener.onPrepared(wrapped, wrapped.getVideoWidth(), wrapped.getVideoHeight(), 0);
        });
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(wrap(mp), what, extra, null));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(wrap(mp), what, extra, 0L, null, null));
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        // Android's VideoView reports no buffering progress of its own: the listener hears nothing.
    }

    public void setOnExtraInfoListener(OnExtraInfoListener listener) {
        extraInfoListener = listener;
    }
}
