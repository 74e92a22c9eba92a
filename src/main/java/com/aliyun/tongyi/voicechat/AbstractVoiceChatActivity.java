/*
 * Runs a voice chat page on top of a native conversation session: microphone audio is streamed
 * into the session and the audio it sends back is played. Once permission is granted, launch
 * extras become agentParamBean and currentVoiceRole, then initSDK copies model assets, creates the
 * NativeConversation and connects with the JSON string from createConnectParam. Session events
 * arrive at nativeConvCallback, which copies ids from each response, builds the recorder and
 * player on the initialized event, starts and stops them, reports analytics and reconnects after
 * failures. Recorder PCM goes into the session and played PCM goes back as reference data, while
 * lifecycle methods pause, disconnect and release these pieces through ThreadPoolUtil sub-thread
 * tasks.
 */
package com.aliyun.tongyi.voicechat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvConstants.ConnectionState;
import com.alibaba.ty.conv.ConvConstants.ConvEventType;
import com.alibaba.ty.conv.ConvEvent;
import com.alibaba.ty.conv.ConvUtils;
import com.alibaba.ty.conv.INativeConvCallback;
import com.alibaba.ty.conv.NativeConversation;
import com.aliyun.aem.AEM;
import com.aliyun.midware.corerecorder.AudioRecordMode;
import com.aliyun.tongyi.BanActivity;
import com.aliyun.tongyi.kit.utils.AppUtils;
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.render.INativeRendererType.ConversationState;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel;
import com.aliyun.tongyi.voicechat2.AudioPlayer;
import com.aliyun.tongyi.voicechat2.IAudioPlayerCallback;
import com.aliyun.tongyi.voicechat2.IMainRecorderCallback;
import com.aliyun.tongyi.voicechat2.MainRecorder;
import com.aliyun.tongyi.voicechat2.Utils;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow;
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils;
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason;
import com.aliyun.ut.DeviceUtils;
import com.taobao.login4android.Login;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * Base page for a voice chat screen, generic over its view binding and view model; permission
 * outcomes from the parent class arrive at agreePermission and refusePermission, and everything
 * that needs the microphone starts from agreePermission.
 */
public abstract class AbstractVoiceChatActivity<B extends ViewBinding, VM extends VoiceChatViewModel> extends AbstractVoicePermissionChatActivity<B, VM> {
    /**
     * Intent extra holding a serialized VoiceAgentParamBean; when present, handleLaunchParams
     * takes the agent and session ids from it instead of from individual extras.
     */
    public static final String AGENT_PARAM_KEY = "AgentParamKey";
    private static final String TAG = AbstractVoiceChatActivity.class.getSimpleName();
    protected static final int INIT_FAILED_WITHOUT_ROLE_CODE = 9999;
    protected CustomPopWindow customPopWindow;
    protected String timeString;
    /**
     * Holds the ordinal of a ConversationState rather than the enum, so SDK and player callbacks
     * on different threads can share it atomically. It becomes STATE_ENTER when the conversation
     * starts and STATE_QUIT when it completes, and playSoundLevel compares it with STATE_SAY.
     */
    protected final AtomicInteger conv_state = new AtomicInteger(ConversationState.STATE_QUIT.ordinal());
    /**
     * Read before each recorder resume in onResume and on the started event; while true the
     * recorder stays paused.
     */
    protected final AtomicBoolean is_mute = new AtomicBoolean(false);
    /**
     * Raised by a terminating failure with status 400097 or 400098; playOver clears it once and
     * reconnects with the security-check reason, so that reconnect waits until playback stops.
     */
    final protected AtomicBoolean isError = new AtomicBoolean(false);
    protected String textSessionId;
    protected String textMsgId;
    protected boolean isTranslateMode;
    /**
     * Limits the reconnect for other terminating failures to one per outage: it is set when that
     * reconnect is launched and cleared again only by EVENT_CONVERSATION_STARTED.
     */
    protected boolean isNetworkError = false;
    /**
     * Sent as client_info.first_use on every connect; it turns false on the first started event,
     * so the initial connect and any reconnect before that event still report true.
     */
    protected boolean isFirstVoiceChat = true;
    protected String g_workspace;
    protected String g_debug_path = "";
    protected String login_ticket;
    protected String g_task_id = "";
    protected String messageId = "";
    /**
     * Filled from header.session_id of event responses and cleared by the 400101 failure.
     * setResultAndFinish treats an empty value as a cancelled chat, and a reconnect that keeps
     * context sends it as session_id.
     */
    protected String sessionId = "";
    protected String intention; // 意图
    /**
     * Stops a second token refresh while the 400403 failure is being handled; it returns to false
     * only when refreshLogin succeeds.
     */
    protected boolean isTokenExpired = false;
    protected VoiceRoleItem currentVoiceRole;
    protected int chatDuration = 0;
    protected String qwSessionId;
    protected String qwTextSessionId;
    protected String qwParentMsgId;
    /**
     * startTime is the wall-clock origin of the call timer and pausedTime the elapsed milliseconds
     * captured by pauseTimer; startTimer shifts startTime back by pausedTime so the count
     * continues.
     */
    protected long startTime = 0L;
    protected long pausedTime = 0L;
    protected boolean isStartTimer = false;
    /**
     * When false, onResume and the started event leave the recorder paused even if not muted.
     */
    protected boolean enableAutoRecord = true;
    /**
     * When true, onResume and onPause leave the player, the recorder and the connection alone, so
     * the session keeps running while the page is hidden.
     */
    protected boolean enableBackgroundConnect = false;
    protected boolean exit = false;
    protected VoiceAgentParamBean agentParamBean = null;

    /**
     * Defaults that EVENT_CONVERSATION_INITIALIZED overwrites with outbound_format and
     * outbound_sample_rate; the sample rate is handed to AudioPlayer when it is built or updated.
     */
    private String outboundFormat = "opu";

    private int outboundSampleRate = 48000;
    /**
     * Set to true on EVENT_DATA_OUTPUT_STARTED; this class never resets it.
     */
    protected boolean needPlayRtcAudio = false;

    protected boolean isFirstResume = true;
    /**
     * When true, agreePermission does not schedule initSDK, so the SDK starts only when initSDK is
     * called from elsewhere.
     */
    public boolean needWaitForChatConfig = false;
    /**
     * Text of the last finished EVENT_HUMAN_SPEAKING_DETAIL; it is attached to the next finished
     * responding-detail report and to each sentence-end report.
     */
    private String lastTTS = "";
    protected NativeConversation conv_instance = null;
    /**
     * Sends setResultAndFinish down the error exit path and makes it report the duration from
     * pausedTime.
     */
    protected boolean isErrorSDK = false;

    /**
     * Default cap returned by getMaxReconnectCount; RETRY_INTERVAL is the sleep between failed
     * attempts and curReconnectTimes counts attempts in the current chain, a nonzero count
     * blocking new chains.
     */
    private final int MAX_RECONNECT_COUNT = 3;
    protected int RETRY_INTERVAL = 1000; //ms
    private int curReconnectTimes = 0; // 当前重连次数
    protected String reConnectReason = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the page's whole life; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /***********Lifecycle start*******************/
    @Override
    protected void agreePermission() {
        // Launch parameters are read before initView and initData, and the login ticket is read
        // before initSDK is scheduled because createConnectParam sends it as token.
        handleLaunchParams();
        VoiceChatUtils.setStatusBarColor(this);
        initView();
        initData();
        login_ticket = Login.getSid();
        // The base handleLaunchParams always assigns a new VoiceRoleItem, so with it the delay is
        // 500 ms; 1000 ms applies only when an override leaves currentVoiceRole null.
        long delayTime = currentVoiceRole != null ? 500 : 1000;
        //加载模型，初始化SDK和引擎
        if (!needWaitForChatConfig) {
            // The delayed call lands on the UI thread, but initSDK itself moves its work onto a
            // sub thread.
            ThreadPoolUtil.runOnUiThread(this::initSDK, delayTime);
        }
    }

    /**
     * Reads launch parameters from one of two sources: a serialized VoiceAgentParamBean under
     * AGENT_PARAM_KEY, or separate agentId, agentType, name and profilePictureUrl extras. In both,
     * the role code is the agent id; only the serialized bean also restores the text session id
     * and parent message id.
     */
    protected void handleLaunchParams() {
        VoiceChatUtils.setStatusBarColor(this);
        currentVoiceRole = new VoiceRoleItem();
        Serializable agentParamSerializable = getIntent().getSerializableExtra(AGENT_PARAM_KEY);
        // A serializable of any other type under this key makes the cast throw ClassCastException.
        agentParamBean = (VoiceAgentParamBean) agentParamSerializable;
        if (agentParamBean != null) {
            currentVoiceRole.setCode(agentParamBean.getAgentId());
            setTextSessionId(agentParamBean.getSessionId(), "handleLaunchParams");
            textMsgId = agentParamBean.getParentMsgId();
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                agentParamBean = new VoiceAgentParamBean();

                String agentId = bundle.getString("agentId");
                String agentType = bundle.getString("agentType");
                String name = bundle.getString("name");
                String profilePictureUrl = bundle.getString("profilePictureUrl");
                // A missing picture URL becomes an empty string and fills both the profile and the
                // loading avatar URL.
                if (profilePictureUrl == null) {
                    profilePictureUrl = "";
                }
                agentParamBean.setAgentId(agentId);
                agentParamBean.setAgentType(agentType);
                agentParamBean.setName(name);
                agentParamBean.setProfilePictureUrl(profilePictureUrl);
                agentParamBean.setAvatarLoadingUrl(profilePictureUrl);
                currentVoiceRole.setCode(agentParamBean.getAgentId());
            } else {
                // With no extras agentParamBean stays null, so isAgentMode returns false and
                // neither role_code nor agent ids are sent on connect.
                TLogger.error(TAG, "bundle is null");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again on every return to the page, and EventBus throws when the same
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Work happens only with permission granted and outside background mode; the player
        // restarts unconditionally while the recorder resumes only when not muted and auto-record
        // is on.
        if (isPermissionGran && !enableBackgroundConnect) {
            ThreadPoolUtil.runOnSubThread(() -> {
                if (mAudioTrack != null) {
                    mAudioTrack.play();
                }
                if (mRecorder != null && !isMute() && enableAutoRecord) {
                    mRecorder.resume();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback, pauses the recorder and disconnects gracefully when the page goes to the
        // background. While finishing, the disconnect is skipped here and onDestroy disconnects
        // without grace and destroys the conversation.
        if (!enableBackgroundConnect) {
            ThreadPoolUtil.runOnSubThread(() -> {
                if (mAudioTrack != null) {
                    mAudioTrack.stop(true);
                }
                if (mRecorder != null) {
                    mRecorder.pause();
                }

                if (!isFinishing() && conv_instance != null) {
                    //disconnect
                    long start = System.currentTimeMillis();
                    int result = disconnectConv(true);
                    logD("onPause disconnect result:" + result + ";spendTime:" + (System.currentTimeMillis() - start));
                }
            });

        }
    }


    @Override
    public void onBackPressed() {
        // Back presses go through setResultAndFinish so the caller still receives the session ids
        // before the page closes.
        setResultAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The timer runnable is removed so it stops reposting itself and touching views after
        // destroy.
        removePendingCallbacks();

        EventBus.getDefault().unregister(this);
        // Player and recorder are stopped and released before the conversation is disconnected and
        // destroyed; each field is then nulled, so the null checks in callbacks and wrappers skip
        // them afterwards.
        ThreadPoolUtil.runOnSubThread(() -> {
            if (mAudioTrack != null) {
                mAudioTrack.stop(true);
                mAudioTrack.release(true);
                mAudioTrack = null;
            }
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            if (conv_instance != null) {
                long start = System.currentTimeMillis();
                disconnectConv(false);
                destroyConv();
                logD("onDestroy release sdk spendTime:" + (System.currentTimeMillis() - start));
            }
        });

    }


    /***********Lifecycle end*******************/

    protected void setParamsByConvEvent(ConvEvent conv_event) {
        // Copies ids and settings out of an event's JSON response into fields. Each group sits in
        // its own try block because fastjson returns null for a missing object, and the resulting
        // NullPointerException then skips only that group.
        if (conv_event == null || TextUtils.isEmpty(conv_event.getResponse())) {
            return;
        }
        if (!TextUtils.isEmpty(conv_event.getTaskId())) {
            // The task id is replaced only by a non-empty value, so events without one keep the
            // last id.
            g_task_id = conv_event.getTaskId();
        }
        try {
            JSONObject conv_event_json = JSON.parseObject(conv_event.getResponse());
            try {
                JSONObject conv_event_header = conv_event_json.getJSONObject("header");
                sessionId = conv_event_header.getString("session_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //回调结果信息
            JSONObject conv_event_payload = conv_event_json.getJSONObject("payload");
            // The agent message id doubles as the parent id for the next turn, and both ids are
            // mirrored into agentParamBean so the agent_chat block of the next connect and
            // getResultIds continue the same conversation.
            try {
                JSONObject conv_event_payload_agent = conv_event_payload.getJSONObject("agent_chat");
                messageId = conv_event_payload_agent.getString("msg_id");
                qwParentMsgId = messageId;
                qwSessionId = conv_event_payload_agent.getString("session_id");
                if (agentParamBean != null) {
                    agentParamBean.setSessionId(qwSessionId);
                    agentParamBean.setParentMsgId(qwParentMsgId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // getInteger returns a boxed value; a missing total_voice_duration unboxes null,
                // throws, and leaves chatDuration at its previous value.
                chatDuration = conv_event_payload.getJSONObject("agent_chat").getInteger("total_voice_duration");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When extra_info is absent, the text session id, text message id and intention
                // all keep their old values.
                JSONObject extraInfoJSON = conv_event_payload.getJSONObject("extra_info");
                setTextSessionId(extraInfoJSON.getString("sessionId"), "setParamsByConvEvent");
                textMsgId = extraInfoJSON.getString("msgId");
                intention = extraInfoJSON.getString("intention");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String mode = conv_event_payload.getString("mode");
                if (!TextUtils.isEmpty(mode) && customPopWindow != null) {
                    // The mode update is posted to the UI thread because it changes the pop
                    // window.
                    ThreadPoolUtil.runOnUiThread(() -> customPopWindow.updateVoiceMode(mode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the initialized event carries the outbound audio format and rate. The finally
            // block makes initRecorderAndPlayer run even when these fields are missing: an absent
            // outbound_sample_rate unboxes null and throws a NullPointerException, which is not a
            // JSONException, yet the recorder and player are still set up before the outer catch
            // receives it, with the rate left at its previous value.
            if (conv_event.getEventType() == ConvEventType.EVENT_CONVERSATION_INITIALIZED) {
                try {
                    this.outboundFormat = conv_event_payload.getString("outbound_format");
                    this.outboundSampleRate = conv_event_payload.getInteger("outbound_sample_rate");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    initRecorderAndPlayer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports finished text to analytics for two event types. A finished responding-detail event
     * is sent as an ASR result together with lastTTS, and a finished human-speaking-detail event
     * is sent as a received chat message and stored in lastTTS. Any parse failure, including a
     * missing finished flag unboxing null, is reported as unexpected_error tagged with the path
     * that failed.
     */
    protected void onConvEvent(ConvEvent conv_event) {
        if (conv_event != null && conv_event.getEventType() == ConvEventType.EVENT_RESPONDING_DETAIL) {
            Map<String, String> params = new HashMap<>();
            try {
                JSONObject conv_event_json = JSON.parseObject(conv_event.getResponse());
                JSONObject conv_event_payload = conv_event_json.getJSONObject("payload");
                boolean isFinished = conv_event_payload.getBoolean("finished");
                String fullText = conv_event_payload.getString("text");
                if (isFinished) {
                    params.put("c1", textSessionId);
                    params.put("c2", sessionId);
                    params.put("c3", fullText);
                    params.put("c4", lastTTS); // 记录上一次的TTS
                    AEM.INSTANCE.sendEvent("voice_chat_asr_result", params);
                }
            } catch (Exception e) {
                params.put("c1", "receive_asr");
                params.put("c2", e.getMessage());
                AEM.INSTANCE.sendEvent("unexpected_error", params);
            }
        } else if (conv_event != null && conv_event.getEventType() == ConvEventType.EVENT_HUMAN_SPEAKING_DETAIL) {
            Map<String, String> params = new HashMap<>();
            try {
                JSONObject conv_event_json = JSON.parseObject(conv_event.getResponse());
                JSONObject conv_event_payload = conv_event_json.getJSONObject("payload");
                boolean isFinished = conv_event_payload.getBoolean("finished");
                String fullText = conv_event_payload.getString("text");
                if (isFinished) {
                    params.put("c1", textSessionId);
                    params.put("c2", sessionId);
                    params.put("c3", fullText);
                    AEM.INSTANCE.sendEvent("voice_chat_received_chat_msg", params);
                    lastTTS = fullText; // 记录TTS
                }
            } catch (Exception e) {
                params.put("c1", "receive_tts");
                params.put("c2", e.getMessage());
                AEM.INSTANCE.sendEvent("unexpected_error", params);
            }
        }
    }

    /**
     * Prepares and connects the native conversation on a sub thread. Model assets must copy first;
     * then a NativeConversation is created with nativeConvCallback, and only a zero creation
     * result leads to connect. onSdkInitResult gets the creation code when creation fails,
     * otherwise the connect result; it is skipped when the page is finishing, asset copying fails
     * or an exception is thrown first.
     */
    public void initSDK() {
        ThreadPoolUtil.runOnSubThread(() -> {
            // The delayed schedule in agreePermission can fire after the user has left, so the
            // page state is checked first.
            if (isFinishing()) {
                TLogger.error(TAG, "initSDK abandoned cause of finishing state");
                return;
            }
            if (ConvUtils.copyAssetsData(AbstractVoiceChatActivity.this)) {
                TLogger.debug(TAG, "copy assets data done");
                // Assigned before createConversation runs, so the wrapper methods call through to
                // this instance from here on.
                conv_instance = new NativeConversation();
                g_workspace = ConvUtils.getModelPath(AbstractVoiceChatActivity.this);
                if (getExternalCacheDir() != null) {
                    g_debug_path = getExternalCacheDir().getAbsolutePath();
                    Utils.createDir(g_debug_path);
                }
                try {
                    int result = conv_instance.createConversation(nativeConvCallback);
                    TLogger.debugAll(TAG, "initSDK g_workspace = %s, g_debug_path = %s ", g_workspace, g_debug_path);
                    TLogger.debug(TAG, "initSDK result = %s ", "" + result);

                    Map<String, String> params = new HashMap<>();
                    if (result != 0) {
                        params.put("c3", "false");
                        TLogger.error(TAG, "initSDK failed...");
                    } else {
                        params.put("c3", "true");
                        // The first connect does not keep context, so no session_id is sent; the
                        // current reConnectReason and first-use flag go into client_info.
                        result = connectConv(createConnectParam(false, isFirstVoiceChat, reConnectReason));
                    }

                    params.put("c1", textSessionId);
                    params.put("c2", sessionId);
                    // c3 records whether creation succeeded, not whether the connect did.
                    AEM.INSTANCE.sendEvent("voice_chat_conversation_initialized", params);
                    onSdkInitResult(result);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            } else {
                TLogger.error(TAG, "copy assets failed");
            }
        });
    }

    /**
     * Receives every session callback. Each event first updates ids through setParamsByConvEvent
     * and analytics through onConvEvent, then its type selects the player, recorder, state and
     * reconnect handling below; raw downlink audio arrives separately in
     * onConvDataReceivedCallback.
     */
    private final INativeConvCallback nativeConvCallback = new INativeConvCallback() {
        @Override
        public void onConvEventCallback(ConvEvent event) {
            int statusCode = event.getStatusCode();
            String response = event.getResponse();
            String errorMesg = event.getErrorMessage();
            String taskId = event.getTaskId();
            ConvConstants.ConvEventType eventType = event.getEventType();
            boolean terminate = event.getTerminate();
            TLogger.debug(TAG, "conversation get event:" + eventType + ", status_code:" + statusCode + ", task_id:" + taskId + ", error_mesg:" + errorMesg + ", response" + response + ", terminate:" + terminate + ";sessionId:" + sessionId);
            setParamsByConvEvent(event);
            onConvEvent(event);
            // A started conversation ends first use both in memory and in preferences, clears the
            // reconnect reason and moves the state to STATE_ENTER.
            if (eventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED) {
                isFirstVoiceChat = false;
                reConnectReason = "";
                SharedPreferencesUtils.setBoolean("voice_chat_first", false);
                conv_state.set(ConversationState.STATE_ENTER.ordinal());
                ThreadPoolUtil.runOnSubThread(() -> {
                    if (mAudioTrack != null) {
                        mAudioTrack.play();
                    }
                    // 没有启动会话时，需要强制resume录音
                    if (mRecorder != null && !isMute() && enableAutoRecord) {
                        mRecorder.resume();
                    }

                    // Clearing the flag lets a later terminating failure trigger one new
                    // reconnect.
                    isNetworkError = false;
                });
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                AEM.INSTANCE.sendEvent("voice_chat_conversation_started", params);
            } else if (eventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED) {
                // A completed conversation returns the state to STATE_QUIT, stops playback and
                // pauses the recorder without disconnecting.
                conv_state.set(ConversationState.STATE_QUIT.ordinal());
                ThreadPoolUtil.runOnSubThread(() -> {
                    if (mAudioTrack != null) {
                        mAudioTrack.stop(true);
                    }
                    if (mRecorder != null) {
                        mRecorder.pause();
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                AEM.INSTANCE.sendEvent("voice_chat_conversation_completed", params);
            } else if (eventType == ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_STARTED) {
                // The player is restarted for each downlink stream; interrupts and completion stop
                // it with stop(true).
                needPlayRtcAudio = true;
                ThreadPoolUtil.runOnSubThread(() -> {
                    if (mAudioTrack != null) {
                        mAudioTrack.play();
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                AEM.INSTANCE.sendEvent("voice_chat_data_output_started", params);
            } else if (eventType == ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED) {
                ThreadPoolUtil.runOnSubThread(() -> {
                    // SDK 下行数据发送完毕
                    if (mAudioTrack != null) {
                        mAudioTrack.setFinishSend(true);
                    }
                });
                AEM.INSTANCE.sendEvent("voice_chat_data_output_completed", null);
            } else if (eventType == ConvConstants.ConvEventType.EVENT_SENTENCE_BEGIN) {
                // asr start
                Map<String, Object> params = new HashMap<>();
                // The start time goes in as a number while the sentence-end time below goes in as
                // a string, so the two messages read for example {"asr_start_timestamp":1000} and
                // {"speech_end_timestamp":"1000"}.
                params.put("asr_start_timestamp", System.currentTimeMillis());
                updateConvMessage(JSON.toJSONString(params));
            } else if (eventType == ConvConstants.ConvEventType.EVENT_SENTENCE_END) {
                // asr end
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                params.put("c3", lastTTS);
                AEM.INSTANCE.sendEvent("voice_chat_human_sentence_ended", params);

                Map<String, String> updateParams = new HashMap<>();
                updateParams.put("speech_end_timestamp", String.valueOf(System.currentTimeMillis()));
                updateConvMessage(JSON.toJSONString(updateParams));
            } else if (eventType == ConvConstants.ConvEventType.EVENT_INTERRUPT_ACCEPTED || eventType == ConvConstants.ConvEventType.EVENT_VOICE_INTERRUPT_ACCEPTED) {
                ThreadPoolUtil.runOnSubThread(() -> {
                    // The subclass is told about the interruption before playback stops, both on a
                    // sub thread; the analytics name below tells voice interruptions from manual
                    // ones.
                    switchConversationState(ConversationState.STATE_INTERRUPTED);
                    if (mAudioTrack != null) {
                        mAudioTrack.stop(true);
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                String eventName;
                if (eventType == ConvConstants.ConvEventType.EVENT_VOICE_INTERRUPT_ACCEPTED) {
                    eventName = "voice_chat_voice_interrupt_accepted";
                } else {
                    eventName = "voice_chat_manual_interrupt_accepted";
                }
                AEM.INSTANCE.sendEvent(eventName, params);
            } else if (eventType == ConvConstants.ConvEventType.EVENT_INTERRUPT_DENIED) {
                // 打断被拒绝时不做处理
            } else if (eventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED) {
                // Failures are sorted by status code: some are only logged, some refresh login or
                // leave the page, and others reconnect when the event is terminating. Every branch
                // falls through to the conversation_failed report at the end.
                if (statusCode == 500501 || statusCode == 500502 || statusCode == 400499) {
                    // 这些错误码不做处理
                } else if (statusCode == 400403) {
                    //token过期，刷新登录后重连
                    if (!isTokenExpired) {
                        isTokenExpired = true;
                        // refreshLogin runs directly on the callback's thread; the ticket is
                        // re-read whatever its result, and a reconnect keeping context follows
                        // only on success.
                        boolean success = LoginManager.INSTANCE.refreshLogin();
                        login_ticket = Login.getSid();
                        if (success) {
                            isTokenExpired = false;
                            reConnectReason = EnumVoiceChatReconnectReason.TOKEN_INVALID.getReasonName();
                            reConnect(true, false);
                        }
                    }
                } else if (statusCode == 400405) {
                    //账号异常，跳转ban页
                    TLogger.error(TAG, "errorCode =  " + 400405 + " account need handle...");
                    // The ban page is opened and this page finished on the UI thread.
                    runOnUiThread(() -> {
                        Intent intent = new Intent(AbstractVoiceChatActivity.this, BanActivity.class);
                        startActivity(intent);
                        finish();
                    });
                } else if (statusCode == 400407) {
                    //账号被下线，退出登录
                    TLogger.error(TAG, "errorCode =  " + 400407 + " account logout...");
                    runOnUiThread(() -> LoginManager.INSTANCE.loginOut(false));
                } else if (statusCode == 400097 || statusCode == 400098) {
                    //提示安全问题
                    ThreadPoolUtil.runOnSubThread(() -> {
                        // Only a terminating event stops playback and raises isError; the
                        // reconnect itself waits for playOver.
                        if (terminate) {
                            isError.set(true);
                            if (mAudioTrack != null) {
                                mAudioTrack.stop(false);
                            }
                        }
                    });
                } else if (statusCode == 400101) {
                    ThreadPoolUtil.runOnSubThread(() -> {
                        // Drops every session id and reconnects without context, so the next
                        // connect starts a fresh session with empty text session and message ids,
                        // while a snack bar is shown on the UI thread.
                        sessionId = "";
                        textSessionId = "";
                        textMsgId = "";
                        reConnectReason = "";
                        reConnect(false, false);
                    });

                    ThreadPoolUtil.runOnUiThread(() -> KAliyunUI.INSTANCE.showSnackBar(AbstractVoiceChatActivity.this, "换个话题聊聊吧", KAliyunUI.ToastType.WARNING, false, 0));
                } else {
                    // Other codes reconnect with context only when the event is terminating, and
                    // isNetworkError keeps repeated failures from starting more than one chain
                    // until a started event clears it.
                    if (terminate) {
                        ThreadPoolUtil.runOnSubThread(() -> {
                            if (!isNetworkError) {
                                isNetworkError = true;
                                reConnectReason = EnumVoiceChatReconnectReason.CONNECTION_LOST.getReasonName();
                                reConnect(true, false);
                            }
                        });
                    }
                }
                // Reported for every failure code, including those otherwise ignored.
                Map<String, String> params = new HashMap<>();
                params.put("c1", textSessionId);
                params.put("c2", sessionId);
                params.put("c3", String.valueOf(statusCode));
                AEM.INSTANCE.sendEvent("voice_chat_conversation_failed", params);
            }
        }

        @Override
        public void onConvConnectionChangedCallback(int connectionState) {
            ConnectionState state = ConnectionState.fromInt(connectionState);
            TLogger.debug(TAG, "onConvConnectionChangedCallback:" + state);
            onConvConnectionChanged(state);
        }

        @Override
        public void onConvStateChangedCallback(int state) {
            onConvStateChanged(state);
        }

        @Override
        public int onConvDataReceivedCallback(byte[] bytes) {
            // Audio arriving before initRecorderAndPlayer has built the player is dropped; the
            // return value is 0 in every case.
            if (bytes.length > 0 && mAudioTrack != null) {
                mAudioTrack.enqueue(bytes);
            }
            return 0;
        }

        @Override
        public void onConvSoundLevelCallback(int soundLevel, float level) {
            onRecordSoundLevel(soundLevel);
        }

        @Override
        public void onConvEventTrackCallback(int level, String event) {
            // Level 4 is logged as info and 6 as error; 5 and any other level share the debug
            // branch.
            switch (level) {
                case 4:
                    TLogger.info(TAG + "_SDK", event);
                    break;

                case 5:
                default:
                    TLogger.debug(TAG + "_SDK", event);
                    break;
                case 6:
                    TLogger.error(TAG + "_SDK", event);
                    break;
            }
        }
    };

    /**
     * Each wrapper returns -1 without calling the SDK when conv_instance is null, for example
     * before initSDK or after destroyConv.
     */
    protected int disconnectConv(boolean graceful) {
        return conv_instance != null ? conv_instance.disconnect(graceful) : -1;
    }

    protected void updateConvMessage(String message) {
        if (conv_instance != null) {
            conv_instance.updateMessage(message);
        }
    }


    protected int setConvAction(ConvConstants.ConvAppAction action) {
        return conv_instance != null ? conv_instance.setAction(action) : -1;
    }

    protected int getConvState(ConvConstants.ConvStateType stateType) {
        return conv_instance != null ? conv_instance.getState(stateType) : -1;
    }

    protected int sendConvResponseData(String data) {
        return conv_instance != null ? conv_instance.sendResponseData(data) : -1;
    }

    protected int sendConvRefData(byte[] data, int len) {
        return conv_instance != null ? conv_instance.sendRefData(data, len) : -1;
    }

    protected int sendConvAudioData(byte[] data, int len) {
        return conv_instance != null ? conv_instance.sendAudioData(data, len) : -1;
    }

    /**
     * Starts a new reconnect chain with a zero attempt count; the guard in the private overload
     * drops it when a chain is already running.
     */
    protected void reConnect(boolean keepContext, boolean reConnectByClick) {
        reConnect(keepContext, reConnectByClick, 0);
    }

    protected boolean isInReconnectState() {
        return curReconnectTimes > 0;
    }

    /**
     * Runs one reconnect attempt on a sub thread and, on failure, queues the next after
     * RETRY_INTERVAL. With the default cap of 3: a failed first attempt leaves the count at 1,
     * sleeps 1000 ms and recurses with 1; a failed third attempt reaches 3, reports
     * isReachMaxCount true and resets the count. A zero result at any attempt also resets it, and
     * onReConnectResult is called after every attempt.
     */
    private void reConnect(boolean keepContext, boolean reConnectByClick, int reconnectTimes) {
        TLogger.debug(TAG, "reConnect keepContext:" + keepContext + ";reConnectByClick:" + reConnectByClick + ";curReconnectTimes:" + curReconnectTimes +
                ";pageState:" + getLifecycle().getCurrentState());
        // Only a fresh call, with zero attempts, is refused; recursive calls pass the current
        // count and get through.
        if (reconnectTimes == 0 && isInReconnectState()) {
            TLogger.error(TAG, "reConnect already in reConnect state, abandon this call");
            return;
        }
        // Outside translate mode attempts are made only while the page is started or resumed, and
        // never when finishing or without a conversation; abandoning resets the count, which also
        // ends a running chain.
        Lifecycle.State pageState = getLifecycle().getCurrentState();
        //未退出且在前台才进行重连
        if (isFinishing() || (!isTranslateMode && pageState != Lifecycle.State.STARTED && pageState != Lifecycle.State.RESUMED) || conv_instance == null) {
            TLogger.error(TAG, "reConnect not in foreground, abandon this call");
            curReconnectTimes = 0;
            return;
        }
        ThreadPoolUtil.runOnSubThread(() -> {
            try {
                curReconnectTimes++;
                long start = System.currentTimeMillis();
                disconnectConv(true);
                // The reason is read once so the connect parameters and onReConnectResult report
                // the same value even if another thread changes the field.
                String reasonName = reConnectReason;
                int result = connectConv(createConnectParam(keepContext, isFirstVoiceChat, reasonName));
                logD("reConnect result =  " + result + ";reConnectSpendTime:" + (System.currentTimeMillis() - start));

                boolean isReachMaxCount = curReconnectTimes >= getMaxReconnectCount();
                onReConnectResult(result, reConnectByClick, isReachMaxCount, reasonName);
                if (isReachMaxCount || result == 0) {
                    curReconnectTimes = 0;
                } else {
                    // The sleep blocks the worker thread, not the UI thread, before the next
                    // attempt is queued.
                    SystemClock.sleep(RETRY_INTERVAL);
                    reConnect(keepContext, reConnectByClick, this.curReconnectTimes);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        });
    }

    private int connectConv(String conv_param) {
        return conv_instance != null ? conv_instance.connect(conv_param) : -1;
    }

    private void destroyConv() {
        if (conv_instance != null) {
            conv_instance.destroyConversation();
            // Nulling the field makes every wrapper return -1 afterwards.
            conv_instance = null;
        }
    }

    /**
     * Builds the JSON string for connect from login, model paths, role, agent and client settings.
     * For example, keepContext true adds session_id, and with usedRTC true and biz scene
     * video_chat the later put replaces type Avatar with AudioOnly. Returns an empty string if
     * building throws a JSONException.
     */
    protected String createConnectParam(boolean keepContext, boolean isFirstTime, String reasonName) {
        JSONObject paramJSONData = new JSONObject();
        // Fallback role code used when currentVoiceRole has no code.
        String role_code = "gentleSister";
        try {
            paramJSONData.put("token", login_ticket);
            paramJSONData.put("url", NetworkConst.BASE_VOICECHAT_WS);
            paramJSONData.put("mode", getChatMode());
            paramJSONData.put("enable_aec_module", true);
            paramJSONData.put("workspace", g_workspace);
            paramJSONData.put("enable_external_aec_module", enable_external_aec);
            paramJSONData.put("debug_path", g_debug_path);
            paramJSONData.put("save_wav", false);
            paramJSONData.put("save_log", false);
            paramJSONData.put("log_level", "verbose");
            if (currentVoiceRole != null && !TextUtils.isEmpty(currentVoiceRole.getCode())) {
                role_code = currentVoiceRole.getCode();
            }

            // role_code is sent only in agent mode and when agent dialog parameters are not
            // ignored.
            if (!ignoreAgentDialogParams() && isAgentMode()) {
                paramJSONData.put("role_code", role_code);
            }

            String format = getRecordFormat();
            if (!TextUtils.isEmpty(format)) {
                paramJSONData.put("format", format);
            }

            paramJSONData.put("user_agent", AppUtils.getUserAgent());
            paramJSONData.put("platform", "tongyi");
            paramJSONData.put("login_type", "havana");
            paramJSONData.put("keep_context", keepContext);
            // Only a context-keeping connect sends the previous sessionId.
            if (keepContext) {
                paramJSONData.put("session_id", sessionId);
            }
            if (!ignoreAgentDialogParams()) {
                paramJSONData.put("agent_chat", getAgentChatParam());
                paramJSONData.put("SendHumanSpeech_agent_chat", getHumanSpeechAgentChatParam());
            }

            if (usedRTC() && currentVoiceRole != null) {  // 数字人链接
                paramJSONData.put("type", "Avatar");
            }

            if (TextUtils.equals(getBizScene(), "video_chat")) {
                paramJSONData.put("type", "AudioOnly");
            }

            // 音频记录

            boolean isVoiceImproveOpen = SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.getString("userId") + "_is_voice_improve_open", true);
            // The audio-saving preference is keyed per user by prefixing the saved userId, with
            // true passed as the default.
            JSONObject paramClientInfo = new JSONObject();
            paramClientInfo.put("first_use", isFirstTime);
            paramClientInfo.put("save_audio", isVoiceImproveOpen);
            // 重连原因

            paramClientInfo.put("reconnect_reason", reasonName);
            paramClientInfo.put("device_id", DeviceUtils.getUtdid());
            paramClientInfo.put("device_model", android.os.Build.MODEL);

            if (!TextUtils.isEmpty(getBizScene())) {
                paramClientInfo.put("biz_scene", getBizScene());
            }
            if (!TextUtils.isEmpty(getSubBizScene())) {
                paramClientInfo.put("sub_biz_scene", getSubBizScene());
            }
            // Scene codes from agentParamBean replace the ones from getBizScene and getSubBizScene
            // when both are present.
            if (!ignoreAgentDialogParams() && agentParamBean != null && !TextUtils.isEmpty(agentParamBean.getSceneCode())) {
                paramClientInfo.put("biz_scene", agentParamBean.getSceneCode());
            }
            if (!ignoreAgentDialogParams() && agentParamBean != null && !TextUtils.isEmpty(agentParamBean.getSubSceneCode())) {
                paramClientInfo.put("sub_biz_scene", agentParamBean.getSubSceneCode());
            }

            // 特殊参数

            paramClientInfo.put("features", "detail_text");
            // Avatar parameters are added only when the subclass returns a non-empty string.
            if (!TextUtils.isEmpty(getAvatarParams())) {
                paramClientInfo.put("avatar_params", getAvatarParams());
            }

            paramJSONData.put("client_info", paramClientInfo);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return paramJSONData.toString();
    }

    @NonNull
    private JSONObject getAgentChatParam() {
        JSONObject paramAgentJSONData = new JSONObject();
        if (agentParamBean != null) {
            paramAgentJSONData.put("session_id", agentParamBean.getSessionId());
            paramAgentJSONData.put("parent_msg_id", agentParamBean.getParentMsgId());
            paramAgentJSONData.put("agent_id", agentParamBean.getAgentId());
            paramAgentJSONData.put("prompt", agentParamBean.getPrompt());
            paramAgentJSONData.put("silent_prompt", agentParamBean.getSilentPrompt());
            paramAgentJSONData.put("language_type", agentParamBean.getLanguageType());
            paramAgentJSONData.put("answer_language_type", agentParamBean.getAnswerLanguageType());
            paramAgentJSONData.put("sync_type", agentParamBean.getSyncType());
        }
        paramAgentJSONData.put("text_session_id", textSessionId);
        paramAgentJSONData.put("text_parent_msg_id", textMsgId);
        return paramAgentJSONData;
    }

    @NonNull
    private JSONObject getHumanSpeechAgentChatParam() {
        JSONObject paramAgentJSONData = new JSONObject();
        if (agentParamBean != null) {
            paramAgentJSONData.put("language_type", agentParamBean.getLanguageType());
            paramAgentJSONData.put("answer_language_type", agentParamBean.getAnswerLanguageType());
        }
        return paramAgentJSONData;
    }

    /**
     * Empty strings from these defaults keep the biz scene, sub scene and format keys out of the
     * connect parameters.
     */
    protected String getBizScene() {
        return "";
    }

    protected String getSubBizScene() {
        return "";
    }

    protected String getRecordFormat() {
        return "";
    }

    /**
     * Prefers the ids in agentParamBean and falls back to the qw ids from the latest agent_chat
     * payload; without a bean both are empty.
     */
    protected Pair<String, String> getResultIds() {
        if (agentParamBean == null) {
            return new Pair<>("", "");
        }
        String resultSessionId = !TextUtils.isEmpty(agentParamBean.getSessionId()) ? agentParamBean.getSessionId() : qwSessionId;
        String resultMessageId = !TextUtils.isEmpty(agentParamBean.getParentMsgId()) ? agentParamBean.getParentMsgId() : qwParentMsgId;
        return new Pair<>(resultSessionId, resultMessageId);
    }


    /**
     * Ends the page in one of three ways. With no sessionId, a result with duration 0 is posted at
     * once as a cancelled chat. With the -1 network state or an SDK error, a result with the
     * elapsed seconds is posted and the page finishes. Otherwise exit is set, the conversation is
     * disconnected without grace and the page finishes after 200 ms, with no result posted here.
     */
    protected void setResultAndFinish() {
        if (TextUtils.isEmpty(sessionId)) {
            Pair<String, String> ids = getResultIds();
            String finalSessionId = ids.first;
            String finalMessageId = ids.second;
            VoiceAgentResultBean resultBean = new VoiceAgentResultBean(finalSessionId, null, finalMessageId, 0);
            MessageEvent messageEvent = new MessageEvent(chatMessageEvent(), resultBean);
            if (agentParamBean != null) {
                // The agent id rides along in the event's data field so receivers can match the
                // result to an agent.
                messageEvent.data = agentParamBean.getAgentId();
            }
            TLogger.debug(TAG, "setResultAndFinish send from voice_chat user canceled:" + resultBean);
            EventBus.getDefault().post(messageEvent);
            finish();
            return;
        }
        if (viewModel.networkState == -1 || isErrorSDK) {
            // Elapsed seconds since the timer origin; a startTime 95000 ms ago gives 95. After an
            // SDK error a nonzero pausedTime wins, so a pausedTime of 65000 gives 65.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            if (isErrorSDK) {
                duration = pausedTime != 0 ? pausedTime / 1000 : duration;
            }
            // When textSessionId is empty, the session id from getResultIds fills it before the
            // result is built.
            Pair<String, String> ids = getResultIds();
            // 断网/连接错误返回时 textSessionId用qwSessionId兜底
            if (TextUtils.isEmpty(textSessionId)) {
                TLogger.debug(TAG, "none network textSessionId is empty, use qwSessionId instead");
                setTextSessionId(ids.first, "setResultAndFinish");
            }
            VoiceAgentResultBean resultBean = new VoiceAgentResultBean(ids.first, messageId, ids.second, (int) duration, textSessionId, textMsgId);
            MessageEvent messageEvent = new MessageEvent(chatMessageEvent(), resultBean);
            if (agentParamBean != null) {
                messageEvent.data = agentParamBean.getAgentId();
            }
            TLogger.debug(TAG, "setResultAndFinish send from voice_chat none network:" + resultBean);
            EventBus.getDefault().post(messageEvent);
            finish();
        } else {
            exit = true;
            ThreadPoolUtil.runOnSubThread(() -> disconnectConv(false));
            // The finish is delayed 200 ms after the disconnect is queued on a sub thread.
            ThreadPoolUtil.runOnUiThread(this::finish, 200);
        }
    }

    private void logD(@NonNull String log) {
        TLogger.debug(TAG, log);
    }

    /**
     * Agent mode needs a bean with a non-empty agent id; it gates role_code in createConnectParam.
     */
    protected boolean isAgentMode() {
        return agentParamBean != null && !TextUtils.isEmpty(agentParamBean.getAgentId());
    }

    /**
     * Without the pop window this reports false; otherwise the pop window's default mode must
     * equal duplex.
     */
    protected boolean isDuplexMode() {
        if (customPopWindow != null) {
            return customPopWindow.getVoiceDefaultMode().equals("duplex");
        }
        return false;
    }

    /**
     * Asks the session to interrupt the current reply and logs the time taken; a nonzero result,
     * including -1 without a conversation, is logged as denied and returned.
     */
    protected int interruptTap2Talk() {
        TLogger.debug(TAG, "[Key Events] interruptTap2Talk !!!");
        long start = System.currentTimeMillis();
        int interruptResult = interruptConv();
        if (interruptResult != 0) {
            TLogger.error(TAG, "interruptTap2Talk denied:errorCode:" + interruptResult);
        } else {
            TLogger.debug(TAG, "interruptTap2Talk done:result:" + interruptResult + ";interrupt spendTime:" + (System.currentTimeMillis() - start));
        }
        return interruptResult;
    }

    private int interruptConv() {
        return conv_instance != null ? conv_instance.interrupt() : -1;
    }

    /**
     * Builds analytics arguments c1 to c4 from role code, role title, sessionId and agent id,
     * using gentleSister and empty strings when the role or bean is absent.
     */
    protected HashMap<String, String> getUTArgs() {
        HashMap<String, String> mExposeParams = new HashMap<>();
        String roleId = currentVoiceRole != null ? currentVoiceRole.getCode() : "gentleSister";
        String roleTitle = currentVoiceRole != null ? currentVoiceRole.getTitle() : "";
        String agentId = agentParamBean != null ? agentParamBean.getAgentId() : "";
        mExposeParams.put("c1", roleId);
        mExposeParams.put("c2", roleTitle);
        mExposeParams.put("c3", sessionId);
        mExposeParams.put("c4", agentId);
        return mExposeParams;
    }

    protected void setMute(boolean mute) {
        is_mute.set(mute);
    }

    protected boolean isMute() {
        return is_mute.get();
    }

    /**
     * 音频播放器
     */
    protected AudioPlayer mAudioTrack;
    /**
     * Passed to the recorder and sent as enable_external_aec_module on every connect.
     */
    protected boolean enable_external_aec = false;


    /**
     * 录音器
     */
    protected MainRecorder mRecorder;

    /**
     * Called from the initialized event; if that event arrives again, the existing recorder and
     * player are reused and only updated. Nothing is built while the page is finishing.
     */
    public void initRecorderAndPlayer() {
        TLogger.info(TAG, "initRecorderAndPlayer:" + "recorder:" + mRecorder + ";player:" + mAudioTrack);
        if (isFinishing()) {
            TLogger.error(TAG, "initRecorderAndPlayer abandon for finishing");
            return;
        }
        // 初始化录音
        initRecorder();

        // 初始化播放器
        initAudioPlayer();

    }

    private void initRecorder() {
        if (mRecorder == null) {
            // Created once; the external AEC setting is reapplied on every call, so a changed
            // enable_external_aec takes effect on the next initialized event.
            mRecorder = new MainRecorder(null, this, recorderCallback, enable_external_aec, AudioRecordMode.MIC, null);
        }
        mRecorder.setEnableRtcAes(enable_external_aec);
    }

    private void initAudioPlayer() {
        if (mAudioTrack == null) {
            // A later initialized event with a different outbound_sample_rate retunes the existing
            // player instead of replacing it.
            mAudioTrack = new AudioPlayer(audioPlayerCallback, outboundSampleRate);
        } else {
            mAudioTrack.setSampleRate(outboundSampleRate);
        }
    }


    /**
     * Bridges recorder output into the session: each PCM chunk is sent as audio data and the send
     * result, -1 without a conversation, is returned to the recorder.
     */
    protected final IMainRecorderCallback recorderCallback = new IMainRecorderCallback() {
        @Override
        public int onRecorderData(byte[] pcmData, int length, boolean isSilent) {
            return sendConvAudioData(pcmData, length);
        }

        @Override
        public void onRecordStateChanged(MainRecorder.RecordState recordState) {
            AbstractVoiceChatActivity.this.onRecordStateChanged(recordState);
        }

        @Override
        public void onRecorderStart() {
        }

        @Override
        public void onRecorderStop() {
        }
    };

    /**
     * Reports player progress to the session and drives state after playback: start and stop
     * become SDK actions, played PCM is returned as reference data, and the end of playback
     * decides between a reconnect and listening.
     */
    protected final IAudioPlayerCallback audioPlayerCallback = new IAudioPlayerCallback() {

        @Override
        public void playStart() {
            TLogger.debug(TAG, "AudioPlayerCallback start play");
            setConvAction(ConvConstants.ConvAppAction.PLAYER_STARTED);
        }

        @Override
        public void playOver(boolean isInterrupt) {
            SystemClock.sleep(100);
            TLogger.debug(TAG, "AudioPlayerCallback play over interrupt(" + isInterrupt + ");isError:" + isError);
            // The stop is reported only for non-RTC pages and only while a conversation exists.
            if (conv_instance != null && !usedRTC()) {
                setConvAction(ConvConstants.ConvAppAction.PLAYER_STOPPED);
            }
            // A security failure raised isError earlier; it is consumed here so the reconnect
            // happens once per failure.
            if (isError.get()) {
                isError.set(false);
                reConnectReason = EnumVoiceChatReconnectReason.SECURITY_CHECK_FAIL.getReasonName();
                reConnect(true, false);
            } else {
                if (!isInterrupt) {
                    // Interrupted playback leaves the state to whoever stopped it, such as the
                    // interrupt handler that switches to STATE_INTERRUPTED.
                    switchConversationState(ConversationState.STATE_LISTEN);
                }
            }
        }

        @Override
        public void playSoundLevel(int soundLevel) {
            // Player levels reach the subclass only while the state is STATE_SAY.
            if (conv_state.get() == ConversationState.STATE_SAY.ordinal()) {
                onPlaySoundLevel(soundLevel);
            }
        }

        @Override
        public void onPlayerData(byte[] pcm_data, int length) {
            // Every played chunk is sent to the session as reference data, alongside the
            // enable_aec_module flag from createConnectParam.
            sendConvRefData(pcm_data, length);
        }

        @Override
        public void onPlayStateChanged(AudioPlayer.PlayState playState) {
            AbstractVoiceChatActivity.this.onPlayStateChanged(playState);
        }

        @Override
        public void onStartMarkerReached() {
        }
    };

    /********************************************************************************/
    // 业务定制化方法
    protected abstract String getChatMode();
    /**
     * Decides the Avatar connect type and suppresses the PLAYER_STOPPED action when true.
     */
    protected abstract boolean usedRTC();
    /**
     * Receives STATE_INTERRUPTED from the interrupt handler and STATE_LISTEN after uninterrupted
     * playback, both off the UI thread.
     */
    protected abstract void switchConversationState(ConversationState conversationState);
    /**
     * Called on the initSDK sub thread with the creation or connect code.
     */
    protected abstract void onSdkInitResult(int result);
    /**
     * Called only while the state is STATE_SAY.
     */
    protected abstract void onPlaySoundLevel(int soundLevel);
    /**
     * Receives the integer level from the SDK sound callback; the float level is not passed on.
     */
    protected abstract void onRecordSoundLevel(int soundLevel);
    /**
     * Called after every reconnect attempt with the result code and whether the cap was reached.
     */
    protected abstract void onReConnectResult(int result, boolean reConnectByClick, boolean isReachMaxCount, String reasonName);
    protected abstract void onConvStateChanged(int state);
    protected void onConvConnectionChanged(ConvConstants.ConnectionState state) {
    }
    /** The player's and the recorder's state changes, handed on from their callbacks above. */
    protected void onPlayStateChanged(AudioPlayer.PlayState state) {
    }
    protected void onRecordStateChanged(MainRecorder.RecordState state) {
    }
    /** Whether the page shows the answer's text in detail; the pages that do override it. */
    protected boolean needTextDetail() {
        return false;
    }
    /**
     * Both are called in agreePermission after launch parameters are read and before the SDK is
     * scheduled.
     */
    protected abstract void initView();
    protected abstract void initData();
    /**
     * Event name of the MessageEvent that setResultAndFinish posts with the VoiceAgentResultBean.
     */
    protected String chatMessageEvent() {
        return "event_voice_chat_result_old";
    }
    /**
     * Subclasses can change the number of reconnect attempts in one chain.
     */
    protected int getMaxReconnectCount() {
        return MAX_RECONNECT_COUNT;
    }

    /**
     * When true, role_code, both agent chat blocks and the agent scene codes are left out of the
     * connect parameters.
     */
    protected boolean ignoreAgentDialogParams() {
        return false;
    }
    protected String getAvatarParams() {
        return "";
    }

    @Override
    protected void refusePermission() {
    }

    private void removePendingCallbacks() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Created during field initialization on the main thread, so the timer runnable runs on the
     * main looper and can set the text view directly.
     */
    protected final Handler timerHandler = new Handler();

    /**
     * Recomputes whole elapsed seconds from startTime, shows them in the duration view when one
     * exists, broadcasts the formatted string and reposts itself until removeCallbacks stops it;
     * 75400 ms elapsed gives 75 seconds.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // 更新通话时长
            long currentTimeMillis = System.currentTimeMillis();
            int duration = (int) ((currentTimeMillis - startTime) / 1000);
            timeString = MediaTimeFormatter.formatDuration(duration);
            if (getChatDurationText() != null) {
                getChatDurationText().setText(timeString);
            }
            EventBus.getDefault().post(new MessageEvent("event_voice_chat_send_refresh_time", timeString));
            // 每500毫秒刷新一次
            timerHandler.postDelayed(this, 500);
        }
    };

    protected abstract TextView getChatDurationText();

    /**
     * Continues from a pause when both startTime and pausedTime are set: with 30000 ms paused,
     * startTime moves to 30000 ms before now, so the display resumes at 30 seconds. Otherwise the
     * count starts from now, and the runnable is posted at once.
     */
    public void startTimer() {
        if (startTime != 0 && pausedTime != 0) {
            startTime = System.currentTimeMillis() - pausedTime;
        } else {
            startTime = System.currentTimeMillis();
        }
        timerHandler.postDelayed(timerRunnable, 0);
    }

    public void pauseTimer() {
        // Elapsed milliseconds are kept so startTimer can continue from them and
        // setResultAndFinish can report them after an SDK error.
        pausedTime = System.currentTimeMillis() - startTime;
        timerHandler.removeCallbacks(timerRunnable);
    }

    public void resumeTimer() {
        startTimer();
    }

    /**
     * Every assignment of textSessionId in this class goes through here, each naming its caller as
     * source.
     */
    protected void setTextSessionId(@Nullable String newSessionId, @NonNull String source) {
        textSessionId = newSessionId;
    }

    /**
     * 发送统一通知给JS
     *
     * @param webView
     * @param eventName 事件名称
     * @param data      事件数据
     */
    protected void postJSEvent(IWVWebView webView, String eventName, String data) {
        WVStandardEventCenter.postNotificationToJS(webView, eventName, data);
        TLogger.info(TAG, "postJSEvent: eventName:" + eventName + "eventData" + data);
    }
}
