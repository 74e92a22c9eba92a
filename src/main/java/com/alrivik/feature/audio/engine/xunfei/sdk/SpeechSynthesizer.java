/*
 * Plays text-to-speech audio by routing text to either an online or an offline synthesis handler
 * and playing the audio chunks those handlers push back. Handlers feed bytes through
 * appendAudioByteData and signal the end with notifySynthesizerEnd, and a worker thread started by
 * init drains the shared queue into AudioPlayerManager while the volatile playState is playing.
 * Every ResultCallback event raised here is posted through ThreadManager rather than called
 * directly. init must run first, since setSpeed, setCurrentChapterSynthesisList, destroy and
 * handler selection dereference the handlers it creates.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.engine.TTSVoiceDownloadState;
import com.alrivik.feature.audio.engine.xunfei.sdk.audioplayer.AudioPlayerManager;
import com.alrivik.feature.audio.engine.xunfei.sdk.audioplayer.AudioTrackConfig;
import com.alrivik.feature.audio.model.AudioSettingModel;
import com.alrivik.feature.audio.model.impl.TTSVoiceHelper;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.tts.TTSPlayerStatHelper;
import com.alrivik.feature.audio.tts.flutter.TTSEventChannelHandler;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeechSynthesizer implements ISpeechPlayer {

    /**
     * Error code passed to onError when the playback loop dies from a throwable.
     */
    private static final int CODE_PLAY_INTERNAL_ERROR = -100;
    /**
     * SettingModel key holding the speaker used by the last offline startSpeaking, read back by
     * degradeUseLastOfflineTTS.
     */
    public static final String OFFLINE_TTS_LAST_SPEECH_VOICE_NAME = "offline_tts_last_speech_voice_name";
    public static final String TAG = "SpeechSynthesizer";

    public enum SynthesizerMode {
        offline,
        online,
    }

    /**
     * Each callback invoked by this class arrives through runOnMainThread, so it runs later than
     * the event that caused it.
     */
    public static interface ResultCallback {

        public void onBufferProgress(int percent, int beginPos, int endPos);
        public void onSpeakBegin();
        public void onSpeakProgress(int percent, int beginPos, int endPos);
        public void onSpeakLoading();
        public void onComplete();
        public void onSpeakPaused();
        public void onSpeakResumed();
        public void onError(SpeechSynthesizer.SynthesizerMode mode, int code, String msg);
    }

    private ResultCallback resultCallback;

    /**
     * Speed pushed to both handlers; startSpeaking also reapplies it when it reselects a handler.
     */
    private int speed = 50;
    private String currentSpeaker;
    /**
     * Handler that receives startSpeaking; endAiHandle nulls it, which makes the next
     * startSpeaking pick one again from mSynthesizerMode.
     */
    private volatile BaseSynthesizerHandler currentSynthesizerHandler;
    public enum PlayState {
        idle,
        playing,
        pause,
        destroy
    }
    /**
     * Written under the object lock by setPlayState but also directly by the playback loop;
     * volatile so the loop sees changes made on other threads.
     */
    private volatile PlayState playState = PlayState.idle;

    private ExecutorService executorService = null;
    private AudioPlayerManager mAudioPlayerManager;
    /**
     * Chunks are appended by handler threads and consumed in FIFO order by the playback loop,
     * hence the concurrent queue.
     */
    private final Queue<byte[]> mAudioByteQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set by notifySynthesizerEnd; the loop clears it and reports completion only once the queue
     * is empty.
     */
    private boolean mSynthEnd = false;
    private volatile boolean mHasInit = false;

    private SynthesizerMode mSynthesizerMode = SynthesizerMode.offline;
    private volatile OfflineSynthesizerHandler mOfflineSynthesizerHandler;
    private volatile OnlineSynthesizerHandler mOnlineSynthesizerHandler;

    /**
     * Set when speaker or speed changes so the next startSpeaking discards buffered audio made
     * with the old settings.
     */
    private final AtomicBoolean isNeedResetHandle = new AtomicBoolean(false);

    /**
     * Drops every queued chunk so stale audio is not played after a handle ends or settings
     * change.
     */
    private void clearAudioByteData() {
        Collection<byte[]> queue = mAudioByteQueue;
        if (null != queue) {
            queue.clear();
        }
    }

    /**
     * Builds one task per bean from its subtitle, keeping list order; a null list gives an empty
     * queue.
     */
    private synchronized Queue<SynthesizerTask> convertSynthesizerTask(List<AudioPlayBean> playBeanList) {
        ConcurrentLinkedQueue<SynthesizerTask> taskQueue = new ConcurrentLinkedQueue<>();
        if (null != playBeanList) {
            for (AudioPlayBean audioPlayBean : playBeanList) {
                SynthesizerTask synthesizerTask = new SynthesizerTask(audioPlayBean.getSubTitle());
                taskQueue.offer(synthesizerTask);
            }
        }
        return taskQueue;
    }

    /**
     * Clears the end flag before dropping audio so the loop cannot report completion for the
     * abandoned text.
     */
    private void endAiHandle() {
        mSynthEnd = false;
        if (currentSynthesizerHandler != null) {
            currentSynthesizerHandler.endHandle();
            currentSynthesizerHandler = null;
        }
        clearAudioByteData();
    }

    /**
     * The callback is checked again inside the posted runnable because it may be replaced or
     * cleared before the post runs.
     */
    private void notifyComplete() {
        if (null == resultCallback) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onComplete();
            }
        });
    }

    private void notifySpeakPaused() {
        if (null == resultCallback) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onSpeakPaused();
            }
        });
    }

    private void notifySpeakResumed() {
        if (null == resultCallback) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onSpeakResumed();
            }
        });
    }

    /**
     * A chunk is silently dropped if releaseAudioPlayer has already nulled the player.
     */
    private void playAudioData(byte[] audioData) {
        if (null == audioData) {
            return;
        }
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.play(audioData, 0, audioData.length);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        ThreadManager.post(runnable);
    }

    private synchronized void setPlayState(PlayState s) {
        playState = s;
    }

    /**
     * While paused or idle the loop sleeps 50 ms per pass and leaves queued chunks untouched, so
     * resume continues where playback stopped.
     */
    private void startLoopAndPlayAudio() {
        try {
            byte[] audioData;

            // Exits only when destroy sets the destroy state or a throwable escapes.
            while (playState != PlayState.destroy) {
                if (playState == PlayState.pause || PlayState.idle == playState) {
                    SystemClock.sleep(50);
                    continue;
                }
                audioData = mAudioByteQueue.poll();
                if (null != audioData) {
                    playAudioData(audioData);
                } else if (mSynthEnd) {
                    mSynthEnd = false;
                    if (PlayState.idle != playState) {
                        playState = PlayState.idle;
                        notifyComplete();
                    }
                }
            }
        } catch (Throwable throwable) {
            // The loop is not restarted afterwards: init returns early because mHasInit stays
            // true.
            ULog.e(TAG, "startLoopAndPlayAudio error", throwable);
            notifyError(mSynthesizerMode, CODE_PLAY_INTERNAL_ERROR, throwable.getMessage());
        }
    }

    /**
     * Chunks from a handler whose mode is no longer current are ignored, so a handler ended by
     * setMode cannot leak audio into the new mode.
     */
    @Override
    public void appendAudioByteData(SynthesizerMode synthesizerMode, byte[] audioData) {
        if (null == audioData || 0 == audioData.length) {
            return;
        }

        if (synthesizerMode != mSynthesizerMode) {
            return;
        }

        if (null != mAudioByteQueue) {
            mAudioByteQueue.offer(audioData);
        }
    }

    /**
     * Looks for a downloaded voice with ttsType 0 whose id equals the stored last offline speaker,
     * and otherwise falls back to the last such voice in list order. Example: list [A downloaded,
     * B not downloaded, C downloaded] with no id match gives C. The choice is pushed to the
     * settings model, AudioManager and the Flutter event channel, and a short toast is shown.
     */
    @Override
    public void degradeUseLastOfflineTTS(String oldVcn, int errorCode, String errorMsg) {
        if (playState == PlayState.destroy) {
            return;
        }
        String lastOfflineVcn = SettingModel.getInstance().getString(OFFLINE_TTS_LAST_SPEECH_VOICE_NAME, "gangge");
        ULog.w(TAG, "degradeUseLastOfflineTTS vcn=" + oldVcn + ", lastOfflineVoice=" + lastOfflineVcn);
        List<TTSVoice> currentEngineVoiceList = AudioSettingModel.getInstance().getCurrentEngineVoiceList();
        if (currentEngineVoiceList == null || currentEngineVoiceList.isEmpty()) {
            return;
        }
        TTSVoice targetVoice = null;
        TTSVoice validVoice = null;
        for (TTSVoice voice : currentEngineVoiceList) {
            if (voice.getTtsType() == 0 && voice.getDownloadState() == TTSVoiceDownloadState.downloaded) {
                if (StringUtils.equals(lastOfflineVcn, voice.getVoiceId())) {
                    targetVoice = voice;
                    break;
                }
                validVoice = voice;
            }
        }
        if (targetVoice == null) {
            targetVoice = validVoice;
        }
        if (targetVoice == null) {
            return;
        }
        AudioSettingModel.getInstance().setCurrentEngineSelectedVoice(targetVoice);
        AudioManager.getInstance().updateVoice(targetVoice);
        TTSEventChannelHandler.getInstance().updateSelectVoice(targetVoice);
        ToastManager.getInstance().showCommonToast("由于网络中断，已自动为你切换为离线播放", Toast.LENGTH_SHORT);
    }

    /**
     * Setting the destroy state ends the playback loop; shutdownNow also interrupts the worker
     * thread.
     */
    public void destroy() {
        endAiHandle();
        mOnlineSynthesizerHandler.destroy();
        mOfflineSynthesizerHandler.destroy();
        setPlayState(PlayState.destroy);
        releaseAudioPlayer();
        if (null != executorService) {
            try {
                executorService.shutdownNow();
                executorService = null;
            } catch (Throwable e) {
                executorService = null;
            }
        }
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Calling it again is a no-op. The pool has two threads but only the playback loop is
     * submitted here, and the starting mode follows TTSVoiceHelper.enableNewOnlineTTS.
     */
    public void init() {
        if (mHasInit) {
            return;
        }
        if(mAudioPlayerManager == null) {
            mAudioPlayerManager = new AudioPlayerManager();
        }
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(2, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setName("qk_tts_player");
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            });
        }
        executorService.execute(() -> startLoopAndPlayAudio());
        if (mOfflineSynthesizerHandler == null) {
            mOfflineSynthesizerHandler = new OfflineSynthesizerHandler(this);
        }
        if (mOnlineSynthesizerHandler == null) {
            mOnlineSynthesizerHandler = new OnlineSynthesizerHandler(this);
        }
        if (TTSVoiceHelper.enableNewOnlineTTS()) {
            mSynthesizerMode = SynthesizerMode.online;
            currentSynthesizerHandler = mOnlineSynthesizerHandler;
        } else {
            mSynthesizerMode = SynthesizerMode.offline;
            currentSynthesizerHandler = mOfflineSynthesizerHandler;
        }
        mHasInit = true;
    }

    /**
     * MP3 is used only in online mode and only when AudioTrackConfig enables it.
     */
    public boolean isUseMp3AudioFormat() {
        return mSynthesizerMode == SynthesizerMode.online && AudioTrackConfig.isEnableMP3AudioFormat();
    }

    /**
     * Errors reported by a handler for a mode that is no longer current are dropped.
     */
    @Override
    public void notifyError(SynthesizerMode synthesizerMode, int code, String msg) {
        if (null == resultCallback) {
            return;
        }
        if (synthesizerMode != mSynthesizerMode) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onError(synthesizerMode, code, msg);
            }
        });
    }

    /**
     * Moving to playing is what lets the loop start draining the queue.
     */
    @Override
    public void notifySpeakBegin() {
        setPlayState(PlayState.playing);
        if (null == resultCallback) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onSpeakBegin();
            }
        });
    }

    @Override
    public void notifySpeakLoading() {
        setPlayState(PlayState.playing);
        if (null == resultCallback) {
            return;
        }
        runOnMainThread(() -> {
            if (resultCallback != null) {
                resultCallback.onSpeakLoading();
            }
        });
    }

    /**
     * Only marks the end; completion is reported by the loop after the remaining chunks play.
     */
    @Override
    public void notifySynthesizerEnd() {
        mSynthEnd = true;
    }

    /**
     * Has an effect only while playing, so repeated pause calls post a single onSpeakPaused.
     */
    public void pause() {
        if (playState == PlayState.playing) {
            setPlayState(PlayState.pause);
            if (mAudioPlayerManager != null) {
                mAudioPlayerManager.pause();
            }
            notifySpeakPaused();
        }
    }

    /**
     * Ignored unless the online handler is current.
     */
    public synchronized void preSynthesisNextChapter(List<AudioPlayBean> playBeanList) {
        if (currentSynthesizerHandler instanceof OnlineSynthesizerHandler) {
            Queue<SynthesizerTask> synthesisQueue = convertSynthesizerTask(playBeanList);
            OnlineSynthesizerHandler localOnlineSynthesizerHandler = (OnlineSynthesizerHandler) this.currentSynthesizerHandler;
            localOnlineSynthesizerHandler.preSynthesisNextChapter(synthesisQueue);
        }
    }

    public void releaseAudioPlayer() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
    }

    /**
     * Identical to stop.
     */
    public void reset() {
        stop();
    }

    /**
     * Has an effect only from the pause state; from idle it does nothing.
     */
    public void resume() {
        if (playState == PlayState.pause) {
            setPlayState(PlayState.playing);
            if (mAudioPlayerManager != null) {
                mAudioPlayerManager.resume();
            }
            notifySpeakResumed();
        }
    }

    /**
     * Always feeds the online handler, whatever the current mode.
     */
    public synchronized void setCurrentChapterSynthesisList(List<AudioPlayBean> playBeanList) {
        Queue<SynthesizerTask> synthesisQueue = convertSynthesizerTask(playBeanList);
        mOnlineSynthesizerHandler.init(synthesisQueue);
    }

    /**
     * On a real change the old handler is flagged for reset and ended. Even with the same mode the
     * current handler is re-pointed, and the MP3 flag is recomputed for the online handler and the
     * player.
     */
    public void setMode(SynthesizerMode synthesizerMode) {
        if (mSynthesizerMode != synthesizerMode) {
            mSynthesizerMode = synthesizerMode;
            if (currentSynthesizerHandler != null) {
                currentSynthesizerHandler.setNeedResetHandle(true);
                currentSynthesizerHandler.endHandle();
            }
        }

        boolean enableMP3 = isUseMp3AudioFormat();

        if (mSynthesizerMode == SynthesizerMode.online) {
            currentSynthesizerHandler = mOnlineSynthesizerHandler;
            mOnlineSynthesizerHandler.setUseMp3AudioFormat(enableMP3);
        } else {
            currentSynthesizerHandler = mOfflineSynthesizerHandler;
        }
        if (null != mAudioPlayerManager) {
            mAudioPlayerManager.setUseMp3AudioFormat(enableMP3);
        }
    }

    public void setResultCallback(final ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Only the current handler is told; if none is current, startSpeaking applies the speaker when
     * it reselects one.
     */
    public void setSpeaker(String speaker) {
        if (TextUtils.equals(speaker, currentSpeaker)) {
            return;
        }
        this.currentSpeaker = speaker;
        isNeedResetHandle.set(true);
        if (currentSynthesizerHandler != null) {
            currentSynthesizerHandler.setSpeaker(speaker);
        }
    }

    /**
     * Both handlers get the new speed, so switching mode keeps it.
     */
    public void setSpeed(int speed) {
        if (speed == this.speed) {
            return;
        }
        this.speed = speed;
        isNeedResetHandle.set(true);
        mOnlineSynthesizerHandler.setSpeed(speed);
        mOfflineSynthesizerHandler.setSpeed(speed);
    }

    /**
     * Returns the handler's result, or -1 if no handler exists, which happens only before init.
     */
    public int startSpeaking(String text) {
        TTSPlayerStatHelper.onStartSpeaking(text);
        // Settings changed since the last start: buffered chunks and the player are dropped so old
        // audio does not play in the new voice or speed.
        if (isNeedResetHandle.get()) {
            mSynthEnd = false;
            clearAudioByteData();
            isNeedResetHandle.set(false);
            if (null != mAudioPlayerManager) {
                mAudioPlayerManager.release();
            }
        }
        if (currentSynthesizerHandler == null) {
            endAiHandle();
            if (mSynthesizerMode == SynthesizerMode.online) {
                currentSynthesizerHandler = mOnlineSynthesizerHandler;
            } else {
                currentSynthesizerHandler = mOfflineSynthesizerHandler;
                // Stores the offline speaker so degradeUseLastOfflineTTS can return to it when
                // online playback fails.
                SettingModel.getInstance().setString(OFFLINE_TTS_LAST_SPEECH_VOICE_NAME, currentSpeaker);
            }
            currentSynthesizerHandler.setSpeed(speed);
            currentSynthesizerHandler.setSpeaker(currentSpeaker);
        }
        int result = -1;
        if (currentSynthesizerHandler != null) {
            result = currentSynthesizerHandler.startSpeaking(text);
        }
        return result;
    }

    /**
     * Releases the player but keeps its reference, unlike releaseAudioPlayer, which nulls it.
     */
    public void stop() {
        endAiHandle();
        setPlayState(PlayState.idle);
        if (null != mAudioPlayerManager) {
            mAudioPlayerManager.release();
        }
    }
}
