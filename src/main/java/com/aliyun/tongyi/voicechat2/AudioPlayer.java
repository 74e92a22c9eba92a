/*
 * Plays streamed 16-bit mono PCM through an AudioTrack, fed by a queue that a dedicated play
 * thread drains while the state is playing. Callers enqueue bytes, call play(), and mark the end
 * of a turn with setFinishSend(true). Until that mark, an empty queue makes the thread emit
 * zero-filled silence chunks to the callback; after it, the thread reports idle and
 * playOver(false). stop() fades out on a single-thread executor, and play() cancels a pending fade
 * through fadeCancelled under the object lock. release(true) ends the play thread.
 */
package com.aliyun.tongyi.voicechat2;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.kit.utils.TLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private static final float DEFAULT_VOLUME = 1.0f;
    private static final int BYTES_PER_SAMPLE = 2;
    // 采样率
    private int sampleRate = 16000;
    // 是否结束发送语音流
    private volatile boolean finishSend = false;

    // 待播放的音频数据块
    private LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();

    private AudioTrack audioTrack = null;

    /**
     * Holds the last volume applied to the track, written by the fade steps and by play(); it is
     * volatile so other threads see it.
     */
    private volatile float volume = DEFAULT_VOLUME;

    // Guarded by this; set by play() so a queued or running fade abandons, cleared by stop().
    private boolean fadeCancelled = false;

    // 事件回调
    private IAudioPlayerCallback callback;
    private IStatusIdleCallback idleCallback;

    /**
     * The executor has a single thread, so queued fades run one after another and never in
     * parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * When true, silence chunks are written to the track; otherwise the play thread only sleeps
     * for their duration.
     */
    private boolean writeEnabled;
    /**
     * Length in milliseconds of each silence chunk produced while waiting for data.
     */
    private int bufferDurationMs;
    private byte[] currentChunk;

    private AudioPlayer() {
    }

    /**
     * Uses 10 ms silence chunks that are paced by sleeping rather than written to the track.
     */
    public AudioPlayer(IAudioPlayerCallback callback, int sampleRate) {
        this(callback, sampleRate, 10, false);
    }

    public enum PlayState {
        idle,
        playing,
        pause,
        release
    }

    /**
     * Null until createAudioTrack() sets it to idle. The play thread outputs audio only while this
     * is playing, and exits once it is release.
     */
    private volatile PlayState state;

    private Thread playThread;

    /**
     * The callback is checked before createAudioTrack(), which reports the idle state through it.
     * The play thread starts last, after the track exists.
     */
    public AudioPlayer(IAudioPlayerCallback callback, int sampleRate, int bufferDurationMs, boolean writeEnabled) {
        this.callback = callback;
        this.bufferDurationMs = bufferDurationMs;
        this.writeEnabled = writeEnabled;
        if (callback == null) {
            throw new RuntimeException("no callback for player");
        }
        createAudioTrack(sampleRate);

        playThread = new Thread(playRunnable);
        playThread.start();
    }

    /**
     * 单线程不停循环执行：队列不空时取出数据并播放；
     *     队列空时，如果finish true 则cb结束状态，如果finish false 则播放默认的静音数据
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            while (state != PlayState.release) {
                if (state == PlayState.playing) {
                    try {
                        if (audioQueue.isEmpty()) {
                            if (finishSend) {
                                state = PlayState.idle;
                                callback.onPlayStateChanged(state);
                                callback.playOver(false);
                                finishSend = false;
                            } else {
                                // Each silence chunk is zero bytes: sampleRate/1000 samples per
                                // ms, times 2 bytes, times the duration. At 16000 Hz and 10 ms
                                // that is 16 * 2 * 10 = 320 bytes.
                                currentChunk = new byte[((audioTrack.getSampleRate() / 1000) * 2 * bufferDurationMs)];
                                callback.onPlayerData(currentChunk, currentChunk.length);
                                if (idleCallback != null) {
                                    idleCallback.callback(PlayState.idle);
                                }
                                if (writeEnabled) {
                                    audioTrack.write(currentChunk, 0, currentChunk.length);
                                } else {
                                    SystemClock.sleep(bufferDurationMs);
                                }
                            }
                        } else {
                            currentChunk = audioQueue.poll();
                            // poll() can return null if another thread, for example through
                            // clearQueue(), emptied the queue after the isEmpty() check.
                            if (currentChunk == null) {
                                continue;
                            }
                            int soundLevel = computeSoundLevel(currentChunk);
                            callback.playSoundLevel(soundLevel);
                            callback.onPlayerData(currentChunk, currentChunk.length);
                            audioTrack.write(currentChunk, 0, currentChunk.length);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "play occurred exception:" + e.getMessage());
                    }
                } else {
                    // Paused or idle, so the thread checks again every 20 ms for a state change.
                    SystemClock.sleep(20);
                }
            }
        }
    };

    /**
     * 计算音频数据音量
     *
     * @param data pcm数据
     *
     * @return 调整后的音量比例
     */
    public static int computeSoundLevel(byte[] data) {
        int length = data.length / 2; // 每两个字节是一个 short 类型数据
        short[] dataInShorts = new short[length];

        for (int i = 0; i < length; i++) {
            // The low byte is masked to unsigned and the high byte keeps its sign, giving
            // little-endian signed samples. An odd trailing byte is ignored.
            dataInShorts[i] = (short)((data[i * 2] & 0xFF) | (data[i * 2 + 1] << 8));
        }

        double sum = 1;// 避免Log(0)出现负无穷
        for (short amplitude : dataInShorts) {
            sum += Math.abs(amplitude); // 累加振幅绝对值
        }

        double average = sum / length; // 计算平均振幅
        // Example: 320 zero bytes give average 1/160, dbFS about -238, clamped to -160, so level
        // 0. Full-scale 32767 samples give about +0.5, clamped to 0, so level 100.
        double dbFS = 20 * Math.log10(average) * 160 / 90 - 160; // 计算相对振幅

        dbFS = dbFS > 0 ? 0 : (dbFS < -160 ? -160 : dbFS); // 限制 dbFS 的范围在 -160 到 0 之间
        double adjustedDb = (dbFS+160) * 100 / 160; // 将 dbFS 的范围从 [-160 到 0] 调整到 [0 到 100]

        return (int) adjustedDb;
    }

    /**
     * Lowers the volume in 30 steps of 1/30, sleeping 10 ms between steps, so about 300 ms in all.
     * It then goes idle, empties the queue, and stops and flushes the track, dropping any audio
     * written but not yet played.
     */
    private void fadeOutAndStop(boolean interrupted) {
        new StringBuilder().append("stop begin...interrupt:").append(interrupted);
        float base = 1.0f;
        byte num = 30;
        float step = base / num;
        try {
            for (int i = 0; i < num; i++) {
                base -= step;
                if (base < 0) {
                    base = 0;
                }
                // 淡出期间 play() 已被调用，则放弃淡出
                synchronized (this) {
                    if (fadeCancelled) {
                        Log.e(TAG, "fade out volume abandon, because play called meantime");
                        return;
                    }
                    audioTrack.setVolume(base);
                    // Mirrored in volume under the same lock that play() uses to restore the level.
                    this.volume = base;
                }
                SystemClock.sleep(10);
            }
            // Reached only if play() was not called during the whole fade.
            synchronized (this) {
                if (fadeCancelled) {
                    Log.e(TAG, "fade out volume abandon, because play called meantime");
                    return;
                }
                state = PlayState.idle;
                callback.onPlayStateChanged(state);
                new StringBuilder().append("stop-playState :").append(state);
                audioQueue.clear();
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.flush();
                }
            }

            // playOver is called outside the lock, so work in the callback does not block play().
            callback.playOver(interrupted);
        } catch (Exception e) {
            Log.e(TAG, "stop occurred exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * With changeState true, the state becomes release, which ends the play thread loop, and the
     * executor is shut down. With false, only the track is released so it can be rebuilt.
     * audioTrack is nulled either way.
     */
    public void release(boolean changeState) {
        if (audioTrack != null) {
            audioQueue.clear();
            audioTrack.stop();
            if (changeState) {
                state = PlayState.release;
                callback.onPlayStateChanged(state);
                executor.shutdown();
            }
            audioTrack.release();
        }
        audioTrack = null;
    }

    private void logDebug(@NonNull String msg){
        TLogger.debug("dev test", msg);
    }

    /**
     * The track is rebuilt only when the rate differs. If release or creation throws, the state is
     * set to idle and reported.
     */
    public void setSampleRate(int newSR) {
        if (sampleRate != newSR) {
            try {
                release(false);
                createAudioTrack(newSR);
                sampleRate = newSR;
            } catch (Exception e) {
                state = PlayState.idle;
                callback.onPlayStateChanged(state);
            }
        }
    }

    /**
     * stop() is ignored when idle or released. Clearing fadeCancelled lets the queued fade run
     * unless play() follows, and a rejection after release(true) shut the executor down is
     * swallowed.
     */
    public void stop(boolean interrupt) {
        if (state == PlayState.idle || state == PlayState.release) {
            Log.e(TAG, "stop abandoned, for state:" + state);
            return;
        }
        synchronized (this) {
            fadeCancelled = false;
        }
        try {
            executor.execute(() -> fadeOutAndStop(interrupt));
        } catch (Exception e) {
            // ignore
        }
    }

    public void clearQueue() {
        audioQueue.clear();
    }

    /**
     * Also called by setSampleRate() after release(false). The buffer is twice the platform
     * minimum for mono 16-bit PCM at this rate. The track starts at once in streaming mode, but
     * the loop only writes to it while the state is playing.
     */
    public void createAudioTrack(int sampleRate) {
        // audioTrack使用PCM格式
        // 流模式
        this.sampleRate = sampleRate;
        int bufferSize = 2 * AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);

        // 播放到第一帧时回调 onStartMarkerReached
        audioTrack.setNotificationMarkerPosition(1);

        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                if (callback != null) {
                    callback.onStartMarkerReached();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });

        // Resetting the state to idle makes a rebuilt track wait for play() before the loop feeds
        // it.
        state = PlayState.idle;
        callback.onPlayStateChanged(state);
        audioTrack.play();
    }

    /**
     * Marks the end of the current turn. When the queue next runs dry, the play thread reports
     * idle and playOver(false), then clears the flag.
     */
    public void setFinishSend(boolean oneTurnFinsihSend) {
        this.finishSend = oneTurnFinsihSend;
        new StringBuilder().append("AudioPlayer isFinishSend:").append(finishSend).append(" audioQueue.size:")
                .append(audioQueue.size()).append(" PlayState:").append(state);
    }

    public boolean isQueueEmpty() {
        return audioQueue.isEmpty();
    }

    /**
     * With immediate true, queued chunks are discarded; otherwise they stay and resume after
     * play().
     */
    public void pause(boolean immediate) {
        if (immediate) {
            audioQueue.clear();
        }
        if (audioTrack != null) {
            try {
                audioTrack.pause();
            } catch (Exception e) {
                // do nothing
            }
        }
        state = PlayState.pause;
        callback.onPlayStateChanged(state);
    }

    /**
     * Setting fadeCancelled makes a queued or running fade return at its next check. Resetting
     * finishSend means the end of a turn must be signalled again after each play().
     */
    public void play() {
        callback.playStart();
        synchronized (this) {
            fadeCancelled = true;
        }
        state = PlayState.playing;
        callback.onPlayStateChanged(state);
        new StringBuilder().append("AudioPlayer playState:").append(state);
        finishSend = false;
        try {
            // Same lock as the fade steps, so a fade cannot overwrite the restored volume.
            synchronized (this) {
                audioTrack.setVolume(DEFAULT_VOLUME);
                volume = DEFAULT_VOLUME;
            }
            if (audioTrack != null) {
                audioTrack.play();
            }
        } catch (Exception e) {
            // do-nothing
        }

    }

    /**
     * stop() only queues a fade and play() sets fadeCancelled right after, so the fade normally
     * abandons before it clears the queue or stops the track.
     */
    public void restart() {
        stop(true);
        play();
    }

    /**
     * Splits data into 5000-byte copies: 12000 bytes become 5000, 5000 and 2000, and an empty
     * array queues nothing. Because 5000 is even, a split never cuts a sample of even-length
     * input.
     */
    public void enqueue(byte[] data) {
        int position = 0;
        while (position < data.length) {
            int startIndex = position;
            int endIndex = Math.min(position + 5000, data.length);
            byte[] newData = new byte[endIndex - startIndex];
            System.arraycopy(data, startIndex, newData, 0, endIndex - startIndex);
            audioQueue.offer(newData);
            position += 5000;
        }
    }

    /**
     * The play thread invokes this each time it produces a silence chunk.
     */
    public void setIdleCallback(IStatusIdleCallback callback) {
        idleCallback = callback;
    }

    public interface IStatusIdleCallback {

        void callback(PlayState idle);
    }
}
