package com.aliyun.tongyi.player;

import android.os.SystemClock;

import com.aliyun.tongyi.player.api.PlayInfo;

/**
 * The shared player's state: the item it holds, whether it plays, and where it is. The position
 * runs with the clock while playing; the duration is unknown (negative), as the player plays no
 * audio stream of its own.
 */
public class PlayerController {

    /** Duration of an item whose length is not known. */
    public static final long TIME_UNSET = -1;

    /** The item the player holds: its content id and what it was started with. */
    public static class MediaItem {
        public final String mediaId;
        final PlayInfo playInfo;

        MediaItem(PlayInfo playInfo) {
            this.mediaId = playInfo.getContentId();
            this.playInfo = playInfo;
        }
    }

    private MediaItem currentItem;
    private boolean playing;
    /** Position (ms) when the player last started or stopped. */
    private long positionMs;
    /** Clock time (ms) when the player last started. */
    private long startedAt;
    /** Playback speed: 1 is normal. */
    private float speed = 1F;

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized MediaItem getCurrentMediaItem() {
        return currentItem;
    }

    public synchronized long getCurrentPosition() {
        if (playing) {
            return positionMs + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        }
        return positionMs;
    }

    public long getDuration() {
        return TIME_UNSET;
    }

    /** Takes the item and plays it from its seek time (seconds). */
    synchronized void play(PlayInfo info) {
        currentItem = new MediaItem(info);
        positionMs = (long) (info.getSeekTime() * 1000);
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
    }

    synchronized void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    /** Plays the held item on from where it stopped. */
    synchronized void resume() {
        if (currentItem != null && !playing) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    synchronized void seekTo(long ms) {
        positionMs = ms;
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized float getSpeed() {
        return speed;
    }

    synchronized void setSpeed(float speed) {
        positionMs = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }
}
