package com.alrivik.feature.audio.engine.xunfei.sdk.audioplayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the synthesizer's audio as it comes: PCM pieces are written to one streaming AudioTrack
 * (made on the first piece after a release); in MP3 mode each piece is a whole sentence, played
 * through a MediaPlayer from a cache file. play is called on the synthesizer's playback thread and
 * returns when the piece is handed over (MP3: when it has been heard); pause, resume and release
 * come from other threads.
 */
public class AudioPlayerManager {
    private static final String TAG = "TTS.AudioPlayer";

    private final Object lock = new Object();
    private volatile AudioTrack audioTrack;
    private volatile MediaPlayer mp3Player;
    private volatile CountDownLatch mp3Done;
    private volatile boolean paused;
    private volatile boolean useMp3AudioFormat;

    public void setUseMp3AudioFormat(boolean useMp3AudioFormat) {
        if (this.useMp3AudioFormat != useMp3AudioFormat) {
            release();
            this.useMp3AudioFormat = useMp3AudioFormat;
        }
    }

    public void play(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return;
        }
        // Pieces come only while the synthesizer plays, so one ends a pause left from before a stop.
        paused = false;
        if (useMp3AudioFormat) {
            playMp3(data, offset, length);
            return;
        }
        AudioTrack track = obtainTrack();
        if (track == null) {
            return;
        }
        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            track.play();
        }
        track.write(data, offset, length);
    }

    private AudioTrack obtainTrack() {
        synchronized (lock) {
            if (audioTrack == null) {
                int minSize = AudioTrack.getMinBufferSize(AudioTrackConfig.SAMPLE_RATE, AudioTrackConfig.CHANNEL, AudioTrackConfig.ENCODING);
                try {
                    audioTrack = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                            .setAudioFormat(new AudioFormat.Builder()
                                    .setSampleRate(AudioTrackConfig.SAMPLE_RATE)
                                    .setChannelMask(AudioTrackConfig.CHANNEL)
                                    .setEncoding(AudioTrackConfig.ENCODING).build())
                            .setBufferSizeInBytes(Math.max(minSize, AudioTrackConfig.SAMPLE_RATE))
                            .setTransferMode(AudioTrack.MODE_STREAM)
                            .build();
                } catch (RuntimeException e) {
                    ULog.e(TAG, "create AudioTrack error", e);
                    audioTrack = null;
                }
            }
            return audioTrack;
        }
    }

    private void playMp3(byte[] data, int offset, int length) {
        File file = new File(ContextManager.getApplicationContext().getCacheDir(), "tts_sentence.mp3");
        CountDownLatch done = new CountDownLatch(1);
        MediaPlayer player = new MediaPlayer();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data, offset, length);
            out.flush();
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(mp -> done.countDown());
            player.setOnErrorListener((mp, what, extra) -> {
                done.countDown();
                return true;
            });
            player.prepare();
            synchronized (lock) {
                mp3Player = player;
                mp3Done = done;
            }
            if (!paused) {
                player.start();
            }
            // bounded by twice the sentence's length of unpaused time, so a player that never ends frees the thread
            long left = Math.max(1000, player.getDuration() * 2L);
            while (!done.await(Math.min(left, 1000), TimeUnit.MILLISECONDS)) {
                if (!paused) {
                    left -= 1000;
                    if (left <= 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ULog.e(TAG, "play mp3 error", e);
        } finally {
            synchronized (lock) {
                if (mp3Player == player) {
                    mp3Player = null;
                    mp3Done = null;
                }
            }
            player.release();
        }
    }

    public void pause() {
        paused = true;
        synchronized (lock) {
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.pause();
            }
            if (mp3Player != null && mp3Player.isPlaying()) {
                mp3Player.pause();
            }
        }
    }

    public void resume() {
        paused = false;
        synchronized (lock) {
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
            if (mp3Player != null && !mp3Player.isPlaying()) {
                mp3Player.start();
            }
        }
    }

    /** Lets the track go (what it still holds is dropped); the next piece makes a new one. */
    public void release() {
        synchronized (lock) {
            if (audioTrack != null) {
                try {
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.release();
                } catch (IllegalStateException e) {
                    ULog.e(TAG, "release AudioTrack error", e);
                }
                audioTrack = null;
            }
            if (mp3Done != null) {
                mp3Done.countDown();
            }
        }
    }
}
