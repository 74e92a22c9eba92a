package com.alrivik.feature.voice.state;

import com.alrivik.base.weex.component.voice.OnASRCallback;
import com.alrivik.feature.voice.VoiceRecognitionConstants;

import java.util.Map;

/**
 * One business of the voice assistant (a page's voice input, keyword spotting ...): it starts and
 * ends its recording, hears the recognition engine's events, results and errors, and tells its
 * page through the callback set.
 */
public interface IVoiceBusinessState {
    void setASRCallBack(OnASRCallback callBack);

    void startRecord(int type, String taskId, Map<String, String> params);

    void onNuiEvent(String taskId, VoiceRecognitionConstants.NuiEvent nuiEvent, Object params);

    void onNuiRmsChanged(float rms);

    void onNuiError(String taskId, VoiceRecognitionConstants.NuiEvent nuiEvent, int errorCode);

    void handleResult(boolean isFinal, String result, String uid, String resultJson, Map<String, Object> paramsMap);

    void onNuiCheckActivationWord(String taskId, String word);

    void handleBizWindowDetach(String uid);

    void onPause();

    void onThemeChange();

    void onDestroy();

    void onInitFinish();

    void stop();

    void cancel(boolean backFromOutside);

    void onSaveRecordFileFinish(String businessType, String taskId, int errorCode);
}
