/*
 * Shared base for the synthesizer handlers: it holds the player that receives audio, the selected
 * speaker and speed, and a reset flag. Changing the speaker or speed to a new value raises the
 * flag. Subclasses check that flag in startSpeaking and rebuild their engine handle before sending
 * the next text.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk;

import android.text.TextUtils;

import com.alrivik.model.setting.SettingModel;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSynthesizerHandler {

    public static final String TAG = "BaseSynthesizer";
    protected static final String DEFAULT_SPEAKER = "gangge";

    protected SpeechSynthesizer.ResultCallback resultCallback;
    protected ISpeechPlayer speechPlayer;
    protected final boolean mEnableNovelOnlineTTSDebugMode;

    protected String currentSpeaker;
    protected int speed = 50;

    /**
     * Atomic because it is read both in startSpeaking and in subclass result callbacks, which
     * discard output from a handle that is about to be replaced.
     */
    protected final AtomicBoolean isNeedResetHandle = new AtomicBoolean(false);

    public BaseSynthesizerHandler(ISpeechPlayer speechPlayer) {
        this.speechPlayer = speechPlayer;
        mEnableNovelOnlineTTSDebugMode = SettingModel.getInstance().getBoolean("enable_novel_online_tts_debug", false);
    }

    public int getSpeed() {
        return speed;
    }

    public void setNeedResetHandle(boolean isNeed) {
        isNeedResetHandle.set(isNeed);
    }

    public void setSpeaker(String speaker) {
        // Setting the same speaker again, including null to null, does nothing, so repeated calls
        // don't force a rebuild.
        if (TextUtils.equals(speaker, currentSpeaker)) {
            return;
        }
        currentSpeaker = speaker;
        isNeedResetHandle.set(true);
    }

    public void setSpeed(int newSpeed) {
        if (newSpeed == speed) {
            return;
        }
        speed = newSpeed;
        isNeedResetHandle.set(true);
    }

    /**
     * 发送合成文本
     */
    public abstract int startSpeaking(String text);

    protected abstract void endHandle();

    public abstract void destroy();
}
