/*
 * Streams text-to-speech audio for one chat message at a time and plays it on a single static
 * AudioTrack. play sends an SSE request, and onEvent decodes each event's base64 speechContent
 * into a queue; a HandlerThread moves queued chunks into a shared ring buffer, and a player thread
 * writes fixed-size frames from that buffer to the track. All state is static and is shared by the
 * OkHttp callback thread, the main thread, the handler thread and the player thread.
 * sCurrentVoiceBroadcastingMsgId ties these together: callbacks and handler messages whose id no
 * longer matches it are dropped. Playback ends when the stream has closed and the ring buffer is
 * empty, at which point stop runs on the UI thread; play, pause, stop and errors are announced
 * through EventBus events.
 */
package com.aliyun.tongyi.tts.broadcast;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.GuestCompatConstants;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.conversation.WarpEventSourceListener;
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer;
import com.aliyun.tongyi.kit.utils.AudioDumpUtils;
import com.aliyun.tongyi.kit.utils.EncodeUtils;
import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.tts.ChatTTSUTTracker;
import com.aliyun.tongyi.tts.TtsSettingManager;
import com.aliyun.tongyi.tts.enums.EnumChatTTSPlaySource;
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.aliyun.tongyi.utils.UserManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so all callers share one AudioTrack, one ring buffer, one SSE source and
 * one current message id; starting a new message always stops the previous one.
 */
public class VoiceBroadcastUtils {
    /**
     * Each method in this class and its inner classes first asks InstrumentAPI.support whether
     * this flag handles the method's id string; if it does, the arguments go to surgeon$dispatch
     * and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private final static String TAG = "VoiceBroadcastUtils";

    /**
     * These are the handler message codes. Each Message also carries in obj the message id that
     * was current when getMessage built it, and handleMessage compares that id with the current
     * one.
     */
    private final static int MSG_SSE = 1;
    private final static int MSG_SSE_CLOSE = 2;
    private final static int MSG_MARKER_REACH = 3;
    private final static int MSG_REPLAY = 4;
    private final static int MSG_MARKER_REACH_NOT_CALL = 5;
    public static final String SCENE_ORAL_PRACTICE = "scene_oral_practice";

    /**
     * The capacity is fixed in bytes and the buffer is shared across plays, so stop and onOpen
     * clear it. At 16000 Hz mono 16-bit PCM (32,000 bytes a second) it holds 540 seconds of audio.
     */
    private static final ByteRingBuffer ringBuffer = new ByteRingBuffer(17280000);
    /**
     * Holds decoded chunks waiting for the handler thread. onEvent fills it on the main thread,
     * each handler write takes one chunk, and every access synchronizes on the list itself.
     */
    private static final LinkedList<byte[]> sCurrentSseData = new LinkedList<>();
    private static HandlerThread sCurrentHandlerThread;
    private static Handler sCurrentHandler;
    /**
     * This is the id of the message now playing, and null means nothing is playing.
     * voiceBroadcastPlay sets it and stop clears it. It is read from several threads to reject
     * stale callbacks and messages.
     */
    public static volatile String sCurrentVoiceBroadcastingMsgId;
    private static MsgBeanV2 sCurrentMsgBean;
    private static OkHttpClient sOkHttpClient;
    private static EventSource sCurrentEventSource;

    /**
     * TTS请求的场景code，区分普通聊天/口语练习不同的TTS参数
     */
    private static String sceneCode;
    private static String sAgentId;
    /**
     * The rate for non-chat scenes, set through setAgentSampleRate; chat uses TtsSettingManager
     * instead.
     */
    private static int sAgentSampleRate = 16000;
    /**
     * The rate the current track was built for. calculateFrameSize and trackTTSPause use it, and
     * updateSampleRateIfNeeded changes it.
     */
    private static int sCurrentSampleRateHz = 16000;
    /**
     * The time of the last play call that passed the 500 ms debounce.
     */
    private static long sPlayTime;
    /**
     * Zero means no start time is recorded. playTrack and tryRecordStartTimestamp set it, and
     * pauseTrack resets it, so trackTTSPause reports only once per started play.
     */
    private static long playStartTimestamp = 0;
    private static EnumChatTTSPlaySource playSource = EnumChatTTSPlaySource.ELSE;

    @Nullable
    private static VoiceAudioListener voiceAudioListener;

    /**
     * These are set per SSE request: onOpen resets both, onClosed sets the flag, and onEvent adds
     * each decoded chunk's byte count to the length.
     */
    static final AtomicBoolean isAllAudioDataReceived = new AtomicBoolean(false);
    static final AtomicLong audioTotalLength = new AtomicLong(0);

    /**
     * This is cleared before the track is released. Play, pause, flush and the player thread's
     * write check it, so none of them touch a released track.
     */
    private static final AtomicBoolean isAudioTrackAlive = new AtomicBoolean(false);

    @Nullable
    private static AudioTrack sAudioTrack;
    private static Thread sPlayerThread;
    /**
     * The player thread loops while this is true. The loop clears it itself when the audio is
     * drained, and stop clears it as well.
     */
    private static volatile boolean sPlayerThreadRunning = true;

    /**
     * These stay null unless DeveloperUtil.enable() is true when a stream opens; see
     * createDumpUtils.
     */
    private static AudioDumpUtils downstreamDataDumpUtil = null;
    private static AudioDumpUtils playerDataDumpUtil = null;

    /**
     * 语音类型
     */
    private static String sSpeechType;

    /**
     * 语音播放
     */
    private static void onSpeechPlay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-64410094")) {
            surgeon.surgeon$dispatch("-64410094",new Object[0]);
            return;
        }
        // No event is posted when no message is current, for example after stop has cleared
        // sCurrentMsgBean.
        if (sCurrentMsgBean == null) {
            return;
        }
        // The payload carries the message id, the session id and the speech type, and adds agentId
        // only when it is non-empty; the pause, stop and error events use the same shape.
        JSONObject event = new JSONObject();
        event.put("messageId", sCurrentMsgBean.getMsgId());
        event.put("sessionId", sCurrentMsgBean.getSessionId());
        event.put("speechType", sSpeechType);
        if (!TextUtils.isEmpty(sAgentId)) {
            event.put("agentId", sAgentId);
        }
        EventBus.getDefault().post(new MessageEvent("event_tts_on_play", event));
    }

    /**
     * 语音播放暂停
     */
    private static void onSpeechPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "991843736")) {
            surgeon.surgeon$dispatch("991843736",new Object[0]);
            return;
        }
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("messageId", sCurrentMsgBean.getMsgId());
        event.put("sessionId", sCurrentMsgBean.getSessionId());
        event.put("speechType", sSpeechType);
        if (!TextUtils.isEmpty(sAgentId)) {
            event.put("agentId", sAgentId);
        }
        EventBus.getDefault().post(new MessageEvent("event_tts_on_pause", event));
    }

    /**
     * 语音播放停止
     */
    private static void onSpeechStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1455171964")) {
            surgeon.surgeon$dispatch("-1455171964",new Object[0]);
            return;
        }
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("messageId", sCurrentMsgBean.getMsgId());
        event.put("sessionId", sCurrentMsgBean.getSessionId());
        event.put("speechType", sSpeechType);
        if (!TextUtils.isEmpty(sAgentId)) {
            event.put("agentId", sAgentId);
        }
        // Stop and error also notify the JS side through WVStandardEventCenter, while play and
        // pause post only EventBus events.
        WVStandardEventCenter.postNotificationToJS("TYChatEvent.onSpeechStop", event.toJSONString());
        EventBus.getDefault().post(new MessageEvent("event_tts_on_stop", event));
    }

    /**
     * 语音播放错误
     *
     * @param errorMsg 错误信息
     */
    private static void onSpeechError(String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-894357754")) {
            surgeon.surgeon$dispatch("-894357754",new Object[]{errorMsg});
            return;
        }
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("messageId", sCurrentMsgBean.getMsgId());
        event.put("sessionId", sCurrentMsgBean.getSessionId());
        event.put("speechType", sSpeechType);
        event.put("error", errorMsg);
        if (!TextUtils.isEmpty(sAgentId)) {
            event.put("agentId", sAgentId);
        }
        WVStandardEventCenter.postNotificationToJS("TYChatEvent.onSpeechError", event.toJSONString());
        EventBus.getDefault().post(new MessageEvent("event_tts_on_error", event));
    }

    /**
     * 播放语音消息
     *
     * @param source                播放来源
     * @param msgId                 消息id
     * @param speechType            语音类型
     * @param agentId               智能体id
     * @param sceneCode             tts请求的场景code
     * @param eventSourceListener   sseListener
     * @param voiceAudioListener    向UI传递播放的status
     */
    public static void playText(
            EnumChatTTSPlaySource source,
            String msgId,
            String speechType,
            String agentId,
            String sceneCode,
            @Nullable EventSourceListener eventSourceListener,
            @Nullable VoiceAudioListener voiceAudioListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-312939200")) {
            surgeon.surgeon$dispatch("-312939200",new Object[]{source, msgId, speechType, agentId, sceneCode, eventSourceListener, voiceAudioListener});
            return;
        }
        // The bean gets an empty session id. speechType defaults to "text", the scene defaults to
        // "chat", and a null agentId becomes "". The work moves to a sub thread because play is a
        // worker-thread method that can sleep 500 ms.
        MsgBeanV2 msgBean = new MsgBeanV2();
        msgBean.setSessionId("");
        msgBean.setMsgId(msgId);

        final String st = !TextUtils.isEmpty(speechType) ? speechType : "text";
        final String scene = !TextUtils.isEmpty(sceneCode) ? sceneCode : "chat";
        ThreadPoolUtil.runOnSubThread(() -> {
            play(source, st, msgBean, agentId == null ? "" : agentId, scene, eventSourceListener, voiceAudioListener);
        });
    }

    /**
     * @param source              播放来源
     * @param speechType          语音类型
     * @param msgBean             消息对象
     * @param agentId             智能体id
     * @param sceneCode           TTS请求场景code
     * @param eventSourceListener sseListener
     * @param voiceAudioListener  向UI传递播放的status
     */
    @WorkerThread
    public static void play(
            EnumChatTTSPlaySource source,
            String speechType,
            MsgBeanV2 msgBean,
            String agentId,
            String sceneCode,
            @Nullable EventSourceListener eventSourceListener,
            @Nullable VoiceAudioListener voiceAudioListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1708582843")) {
            surgeon.surgeon$dispatch("-1708582843",new Object[]{source, speechType, msgBean, agentId, sceneCode, eventSourceListener, voiceAudioListener});
            return;
        }
        // source must be non-null, since getDescription is called on it before anything else.
        logD("play: source=" + source.getDescription() + ", speechType: " + speechType + ", msgBean: " + JSON.toJSONString(msgBean));
        // This is a debounce. A call made 300 ms after the last accepted play returns with no
        // effect. sPlayTime is updated only further down, so rejected calls do not extend the
        // window.
        if (System.currentTimeMillis() - sPlayTime < 500) {
            return;
        }

        final int sampleRate;
        // sceneCode must be non-null because equals is called on it. The chat scene uses the rate
        // in TtsSettingManager, which onEvent updates from the server's voiceProperty; other
        // scenes use sAgentSampleRate.
        if (sceneCode.equals("chat")) {
            sampleRate = TtsSettingManager.getSampleRate();
        } else {
            sampleRate = sAgentSampleRate;
        }
        // 切换scene或采样率时重置audioTrack
        if (!Objects.equals(VoiceBroadcastUtils.sceneCode, sceneCode)
            || !Objects.equals(sCurrentSampleRateHz, sampleRate)) {
            // If a track exists, the old playback is stopped and the handler thread is quit.
            // releaseAudioTrack then drops the track, so voiceBroadcastPlay builds a new one at
            // the new rate.
            if (sAudioTrack != null) {
                VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE);
                release();
                // 稍微等待一下audioTrack释放
                SystemClock.sleep(500);
            }
            VoiceBroadcastUtils.sceneCode = sceneCode;
            sCurrentSampleRateHz = sampleRate;
            releaseAudioTrack();
        }

        // This is recorded only after the debounce has passed and any reset sleep has finished.
        sPlayTime = System.currentTimeMillis();

        // If the same message is paused, it resumes without a new request. MSG_REPLAY restarts the
        // marker-driven draining of chunks still queued on the existing handler; the message
        // carries this id because the id was just assigned.
        if (msgBean.getMsgId().equals(sCurrentVoiceBroadcastingMsgId)
            && sAudioTrack != null
            && sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            ARouter.getInstance().navigation(IPlayerService.class).otherMediaPlayed(true);
            resume(source);
            sCurrentVoiceBroadcastingMsgId = msgBean.getMsgId();
            sCurrentHandler.sendMessage(getMessage(MSG_REPLAY));
            return;
        }

        // A different message, or the same one still playing, stops the old playback before the
        // new request starts. The exception is a current bean whose state is 1: then the call
        // returns and leaves playback as it is.
        if (sAudioTrack != null
                && (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                    || sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
            if (sCurrentMsgBean != null
                    && sCurrentMsgBean.state == 1) {
                // 当前消息处于该状态时点击无效
                return;
            }
            VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE);
            release();
            // 稍微等待一下audioTrack释放
            SystemClock.sleep(500);
        }

        // This is set before voiceBroadcastPlay so that the onSpeechPlay event posted there
        // already carries the new agentId.
        sAgentId = agentId;
        voiceBroadcastPlay(source, msgBean, sampleRate, voiceAudioListener);

        // 传参设置
        sSpeechType = speechType;
        String messageId = msgBean.getMsgId();
        HashMap<String, String> params = new HashMap<>(8);
        String requestId = getRequestId();
        // The request takes one of three parameter shapes. For chat with text, the text field
        // carries the message id and the signature is the MD5 of messageId + "text" + "chat" +
        // requestId + userId. Oral practice sends scene "agent_chat" plus agentId and signs with
        // "agent_chat". Every other case sends messageId, sessionId and agentId unsigned.
        if (TextUtils.equals("chat", sceneCode)
                && TextUtils.equals("text", speechType)) {
            messageId = msgBean.getMsgId();
            params.put("requestId", requestId);
            params.put("speechType", speechType);
            params.put("scene", sceneCode);
            params.put("text", messageId);
            String rawSignature = messageId + speechType + sceneCode + requestId + UserManager.Companion.getInstance().getUserId();
            params.put("signature", EncodeUtils.MD5(rawSignature));
        } else if (TextUtils.equals(SCENE_ORAL_PRACTICE, sceneCode)
                && TextUtils.equals("text", speechType)) {
            String agent_sceneCode = "agent_chat";
            messageId = msgBean.getMsgId();
            params.put("agentId", sAgentId);
            params.put("requestId", requestId);
            params.put("speechType", speechType);
            params.put("scene", agent_sceneCode);
            params.put("text", messageId);
            String rawSignature = messageId + speechType + agent_sceneCode + requestId + UserManager.Companion.getInstance().getUserId();
            params.put("signature", EncodeUtils.MD5(rawSignature));
        } else {
            params.put("requestId", requestId);
            params.put("messageId", messageId);
            params.put("sessionId", msgBean.getSessionId());
            params.put("speechType", speechType);
            params.put("agentId", sAgentId);
            params.put("scene", sceneCode);
        }

        // The parameters are serialized to a JSON body and sent through OkHttpProvider to the
        // voice broadcast URL.
        Request request = getSSERequest(params);
        EventSource.Factory factory = EventSources.createFactory(getOkHttpClient());
        logD("sse request: " + params);

        // This flag ensures one latency report per request, made either on the first audio chunk
        // with status 0 or on failure. Latency is measured from the moment the request is built.
        final AtomicBoolean isSSERequestTracked = new AtomicBoolean(false);
        final long startSSETimestamp = System.currentTimeMillis();

        // The base listener is given this message id, which it exposes as currentMsgId.
        // WarpEventSourceListener receives it together with the caller's eventSourceListener.
        factory.newEventSource(request, new WarpEventSourceListener(new VoiceBroadcastEventSourceListener(msgBean.getMsgId()) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1422080563")) {
                    surgeon.surgeon$dispatch("1422080563",new Object[]{this, eventSource, response});
                    return;
                }
                super.onOpen(eventSource, response);

                // reset
                isSSERequestTracked.set(false);
                // The counters are reset on the callback thread as soon as the stream opens,
                // before any event for it can arrive.
                isAllAudioDataReceived.set(false);
                audioTotalLength.set(0);

                // Dump file names use the scene and rate current at the time the stream opens.
                createDumpUtils(VoiceBroadcastUtils.sceneCode, sCurrentSampleRateHz);

                // On the UI thread, the stream is cancelled if the user has moved to another
                // message. Otherwise it becomes the source that stop cancels, and leftovers from
                // the previous stream are cleared.
                MainLooper.runOnUiThread(() -> {
                    logD("sse onOpen");
                    if (!currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                        eventSource.cancel();
                        return;
                    }
                    sCurrentEventSource = eventSource;
                    ringBuffer.clear();
                    synchronized (sCurrentSseData) {
                        sCurrentSseData.clear();
                    }
                });
            }

            @Override
            public void onEvent(EventSource eventSource,
                                @Nullable String id,
                                @Nullable String type,
                                String data) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1116425791")) {
                    surgeon.surgeon$dispatch("1116425791",new Object[]{this, eventSource, id, type, data});
                    return;
                }
                super.onEvent(eventSource, id, type, data);
                // The sample rate is handled on the callback thread, before the chunk is queued.
                // For example, a voiceProperty.sampleRate of 24000 while the track runs at 16000
                // saves 24000 to TtsSettingManager, rebuilds the track at 24000 and raises the
                // frame size to 4800 bytes.
                JSONObject parseObject = JSON.parseObject(data);

                // decode sampleRate
                JSONObject voiceProperty = parseObject.getJSONObject("voiceProperty");
                if (voiceProperty != null) {
                    int newSampleRate = voiceProperty.getIntValue("sampleRate");
                    // 采样率为0时保持原采样率
                    if (newSampleRate != 0) {
                        TtsSettingManager.setSampleRate(newSampleRate);
                        updateSampleRateIfNeeded(newSampleRate);
                    }
                }

                // A chunk is dropped when its content is empty, when no track exists, or when the
                // current id has changed by the time the UI thread runs.
                String speechContent = parseObject.getString("speechContent");
                MainLooper.runOnUiThread(() -> {
                    TLogger.debug(TAG, "sse onEvent: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                    if (TextUtils.isEmpty(speechContent) || sAudioTrack == null) {
                        return;
                    }
                    if (currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                        if (!isSSERequestTracked.get()) {
                            isSSERequestTracked.set(true);
                            ChatTTSUTTracker.reportSSERequest(System.currentTimeMillis() - startSSETimestamp, 0);
                        }
                        byte[] chunk = Base64.decode(speechContent, Base64.DEFAULT);

                        dumpDownstreamAudioData(chunk);
                        // The decoded byte count is added here; trackTTSPause later turns it into
                        // the reported audio length.
                        audioTotalLength.addAndGet(chunk.length);
                        synchronized (sCurrentSseData) {
                            sCurrentSseData.offer(chunk);
                        }
                        // One MSG_SSE is sent per queued chunk, because each handler write moves
                        // exactly one chunk.
                        if (sCurrentHandler != null && sCurrentHandlerThread != null) {
                            sCurrentHandler.sendMessage(getMessage(MSG_SSE));
                        }
                    }
                });
            }

            @Override
            public void onClosed(EventSource eventSource) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-592074265")) {
                    surgeon.surgeon$dispatch("-592074265",new Object[]{this, eventSource});
                    return;
                }
                super.onClosed(eventSource);
                logD("sse onClosed");
                MainLooper.runOnUiThread(() -> {
                    TLogger.debug(TAG, "sse onClosed: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                    // 过滤掉旧请求的影响
                    if (currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                        // This is set after the id check, then the player thread ends playback
                        // once the ring buffer drains.
                        isAllAudioDataReceived.set(true);
                        // MSG_SSE_CLOSE starts the marker-driven path. That path takes one more
                        // queued chunk per step until the queue is empty.
                        if (sCurrentHandler != null) {
                            sCurrentHandler.sendMessage(getMessage(MSG_SSE_CLOSE));
                        }
                    }
                });
            }

            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1991714866")) {
                    surgeon.surgeon$dispatch("1991714866",new Object[]{this, eventSource, t, response});
                    return;
                }
                super.onFailure(eventSource, t, response);

                if (! isSSERequestTracked.get()) {
                    isSSERequestTracked.set(true);
                    // -99999 is reported when the failure has no HTTP response at all.
                    int statusCode = response != null ? response.code() : -99999;
                    ChatTTSUTTracker.reportSSERequest(System.currentTimeMillis() - startSSETimestamp, statusCode);
                }

                // After a timeout, later requests use a plain new OkHttpClient() instead of the
                // client built by OkHttpProvider; this request is not retried.
                if (t instanceof SocketTimeoutException) {
                    sOkHttpClient = new OkHttpClient();
                }

                MainLooper.runOnUiThread(() -> {
                    TLogger.debug(TAG, "sse onFailure: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                    // 过滤掉旧请求的影响
                    if (currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                        onSpeechError(t != null ? t.getMessage() : "unknown error");
                        VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE);
                        if (sCurrentHandler != null) {
                            sCurrentHandler.sendMessage(getMessage(MSG_SSE_CLOSE));
                        }
                    }
                });
            }
        }, eventSourceListener));
    }

    /**
     * 暂停[播放] - 仅暂停 AudioTrack，不取消sse请求
     *
     * @param endSource 停止来源
     */
    public static void pause(EnumChatTTSStopSource endSource) {
        // The SSE stream keeps arriving and chunks keep queuing. handleMessage writes only while
        // the track is playing, so the queued chunks wait until a resume sends MSG_REPLAY.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1889451116")) {
            surgeon.surgeon$dispatch("-1889451116",new Object[]{endSource});
            return;
        }
        TLogger.debug(TAG, "pause");
        onSpeechPaused();
        pauseTrack(endSource);
    }

    /**
     * 恢复[播放] = 恢复 AudioTrack
     *
     * @param startSource 恢复来源
     */
    public static void resume(EnumChatTTSPlaySource startSource) {
        // The play event is posted first, then playTrack starts the track and records the source
        // and start time.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1260657291")) {
            surgeon.surgeon$dispatch("-1260657291",new Object[]{startSource});
            return;
        }
        TLogger.debug(TAG, "resume");
        onSpeechPlay();
        playTrack(startSource);
    }

    /**
     * 主动[停止]播放
     *
     * @param source 停止来源
     */
    public static void stop(EnumChatTTSStopSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "543787516")) {
            surgeon.surgeon$dispatch("543787516",new Object[]{source});
            return;
        }
        // The steps run in order: announce the stop, notify the listener, cancel the stream,
        // silence the track, end the player loop, clear the data, and finally clear the current
        // id.
        logD("stop: source=" + source.getId());
        onSpeechStop();

        // voiceAudioListener
        if (voiceAudioListener != null) {
            // The listener is cleared so that playEnd fires only once per play.
            voiceAudioListener.playEnd();
            voiceAudioListener = null;
        }

        // okHttp sse
        if (sCurrentEventSource != null) {
            sCurrentEventSource.cancel();
            sCurrentEventSource = null;
        }

        // audioTrack
        if (sAudioTrack != null) {
            // 只暂停并清空，不释放audioTrack
            pauseTrack(source);
            flushAudioTrack();
        }

        // The player thread exits at its next loop check.
        sPlayerThreadRunning = false;

        // 清空旧数据
        ringBuffer.clear();
        isAllAudioDataReceived.set(false);
        synchronized (sCurrentSseData) {
            sCurrentSseData.clear();
        }

        if (sCurrentHandler != null) {
            sCurrentHandler.removeMessages(MSG_SSE);
        }
        // Clearing the id makes queued handler messages, pending UI callbacks and late SSE events
        // of this stream fail their id checks.
        sCurrentVoiceBroadcastingMsgId = null;
        sCurrentMsgBean = null;
    }

    /**
     * This has no effect when no track exists. Otherwise it records the source and start time that
     * trackTTSPause reports later.
     */
    private static void playTrack(EnumChatTTSPlaySource startSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1034548579")) {
            surgeon.surgeon$dispatch("1034548579",new Object[]{startSource});
            return;
        }
        if (sAudioTrack != null) {
            playAudioTrack();

            // 统计播放类型
            playSource = startSource;
            playStartTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * After reporting, it resets playStartTimestamp to 0. A second pause or stop then makes
     * trackTTSPause return early, so one play is reported once.
     */
    private static void pauseTrack(EnumChatTTSStopSource endSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1425027119")) {
            surgeon.surgeon$dispatch("1425027119",new Object[]{endSource});
            return;
        }
        if (sAudioTrack != null) {
            pauseAudioTrack();

            // 统计播放停止
            trackTTSPause(endSource);
            playSource = EnumChatTTSPlaySource.ELSE;
            playStartTimestamp = 0;
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1551688092")) {
            surgeon.surgeon$dispatch("1551688092",new Object[0]);
            return;
        }
        // release neither cancels the SSE stream nor stops the player thread. Nulling the handler
        // makes onEvent, onClosed and onMarkerReached skip their sends.
        releaseAudioTrack();

        if (sCurrentHandlerThread != null) {
            sCurrentHandlerThread.quitSafely();
            sCurrentHandlerThread = null;
        }

        if (sCurrentHandler != null) {
            sCurrentHandler = null;
        }
    }

    /***
     * Agent智能体的sampleRate
     */
    public static void setAgentSampleRate(@Nullable Integer sampleRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2052570621")) {
            surgeon.surgeon$dispatch("2052570621",new Object[]{sampleRate});
            return;
        }
        // A null or zero rate falls back to 16000 and logs an error.
        if (sampleRate == null || sampleRate == 0) {
            logE("setAgentSampleRate: sampleRate is " + sampleRate);
            sAgentSampleRate = 16000;
        } else {
            sAgentSampleRate = sampleRate;
        }
    }

    private static void voiceBroadcastPlay(
            EnumChatTTSPlaySource source,
            MsgBeanV2 msgBean,
            int sampleRate,
            @Nullable VoiceAudioListener audioListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "545135871")) {
            surgeon.surgeon$dispatch("545135871",new Object[]{source, msgBean, sampleRate, audioListener});
            return;
        }
        // These are set before the handler is created, so every getMessage call and the
        // onSpeechPlay event below carry the new message.
        voiceAudioListener = audioListener;
        sCurrentVoiceBroadcastingMsgId = msgBean.getMsgId();
        sCurrentMsgBean = msgBean;

        // quitSafely lets the old thread deliver messages that are already due, then drops its
        // delayed fallbacks, so only the new handler drives writes.
        if (sCurrentHandlerThread != null) {
            sCurrentHandlerThread.quitSafely();
        }
        sCurrentHandlerThread = new HandlerThread("VoiceBroadcastUtils");
        sCurrentHandlerThread.start();

        // markReached lives on each handler instance, so every new play starts with the marker
        // fallback enabled.
        sCurrentHandler = new Handler(sCurrentHandlerThread.getLooper()) {
            private static transient ISurgeon $surgeonFlag;
            private static final int LOOP_TYPE_SSE = 0x01;
            private static final int LOOP_TYPE_MARKER = 0x02;
            private static final int LOOP_TYPE_POST_DELAY = 0x03;
            private boolean markReached = false;

            @Override
            public void handleMessage(@NonNull Message msg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1994007163")) {
                    surgeon.surgeon$dispatch("-1994007163",new Object[]{this, msg});
                    return;
                }
                // A local snapshot keeps the play-state check on one track object even if another
                // thread swaps sAudioTrack.
                final AudioTrack audioTrack = sAudioTrack;
                // Messages built for an earlier id, or after stop cleared the id, are dropped.
                if (TextUtils.isEmpty(sCurrentVoiceBroadcastingMsgId)
                        || TextUtils.isEmpty((String) msg.obj)
                        || !msg.obj.equals(sCurrentVoiceBroadcastingMsgId)) {
                    return;
                }

                // Messages that arrive while the track is not playing are dropped, but their
                // chunks stay queued.
                if (audioTrack != null
                        && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    if (msg.what == MSG_SSE) {
                        write(LOOP_TYPE_SSE);
                    } else if (msg.what == MSG_SSE_CLOSE) {
                        write(LOOP_TYPE_MARKER);
                    } else if (msg.what == MSG_MARKER_REACH_NOT_CALL) {
                        write(LOOP_TYPE_MARKER);
                    } else if (msg.what == MSG_REPLAY) {
                        write(LOOP_TYPE_MARKER);
                    } else if (msg.what == MSG_MARKER_REACH) {
                        // After the first real marker callback, marker writes stop scheduling the
                        // 100 ms fallback. Draining then continues through each new marker
                        // callback.
                        markReached = true;
                        write(LOOP_TYPE_MARKER);
                    }
                }
            }

            /**
             * 在HandlerThread中串行写入流式传输的语音片段
             */
            private void write(int loopType) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1772298033")) {
                    surgeon.surgeon$dispatch("1772298033",new Object[]{this, loopType});
                    return;
                }
                byte[] chunk;
                // The lock is held only for the poll. An empty queue yields null, and nothing is
                // written.
                synchronized (sCurrentSseData) {
                    chunk = sCurrentSseData.poll();
                }
                if (chunk != null) {
                    if (loopType == LOOP_TYPE_SSE) { // 默认消息 - 先把数据写入ringBuffer，由player线程负责播放
                        // For plain SSE messages the chunk goes straight into the ring buffer, and
                        // the player thread paces playback.
                        ringBuffer.write(chunk);
                    } else if (loopType == LOOP_TYPE_MARKER) {  // marker - 设置标记位置后写入
                        // The marker position is the frame where this chunk ends, counted from the
                        // playback head through the data still in the ring buffer. It
                        // is set before the chunk enters the ring buffer, so the marker callback
                        // can arrive as MSG_MARKER_REACH.
                        sAudioTrack.setNotificationMarkerPosition(sAudioTrack.getPlaybackHeadPosition()
                                + (ringBuffer.getAvailable() + chunk.length) / 2);
                        // For example, a head at 8000 frames, 6400 bytes already in the ring
                        // buffer and a 3200-byte chunk give a marker at 8000 + 9600 / 2 = 12800
                        // frames. Two bytes make one mono 16-bit frame.
                        ringBuffer.write(chunk);
                        // 设置没有回调的兜底逻辑
                        if (!markReached) {
                            // The fallback runs when the marker callback has not arrived. After
                            // 100 ms it re-enters handleMessage and drains one more chunk. This
                            // repeats until the queue is empty or the marker is reached. The
                            // message is built now, so it carries the id current at this write.
                            Message delayedMsg = getMessage(MSG_MARKER_REACH_NOT_CALL);
                            // The fallback re-enters through handleMessage, so the id and
                            // playing-state checks apply again on each retry.
                            postDelayed(() -> handleMessage(delayedMsg), 100);
                        }
                    }
                }
            }
        };

        // A new player thread starts on every play. stop, or the drained-buffer branch below, ends
        // the previous one by clearing the shared flag.
        sPlayerThreadRunning = true;
        sPlayerThread = new Thread("player_thread") {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-500229657")) {
                    surgeon.surgeon$dispatch("-500229657",new Object[]{this});
                    return;
                }
                while (sPlayerThreadRunning) {
                    // The loop idles in 100 ms steps while the track is missing, released, paused
                    // or not yet started.
                    if (!isAudioTrackAlive.get()
                            || sAudioTrack == null
                            || sAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        SystemClock.sleep(100);
                        continue;
                    }

                    // 没有数据了，且所有音频都已经下载完，延迟200ms向主线程发送停止命令
                    if (ringBuffer.isEmpty()
                            && isAllAudioDataReceived.get()) {
                        ThreadPoolUtil.runOnUiThread(() -> {
                            VoiceBroadcastUtils.stop(EnumChatTTSStopSource.ELSE);
                        }, 200);
                        // The stop is posted to the UI thread 200 ms later. This thread clears its
                        // own flag and exits at the next loop check.
                        sPlayerThreadRunning = false;
                        continue;
                    }
                    // The frame size follows the current rate, so a rate change in mid-stream also
                    // changes how much each write takes.
                    int frameSize = calculateFrameSize();
                    // 数据不足一帧且还未下载完，等待100ms
                    if (ringBuffer.getAvailable() < frameSize && !isAllAudioDataReceived.get()) {
                        SystemClock.sleep(100);
                        continue;
                    }
                    byte[] data = ringBuffer.read(frameSize);

                    // 保存发送给播放器的数据
                    dumpPlayerAudioData(data);

                    // 防止在播放过程中调release方法释放资源导致崩溃问题
                    final AudioTrack track = sAudioTrack;
                    if (track != null && isAudioTrackAlive.get()) {
                        final int result = track.write(data, 0, data.length);
                        // A short write is logged but not retried, so the unwritten rest of that
                        // frame is not written again.
                        if (result != data.length) {
                            logE("向播放器写，result=" + result + ", data.size=" + data.length);
                        }

                        // The first successful write records the start time if playTrack has not
                        // already set one.
                        tryRecordStartTimestamp();
                    }
                }
            }
        };
        sPlayerThread.start();

        // An existing track is reused. A new one is built only when the earlier reset or release
        // dropped it.
        if (sAudioTrack == null) {
            setAudioTrack(sampleRate);
        }

        // The play event comes first, then other media players are told this one is playing. Only
        // then is the track started and playStart reported.
        onSpeechPlay();
        ARouter.getInstance().navigation(IPlayerService.class).otherMediaPlayed(true);
        playTrack(source);
        if (audioListener != null) {
            audioListener.playStart();
        }
    }

    private static int calculateFrameSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1000776658")) {
            return (int)surgeon.surgeon$dispatch("1000776658",new Object[0]);
        }
        // This yields 100 ms of 16-bit mono audio. At 16000 Hz it gives (16000 << 5) * 100 / 16000
        // = 3200 bytes; at 24000 Hz it gives 4800 bytes. A rate of zero or less falls back to
        // 16000.
        final int sampleRate = sCurrentSampleRateHz > 0 ? sCurrentSampleRateHz : 16000;
        return (sampleRate << 5) * 100 / 16000;
    }

    private static void updateSampleRateIfNeeded(int sampleRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1536197791")) {
            surgeon.surgeon$dispatch("-1536197791",new Object[]{sampleRate});
            return;
        }
        // 未变更无需重置audioTrack
        if (sampleRate == sCurrentSampleRateHz) {
            return;
        }

        // The rate is stored even when no track exists, so the next setAudioTrack and
        // calculateFrameSize use it.
        sCurrentSampleRateHz = sampleRate;

        // audioTrack未创建时无需重建
        if (sAudioTrack == null) {
            return;
        }
        // The track is rebuilt at the new rate, and playback restarts only if the old track was
        // playing, so a paused track stays paused.
        boolean isStarted = sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        releaseAudioTrack();
        setAudioTrack(sampleRate);
        if (isStarted) {
            playAudioTrack();
        }
    }

    private static String getRequestId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1283840467")) {
            return (String)surgeon.surgeon$dispatch("-1283840467",new Object[0]);
        }
        // The UUID with its hyphens removed leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static AudioTrack getDefaultAudioTrack(int sampleRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "317571561")) {
            return (AudioTrack)surgeon.surgeon$dispatch("317571561",new Object[]{sampleRate});
        }
        // A non-positive rate falls back to 16000. The buffer is four times the platform minimum
        // for mono 16-bit PCM in streaming mode.
        sampleRate = sampleRate > 0 ? sampleRate : 16000;
        int minBufferSize = AudioTrack.getMinBufferSize(
                sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = minBufferSize * 4;
        AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM);
        // Only the marker callback is used; the periodic callback does nothing.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onMarkerReached(AudioTrack track) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1172233513")) {
                    surgeon.surgeon$dispatch("1172233513",new Object[]{this, track});
                    return;
                }
                // After release has nulled the handler, marker callbacks are ignored. Otherwise
                // the message carries the id current at callback time.
                if (sCurrentHandler == null) {
                    return;
                }
                sCurrentHandler.sendMessage(getMessage(MSG_MARKER_REACH));
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1600264353")) {
                    surgeon.surgeon$dispatch("1600264353",new Object[]{this, track});
                    return;
                }

            }
        });
        return audioTrack;
    }

    /**
     * 尝试记录播放起始时间
     */
    private static void tryRecordStartTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-615186653")) {
            surgeon.surgeon$dispatch("-615186653",new Object[0]);
            return;
        }
        // A time that is already set is kept, so only the first write after a start records one.
        if (playStartTimestamp != 0) {
            return;
        }

        if (sAudioTrack == null) {
            return;
        }
        playStartTimestamp = System.currentTimeMillis();
    }

    /**
     * tts播放暂停打点
     *
     * @param stopSource 停止来源
     */
    private static void trackTTSPause(EnumChatTTSStopSource stopSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1324121140")) {
            surgeon.surgeon$dispatch("-1324121140",new Object[]{stopSource});
            return;
        }
        // The fields are read into locals first. The report is skipped when there is no message,
        // no scene, no start time or no rate.
        final MsgBeanV2 msgV2 = sCurrentMsgBean;
        boolean isEmpty = ringBuffer.isEmpty();
        final long startTimestamp = playStartTimestamp;
        final String sceneCode = VoiceBroadcastUtils.sceneCode;

        if (msgV2 == null) {
            return;
        }
        if (TextUtils.isEmpty(sceneCode)) {
            return;
        }
        if (startTimestamp == 0) {
            return;
        }
        if (sCurrentSampleRateHz == 0) {
            return;
        }

        final long playEndTimestamp = System.currentTimeMillis();
        // Integer division truncates twice. For example, 100,000 bytes at 16000 Hz give 100000 /
        // 16000 = 6, then 6 / 2 = 3 seconds, reported as 3000 ms although the audio is 3.125 s
        // long.
        final long totalTimeSec = audioTotalLength.get() / sCurrentSampleRateHz / 2;

        ChatTTSUTTracker.reportTTSStop(
                sceneCode,
                msgV2.getSessionId(),
                msgV2.getMsgId(),
                playSource,
                stopSource,
                startTimestamp,
                playEndTimestamp,
                isEmpty,
                isAllAudioDataReceived.get(),
                totalTimeSec * 1000);
    }

    private static Request getSSERequest(HashMap<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1894489486")) {
            return (Request)surgeon.surgeon$dispatch("-1894489486",new Object[]{params});
        }
        String jsonObjectStr = JSON.toJSONString(params);
        return OkHttpProvider.INSTANCE.buildSSERequest(GuestCompatConstants.getUrlVoiceBroadcastPlay(), jsonObjectStr);
    }

    private static OkHttpClient getOkHttpClient() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1944617896")) {
            return (OkHttpClient)surgeon.surgeon$dispatch("-1944617896",new Object[0]);
        }
        // The client is created lazily on first use and is replaced after a timeout in onFailure.
        if (sOkHttpClient == null) {
            sOkHttpClient = OkHttpProvider.INSTANCE.buildSSEOkHttpClient();
        }
        return sOkHttpClient;
    }

    private static Message getMessage(int what) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "555665020")) {
            return (Message)surgeon.surgeon$dispatch("555665020",new Object[]{what});
        }
        // The Message comes from the platform pool. obj holds the id current at this moment, which
        // handleMessage later compares with the id current then.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = sCurrentVoiceBroadcastingMsgId;
        return msg;
    }

    private static void setAudioTrack(int sampleRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1291319177")) {
            surgeon.surgeon$dispatch("-1291319177",new Object[]{sampleRate});
            return;
        }
        sAudioTrack = getDefaultAudioTrack(sampleRate);
        // The track is marked alive only after it exists, so the guarded play, pause, flush and
        // write calls can use it.
        isAudioTrackAlive.set(true);
        logD("setAudioTrack: 创建完成 sAudioTrack=" + sAudioTrack.hashCode());
    }

    private static void playAudioTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "228796958")) {
            surgeon.surgeon$dispatch("228796958",new Object[0]);
            return;
        }
        logD("调用 sAudioTrack.play()");
        // A track that is absent or already marked dead is skipped; pause and flush below apply
        // the same guard.
        if (sAudioTrack != null && isAudioTrackAlive.get()) {
            sAudioTrack.play();
        }
    }

    private static void pauseAudioTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-616061064")) {
            surgeon.surgeon$dispatch("-616061064",new Object[0]);
            return;
        }
        logD("调用 sAudioTrack.pause()");
        if (sAudioTrack != null && isAudioTrackAlive.get()) {
            sAudioTrack.pause();
        }
    }

    private static void flushAudioTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1249556778")) {
            surgeon.surgeon$dispatch("1249556778",new Object[0]);
            return;
        }
        logD("调用 sAudioTrack.flush()");
        if (sAudioTrack != null && isAudioTrackAlive.get()) {
            sAudioTrack.flush();
        }
    }

    private static void releaseAudioTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "828251527")) {
            surgeon.surgeon$dispatch("828251527",new Object[0]);
            return;
        }
        if (sAudioTrack != null) {
            logD("releaseAudioTrack: 释放 AudioTrack=" + sAudioTrack.hashCode());
            // The alive flag is cleared before release, so the player thread's check stops writing
            // to this track.
            isAudioTrackAlive.set(false);
            sAudioTrack.release();
            sAudioTrack = null;
        }
    }

    private static void dumpDownstreamAudioData(final byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-210846784")) {
            surgeon.surgeon$dispatch("-210846784",new Object[]{data});
            return;
        }
        // Dumping happens only in developer mode and runs on a sub thread. That thread reads the
        // field when it runs, so a null field skips the dump.
        if (!DeveloperUtil.enable())
            return;

        ThreadPoolUtil.runOnSubThread(() -> {
            AudioDumpUtils dumpUtil = downstreamDataDumpUtil;
            if (dumpUtil != null) {
                dumpUtil.dump(data);
            }
        });
    }

    private static void dumpPlayerAudioData(final byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "920775359")) {
            surgeon.surgeon$dispatch("920775359",new Object[]{data});
            return;
        }
        if (!DeveloperUtil.enable())
            return;

        ThreadPoolUtil.runOnSubThread(() -> {
            AudioDumpUtils dumpUtil = playerDataDumpUtil;
            if (dumpUtil != null) {
                dumpUtil.dump(data);
            }
        });
    }

    private static void createDumpUtils(@Nullable String sceneCode, int sampleRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1750780759")) {
            surgeon.surgeon$dispatch("1750780759",new Object[]{sceneCode, sampleRate});
            return;
        }
        if (!DeveloperUtil.enable())
            return;

        // The file name records the scene and rate, so downstream and player dumps from different
        // settings stay apart.
        String fileName = String.format(Locale.CHINA,
                "chat_tts_downstream_audio_scene=%s_sampleRate=%d_channel=mono", sceneCode, sampleRate);
        downstreamDataDumpUtil = new AudioDumpUtils(fileName);

        fileName = String.format(Locale.CHINA,
                "chat_tts_player_audio_scene=%s_sampleRate=%d_channel=mono",  sceneCode, sampleRate);
        playerDataDumpUtil = new AudioDumpUtils(fileName);
    }

    private static void destroyDumpUtils() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1565550460")) {
            surgeon.surgeon$dispatch("-1565550460",new Object[0]);
            return;
        }
        // Clearing the fields makes already-queued dump tasks skip writing.
        downstreamDataDumpUtil = null;
        playerDataDumpUtil = null;
    }

    private static void logD(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2087497935")) {
            surgeon.surgeon$dispatch("-2087497935",new Object[]{msg});
            return;
        }
        // Each debug line is prefixed with the current thread name, since this class runs on four
        // kinds of threads.
        TLogger.debug(TAG, "current thread: " + Thread.currentThread().getName() + ", msg: " + msg);
    }

    private static void logE(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "169413072")) {
            surgeon.surgeon$dispatch("169413072",new Object[]{msg});
            return;
        }
        TLogger.error(TAG, msg);
    }
}
