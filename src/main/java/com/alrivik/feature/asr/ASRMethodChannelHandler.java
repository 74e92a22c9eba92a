/*
 * Bridges a Flutter method channel to the native voice-note recording, upload, audio-extraction
 * and JS-event features. Each call carries its arguments in a "data" map, and onMethodCall
 * switches on the method name to route them to ASRRecordClient, ASRCloudUploadManager,
 * ASRAudioExtractor, MsgDispatcher or JsSdkManager. Most branches reply at once with a {"success":
 * 1 or 0} object built by replyResult. Audio-track listing, audio extraction and app-state updates
 * reply later, from callbacks or a background task. fastjson objects carry replies and arguments,
 * while org.json objects are built only for JsSdkManager and the upload manager.
 */
package com.alrivik.feature.asr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.log.Log;
import com.alrivik.business.appstate.AppStateMemoryCache;
import com.alrivik.feature.asr.convert.ASRAudioConvertTask;
import com.alrivik.feature.asr.convert.ASRAudioExtractor;
import com.alrivik.feature.asr.convert.IConvertCallback;
import com.alrivik.feature.asr.convert.IMetaDataCallback;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ASRMethodChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * The Dart side must open a channel with exactly this name for calls to reach this handler.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/qk_asr_note";
    private static final String logTag = "ASR.MethodChannel";
    /**
     * Replies report success as the integer 1 or 0, not as a boolean.
     */
    private static final int successValue = 1;

    /**
     * These literals serve as switch case labels in onMethodCall and must equal the method names
     * the Dart side sends.
     */
    private static final String startRecordMethod = "startRecord";
    private static final String pauseRecordMethod = "pauseRecord";
    private static final String resumeRecordMethod = "resumeRecord";
    private static final String finishRecordMethod = "finishRecord";
    private static final String showRecordFloatBallMethod = "showRecordFloatBall";
    private static final String hideRecordFloatBallMethod = "hideRecordFloatBall";
    private static final String setASRLangMethod = "setASRLang";
    private static final String uploadNoteFileMethod = "uploadNoteFile";
    private static final String removeUploadTaskMethod = "removeUploadTask";
    private static final String getRecordStateMethod = "getRecordState";
    private static final String fireJsEventMethod = "fireJsEvent";
    private static final String updateAppStateMethod = "updateAppState";
    private static final String extractAudioTrackMethod = "extractAudioTrack";
    private static final String getAudioTrackMethod = "getAudioTrack";

    /**
     * Exceptions from the dispatch are swallowed, so the fireJsEvent branch still replies success
     * when dispatch throws.
     */
    private void dispatchJsEvent(String eventName, JSONObject data) {
        try {
            JsSdkManager.getInstance().dispatchEvent(eventName, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Every reply built here has the same single-key shape, so Dart can test one field whatever
     * the method.
     */
    public static void replyResult(MethodChannel.Result result, boolean success) {
        com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
        resultJson.put("success", success ? successValue : 0);
        result.success(resultJson);
    }

    private void updateAppState(com.alibaba.fastjson.JSONObject data, MethodChannel.Result result) {
        // The old cached result is dropped before any check, so every failure path leaves the
        // "ars_note" entry absent rather than stale.
        AppStateMemoryCache.getInstance().remove("ars_note");
        if (null == data) {
            replyResult(result, false);
            return;
        }
        String rtASRResultPath = data.getString("rt_asr_result_path");
        ULog.i(logTag, "updateAppState: rtASRResultPath=" + rtASRResultPath);
        if (TextUtils.isEmpty(rtASRResultPath)) {
            replyResult(result, false);
            return;
        }
        try {
            File rtASRResultFile = new File(rtASRResultPath);
            if (!rtASRResultFile.exists()) {
                replyResult(result, false);
                return;
            }
            // File reading and JSON parsing run on a worker thread, so the reply is sent later
            // from inside the task.
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.alibaba.fastjson.JSONObject rtASRResultJson = new com.alibaba.fastjson.JSONObject();
                        JSONArray rtASRResultArray = new JSONArray();
                        // Each line is parsed as its own JSON value; a missing or empty file
                        // yields an empty array, while one malformed line throws and sends the
                        // failure reply with the cache still cleared.
                        String[] rtASRResultArr = FileUtils.readLines(rtASRResultPath);
                        if (rtASRResultArr != null && rtASRResultArr.length > 0) {
                            for (String item : rtASRResultArr) {
                                rtASRResultArray.add(JSON.parse(item));
                            }
                        }
                        rtASRResultJson.put("rt_asr_result", rtASRResultArray);
                        AppStateMemoryCache.getInstance().put("ars_note", rtASRResultJson);
                        // The reply is posted back to the UI thread because a Flutter result must
                        // be completed on the platform main thread.
                        ThreadManager.runOnUiThread(() -> replySuccess(result));

                    } catch (Exception e) {
                        Log.e(logTag, "updateAppState: ", e);
                        ThreadManager.runOnUiThread(() -> replyFailure(result));
                    }

                }
            });
        } catch (Exception e) {
            // This catches failures while building the File or while scheduling the task, not
            // failures inside the task itself.
            Log.e(logTag, "updateAppState: ", e);
            replyResult(result, false);
        }
    }

    private void replySuccess(MethodChannel.Result result) {
        replyResult(result, true);
    }

    private void replyFailure(MethodChannel.Result result) {
        replyResult(result, false);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        // The arguments are expected to be a map, and every method reads its parameters from its
        // nested "data" object, so a missing "data" fails every call.
        com.alibaba.fastjson.JSONObject data =
                new com.alibaba.fastjson.JSONObject((Map<String, Object>) call.arguments()).getJSONObject("data");

        if (data == null) {
            replyResult(result, false);
            return;
        }
        switch (method) {
            case startRecordMethod:
                String noteId = data.getString("note_id");
                String lang = data.getString("lang");
                String recordFile = data.getString("record_file");
                // getLongValue returns 0 when the key is absent.
                long maxDurationMs = data.getLongValue("max_record_duration_ms");
                // The reply mirrors the boolean that startRecordTask returns.
                replyResult(result,
                        ASRRecordClient.getInstance().startRecordTask(noteId, lang, recordFile, maxDurationMs));
                break;
            case pauseRecordMethod:
                // Pause and resume always report success, whatever state the recorder is in.
                ASRRecordClient.getInstance().pauseRecordTask("flutter");
                replyResult(result, true);
                break;
            case resumeRecordMethod:
                ASRRecordClient.getInstance().resumeRecordTask("flutter");
                replyResult(result, true);
                break;
            case finishRecordMethod:
                ASRRecordClient.getInstance().stopRecordTask();
                replyResult(result, true);
                break;
            case showRecordFloatBallMethod:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_SHOW_FLOAT_BALL);
                replyResult(result, true);
                break;
            case hideRecordFloatBallMethod:
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_HIDE_FLOAT_BALL);
                replyResult(result, true);
                break;
            case setASRLangMethod:
                lang = data.getString("lang");
                ASRRecordClient.getInstance().setLanguage(lang);
                replyResult(result, true);
                break;
            case uploadNoteFileMethod:
                try {
                    String recordId = data.getString("record_id");
                    String filePath = data.getString("file_path");
                    String metaInfo = data.getString("meta_info");
                    // meta_info arrives as JSON text and is parsed into an org.json object for the
                    // upload manager; missing or malformed text throws and sends the failure
                    // reply.
                    JSONObject metaInfoObject = new JSONObject(metaInfo);
                    // getIntValue returns 0 when upload_mode is absent.
                    int uploadMode = data.getIntValue("upload_mode");

                    ASRCloudUploadManager.getInstance().uploadNoteFile(recordId, filePath, uploadMode, metaInfoObject);
                    replyResult(result, true);
                } catch (Exception e) {
                    replyResult(result, false);
                }
                break;
            case removeUploadTaskMethod:
                try {
                    String recordId = data.getString("record_id");
                    ASRCloudUploadManager.getInstance().removeUploadTask(recordId);
                    replyResult(result, true);
                } catch (Exception e) {
                    replyResult(result, false);
                }
                break;
            case getRecordStateMethod:
                ASRRecordClient.RecordState state = ASRRecordClient.getInstance().getRecordState();
                com.alibaba.fastjson.JSONObject stateObject = new com.alibaba.fastjson.JSONObject();
                // The state goes out as the enum constant's position, so reordering RecordState
                // constants changes its meaning for Dart; this reply has no "success" field.
                stateObject.put("state", state.ordinal());
                result.success(stateObject);
                break;
            case getAudioTrackMethod:
                List<Map<String, Object>> trackList = new ArrayList<>();
                String filePath = data.getString("file_path");
                // The reply is sent only from the callback, so the break below returns before any
                // answer has gone out.
                ASRAudioExtractor.getMetaData(filePath, new IMetaDataCallback() {
                    @Override
                    public void onGetMetaData(ApolloMetaData metaData) {
                        if (metaData != null) {
                            for (ApolloMetaData.TrackInfo trackInfo : metaData.trackList) {
                                if (trackInfo.isAudio()) {
                                    Map<String, Object> audioTrack = new HashMap<>();
                                    // Only audio tracks are listed, each tagged with type 1
                                    // alongside its index, language and title.
                                    audioTrack.put("type", 1);
                                    audioTrack.put("index", trackInfo.index);
                                    audioTrack.put("language", trackInfo.language);
                                    audioTrack.put("title", trackInfo.title);
                                    trackList.add(audioTrack);
                                }
                            }
                        }

                        // Null metadata and a file without audio tracks both end here, with a stat
                        // report and a failure reply.
                        if (!trackList.isEmpty()) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("audio_track_list", trackList);
                            result.success(resultMap);
                        } else {
                            ASRStatHelper.reportImportResult("extract_audio", filePath, "Apollo Metadata Empty");
                            replyResult(result, false);
                        }
                    }

                    @Override
                    public void onError(int errorType, int arg1, String errorMsg) {
                        replyResult(result, false);
                    }
                });
                break;
            case extractAudioTrackMethod:
                String videoFilePath = data.getString("file_path");
                String outputFileDirPath = data.getString("output_dir_path");
                String taskUuid = UUID.randomUUID().toString();
                // For output_dir_path "/out" this gives "/out/<uuid>_temp.mp4"; the random id
                // keeps concurrent extractions from sharing a file.
                String tempVideoFilePath = outputFileDirPath + File.separator + taskUuid + "_temp.mp4";
                ASRAudioConvertTask task = new ASRAudioConvertTask(videoFilePath, null, tempVideoFilePath);
                ASRAudioExtractor.extract(task, new IConvertCallback() {
                    @Override
                    public void onProgressChange(int progress) {
                    }

                    @Override
                    public void onSuccess() {
                        // The success reply reuses the {"success": 1} shape and adds the list of
                        // audio paths.
                        Map<String, Object> resultMap = new com.alibaba.fastjson.JSONObject();
                        List<String> audioFileList = new ArrayList<>();
                        try {
                            // Only the extension after the last dot is replaced, so
                            // "/out/X_temp.mp4" is renamed to "/out/X_temp.mp3"; the rename alone
                            // does not re-encode anything.
                            String audioFilePath = task.getTempPath().substring(0, task.getTempPath().lastIndexOf(".")) + ".mp3";
                            FileUtils.rename(new File(task.getTempPath()), audioFilePath);
                            audioFileList.add(audioFilePath);
                            resultMap.put("success", successValue);
                            resultMap.put("audio_path_list", audioFileList);
                            result.success(resultMap);
                        } catch (Exception e) {
                            Log.e(logTag, "extractAudioTrack onSuccess: ", e);
                            replyResult(result, false);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        // Failures reply with success 0 plus the extractor's error code and
                        // message, unlike the plain failure reply.
                        com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
                        resultJson.put("success", 0);
                        resultJson.put("code", errorCode);
                        resultJson.put("msg", message);
                        result.success(resultJson);
                    }
                });
                break;
            case fireJsEventMethod:
                String eventName = null;
                String params = null;
                try {
                    eventName = data.getString("event");
                    params = data.getString("params");
                    // params must be JSON object text; missing or malformed text makes this throw
                    // and sends the failure reply.
                    dispatchJsEvent(eventName, new JSONObject(params));
                    replyResult(result, true);
                } catch (Exception e) {
                    Log.e(logTag, "FIRE_JS_EVENT onMethodCall: ", e);
                    replyResult(result, false);
                }
                break;
            case updateAppStateMethod:
                // updateAppState sends its own reply, possibly after this method has returned.
                updateAppState(data, result);
                break;
            default:
                // Unknown methods receive a success-0 reply rather than a not-implemented result.
                Log.e(logTag, "onMethodCall not found method:" + method);
                replyResult(result, false);
                break;
        }
    }
}
