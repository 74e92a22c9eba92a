/*
 * Drives a native speech-recognition engine (NativeNui) for a realtime meeting service, feeding it
 * 16 kHz mono PCM from either the microphone or captured media playback. initRealtimeMeeting must
 * succeed first: it starts a single worker HandlerThread, creates the engine and sets mInit. The
 * start, stop and release methods only choose or replace the AudioRecord and post engine calls to
 * that worker thread. The engine then drives the rest through callbacks: it pulls audio through
 * onNuiNeedAudioData and reports audio-state changes that start, stop or release the recorder. It
 * also reports recognition events, which are wrapped as small JSON objects and forwarded to the
 * owning service via replayFromJSEvent.
 */
package com.aliyun.tongyi.realtime.meeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.aliyun.aem.AEM;
import com.aliyun.midware.nui.NuiError;
import com.aliyun.tongyi.kit.utils.FileUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.AppEnvModeUtils;

import java.util.HashMap;
import java.util.Map;

public class TYRealtimeMeeting implements INativeNuiCallback {
    static final String TAG = "TYRealtimeMeeting";
    public static final int SAMPLE_RATE = 16000;
    // 20ms of 16-bit mono PCM
    static final int WAVE_FRAM_SIZE = 20 * 2 * 1 * SAMPLE_RATE / 1000;



    private final Context mContext;

    /**
     * Replaced by a fresh instance on every initRealtimeMeeting call made while mInit is false.
     */
    private NativeNui nui_instance;
    private AudioRecord mAudioRecorder;
    /**
     * Volatile because it is set in the engine's audio-state callback as well as by the init path,
     * and is read by every public entry point as its guard.
     */
    private volatile boolean mInit = false;
    /**
     * Single worker looper; engine start, stop and release calls run on it in the order they were
     * posted.
     */
    private Handler mHandler;


    public TYRealtimeMeeting(TYRealtimeMeetingService mContext) {
        this.mContext =mContext;
        this.mService = mContext;
    }


    /**
     * Same object as mContext, kept with its service type so the callbacks can forward events and
     * update the timer notification.
     */
    private TYRealtimeMeetingService mService;

    /**
     * Records which source mAudioRecorder was built from, so each start method can tell whether
     * the existing recorder must be swapped; NONE whenever no recorder is held.
     */
    private int mAudioRecorderFlag = NONE;
    private static final int NONE = 0;
    private static final int MIC_AUDIO_RECORDER = 1;
    private static final int PROJECTION_AUDIO_RECORDER = 2;


    /**
     * Returns 0 without doing anything when already initialized; otherwise returns initInstance's
     * result, where 0 means the engine initialized.
     */
    public int initRealtimeMeeting(String url, String deviceId) {
        if (!mInit) {
            InitParams params = new InitParams();
            params.appKey = "default";
            params.token = "default";
            params.url = url;
            params.serviceType = "1";
            params.deviceId = deviceId;

            // The worker thread is started on the first init that passes the mInit check and reused afterwards.
            if (mHandler == null) {
                HandlerThread handlerThread = new HandlerThread("thread-Realtime");
                handlerThread.start();
                mHandler = new Handler(handlerThread.getLooper());
            }

            nui_instance = new NativeNui();
            return initInstance("default","default", params);
        }
        return 0;
    }

    /**
     * Copies the engine's asset data, then initializes the engine with this object as its
     * callback. Engine parameters are set afterwards even when initialization fails; mInit is set
     * only on a zero result. The appKey and token arguments are not read; the values come from
     * params.
     */
    private int initInstance(String appKey, String token, InitParams params) {
        String vadDir = CommonUtils.getModelPath(SystemUtils.sApplication);
        String debugPath = SystemUtils.sApplication.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileUtils.createDir(debugPath);
        boolean result = CommonUtils.copyAssetsData(SystemUtils.sApplication);

        // If asset copying fails, 10004 is returned before the engine is initialized, so mInit
        // stays false.
        if (!result) {
            return 10004;
        }
        boolean debug = AppEnvModeUtils.isDebugBuildType();
        int result_initialize = nui_instance.initialize(this, genInitParams(vadDir, debugPath, params), Constants.LogLevel.LOG_LEVEL_VERBOSE, debug);
        if (result_initialize == 0) {
            mInit = true;
        } else {
            NuiError.getMsgWithErrorCode(result_initialize, "init");
        }
        //初始化参数
        nui_instance.setParams(genParams());

        return result_initialize;
    }

    /**
     * Plain holder for the values genInitParams turns into the engine's init JSON.
     */
    public class InitParams {
        String appKey;
        String token;
        String url;
        String serviceType;
        String deviceId;
    }


    public boolean isInit() {
        return mInit;
    }


    /**
     * Builds the init JSON string; log_path is passed as debug_path, and serviceType is sent as
     * service_mode.
     */
    private String genInitParams(String vadDir, String log_path, InitParams initializeParams) {
        JSONObject object = new JSONObject();
        object.put("app_key", initializeParams.appKey);
        // 账号相关
        object.put("token", initializeParams.token);
        object.put("url", initializeParams.url);

        // 本地资源文件路径
        object.put("workspace", vadDir);
        object.put("device_id", initializeParams.deviceId);
        // Debug目录，如果不为空，通过该接口设置SDK运行中产生的日志及中间音频文件的存储路径
        object.put("debug_path", log_path);

        object.put("service_mode", initializeParams.serviceType);

        return object.toString();
    }

    /**
     * Produces JSON with an nls_config object (sample_rate 16000, sr_format "pcm") plus a
     * service_type field, matching the format the recorders capture.
     */
    private String genParams() {
        String params = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("sample_rate", SAMPLE_RATE);
            nls_config.put("sr_format", "pcm");

            JSONObject parameters = new JSONObject();
            parameters.put("nls_config", nls_config);
            parameters.put("service_type", 4);
            params = parameters.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays the empty string if building the JSON threw.
        return params;
    }

    /**
     * Always yields an empty JSON object, "{}", as the dialog parameters.
     */
    private String genDialogParams() {
        String dialog_params = "";
        try {
            JSONObject object = new JSONObject();
            dialog_params = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialog_params;
    }


    /**
     * Returns 0 once the engine start is posted, 10001 when audio focus is refused, and 999999
     * when not initialized. The engine start itself runs later on the worker thread.
     */
    public int startDialog() {

        if (mInit) {
            if (mAudioRecorder == null) {
                mAudioRecorder = createAudioRecordFromMic();
                mAudioRecorderFlag = MIC_AUDIO_RECORDER;
            } else {
                // A recorder left over from projection mode is released and replaced so the mic is
                // the source; an existing mic recorder is kept as is.
                if (mAudioRecorderFlag != MIC_AUDIO_RECORDER) {
                    mAudioRecorder.release();
                    mAudioRecorder = createAudioRecordFromMic();
                    mAudioRecorderFlag = MIC_AUDIO_RECORDER;
                    TLogger.debug(TAG, "realtimeMeeting startDialog, but mode is Projection Mode, reset Audio");
                } else {
                    TLogger.debug(TAG, "realtimeMeeting startDialog error, audio recoder is exist, type = " + (mAudioRecorderFlag == MIC_AUDIO_RECORDER ? "MIC_AUDIO_RECORDER" : "PROJECTION_AUDIO_RECORDER"));

                }

            }
            // The flag is set before the focus request, so it is already true on the 10001 path as
            // well.
            isNuiWorking = true;
            if (requestAudioFocus()) {
                // 这里开始监听识别结果
                Constants.VadMode vadMode = Constants.VadMode.TYPE_P2T;
                mHandler.post(() -> {
                    int ret = nui_instance.startDialog(vadMode, genDialogParams());
                    TLogger.debug(TAG, "realtimeMeeting startDialog, ret = " + ret);
                });
                return 0;
            } else {
                // Focus was refused: the event is reported and no engine start is posted.
                AEM.INSTANCE.sendEvent("real_meeting_request_audio_focus_failed", null);
            }
            return 10001;
        }

        return 999999;
    }

    /**
     * The recorder is only built here; recording starts when the engine reports STATE_OPEN.
     */
    public AudioRecord createAudioRecordFromMic() {
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();

        // Buffer is four 20 ms frames: 20 * 2 bytes * 1 channel * 16000 / 1000 = 640 bytes per
        // frame, so 2560 bytes, about 80 ms of audio.
        AudioRecord audiRecorder = new AudioRecord.Builder()
                .setAudioSource(MediaRecorder.AudioSource.MIC)
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(WAVE_FRAM_SIZE * 4)
                .build();
        return audiRecorder;
    }

    //创建 录屏音频 audioReocrder
    @SuppressLint("SuspiciousIndentation")
    public int startProjectionDialog(@NonNull MediaProjection mediaProjection) {
        // Same flow as startDialog but with playback capture as the source, no audio-focus
        // request, and only 0 or 999999 as results.
        if (mInit) {
            if (mAudioRecorder == null) {
                mAudioRecorder = createAudioRecordFromProjection(mediaProjection);
                mAudioRecorderFlag = PROJECTION_AUDIO_RECORDER;
            }
            // A recorder left over from mic mode is released and rebuilt from the projection.
            if (mAudioRecorderFlag != PROJECTION_AUDIO_RECORDER) {
                mAudioRecorder.release();
                mAudioRecorder = createAudioRecordFromProjection(mediaProjection);
                mAudioRecorderFlag = PROJECTION_AUDIO_RECORDER;
                TLogger.debug(TAG, "realtimeMeeting startProjectionDialog, but mode is MIC Mode, reset Audio");
            } else {
                TLogger.debug(TAG, "realtimeMeeting startProjectionDialog error, audio recoder is exist, type = " + (mAudioRecorderFlag == MIC_AUDIO_RECORDER ? "MIC_AUDIO_RECORDER" : "PROJECTION_AUDIO_RECORDER"));
            }
            isNuiWorking = true;
            // Uses the same VAD mode and dialog parameters as the mic path.
            Constants.VadMode vadMode = Constants.VadMode.TYPE_P2T;
            // 这里开始监听识别结果
            mHandler.post(() -> {
                int ret = nui_instance.startDialog(vadMode, genDialogParams());
                TLogger.debug(TAG, "realtimeMeeting startProjectionDialog, ret = " + ret);
            });
            return 0;
        }
        return 999999;
    }

    /**
     * Captures only playback tagged as media or game usage. Below Android 10 (API 29) it returns
     * null; onNuiNeedAudioData then answers -1.
     */
    @SuppressLint("MissingPermission")
    public AudioRecord createAudioRecordFromProjection(@NonNull MediaProjection mediaProjection) {
        AudioRecord audiRecorder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();

            // Ties capture to the given MediaProjection; audio from other usages is not captured.
            AudioPlaybackCaptureConfiguration audioPlaybackCaptureConfiguration
                    = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME)
                    .build();
            audiRecorder = new AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setAudioPlaybackCaptureConfig(audioPlaybackCaptureConfiguration)
                    .setBufferSizeInBytes(WAVE_FRAM_SIZE * 4)
                    .build();
        } else {
            // Only logs; the caller still receives null.
            TLogger.debug(TAG, "realtime meeting is error , android os < 10, switch mic audioRecord");
        }
        return audiRecorder;
    }


    /**
     * Clears isNuiWorking at once, while the engine stop runs later on the worker thread; the
     * recorder is stopped and released when the engine reports STATE_PAUSE.
     */
    public int stopDialog() {
        if (mInit) {
            isNuiWorking = false;
            mHandler.post(() -> {
                // 调用该接口主动停止录音
                nui_instance.stopDialog();
                TLogger.debug(TAG, "realtimeMeeting stopDialog");
            });
            TLogger.debug(TAG, "--realtimeMeeting stopDialog----");
            return 0;
        }
        return 999999;
    }

    public int release() {
        // mInit is not cleared here; it becomes false only when the engine reports STATE_CLOSE.
        if (mInit) {
            TLogger.debug(TAG, "--realtimeMeeting release----");
            // While a dialog is running, stop and release are posted together so they run after
            // any pending start on the worker thread; otherwise release is posted alone so it
            // runs after any pending stop.
            if (isNuiWorking) {
                isNuiWorking = false;
                mHandler.post(() -> {
                    nui_instance.stopDialog();
                    nui_instance.release();
                    TLogger.debug(TAG, "realtimeMeeting stopDialog & release");
                });
            } else {
                mHandler.post(() -> nui_instance.release());
            }
            TLogger.debug(TAG, "--realtimeMeeting release----");
            return 0;
        }
        return 999999;
    }

    /**
     * Maps each handled engine event to {eventType, response} and forwards it to the service;
     * events not listed here produce nothing. The response is the asrResult text, or an empty
     * string when asrResult is null.
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        JSONObject jsonObject = null;
        String asrText = "";
        if (asrResult != null) {
            asrText = asrResult.asrResult;
        }
        if (nuiEvent == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            // 解析后处理结果

            jsonObject = createNuiEventResult("EVENT_TRANSCRIBER_COMPLETE", asrText);


        } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_START) {
            // 识别一句话开始

            jsonObject = createNuiEventResult("EVENT_SENTENCE_START", asrResult != null ? asrResult.allResponse : "");


        } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
            // EVENT_SENTENCE_START, just above, sends allResponse rather than asrResult; every
            // other handled event sends asrText.
            jsonObject = createNuiEventResult("EVENT_SENTENCE_END", asrText);
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            jsonObject = createNuiEventResult("EVENT_ASR_PARTIAL_RESULT", asrText);

        } else if (nuiEvent == Constants.NuiEvent.EVENT_RESULT_TRANSLATED) {
            // 接收翻译后的结果
            jsonObject = createNuiEventResult("EVENT_RESULT_TRANSLATED", asrText);

        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {
            jsonObject = createNuiEventResult("EVENT_ASR_ERROR", asrText);
        } else if (nuiEvent == Constants.NuiEvent.EVENT_MIC_ERROR) {
            // A mic error is also reported as an analytics event carrying the result code (c1) and
            // text (c2).
            NuiError.getMsgWithErrorCode(resultCode,"start");
            jsonObject = createNuiEventResult("EVENT_MIC_ERROR", asrText);

            Map<String,String> map = new HashMap<>();
            map.put("c1", String.valueOf(resultCode));
            map.put("c2", asrText);
            AEM.INSTANCE.sendEvent("real_meeting_mic_error", map);
        } else if (nuiEvent == Constants.NuiEvent.EVENT_DIALOG_EX) {
            jsonObject = createNuiEventResult("EVENT_DIALOG_EX", asrText);
        }
        // Null means the event was not one of the handled kinds.
        if (jsonObject != null) {
            mService.replayFromJSEvent("TYEvent.nuiOnEventCallback", jsonObject.toString());
        }
    }

    /**
     * Both fields are strings; response may be empty.
     */
    protected JSONObject createNuiEventResult(String eventType, String response) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", eventType);
        jsonObject.put("response", response);
        return jsonObject;
    }

    /**
     * Called by the engine to pull PCM; the AudioRecord.read result (bytes read or a negative
     * error code) is handed back directly.
     */
    @Override
    public int onNuiNeedAudioData(byte[] bytes, int len) {
        // The recorder may be null after releaseAudioRecorder, or on the projection path below
        // Android 10.
        if (mAudioRecorder != null && mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
            return mAudioRecorder.read(bytes, 0, len);
        }

        Log.e(TAG, "audio recorder not init");
        // -1 tells the engine no audio was available.
        return -1;
    }

    private double calculateAmplitude(byte[] buffer) {
        short[] shorts = new short[buffer.length / 2];
        for (int i = 0, j = 0; i < buffer.length; ) {
            shorts[j++] = (short) (buffer[i++] | (buffer[i++] << 8));
        }
        double sum = 0;
        for (short aShort : shorts) {
            sum = Math.max(sum, Math.abs(aShort));
        }
        return sum - 600;
    }

    /**
     * Mean of squared samples in decibels, 10 * log10(sum / n); all-zero input gives negative
     * infinity, and an empty buffer gives NaN.
     */
    private double calculateDecibel(short[] buffer) {
        long sum = 0;
        for (short b : buffer) {
            sum += b * b;
        }
        return 10 * Math.log10(((double) sum / buffer.length));
    }

    /**
     * Engine-driven lifecycle: OPEN starts capture and the timer, PAUSE stops and drops the
     * recorder, CLOSE drops it and ends the session.
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState audioState) {
        if (audioState == Constants.AudioState.STATE_OPEN) {
            TLogger.debug(TAG, "onNuiAudioStateChanged : audio-startRecording");

            JSONObject object = new JSONObject();
            object.put("state", "startRecording");
            mService.replayFromJSEvent("TYEvent.nuiOnAudioStateChanged", object.toJSONString());
            mService.updateTimerNotification(TYRealtimeMeetingService.TimeState.START);
            // The recorder built by a start method begins capturing only now.
            if (mAudioRecorder != null) {
                mAudioRecorder.startRecording();
            }
            isNuiWorking = true;

        } else if (audioState == Constants.AudioState.STATE_CLOSE) {
            TLogger.debug(TAG, "onNuiAudioStateChanged : audio-releaseRecord");
            JSONObject object = new JSONObject();
            object.put("state", "releaseRecord");
            mService.replayFromJSEvent("TYEvent.nuiOnAudioStateChanged", object.toJSONString());
            isNuiWorking = false;
            releaseAudioRecorder();
            mService.updateTimerNotification(TYRealtimeMeetingService.TimeState.REMOVE);
            // After close the engine must be set up again with initRealtimeMeeting before either
            // start method works.
            mInit = false;
        } else if (audioState == Constants.AudioState.STATE_PAUSE) {
            isNuiWorking = false;
            TLogger.debug(TAG, "onNuiAudioStateChanged : audio-stopRecord");
            JSONObject object = new JSONObject();
            object.put("state", "stopRecord");
            mService.replayFromJSEvent("TYEvent.nuiOnAudioStateChanged", object.toJSONString());
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            mService.updateTimerNotification(TYRealtimeMeetingService.TimeState.PAUSE);
            // Focus is released only in mic mode, because only startDialog requests it.
            if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
                abandonAudioFocus();
            }
            // Dropping the recorder here means the next start builds a fresh one and resets
            // mAudioRecorderFlag from NONE.
            releaseAudioRecorder();
        }
    }

    /**
     * Counts RMS callbacks; nothing else reads the value.
     */
    int RSMIndex = 0;
    @Override
    public void onNuiAudioRMSChanged(float v) {
        RSMIndex++;
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {

    }

    /**
     * Recorders still uninitialized are not released, but the reference and the flag are always
     * cleared.
     */
    public void releaseAudioRecorder() {
        if (mAudioRecorder != null && mAudioRecorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
            mAudioRecorder.release();
        }
        mAudioRecorder = null;
        mAudioRecorderFlag = NONE;
    }


    /**
     * True from a start call until stop, release, PAUSE or CLOSE; release reads it to decide
     * whether to post a stop first.
     */
    private boolean isNuiWorking;

    /**
     * Kept so abandonAudioFocus can give back the same request; it is set only by
     * requestAudioFocus.
     */
    AudioFocusRequest audioFocusRequest;

    /**
     * Requests permanent focus with media/music attributes and registers the listener below.
     */
    public boolean requestAudioFocus() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType((AudioAttributes.CONTENT_TYPE_MUSIC))
                .build();

        audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .setAudioAttributes(audioAttributes)
                .build();
        int result = mAudioManager.requestAudioFocus(audioFocusRequest);

        TLogger.debug(TAG, "---AudioFocus result = " + result + ", 1 is OK");
        // True only when granted outright; any other result is treated as refused.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Expects requestAudioFocus to have stored audioFocusRequest first.
     */
    public void abandonAudioFocus() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
    }


    /**
     * In mic mode, losing focus (permanent or transient) stops the dialog; projection mode ignores
     * focus changes.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Regaining focus only logs; a dialog stopped by an earlier loss is not restarted.
                case AudioManager.AUDIOFOCUS_GAIN:
                    TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_GAIN-----");
                    break;
                // Permanent loss is also reported as an analytics event before stopping.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
                        TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS-----");
                        AEM.INSTANCE.sendEvent("real_meeting_audio_focus_loss", null);
                        stopDialog();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if ( mAudioRecorderFlag == MIC_AUDIO_RECORDER) {
                        TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS_TRANSIENT-----");
                        stopDialog();
                    }
                    break;
                // Ducking is ignored, so capture continues.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    TLogger.debug(TAG, "---AudioFocus AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK-----");
                    break;
                default:
                    break;
            }
        }
    };

}
