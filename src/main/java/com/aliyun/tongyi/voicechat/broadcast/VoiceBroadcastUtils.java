/*
 * Streams spoken audio for a chat message or a piece of text. play() builds a JSON request and
 * opens an OkHttp server-sent-event stream. Each event's base64 speechContent is decoded into PCM
 * bytes and queued in sCurrentSseData, and a background HandlerThread drains that queue into one
 * shared 16-bit mono streaming AudioTrack. All state is static: sCurrentVoiceBroadcastingMsgId
 * gates every stream callback and handler message, so data from a replaced request is dropped, and
 * stop() clears that id, cancels the stream, flushes the track and empties the queue. Stream
 * callbacks move to the main thread before touching state, while track writes run on the handler
 * thread. Play, pause, stop and error changes are posted through EventBus, and stop and error also
 * go to the web JS bridge; the remaining methods derive button visibility and status from the
 * track's play state.
 */
package com.aliyun.tongyi.voicechat.broadcast;

import android.app.Activity;
import android.content.ComponentName;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.GuestCompatConstants;
import com.aliyun.tongyi.QianWenApplication;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.Content;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.conversation.WarpEventSourceListener;
import com.aliyun.tongyi.kit.utils.EncodeUtils;
import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.utils.ShareKeysUtils;
import com.aliyun.tongyi.tts.TtsSettingManager;
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastEventSourceListener;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.utils.UserManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.greenrobot.eventbus.EventBus;

/**
 * TTS
 *
 */
public class VoiceBroadcastUtils {

    private static final String TAG = "VoiceBroadcastUtils";

    public static final String VOICE_BROADCAST_TYPE_AUTO_PLAY = "autostart";
    public static final String VOICE_BROADCAST_TYPE_CLICK_PLAY = "history";
    /**
     * Values returned by getPlayingStatus; a stopped or unrelated message reports READY.
     */
    public static final int PLAYING_STATUS_READY = 1;
    public static final int PLAYING_STATUS_PLAYING = 2;
    public static final int PLAYING_STATUS_PAUSE = 3;

    /**
     * Handler message codes. Each message built by getMessage also carries the message id that was
     * current when it was built, and the handler compares that id.
     */
    private static final int MSG_SSE = 1;
    private static final int MSG_SSE_CLOSE = 2;
    private static final int MSG_MARKER_REACH = 3;
    private static final int MSG_REPLAY = 4;
    private static final int MSG_MARKER_REACH_NOT_CALL = 5;

    /**
     * FIFO of decoded PCM chunks. Stream callbacks fill it on the main thread and the handler
     * thread polls it, so every access synchronizes on the list itself.
     */
    private static final LinkedList<byte[]> sCurrentSseData = new LinkedList<>();

    /**
     * The views of the row now playing; updateView swaps in new ones when a recycled row is
     * rebound, so pause and stop reach the visible row.
     */
    @Nullable
    private static LottieAnimationView sCurrentAnimationView;
    @Nullable
    private static View sCurrentButton;
    /**
     * Set only after onOpen confirms the stream still belongs to the current message; stop cancels
     * it and clears it.
     */
    @Nullable
    private static EventSource sCurrentEventSource;
    @Nullable
    private static MsgBeanV2 sCurrentMsgBean;
    /**
     * Recreated for every playback by voiceBroadcastPlay and quit by release.
     */
    @Nullable
    private static HandlerThread sCurrentHandlerThread;
    @Nullable
    private static Handler sCurrentHandler;

    /**
     * Built lazily by getOkHttpClient and replaced with a default client after a socket timeout.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Id of the message being spoken; for playText it is the text itself. It is read from the
     * handler thread, and it is null after stop.
     */
    @Nullable
    public static volatile String sCurrentVoiceBroadcastingMsgId;

    /**
     * While this is empty, showVoiceBroadcastButton returns false for any message not flagged
     * isShowVoiceBtn.
     */
    private static String sCurrentSessionId;

    private static String sSpeechType;

    /**
     * Scene of the last accepted play call. A change releases the track so the next one is built
     * with that scene's sample rate.
     */
    private static String sceneCode;
    /**
     * Time of the last accepted play call, used for the 500 ms debounce.
     */
    private static long sPlayTime;

    @Nullable
    private static VoiceAudioListener voiceAudioListener;
    /**
     * A single track reused across playbacks while the scene stays the same; stop only pauses and
     * flushes it.
     */
    @Nullable
    private static AudioTrack sAudioTrack;
    /**
     * Sample rate for non-chat scenes; it stays 0 until setAgentSampleRate runs.
     */
    private static int sAgentSampleRate;

    /**
     * SDK agent SampleRate
     */
    public static int getAgentSampleRate() {
        return sAgentSampleRate;
    }

    /**
     * 播放
     */
    @Deprecated
    public static void play(String speechType, MsgBeanV2 msgBean, View chatVoiceBroadcastButton, LottieAnimationView chatLottieAnimationView) {
        // Passes an empty agent id and scene code, with no listeners, so the id-based request
        // branch is used.
        play(speechType, msgBean, "", "", chatVoiceBroadcastButton, chatLottieAnimationView, null, null);
    }

    /**
     * sdk text playing
     */
    public static void playText(String text, @Nullable EventSourceListener sourceListener, @Nullable VoiceAudioListener voiceAudioListener) {
        // The text doubles as the message id. It gates callbacks like any id, and with scene
        // "chat" and type "text" play sends it as the request text.
        MsgBeanV2 msgBeanV2 = new MsgBeanV2();
        msgBeanV2.setSessionId("");
        msgBeanV2.setMsgId(text);
        play("text", msgBeanV2, "", "chat", null, null, sourceListener, voiceAudioListener);
    }

    /**
     * Starts, resumes or refuses a broadcast. A paused track on the same message is resumed. A
     * busy track is stopped first, unless the current message is still being answered. Otherwise
     * the track is started and a new speech stream is requested.
     */
    public static void play(String speechType, MsgBeanV2 msgBean, String agentId, String sceneCode,
                            @Nullable View chatVoiceBroadcastButton,
                            @Nullable LottieAnimationView chatLottieAnimationView,
                            @Nullable EventSourceListener sourceListener,
                            @Nullable VoiceAudioListener voiceAudioListener) {
        TLogger.debug(TAG, "play: speechType: " + speechType, ", msgBean: " + JSON.toJSONString(msgBean));

        // Debounce: a call 300 ms after the last accepted one returns here. sPlayTime is set only
        // further down, so rejected calls do not extend the window.
        if (System.currentTimeMillis() - sPlayTime < 500) {
            return;
        }

        // Objects.equals also covers a null scene. Stopping before release ensures the stream and
        // queue are cleared before the track is dropped.
        if (!Objects.equals(VoiceBroadcastUtils.sceneCode, sceneCode)) {
            VoiceBroadcastUtils.sceneCode = sceneCode;
            if (sAudioTrack != null) {
                stop();
                sAudioTrack.release();
            }
            sAudioTrack = null;
        }
        sPlayTime = System.currentTimeMillis();

        // The same message is paused, so no new request is made. MSG_REPLAY restarts the drain
        // loop, which stalled because the handler drops messages while the track is not playing;
        // it writes the next queued chunk in marker mode.
        if (msgBean.getMsgId().equals(sCurrentVoiceBroadcastingMsgId) && sAudioTrack != null && sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            ARouter.getInstance().navigation(IPlayerService.class).otherMediaPlayed(true);

            resume();
            if (chatVoiceBroadcastButton != null) {
                chatVoiceBroadcastButton.setActivated(true);
            }

            if (chatLottieAnimationView != null) {
                chatLottieAnimationView.playAnimation();
            }
            sCurrentVoiceBroadcastingMsgId = msgBean.getMsgId();
            sCurrentHandler.sendMessage(getMessage(MSG_REPLAY));
            return;
        }

        // current msgId is playing state
        if (sAudioTrack != null &&
                (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                        || sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
            // state 1: the current message is still being answered
            if (sCurrentMsgBean != null && sCurrentMsgBean.state == 1) {
                // Nothing is stopped on this path: the current playback keeps going, and a
                // snackbar is shown only when a button with a context was passed.
                if (chatVoiceBroadcastButton != null && chatVoiceBroadcastButton.getContext() != null) {
                    KAliyunUI.INSTANCE.showSnackBar(chatVoiceBroadcastButton.getContext(), chatVoiceBroadcastButton.getContext().getString(R.string.current_chat_is_answering));
                }
                return;
            }

            // 如果当前有语音在播放，那么让他停止,避免多个一起播放
            stop();
        }

        if (chatVoiceBroadcastButton != null) {
            // 设置播放中状态
            chatVoiceBroadcastButton.setActivated(true);
        }

        if (chatLottieAnimationView != null) {
            // Posting defers the animation start to the view's message queue.
            chatLottieAnimationView.post(() -> {
               chatLottieAnimationView.playAnimation();
            });
        }

        // Stored so pause, stop and updateView can reach these views later.
        sCurrentAnimationView = chatLottieAnimationView;

        sCurrentButton = chatVoiceBroadcastButton;

        // This must come before the request: it sets the id that onOpen and onEvent compare
        // against, and it starts the track so the handler's PLAYSTATE_PLAYING check passes for the
        // first chunk.
        voiceBroadcastPlay(msgBean, voiceAudioListener);

        sSpeechType = speechType;

        // Text mode sends the text plus an MD5 signature over text, speech type, scene, request id
        // and user id. Any other mode sends the message, session and agent ids instead.
        HashMap<String, String> map = new HashMap<>();
        // A fresh random UUID with its dashes removed, 32 hex characters, for each request.
        String requestId = getRequestId();
        if (TextUtils.equals("chat", sceneCode) && TextUtils.equals("text", speechType)) {
            String text = msgBean.getMsgId();
            map.put("requestId", requestId);
            map.put("speechType", speechType);
            map.put("scene", sceneCode);
            map.put("text", text);
            map.put("signature", EncodeUtils.MD5(text + speechType + sceneCode + requestId + UserManager.Companion.getInstance().getUserId()));
        } else {
            map.put("requestId", requestId);
            map.put("messageId", msgBean.getMsgId());
            map.put("sessionId", msgBean.getSessionId());
            map.put("speechType", speechType);
            map.put("agentId", agentId);
            map.put("scene", sceneCode);
        }

        Request sseRequest = getSSERequest(map);


        EventSource.Factory eventSourceFactory = EventSources.createFactory(getOkHttpClient());


        TLogger.debug(TAG, "sse request: " + map);
        // Stream callbacks run off the main thread. Each one moves to the main thread and compares
        // the listener's currentMsgId with the current id, so callbacks from a request that a
        // later play or a stop replaced do nothing.
        eventSourceFactory.newEventSource(sseRequest,
                new WarpEventSourceListener(new VoiceBroadcastEventSourceListener(msgBean.getMsgId()) {
                    @Override
                    public void onOpen(EventSource eventSource, Response response) {
                        super.onOpen(eventSource, response);
                        MainLooper.runOnUiThread(() -> {
                            TLogger.debug(TAG, "sse onOpen");
                            // Another play replaced this one before the stream opened, so the new
                            // stream is cancelled at once.
                            if (!currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                                eventSource.cancel();
                                return;
                            }
                            sCurrentEventSource = eventSource;
                            // Drops any chunks left over from the previous stream.
                            synchronized (sCurrentSseData) {
                                sCurrentSseData.clear();
                            }
                        });
                    }

                    @Override
                    public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                        super.onEvent(eventSource, id, type, data);
                        // Parsed on the network thread. Only speechContent is used, and an empty
                        // or missing value is skipped below.
                        final String speechContent = JSON.parseObject(data).getString("speechContent");

                        MainLooper.runOnUiThread(() -> {
                            TLogger.debug(TAG, "sse onEvent: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                            // check still playing
                            if (!TextUtils.isEmpty(speechContent) && sAudioTrack != null && currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                                // The decoded bytes are raw 16-bit PCM for the track. Each queued
                                // chunk gets one MSG_SSE, so chunks and messages stay one to one
                                // while streaming.
                                byte[] decode = Base64.decode(speechContent, Base64.DEFAULT);
                                synchronized (sCurrentSseData) {
                                    sCurrentSseData.offer(decode);
                                }
                                if (sCurrentHandler != null && sCurrentHandlerThread != null) {
                                    sCurrentHandler.sendMessage(getMessage(MSG_SSE));
                                }
                            }
                        });
                    }

                    @Override
                    public void onClosed(EventSource eventSource) {
                        super.onClosed(eventSource);
                        MainLooper.runOnUiThread(() -> {
                            TLogger.debug(TAG, "sse onClosed: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                            // MSG_SSE_CLOSE switches the handler to marker mode, which writes the
                            // remaining chunks one at a time until the queue is empty and playback
                            // stops.
                            if (currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                                // sse close
                                sCurrentHandler.sendMessage(getMessage(MSG_SSE_CLOSE));
                            }
                        });
                    }

                    @Override
                    public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                        super.onFailure(eventSource, t, response);
                        if (t instanceof SocketTimeoutException) {
                            // Runs on the network thread before the switch to the main thread;
                            // only later requests use the replacement client.
                            sOkHttpClient = new OkHttpClient();
                        }

                        MainLooper.runOnUiThread(() -> {
                            TLogger.debug(TAG, "sse onFailure: sCurrentVoiceBroadcastingMsgId: " + sCurrentVoiceBroadcastingMsgId + ", currentMsgId: " + currentMsgId);
                            // stop() clears the current id, so the close message built after it
                            // carries a null id and the handler ignores it.
                            if (currentMsgId.equals(sCurrentVoiceBroadcastingMsgId)) {
                                onSpeechError(t != null ? t.getMessage() : "unknown error");
                                stop();
                                // sse close
                                sCurrentHandler.sendMessage(getMessage(MSG_SSE_CLOSE));
                            }
                        });

                    }
                }, sourceListener));
    }

    /**
     * Only the track and the views are paused. The stream stays open and onEvent keeps queueing
     * chunks, which the handler leaves queued until MSG_REPLAY.
     */
    public static void pause() {
        TLogger.debug(TAG, "pause");
        onSpeechPaused();

        if (sAudioTrack != null) {
            sAudioTrack.pause();
        }

        if (sCurrentAnimationView != null) {
            sCurrentAnimationView.cancelAnimation();
        }

        if (sCurrentButton != null) {
            sCurrentButton.setActivated(false);
        }

    }

    /**
     * Restarts only the track; play() sends MSG_REPLAY separately to resume writing queued chunks.
     */
    public static void resume() {
        TLogger.debug(TAG, "resume");
        onSpeechPlay();

        if (sAudioTrack != null) {
            sAudioTrack.play();
        }
    }

    /**
     * 停止
     */
    public static void stop() {
        // Ends the current playback but keeps the track for reuse. playEnd fires before the stream
        // is cancelled. Only pending MSG_SSE messages are removed; other pending messages carry
        // the old id and fail the handler's check once the id is null.
        TLogger.debug(TAG, "stop");
        onSpeechStop();

        if (voiceAudioListener != null) {
            voiceAudioListener.playEnd();
            voiceAudioListener = null;
        }

        if (sCurrentEventSource != null) {
            sCurrentEventSource.cancel();
            sCurrentEventSource = null;
        }

        if (sAudioTrack != null) {
            sAudioTrack.pause();
            sAudioTrack.flush();
        }

        if (sCurrentAnimationView != null) {
            sCurrentAnimationView.cancelAnimation();
            sCurrentAnimationView = null;
        }

        if (sCurrentButton != null) {
            sCurrentButton.setActivated(false);
            sCurrentButton = null;
        }

        synchronized (sCurrentSseData) {
            sCurrentSseData.clear();
        }

        if (sCurrentHandler != null) {
            sCurrentHandler.removeMessages(MSG_SSE);
        }
        sCurrentVoiceBroadcastingMsgId = null;
        sCurrentMsgBean = null;
    }

    /**
     * 释放
     */
    public static void release() {
        // Frees the track and the handler thread; the next play creates both again.
        TLogger.debug(TAG, "release");
        if (sAudioTrack != null) {
            sAudioTrack.release();
            sAudioTrack = null;
        }

        if (sCurrentHandlerThread != null) {
            sCurrentHandlerThread.quitSafely();
            sCurrentHandlerThread = null;
        }

        if (sCurrentHandler != null) {
            sCurrentHandler = null;
        }
    }

    private static Request getSSERequest(HashMap<String, String> map) {
        String s = JSON.toJSONString(map);
        OkHttpProvider okHttpProvider = OkHttpProvider.INSTANCE;
        // The request body is the map serialized as JSON.
        return okHttpProvider.buildSSERequest(GuestCompatConstants.getUrlVoiceBroadcastPlay(), s);
    }

    private static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            OkHttpProvider provider = OkHttpProvider.INSTANCE;
            sOkHttpClient = provider.buildSSEOkHttpClient();
        }
        return sOkHttpClient;
    }

    /**
     * 播放
     */
    private static void voiceBroadcastPlay(MsgBeanV2 msgBean, @Nullable VoiceAudioListener voiceAudioListener) {
        // Each playback gets its own HandlerThread. quitSafely lets the old thread finish messages
        // that are already due and drops delayed ones.
        VoiceBroadcastUtils.voiceAudioListener = voiceAudioListener;
        sCurrentVoiceBroadcastingMsgId = msgBean.getMsgId();
        sCurrentMsgBean = msgBean;
        if (sCurrentHandlerThread != null) {
            sCurrentHandlerThread.quitSafely();
        }
        sCurrentHandlerThread = new HandlerThread(TAG);
        sCurrentHandlerThread.start();
        sCurrentHandler = new Handler(sCurrentHandlerThread.getLooper()) {
            // loop type
            private static final int LOOP_TYPE_SSE = 1;
            private static final int LOOP_TYPE_MARKER = 2;
            private static final int LOOP_TYPE_POST_DELAY = 3;

            // Belongs to this handler instance, so it starts false for every playback; once a
            // marker has fired it stays true.
            private boolean markReached = false;

            @Override
            public void handleMessage(@NonNull Message msg) {
                // Local copy, because other threads can replace or null the static field.
                AudioTrack audioTrack = sAudioTrack;
                // The message is handled only if it names the current id and the track is playing.
                // This drops stale messages and also stalls the loop while paused.
                if (!TextUtils.isEmpty(sCurrentVoiceBroadcastingMsgId)
                        && !TextUtils.isEmpty((String) msg.obj)
                        // check still playing
                        && msg.obj.equals(sCurrentVoiceBroadcastingMsgId)
                        && audioTrack != null
                        && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    switch (msg.what) {
                        case MSG_SSE:
                            write(LOOP_TYPE_SSE);
                            break;
                        case MSG_SSE_CLOSE:
                            write(LOOP_TYPE_MARKER);
                            break;
                        case MSG_MARKER_REACH_NOT_CALL:
                            write(LOOP_TYPE_MARKER);
                            break;
                        case MSG_REPLAY:
                            write(LOOP_TYPE_MARKER);
                            break;
                        case MSG_MARKER_REACH:
                            markReached = true;
                            write(LOOP_TYPE_MARKER);
                            break;
                        default:
                            break;
                    }
                }
            }

            // SSE mode writes the next chunk directly. Marker mode first sets a notification
            // marker at the end of that chunk. Example: 16-bit mono uses 2 bytes per frame, so a
            // 3200-byte chunk written at head 8000 puts the marker at 9600. An empty queue stops
            // playback on the main thread in either mode. In streaming mode, write blocks this
            // thread until the track takes the bytes.
            private void write(int loopType) {
                byte[] bytes;
                synchronized (sCurrentSseData) {
                    bytes = sCurrentSseData.poll();
                }
                if (bytes != null) {
                    if (loopType == LOOP_TYPE_SSE) {
                        sAudioTrack.write(bytes, 0, bytes.length);
                    } else if (loopType == LOOP_TYPE_MARKER) {
                        Message delayedMsg = getMessage(MSG_MARKER_REACH_NOT_CALL);
                        sAudioTrack.setNotificationMarkerPosition(sAudioTrack.getPlaybackHeadPosition() + bytes.length / 2);
                        sAudioTrack.write(bytes, 0, bytes.length);

                        // Until the first marker fires, every marker-mode write also schedules a
                        // 100 ms fallback on this handler, so the chain continues even if no
                        // marker callback arrives. After that, only MSG_MARKER_REACH drives it.
                        if (!markReached) {
                            // 在没有 Notify 的情况下，强制执行这个逻辑
                            postDelayed(() -> {
                                // The message is built before the chunk is written, so it carries
                                // the id current then and passes the same check as any other
                                // message only while that id is still playing.
                                handleMessage(delayedMsg);
                            }, 100);
                        }
                    }
                } else {
                    // ui stuff
                    MainLooper.runOnUiThread(() -> {
                        stop();
                    });
                }
            }
        };

        // Created on first play, or again after a scene change or release set it to null.
        if (sAudioTrack == null) {
            sAudioTrack = getDefaultAudioTrack();
        }
        TLogger.debug(TAG, "voiceBroadcastPlay");
        onSpeechPlay();

        ARouter.getInstance().navigation(IPlayerService.class).otherMediaPlayed(true);

        // The track is started before any data arrives, which lets the handler's playing-state
        // check accept the first chunk.
        sAudioTrack.play();

        if (voiceAudioListener != null) {
            voiceAudioListener.playStart();
        }
    }

    /**
     * Chat uses the TTS setting's rate and any other scene uses the agent rate; sceneCode has
     * already been set by play. The buffer is the minimum size for that rate. Each marker callback
     * feeds the handler MSG_MARKER_REACH.
     */
    private static AudioTrack getDefaultAudioTrack() {
        int sampleRateInHz;
        if (sceneCode.equals("chat")) {
            sampleRateInHz = TtsSettingManager.getSampleRate();
        } else {
            sampleRateInHz = VoiceBroadcastUtils.getAgentSampleRate();
        }

        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM
        );

        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                if (sCurrentHandler != null) {
                    sCurrentHandler.sendMessage(getMessage(MSG_MARKER_REACH));
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });

        return audioTrack;
    }

    private static Message getMessage(int msg) {
        Message message = Message.obtain();
        message.what = msg;
        // The id is captured when the message is built, not when it is handled, and the handler
        // compares exactly this value.
        message.obj = sCurrentVoiceBroadcastingMsgId;
        return message;
    }

    public static boolean isCurrentMsgIdPlaying(String msgId) {
        // A paused or stopped track gives false even when the id matches.
        return msgId.equals(sCurrentVoiceBroadcastingMsgId)
                && sAudioTrack != null
                && sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * 返回是播放、暂停还是重新播放
     */
    public static String getPlayingStatusText(String msgId) {
        // Maps the track state to a label only for the current message; any other id, or a stopped
        // track, gets the default broadcast label.
        if (msgId.equals(sCurrentVoiceBroadcastingMsgId)) {
            if (sAudioTrack == null) {
                return SystemUtils.sApplication.getString(R.string.voice_broadcast);
            } else if (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return SystemUtils.sApplication.getString(R.string.voice_broadcast_stop);
            } else if (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                return SystemUtils.sApplication.getString(R.string.voice_broadcast_resume);
            }
        }

        return SystemUtils.sApplication.getString(R.string.voice_broadcast);
    }

    /**
     * PLAYING_STATUS_READY = 1;
     * PLAYING_STATUS_PLAYING = 2;
     * PLAYING_STATUS_PAUSE = 3;
     */
    public static int getPlayingStatus(String msgId) {
        // Same mapping as getPlayingStatusText but as status codes; a stopped track falls through
        // to READY.
        if (msgId.equals(sCurrentVoiceBroadcastingMsgId)) {
            if(sAudioTrack == null) {
                return PLAYING_STATUS_READY;
            } else if (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return PLAYING_STATUS_PLAYING;
            } else if (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                return PLAYING_STATUS_PAUSE;
            }
        }
        return PLAYING_STATUS_READY;
    }

    /**
     * 更新UI
     */
    public static void updateView(MsgBeanV2 msgBean, LinearLayout chatItemLayout) {
        // Called when a row is rebound. If it shows the playing message, the static view
        // references move to this row's views so later pause and stop calls update what is on
        // screen.
        if (msgBean != null && chatItemLayout != null) {
            if (msgBean.getMsgId().equals(sCurrentVoiceBroadcastingMsgId)) {
                if (VoiceBroadcastUtils.showVoiceBroadcastButton(msgBean)) {
                    chatItemLayout.setVisibility(View.VISIBLE);
                } else {
                    chatItemLayout.setVisibility(View.GONE);
                }

                View chatVoiceBroadcastButton = chatItemLayout.findViewById(R.id.iv_voice_broadcast_play);
                LottieAnimationView chatLottieAnimationView = chatItemLayout.findViewById(R.id.iv_voice_broadcast_playing);

                // store current view
                sCurrentButton = chatVoiceBroadcastButton;
                sCurrentAnimationView = chatLottieAnimationView;



                // 如果 audioTrack 是暂停状态，那么直接返回
                if (sAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                    // A paused playback keeps the views as they are, and the button stays
                    // inactive, as pause left it.
                    return;
                }

                // 重绑定 msgId
                chatVoiceBroadcastButton.setActivated(msgBean.getMsgId().equals(sCurrentVoiceBroadcastingMsgId));

                if (chatVoiceBroadcastButton.isActivated()) {
                    chatLottieAnimationView.playAnimation();
                } else {
                    chatLottieAnimationView.cancelAnimation();
                }
            }
        }
    }

    /**
     * 是否展示语音播报按钮
     *
     */
    public static boolean showVoiceBroadcastButton(MsgBeanV2 msgBeanV2) {
        // Check order: a null bean gives false, and a set isShowVoiceBtn gives true. Otherwise the
        // bean must belong to sCurrentSessionId and not be on an agent screen or text2image. Then
        // the first text content decides, through shouldAutoPlay, and a bean with no text content
        // gives false.
        if (msgBeanV2 == null) {
            return false;
        }

        if (msgBeanV2.isShowVoiceBtn()) {
            return true;
        }

        String sessionId = msgBeanV2.getSessionId();

        if (!TextUtils.isEmpty(sCurrentSessionId) && sCurrentSessionId.equals(sessionId)) {
            if (isAgent()) {
                return false;
            }

            if ("text2image".equals(msgBeanV2.getContentType())) {
                return false;
            }

            if (msgBeanV2.getContents() != null && !msgBeanV2.getContents().isEmpty()) {
                for (Content content : msgBeanV2.getContents()) {
                    String type = content.getContentType();

                    if ("text".equals(type)) {
                        return shouldAutoPlay(msgBeanV2.isFromVoice());
                    }
                }
            }
        } else {
            return false;
        }

        return false;
    }

    public static void setAgentSampleRate(@Nullable Integer sampleRateInHz) {
        // A null rate falls back to 16000 Hz.
        sAgentSampleRate = Objects.requireNonNullElse(sampleRateInHz, 16000);
    }

    /**
     * 是否自动播报
     */
    public static boolean shouldAutoPlay(boolean fromVoice) {
        // "auto" speaks only replies to voice input, "foreverAuto" speaks every reply, and any
        // other setting speaks none.
        String voicePlayType = ShareKeysUtils.INSTANCE.getVoicePlayType();

        switch (voicePlayType) {
            case "auto":
                return fromVoice;
            case "foreverAuto":
                return true;
            default:
                return false;
        }

    }

    public static boolean showPopMenuItemVoiceBroadcast(MsgBeanV2 msgBeanV2) {
        // The menu item is hidden on agent screens, for text2image messages and for messages sent
        // by the user.
        if (isAgent()) {
            return false;
        }

        if ("text2image".equals(msgBeanV2.getContentType())) {
            return false;
        }

        if ("USER".equals(msgBeanV2.getSenderType())) {
            return false;
        }

        return true;
    }

    public static boolean isAgent() {
        QianWenApplication application = QianWenApplication.getInstance();
        // Decides from the top activity's class name: a name containing either substring counts as
        // an agent screen, and no top activity counts as not one.
        Activity topActivity = application.getTopActivity();
        if (topActivity != null) {
            ComponentName componentName = topActivity.getComponentName();
            String className = componentName.getClassName();
            if (className.contains("DialogueCreationActivity"))
                return true;

            if (className.contains("AgentConversationActivity"))
                return true;
        }
        return false;
    }


    private static void onSpeechPlay() {
        // All four emitters below send the same payload of message id, session id and speech type,
        // and do nothing when no message is current. Stop and error also notify the JS bridge, and
        // error adds the message text.
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("messageId", sCurrentMsgBean.getMsgId());
        data.put("sessionId", sCurrentMsgBean.getSessionId());
        data.put("speechType", sSpeechType);
        EventBus.getDefault().post(new MessageEvent("event_tts_on_play", data));
    }

    private static void onSpeechPaused() {
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("messageId", sCurrentMsgBean.getMsgId());
        data.put("sessionId", sCurrentMsgBean.getSessionId());
        data.put("speechType", sSpeechType);
        EventBus.getDefault().post(new MessageEvent("event_tts_on_pause", data));
    }

    private static void onSpeechStop() {
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("messageId", sCurrentMsgBean.getMsgId());
        data.put("sessionId", sCurrentMsgBean.getSessionId());
        data.put("speechType", sSpeechType);
        WVStandardEventCenter.postNotificationToJS("TYChatEvent.onSpeechStop", data.toJSONString());
        EventBus.getDefault().post(new MessageEvent("event_tts_on_stop", data));
    }

    private static void onSpeechError(String error) {
        if (sCurrentMsgBean == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("messageId", sCurrentMsgBean.getMsgId());
        data.put("sessionId", sCurrentMsgBean.getSessionId());
        data.put("speechType", sSpeechType);
        data.put("error", error);
        WVStandardEventCenter.postNotificationToJS("TYChatEvent.onSpeechError", data.toJSONString());
        EventBus.getDefault().post(new MessageEvent("event_tts_on_error", data));
    }

    private static String getRequestId() {
        // Example: a random UUID with its four dashes removed yields 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
