/*
 * Keeps at most one MediaPlayer, in player, and one shared AudioStateInfo that each player
 * callback updates before setState tells the listeners. The engineActive flag decides, in
 * getStateInfo, pause, resume and setSpeed, whether a call goes to the Xunfei engine or to the
 * media player. play sets that flag for a text piece, and clears it, stopping the engine, for any
 * other piece. A media piece goes in order: release the old player, reset the state, announce the
 * new piece, set the data source, state 1, prepareAsync, and then onPrepared applies the speed,
 * seeks and resumes.
 */
package com.alrivik.feature.audio.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.engine.IAudioEngine;
import com.alrivik.feature.audio.engine.OnInnerPlayListener;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.engine.xunfei.XunfeiEngine;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's audio player: plays one piece (AudioPlayBean: its address, request headers and start
 * position) in Android's media player and tells its listeners each state it takes, its progress
 * (every half second while it plays), speed changes, the piece it changes to and errors. A novel
 * piece with text and no address is read aloud by the Xunfei engine (made on the first such
 * piece), whose states reach the same listeners. Runs on the main thread.
 */
public class AudioManager {
    private static final long PROGRESS_INTERVAL_MS = 500L;
    private static final AudioManager INSTANCE = new AudioManager();

    /**
     * A copy-on-write list lets a listener add or remove listeners while one of the loops below is
     * iterating.
     */
    private final List<OnAudioPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the media player's state; in engine mode the engine's own AudioStateInfo is used
     * instead.
     */
    private final AudioStateInfo stateInfo = new AudioStateInfo();
    private MediaPlayer player;
    private IAudioEngine ttsEngine;
    /**
     * True from a text piece until a non-text piece or destroy; ttsEngine is always non-null while
     * it is set.
     */
    private boolean engineActive;
    /**
     * Maps the engine's callbacks onto the player's state codes (start 2, pause 3, stop 5,
     * buffering 1, completion 4), each reported with the engine's state info.
     */
    private final OnInnerPlayListener engineListener = new OnInnerPlayListener() {
        @Override
        public void onStart() {
            notifyEngineState(2);
        }

        @Override
        public void onPause() {
            notifyEngineState(3);
        }

        @Override
        public void onStop() {
            notifyEngineState(5);
        }

        @Override
        public void onBuffering(boolean loading) {
            // Reports state 1 whether loading is true or false.
            notifyEngineState(1);
        }

        @Override
        public void onCompletion(AudioStateInfo info) {
            notifyEngineState(4);
        }

        @Override
        public void onPlayBeanChange(AudioPlayBean oldPlayBean, AudioPlayBean newPlayBean, int index) {
            for (OnAudioPlayListener listener : listeners) {
                listener.onPlayBeanChange(oldPlayBean, newPlayBean, index);
            }
        }
    };
    /**
     * Reschedules itself only while the state is 2, so pausing, completing or an error ends the
     * chain without removing the callback.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && stateInfo.getState() == 2) {
                stateInfo.setCurPos(player.getCurrentPosition());
                for (OnAudioPlayListener listener : listeners) {
                    listener.onProgressChanged(stateInfo, stateInfo.getDuration(), stateInfo.getCurPos());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public void addOnAudioPlayListener(OnAudioPlayListener listener) {
        // A null or duplicate listener is ignored, so each listener is told once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnAudioPlayListener(OnAudioPlayListener listener) {
        listeners.remove(listener);
    }

    /** The player's state; none before a piece was played. */
    public AudioStateInfo getStateInfo() {
        if (engineActive) {
            return ttsEngine.getStateInfo();
        }
        // Null until play has set a piece; release keeps the piece, so a stopped piece is still
        // returned.
        return stateInfo.getPlayBean() == null ? null : stateInfo;
    }

    public float getSpeed() {
        return stateInfo.getSpeed();
    }

    /** Plays the piece from its start position (a piece not to be played at once is only prepared). */
    public void play(AudioPlayBean bean) {
        // The media player is released before the engine starts so that both never sound at once.
        if (isTextPiece(bean)) {
            release();
            if (ttsEngine == null) {
                ttsEngine = new XunfeiEngine();
                ttsEngine.setListener(engineListener);
            }
            engineActive = true;
            // A new piece starts with false; resume calls start with true and the engine's current
            // piece.
            ttsEngine.start(bean, false);
            return;
        }
        if (engineActive) {
            engineActive = false;
            ttsEngine.stop(null);
        }
        // Taken before the reset so the listeners receive the previous piece along with the new
        // one.
        AudioPlayBean oldBean = stateInfo.getPlayBean();
        release();
        stateInfo.setPlayBean(bean);
        stateInfo.setPrepared(false);
        stateInfo.setCurPos(0);
        // -1 until onPrepared; the buffering listener computes nothing while the duration is not
        // positive.
        stateInfo.setDuration(-1);
        stateInfo.setPlayableDuration(0);
        for (OnAudioPlayListener listener : listeners) {
            listener.onPlayBeanChange(oldBean, bean, 0);
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> onPrepared(p, bean));
        mp.setOnCompletionListener(p -> {
            // Setting curPos to the duration makes the last position equal the full length, e.g.
            // 180000 of 180000 ms.
            stateInfo.setCurPos(stateInfo.getDuration());
            setState(4);
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            for (OnAudioPlayListener listener : listeners) {
                listener.onError("play failed", what, extra);
            }
            setState(5);
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            // Example: duration 200000 ms at 40 percent gives 80000 ms playable. The long multiply
            // keeps durations above about 21474836 ms from overflowing before the divide.
            if (stateInfo.getDuration() > 0) {
                stateInfo.setPlayableDuration((int) ((long) stateInfo.getDuration() * percent / 100));
            }
        });
        try {
            mp.setDataSource(ContextManager.getApplicationContext(), Uri.parse(bean.getUrl()), bean.getHeaders());
            // State 1 is set before the asynchronous prepare, so listeners show loading until
            // onPrepared sets state 6.
            setState(1);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            for (OnAudioPlayListener listener : listeners) {
                // String.valueOf turns a null message into "null", and what is -1 for a failure to
                // set the source.
                listener.onError(String.valueOf(e.getMessage()), -1, 0);
            }
            setState(5);
        }
    }

    private void onPrepared(MediaPlayer mp, AudioPlayBean bean) {
        // Prepared is set first because applySpeed, seekTo and resume each do nothing unless it is
        // true.
        stateInfo.setPrepared(true);
        stateInfo.setDuration(mp.getDuration());
        applySpeed();
        setState(6);
        Integer initPosition = bean.getInitPosition();
        // A null or zero start position plays from the beginning.
        if (initPosition != null && initPosition > 0) {
            mp.seekTo(initPosition);
            stateInfo.setCurPos(initPosition);
        }
        // A piece marked not to play directly stays in state 6; a later resume starts it, since
        // resume only needs the player prepared and not in state 2.
        if (!Boolean.TRUE.equals(bean.getNotDirectPlay())) {
            resume();
        }
    }

    private static boolean isTextPiece(AudioPlayBean bean) {
        // A text piece is a novel TTS piece with no URL and a non-empty subtitle, the text to
        // read.
        return bean != null && bean.getReaderType() == AudioPlayBean.READER_TYPE_NOVEL_TTS
                && TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getSubTitle());
    }

    private void notifyEngineState(int state) {
        AudioStateInfo info = ttsEngine.getStateInfo();
        for (OnAudioPlayListener listener : listeners) {
            listener.onStateChanged(info, state);
        }
    }

    /** The read-aloud engine reads on with the voice. */
    public void updateVoice(TTSVoice voice) {
        // Only an engine that offers a voice changer takes the new voice; otherwise the call does
        // nothing.
        if (ttsEngine != null && ttsEngine.asVoiceChanger() != null) {
            ttsEngine.asVoiceChanger().updateVoice(voice);
        }
    }

    public void pause() {
        if (engineActive) {
            ttsEngine.pause();
            return;
        }
        // Does nothing unless the state is 2, so a prepared but unstarted piece is not paused.
        if (player != null && stateInfo.getState() == 2) {
            player.pause();
            stateInfo.setCurPos(player.getCurrentPosition());
            setState(3);
        }
    }

    public void resume() {
        if (engineActive) {
            // The engine restarts with its own current piece and true, not with stateInfo's piece.
            ttsEngine.start(ttsEngine.getStateInfo().getPlayBean(), true);
            return;
        }
        if (player != null && stateInfo.isPrepared() && stateInfo.getState() != 2) {
            player.start();
            setState(2);
            // Removing the callback before posting keeps a single progress chain running after
            // repeated resumes.
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
    }

    public void seekTo(int positionMs) {
        // Before prepare, and in engine mode where player is null, the seek is ignored.
        if (player != null && stateInfo.isPrepared()) {
            player.seekTo(positionMs);
            stateInfo.setCurPos(positionMs);
        }
    }

    public void setSpeed(float speed) {
        // Zero or negative speeds are ignored and the listeners are not told.
        if (speed <= 0) {
            return;
        }
        // Stored even before prepare; onPrepared applies it through applySpeed.
        stateInfo.setSpeed(speed);
        if (engineActive && ttsEngine.asVoiceChanger() != null) {
            ttsEngine.asVoiceChanger().setSpeed(speed);
        }
        applySpeed();
        for (OnAudioPlayListener listener : listeners) {
            listener.onSpeedChanged(stateInfo, speed);
        }
    }

    private void applySpeed() {
        if (player != null && stateInfo.isPrepared()) {
            try {
                boolean playing = stateInfo.getState() == 2;
                player.setPlaybackParams(new PlaybackParams().setSpeed(stateInfo.getSpeed()));
                // If the player is playing after setPlaybackParams while the state is not 2, the
                // call has set it going, so it is paused back.
                if (!playing && player.isPlaying()) {
                    player.pause();
                }
            } catch (RuntimeException e) {
                // the source does not take another speed: it plays on at its own
            }
        }
    }

    /** Stops the piece and lets the player go; the listeners are told. */
    public void destroy() {
        // Read before release, which sets player to null.
        boolean had = player != null;
        release();
        if (ttsEngine != null) {
            ttsEngine.destroy();
            ttsEngine = null;
            engineActive = false;
        }
        // State 5 is reported only when a media player existed; the engine's stop is not reported
        // here.
        if (had) {
            setState(5);
        }
        for (OnAudioPlayListener listener : new ArrayList<>(listeners)) {
            listener.onAudioPlayerDestroy();
        }
    }

    private void release() {
        // Stops the progress chain and frees the player, but keeps the piece and state code in
        // stateInfo.
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        stateInfo.setPrepared(false);
    }

    private void setState(int state) {
        stateInfo.setState(state);
        for (OnAudioPlayListener listener : listeners) {
            listener.onStateChanged(stateInfo, state);
        }
    }
}
