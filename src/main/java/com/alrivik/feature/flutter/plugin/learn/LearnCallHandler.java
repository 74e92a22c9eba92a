/*
 * Serves the learn channel: it blocks or allows screenshots by setting or clearing FLAG_SECURE on
 * the current Activity window, and it fetches course video play info. For "requestCourseVideo" the
 * ids and trial flag go to CourseLearnModel, whose callback builds a reply map or an error and
 * posts it to the main thread. The result object is captured by that callback, so the Flutter call
 * stays open until the model answers. onNotification does nothing.
 */
package com.alrivik.feature.flutter.plugin.learn;

import android.app.Activity;
import android.os.Message;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.learn.CourseLearnModel;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class LearnCallHandler implements MethodChannel.MethodCallHandler {

    private static final String TAG = "LearnCallHandler";
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/learn";
    /**
     * Keys of the map returned to Flutter for a video request.
     */
    private static final String PLAY_URL_KEY = "playUrl";
    private static final String IS_ENCRYPT_VIDEO_KEY = "isEncryptVideo";
    private static final String ENCRYPT_KEY_KEY = "encryptKey";

    public void onNotification(int msgid, Message msg) {
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "disableScreenShot":
                // Requires ContextManager.getContext() to return an Activity; any other Context
                // type fails this cast.
                Activity activity = (Activity) ContextManager.getContext();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                // The flag is changed synchronously, so true is sent only after the window has
                // been updated.
                result.success(true);
                break;
            case "enableScreenShot":
                Activity ac = (Activity) ContextManager.getContext();
                ac.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                result.success(true);
                break;
            case "requestCourseVideo":
                String chapterId = (String) call.argument("chapter_id");
                String videoId = (String) call.argument("video_id");
                ULog.i(TAG, "onMethodCall requestCourseVideo chapterId=" + chapterId + ", videoId=" + videoId);
                // The argument must be present: unboxing a null value into boolean throws. It is
                // passed to the model as 1 for a trial video and 0 otherwise.
                boolean isPlayTrialVideo = (boolean) call.argument("isPlayTrialVideo");
                CourseLearnModel.requestCourseVideoInfo(chapterId, videoId, isPlayTrialVideo ? 1 : 0, new CourseLearnModel.ICourseVideoInfoCallback() {
                    private void replySuccess(MethodChannel.Result pending, Map<Object, Object> params) {
                        pending.success(params);
                    }

                    private void replyError(MethodChannel.Result pending, String errorCode, String errorMessage) {
                        pending.error(errorCode, errorMessage, null);
                    }

                    @Override
                    public void onSuccess(boolean isEncryptVideo, @NonNull String playUrl, @Nullable String encryptKey) {
                        // Capacity 4 covers the three possible keys. An encrypted video yields
                        // {playUrl, isEncryptVideo: true, encryptKey}; an unencrypted one yields
                        // only playUrl and isEncryptVideo: false, and any encryptKey passed in is
                        // dropped.
                        Map<Object, Object> params = new HashMap<>(4);
                        params.put(PLAY_URL_KEY, playUrl);
                        params.put(IS_ENCRYPT_VIDEO_KEY, isEncryptVideo);
                        if (isEncryptVideo) {
                            params.put(ENCRYPT_KEY_KEY, encryptKey);
                        }
                        // The reply is posted to the main thread instead of being sent from the
                        // callback's thread, since Flutter expects channel results on the platform
                        // thread.
                        ThreadManager.postOnMainThread(() -> replySuccess(result, params));
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // Error details are always null; only the model's code and message reach
                        // Flutter.
                        ThreadManager.postOnMainThread(() -> replyError(result, errorCode, errorMessage));
                    }
                });
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
