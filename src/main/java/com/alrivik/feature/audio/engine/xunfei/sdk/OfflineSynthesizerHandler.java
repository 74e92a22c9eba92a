/*
 * Runs Xunfei offline text-to-speech through AiHelper. startSpeaking lazily builds an engine
 * handle with the current speaker and speed, then writes the text to it. The listener streams the
 * resulting audio bytes, end notices and errors to the ISpeechPlayer. Only one handle, kept in
 * currentAiHandle, is in use, and it is rebuilt whenever the base-class reset flag is set.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aikit.core.AeeEvent;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiText;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.audio.tts.TTSPlayerStatHelper;

import java.util.List;

public class OfflineSynthesizerHandler extends BaseSynthesizerHandler {

    public static final String TAG = "OfflineSynthesizer";

    private static final String XTTS_ID = "e2e44feff";
    /**
     * Volatile so that reads in the listener callbacks see the latest handle.
     */
    private volatile AiHandle currentAiHandle;

    public OfflineSynthesizerHandler(ISpeechPlayer speechPlayer) {
        super(speechPlayer);
    }

    /**
     * Uses the chosen speaker as both voice and voice model, falling back to DEFAULT_SPEAKER when
     * none is set, together with the base-class speed. The caller must check isSuccess on the
     * returned handle.
     */
    private AiHandle createAiHandle() {
        String speaker = DEFAULT_SPEAKER;
        if (!TextUtils.isEmpty(this.currentSpeaker)) {
            speaker = this.currentSpeaker;
        }
        AiRequest.Builder builder = AiRequest.builder();
        builder.param("vcn", speaker);
        builder.param("vcnModel", speaker);
        builder.param("language", 1);
        builder.param("volume", 100);
        builder.param("speed", getSpeed());
        builder.param("reg", 0);
        builder.param("rdn", 0);
        builder.param("pitch", 50);
        builder.param("textEncoding", "UTF-8");

        AiRequest request = builder.build();
        return AiHelper.getInst().start(XTTS_ID, request, null);
    }

    @Override
    public void destroy() {
        endHandle();
    }

    @Override
    protected void endHandle() {
        // Ends the open session and clears the field, so calling this a second time does nothing.
        if (currentAiHandle != null) {
            AiHelper.getInst().end(currentAiHandle);
            currentAiHandle = null;
        }
    }

    @Override
    public int startSpeaking(String text) {
        TTSPlayerStatHelper.onStartSpeaking(text);
        // A pending speaker or speed change, or having no handle yet, forces a fresh session. The
        // flag is cleared before the new handle is created so that callbacks for the new handle
        // are accepted.
        if (isNeedResetHandle.get() || currentAiHandle == null) {
            endHandle();
            isNeedResetHandle.set(false);
            currentAiHandle = createAiHandle();
            // On failure the handle is dropped and the engine's code is returned, so the next call
            // tries to create a handle again.
            if (!currentAiHandle.isSuccess()) {
                int code = currentAiHandle.getCode();
                currentAiHandle = null;
                return code;
            }
            AiHelper.getInst().registerListener(XTTS_ID, xttsListener);
        }
        AiRequest.Builder builder = AiRequest.builder();
        try {
            builder.payload(AiText.get("text")
                    .data(text)
                    .valid());
            if (speechPlayer != null) {
                // The player is told that speaking has begun before the write, so it is notified
                // even when write returns an error code.
                speechPlayer.notifySpeakBegin();
            }
            return AiHelper.getInst().write(builder.build(), currentAiHandle);
        } catch (Exception e) {
            ULog.e(TAG, "startSpeaking write data error", e);
            // Any exception while building or writing the payload is reported to the caller as -1.
            return -1;
        }
    }

    /**
     * If setSpeed has raised the flag, results from the still-running handle are dropped until
     * startSpeaking rebuilds the handle and clears the flag. Ids from any handle other than the
     * current one are dropped as well.
     */
    private boolean isInvalidHandle(int handleId) {
        if (isNeedResetHandle.get()) {
            return true;
        }
        AiHandle handle = currentAiHandle;
        return handle == null || handle.getId() != handleId;
    }

    /**
     * 讯飞离线语音合成回调
     */
    private final AiListener xttsListener = new AiListener() {
        @Override
        public void onResult(int handleId, List<AiResponse> outputData, Object rqkData) {

            if (isInvalidHandle(handleId)) {
                return;
            }
            TTSPlayerStatHelper.onSynthResultEvent();
            if (outputData == null || outputData.size() <= 0) {
                return;
            }

            // Each response's bytes go to the player in order as offline-mode audio, and null
            // payloads are skipped.
            for (int i = 0; i < outputData.size(); i++) {
                byte[] audio = outputData.get(i).getValue();
                if (audio != null && speechPlayer != null) {
                    speechPlayer.appendAudioByteData(SpeechSynthesizer.SynthesizerMode.offline, audio);
                }
            }
        }

        @Override
        public void onEvent(int handleId, int event, List<AiResponse> outputData, Object rqkData) {
            if (event == AeeEvent.AEE_EVENT_START.getValue()) {
                TTSPlayerStatHelper.onSynthStartEvent();
            }
            if (event == AeeEvent.AEE_EVENT_END.getValue()) {
                if (speechPlayer != null) {
                    speechPlayer.notifySynthesizerEnd();
                }
                TTSPlayerStatHelper.onSynthEndEvent();
            }
        }

        @Override
        public void onError(int handleId, int error, String errMsg, Object rqkData) {
            if (isInvalidHandle(handleId)) {
                return;
            }
            Log.e(TAG, "Ability " + handleId + " err code: " + error + ", err msg:" + errMsg);
            if (speechPlayer != null) {
                speechPlayer.notifyError(SpeechSynthesizer.SynthesizerMode.offline, error, errMsg);
            }
        }
    };

}
