/*
 * Voice business state that runs keyword-spotting recognition and reports its progress to one
 * OnASRCallback. startRecord first asks for microphone permission, then starts KWS mode through
 * VoiceRecognitionModule if the voice service is ready. Engine events, volume, errors, results and
 * activation words arrive through the IVoiceBusinessState methods and become callback calls with
 * numeric event and error codes. Every callback call is skipped while no callback is set, so
 * setASRCallBack must come before startRecord for any report to reach the caller.
 */
package com.alrivik.feature.voice.state;

import android.content.Context;
import android.text.TextUtils;

import com.alrivik.base.weex.component.voice.OnASRCallback;
import com.alrivik.feature.voice.NuiUtil;
import com.alrivik.feature.voice.VoiceAssistantService;
import com.alrivik.feature.voice.VoiceAutoWakeUpHelper;
import com.alrivik.feature.voice.VoiceRecognitionConstants;
import com.alrivik.feature.voice.VoiceRecognitionModule;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionsManager;
import com.ucweb.common.util.network.NetworkUtil;

import java.util.Map;

public class WebVoiceKWSState implements IVoiceBusinessState {

    private final VoiceAssistantService voiceService;
    private final Context context;
    /**
     * Set only through setASRCallBack; while null, results, errors and volume changes are dropped.
     */
    private OnASRCallback callback;

    public WebVoiceKWSState(Context context,VoiceAssistantService voiceService){
        this.context = context;
        this.voiceService = voiceService;
    }
    @Override
    public void setASRCallBack(OnASRCallback callBack) {
        this.callback = callBack;
    }


    @Override
    public void startRecord(int type, String taskId, Map<String, String> params) {
        // The start happens inside the permission handler, after the decision, not when
        // startRecord returns. The type argument is not used.
        PermissionsManager.getInstance().requestPermissions(context, PermissionConstants.PERMISSIONS_MICROPHONE, new IPermissionGrantHandler() {
            @Override
            public void onPermissionGranted() {
                // If the service is not ready or the start fails, the callback gets error 0; a
                // denied permission gives error 3 instead.
                if(voiceService.isReady()) {
                    boolean success = startKwsMode(taskId, params);
                    if(callback != null) {
                        if(success) {
                            callback.onBeginningOfSpeech(taskId);
                        }else {
                            callback.onError(taskId, 0);
                        }
                    }
                }else {
                    if(callback != null) {
                        callback.onError(taskId, 0);
                    }
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                if(callback != null) {
                    callback.onError(taskId, 3);
                }
            }
        }, "WebVoiceKWS_StartRecord");
    }

    /**
     * Only a return of 5 from startKWSMode counts as success; any other value is a failed start.
     * params is not passed on.
     */
    private boolean startKwsMode(String taskId, Map<String, String> params) {
        int errorCode = VoiceRecognitionModule.getInstance().getModule().startKWSMode(taskId);
        return errorCode == 5;
    }

    @Override
    public void onNuiEvent(String taskId, VoiceRecognitionConstants.NuiEvent nuiEvent, Object params) {
        // Only the VAD end event is forwarded, as event 2; every other event is ignored here.
        if (nuiEvent == VoiceRecognitionConstants.NuiEvent.EVENT_VAD_END) {
            notifyEvent(taskId, 2);
        }
    }

    @Override
    public void onNuiRmsChanged(float rms) {
        if(callback != null) {
            callback.onRmsChanged(rms);
        }
    }

    @Override
    public void onNuiError(String taskId, VoiceRecognitionConstants.NuiEvent nuiEvent, int errorCode) {
        // ASR errors map by kind: recognition error codes give error 1. Network error codes give 1
        // when offline and 0 when connected, and any other code gives 0. For example, a network
        // error code with no connection yields 1.
        if(nuiEvent == VoiceRecognitionConstants.NuiEvent.EVENT_ASR_ERROR) {
            if (NuiUtil.isRecognitionErrorCode(errorCode)) {
                notifyError(taskId, 1);
            }else if (NuiUtil.isNetworkErrorCode(errorCode)) {
                if (!NetworkUtil.isConnected()) {
                    notifyError(taskId, 1);
                } else {
                    notifyError(taskId, 0);
                }
            }else {
                notifyError(taskId, 0);
            }
        }else if(nuiEvent == VoiceRecognitionConstants.NuiEvent.EVENT_VAD_TIMEOUT || nuiEvent == VoiceRecognitionConstants.NuiEvent.EVENT_ONESHOT_TIMEOUT) {
            // A VAD or one-shot timeout sends event 0 and then error 0, in that order; other error
            // events send nothing.
            notifyEvent(taskId, 0);
            notifyError(taskId, 0);
        }
    }

    @Override
    public void handleResult(boolean isFinal, String result, String uid, String resultJson, Map<String, Object> paramsMap) {
        if(callback == null) {
            return;
        }
        if(isFinal) {
            // TextUtils.isEmpty covers null and "", so a final result without text is reported as
            // error 0. Partial results are passed through even when empty.
            if(TextUtils.isEmpty(result)) {
                callback.onError(uid, 0);
            }else {
                callback.onResults(uid, result);
            }
        }else {
            callback.onPartialResults(uid, result);
        }
    }

    @Override
    public void onNuiCheckActivationWord(String taskId, String word) {
        if(callback != null) {
            callback.onCheckActivationWord(taskId, word);
        }
    }

    private void notifyEvent(String taskId, int eventType) {
        if(callback != null) {
            callback.onEvent(taskId, eventType);
        }
    }

    private void notifyError(String taskId, int errorType) {
        if(callback != null) {
            callback.onError(taskId, errorType);
        }
    }

    @Override
    public void handleBizWindowDetach(String uid) {
        // Passes the detached window's uid to VoiceAutoWakeUpHelper.cancelIfLoadedUrl.
        VoiceAutoWakeUpHelper.getInstance().cancelIfLoadedUrl(uid);
    }

    /**
     * The lifecycle and control hooks from here to the end have empty bodies in this state.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onThemeChange() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void cancel(boolean backFromOutside) {

    }


    @Override
    public void onSaveRecordFileFinish(String businessType, String taskId, int errorCode) {

    }
}
