/*
 * Records microphone audio through an ASRAudioRecorder and streams it as raw PCM over a WebSocket
 * to a speech recognition server, passing recognized text and state changes on to
 * ASREventChannelHandler and to the registered status callbacks. One shared instance holds the
 * recorder, the socket client and a small state machine: wsState plus pendingAction, which defers
 * a reconnect or disconnect requested while the socket is still connecting or closing. That
 * deferred action runs through checkPendingAction when the server's down_start arrives, or when
 * the socket closes or fails. startRecordTask must come first: it resets state, starts the
 * recorder, opens the socket and registers phone and network listeners, and stopRecordTask undoes
 * these steps. Sending, connecting and the end-of-stream message all run on one lazily created
 * handler thread, while pause, resume, reconnect and the socket's close and error handlers
 * synchronize on the instance.
 */
package com.alrivik.feature.asr;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.networkstate.NetworkStateModel;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class ASRRecordClient {
    private static final String TAG = "ASR.Client";

    // 常量定义
    private static final String DEFAULT_LANGUAGE = "multilingual";
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RECONNECT_DELAY_MS = 3000;
    /**
     * Passed to ASRWebSocketClient as the connect timeout in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * Threshold used in onDataUpdated. A read shorter than this is sent as a trimmed copy, and any
     * other read sends the whole buffer. For example, read=640 sends bytes 0..639, while read=1280
     * sends data unchanged.
     */
    public static final int CHUNCKED_SIZE = 1280;

    // 服务端主动关闭ws连接的cmd
    public static final String CMD_WS_END = "down_end";
    /**
     * Values of the cmd field in server text frames, handled in onMessage. down_start marks the
     * session ready, down_transfer carries recognition results, down_fail stores error details
     * that the next onClose reads, and down_end makes the client close the socket.
     */
    public static final String CMD_WS_START = "down_start";
    public static final String CMD_WS_TRANSFER = "down_transfer"; // ASR实时返回
    public static final String CMD_WS_FAIL = "down_fail";

    // 错误码定义
    public static final int ERROR_NETWORK = -101;
    /**
     * ERROR_NETWORK is reported when building or starting a connection throws. ERROR_UNKNOWN is
     * used when the socket closes or fails without an error code from the server.
     */
    public static final int ERROR_UNKNOWN = -102;

    // 等待连接状态变化后执行的动作
    public static final int ACTION_NONE = 0;
    // 等待结束后，执行重连
    public static final int ACTION_RECONNECT = 1;
    // 等待结束后，执行断开连接
    public static final int ACTION_DISCONNECT = 2;

    /**
     * Socket lifecycle. startWsConnect sets connecting, down_start sets connected, disconnect sets
     * closing, and onClose or onError set disconnected. onOpen does not change the state, so audio
     * is only sent after the server's down_start.
     */
    @Keep
    public enum WebSocketState {
        disconnected,
        connecting,
        connected,
        closing
    }

    /**
     * getRecordState only ever returns idle, recording or paused. stop appears only in the
     * onStopRecord notification, and idle is also stored by stopRecordTask.
     */
    @Keep
    public enum RecordState {
        idle,
        recording,
        paused,
        stop
    }

    /**
     * volatile so the double-checked creation in getWorkerThread publishes a fully started thread
     * to other threads.
     */
    private volatile HandlerThread workerThread;
    private String language = DEFAULT_LANGUAGE;
    private ASRAudioRecorder recorder;
    private ASRWebSocketClient webSocketClient;
    private String noteId;
    private String recordFilePath;
    private long maxRecordDurationMs;
    private WebSocketState wsState = WebSocketState.disconnected;
    /**
     * Holds one of the ACTION_* values. It is set while the socket is connecting or closing and is
     * consumed, then reset, by checkPendingAction.
     */
    private int pendingAction = ACTION_NONE;  // 等待关闭winsocket链接，执行不同的动作

    /**
     * Used as a concurrent set, and the value is always true. Its weakly consistent iterators let
     * the fan-out loops in startRecord run while callbacks are being added or removed, without a
     * ConcurrentModificationException.
     */
    private final Map<RecorderContract.RecorderStatusCallback, Boolean> callbacks =
            new ConcurrentHashMap<>();
    private int reconnectState = 0;
    /**
     * Recorder duration captured when down_start arrives. It is sent as bt_offset_ms with every
     * result from that connection.
     */
    private long recordOffsetMs;
    /**
     * Read in onClose to report how long the connection lasted.
     */
    private long connectTime;       // ws连接建立时间。毫秒级时间戳
    private BroadcastReceiver receiver;
    /**
     * Copied from down_fail's can_reconnect. Once it is false, startWsConnect refuses every
     * attempt until resetState runs in the next startRecordTask.
     */
    private boolean canReconnect = true;
    /**
     * Nonzero only after a down_fail. It selects the onClose branch and is cleared at the end of
     * that branch chain.
     */
    private int errorCode;                  // 错误码
    private String errorMessage;            // 错误消息
    /**
     * Starts at 0, the value of CALL_STATE_IDLE, so an initial idle report is treated as a repeat
     * and ignored.
     */
    private int lastPhoneState;
    /**
     * A new UUID for each connection attempt. It is sent to the server as req_id and tags every
     * stats report for that attempt.
     */
    private String requestId;               // 每次建立连接时生成
    /**
     * Record state saved before a pause. The phone listener resumes after a call only if this is
     * recording.
     */
    private RecordState recordState;        // 暂停或来电时记录的录音状态
    /**
     * Taken from down_start data and forwarded with every socket-state notification.
     */
    private int vendor;                     // 服务端返回的识别供应商


    // 单例
    public static ASRRecordClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees a single instance across threads.
     */
    private static class InstanceHolder {
        static ASRRecordClient instance = new ASRRecordClient();
    }

    public void addCallback(RecorderContract.RecorderStatusCallback callback) {
        callbacks.put(callback, true);
    }

    public String getNoteId() {
        return noteId;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    /**
     * Derived only from the recorder. A paused task reports paused, and a missing recorder or task
     * reports idle.
     */
    public RecordState getRecordState() {
        if (isRecording()) {
            if (isPaused()) {
                return RecordState.paused;
            }
            return RecordState.recording;
        }
        return RecordState.idle;
    }

    /**
     * Creates and starts the thread once, under a class-level lock; later calls return the same
     * thread.
     */
    public HandlerThread getWorkerThread() {
        if (workerThread == null) {
            synchronized (ASRRecordClient.class) {
                if (workerThread == null) {
                    workerThread = new HandlerThread("ARS-WS");
                    workerThread.start();
                }
            }
        }
        return workerThread;
    }

    public Handler getHandler() {
        HandlerThread thread = getWorkerThread();
        // Each call builds a new Handler, but all of them share one looper, so every posted task
        // runs serially on that thread in post order.
        return new Handler(thread.getLooper());
    }

    public boolean isRecording() {
        return recorder != null && recorder.hasRecordTask();
    }

    public boolean isPaused() {
        return recorder != null && recorder.isPaused();
    }

    /**
     * After the recorder pauses, the socket is closed if connected; if it is connecting or
     * closing, the close is queued. A disconnected socket is left alone.
     */
    public synchronized void pauseRecordTask(String from) {
        ULog.i(TAG, "pauseRecordTask");
        if (recorder == null || !recorder.hasRecordTask()) {
            return;
        }

        if (recorder != null) {
            recorder.pauseRecording(from);
            // Phone pauses skip this because the phone listener stores the pre-pause state itself.
            // Otherwise recordState would be overwritten here with paused, and the call-end resume
            // would never happen.
            if (!TextUtils.equals("phone", from)) {
                recordState = getRecordState();
            }
        }

        if (wsState == WebSocketState.connected) {
            disconnect();
        } else if (wsState == WebSocketState.closing || wsState == WebSocketState.connecting) {
            pendingAction = ACTION_DISCONNECT;
        }
    }

    public void removeCallback(RecorderContract.RecorderStatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * A disconnected socket gets a new connection; a connecting or closing one gets a queued
     * reconnect, which replaces any queued disconnect. A connected socket is kept as is.
     */
    public synchronized void resumeRecordTask(String from) {
        ULog.i(TAG, "resumeRecordTask");
        if (recorder == null || !recorder.hasRecordTask()) {
            return;
        }

        if (recorder != null) {
            recorder.resumeRecording(from);
        }

        if (wsState == WebSocketState.disconnected) {
            startWsConnect();
        } else if (wsState == WebSocketState.closing || wsState == WebSocketState.connecting) {
            pendingAction = ACTION_RECONNECT;
        }
    }

    /**
     * 发送文本消息
     */
    public void sendText(WebSocketClient client, String text) {
        // Closing is allowed as well because disconnect switches to closing before posting up_end.
        // Without this, the end message would always be dropped.
        if (wsState != WebSocketState.connected && wsState != WebSocketState.closing) {
            return;
        }
        if (client != null && client.isOpen()) {
            try {
                client.send(text);
            } catch (Exception e) {
                ULog.e(TAG, "send: ", e);
            }
        }
    }

    /**
     * 发送二进制PCM音频数据
     */
    public void sendBytes(WebSocketClient client, byte[] data) {
        // Only a connected socket accepts audio, so frames captured while connecting or closing
        // are dropped rather than buffered.
        if (wsState != WebSocketState.connected) {
            return;
        }
        if (client != null && client.isOpen()) {
            try {
                client.send(data);
            } catch (Exception e) {
                ULog.e(TAG, "send: ", e);
            }
        }
    }

    /**
     * Only an actively recording session reconnects. When paused or idle, the value is just stored
     * for the next connect. startRecordTask's resetState restores the default unless a non-empty
     * language is passed, so a value set before starting is lost.
     */
    public void setLanguage(String lang) {
        ULog.i(TAG, "setLang: " + lang);
        language = lang;
        //语言切换需要重连
        RecordState recordState = getRecordState();
        if (recordState == RecordState.recording) {
            reconnect();
        }
    }

    /**
     * 启动录音并建立Socket连接
     */
    public boolean startRecordTask(String nodeId, String language, String recordFilePath, long maxRecordDurationMS) {
        ULog.i(TAG, "startRecordTask noteId = [" + nodeId + "], lang = [" + language + "], recordFilePath = [" + recordFilePath + "], maxRecordDurationMS = [" + maxRecordDurationMS + "]");
        // Runs first so that canReconnect and error details from the previous session cannot block
        // or colour the new one.
        resetState();
        this.noteId = nodeId;
        if (!TextUtils.isEmpty(language)) {
            this.language = language;
        }
        this.recordFilePath = recordFilePath;
        this.maxRecordDurationMs = maxRecordDurationMS;

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AUDIO_CLOSE_FLOATPANEL);

        File recordFile = new File(this.recordFilePath);
        // If a task is already running, this call only stops it and returns false. A second call
        // is needed to actually start. noteId and the paths were already overwritten above, and
        // stopRecordTask then clears noteId.
        if (isRecording()) {
            stopRecordTask();
            return false;
        } else {
            // 开始录制音频
            if (!startRecord(recordFile)) {
                return false;
            }
        }

        // Runs after the recorder starts because startWsConnect returns early when noteId is
        // empty.
        startWsConnect();

        // Listener registration failures are only logged, so the task still reports a successful
        // start.
        try {
            registerPhoneListener();
            registerNetworkListener();
        } catch (Throwable e) {
            Log.e(TAG, "startRecordTask: ", e);
        }
        return true;
    }

    /**
     * Acts only when a recorder exists, so a second stop does nothing.
     */
    public void stopRecordTask() {
        ULog.i(TAG, "stopRecordTask");
        // Pending reconnects and reconnect state are cleared before disconnect so the close that
        // follows cannot start a new connection. A socket still connecting keeps a queued close.
        if (recorder != null) {
            recorder.stopRecording();
            pendingAction = wsState == WebSocketState.connecting ? ACTION_DISCONNECT : ACTION_NONE;
            recordState = RecordState.idle;
            reconnectState = 0;
            // disconnect only sends up_end. The server's down_end then closes the socket, and
            // onClose returns early because recording has ended.
            disconnect();

            ASRNotificationHelper.stopKeepAlive();
            unregisterPhoneListener();
            unregisterNetworkListener();
            // Clearing the recorder makes getRecordState return idle, which stops both onClose and
            // the network listener from reconnecting.
            recorder = null;
            noteId = null;
        }
    }

    private void logInfo(String content) {
        ULog.i(TAG, content);
    }

    /**
     * The action is cleared before it runs. A reconnect runs only on a disconnected socket and a
     * disconnect only on a connected one; otherwise the action is discarded. It is called from
     * down_start, onClose and onError.
     */
    private synchronized void checkPendingAction() {
        ULog.d(TAG, "checkPendingAction: pendingAction=" + pendingAction);
        if (pendingAction == ACTION_RECONNECT) {
            // 执行重连
            pendingAction = ACTION_NONE;
            if (wsState == WebSocketState.disconnected) {
                startWsConnect();
            }
        } else if (pendingAction == ACTION_DISCONNECT) {
            // 执行断开连接
            pendingAction = ACTION_NONE;
            if (wsState == WebSocketState.connected) {
                disconnect();
            }
        }
    }

    /**
     * The socket is not closed here. The state is marked closing at once and up_end is posted to
     * the worker thread; closing then depends on the server answering with down_end.
     */
    private void disconnect() {
        ULog.d(TAG, "disconnect");
        wsState = WebSocketState.closing;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                sendText(webSocketClient, "{\"cmd\":\"up_end\"}");
            }
        });
    }


    /**
     * 重连：已连接时先断开，连接或关闭中时等待后重连，否则直接连接
     */
    private synchronized void reconnect() {
        ULog.i(TAG, "reconnect: " + language);
        // The queued reconnect is set before disconnect. When the close arrives without an error
        // code, onClose reaches its pendingAction branch, and checkPendingAction starts a new
        // connection because the state is then disconnected.
        if (wsState == WebSocketState.connected) {
            pendingAction = ACTION_RECONNECT;
            disconnect();
        } else if (wsState == WebSocketState.closing || wsState == WebSocketState.connecting) {
            pendingAction = ACTION_RECONNECT;
        } else {
            startWsConnect();
        }

    }

    private void registerNetworkListener() {
        NetworkStateModel.getInstance().addListener(networkListener, false);
    }

    private void registerPhoneListener() {
        TelephonyManager telephonyManager = (TelephonyManager) ContextManager.getSystemService("phone");
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * wsState, recordState and noteId are left untouched, so a socket from the previous session
     * that is still closing keeps its state.
     */
    private void resetState() {
        pendingAction = ACTION_NONE;
        reconnectState = 0;
        recordOffsetMs = 0;
        language = DEFAULT_LANGUAGE;
        canReconnect = true;
        errorCode = 0;
        errorMessage = "";
    }

    /**
     * 启动音频录制器并设置数据回调
     */
    private boolean startRecord(File recordFile) {
        ULog.i(TAG, "startRecord: real start recordFile=" + recordFile.getAbsolutePath());
        recorder = new ASRAudioRecorder(noteId);
        recorder.setRecorderDataCallback(new RecorderContract.RecorderDataCallback() {
            @Override
            public void onDataUpdated(byte[] data, int size, int read) {
                // The trimmed copy makes sure stale bytes past read in a short buffer are never
                // sent.
                if (read < ASRRecordClient.CHUNCKED_SIZE) {
                    // Sending happens on the worker thread, in capture order, instead of on the
                    // recorder's callback thread.
                    getHandler().post(() -> sendChunk(data, read));
                } else {
                    getHandler().post(() -> sendFull(data));
                }

                // A limit of zero or less disables the check. For example, with a limit of 60000
                // ms, the first callback where the duration reaches 60000 stops the task and
                // reports that duration.
                if (maxRecordDurationMs > 0) {
                    long duration = recorder.getRecordDuration();
                    if (duration >= maxRecordDurationMs) {
                        stopRecordTask();
                        ASREventChannelHandler.getInstance().notifyMaxRecordingTime(duration);
                    }
                }
            }

            private void sendChunk(byte[] data, int read) {
                sendBytes(webSocketClient, Arrays.copyOfRange(data, 0,read));
            }
            private void sendFull(byte[] data) {
                sendBytes(webSocketClient, data);
            }
        });

        // Each state event goes first to ASREventChannelHandler and then to every registered
        // callback. Progress events go only to the callbacks.
        recorder.setRecorderStatusCallback(new RecorderContract.RecorderStatusCallback() {
            @Override
            public void onStartRecord(File file) {
                ASREventChannelHandler.getInstance().notifyRecordStateChanged(RecordState.recording);
                for (Map.Entry<RecorderContract.RecorderStatusCallback, Boolean> entry : callbacks.entrySet()) {
                    if (entry != null) {
                        entry.getKey().onStartRecord(file);
                    }
                }
            }

            @Override
            public void onPauseRecord() {
                ASREventChannelHandler.getInstance().notifyRecordStateChanged(RecordState.paused);
                for (Map.Entry<RecorderContract.RecorderStatusCallback, Boolean> entry : callbacks.entrySet()) {
                    if (entry != null) {
                        entry.getKey().onPauseRecord();
                    }
                }
            }

            @Override
            public void onResumeRecord() {
                ASREventChannelHandler.getInstance().notifyRecordStateChanged(RecordState.recording);
                for (Map.Entry<RecorderContract.RecorderStatusCallback, Boolean> entry : callbacks.entrySet()) {
                    if (entry != null) {
                        entry.getKey().onResumeRecord();
                    }
                }
            }

            @Override
            public void onStopRecord(File file) {
                ASREventChannelHandler.getInstance().notifyRecordStateChanged(RecordState.stop);
                for (Map.Entry<RecorderContract.RecorderStatusCallback, Boolean> entry : callbacks.entrySet()) {
                    if (entry != null) {
                        entry.getKey().onStopRecord(file);
                    }
                }
            }

            @Override
            public void onRecordProgress(long timeMillis, int amplitude) {
                for (Map.Entry<RecorderContract.RecorderStatusCallback, Boolean> entry : callbacks.entrySet()) {
                    if (entry != null) {
                        entry.getKey().onRecordProgress(timeMillis, amplitude);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

        boolean result = recorder.startRecording(recordFile.getAbsolutePath());

        // The keep-alive notification is started only after the recorder reports success;
        // stopRecordTask stops it.
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPlaying", true);
            ASRNotificationHelper.startKeepAlive(bundle);
        }

        return result;
    }

    /**
     * 创建并连接WebSocket
     */
    private void startWsConnect() {
        // Preconditions are a non-empty noteId and canReconnect. connecting is set synchronously,
        // before the task runs, so concurrent pause, resume or reconnect calls see a transitional
        // state and queue their action.
        ULog.i(TAG, "startWSConnect() nodeId =" + noteId + ", lang=" + language);
        if (TextUtils.isEmpty(noteId)) {
            return;
        }
        if (!canReconnect) {
            ULog.i(TAG, "startWSConnect() can not Reconnect");
            return;
        }
        wsState = WebSocketState.connecting;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestId = UUID.randomUUID().toString();
                    ASRStatHelper.reportWSStartConnect(noteId, language, requestId);

                    Map<String, String> params = new HashMap<>();
                    params.put("note_id", noteId);
                    // Falls back to the default when setLanguage stored an empty value.
                    params.put("language", TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language);
                    // Declares the binary frames from sendBytes as 16-bit little-endian PCM
                    // sampled at 16000 Hz.
                    params.put("audio_encode", "pcm_s16le");
                    params.put("audio_sample_rate", "" + 16000);
                    params.put("auto_select_vendor", "true");
                    params.put("req_id", requestId);

                    String url = ASRUtils.getWsUrl();
                    // Each parameter is appended through URLUtil. HashMap iteration order is
                    // unspecified, so the parameter order in the URL is not fixed.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        url = URLUtil.addParamToUrl(url, entry.getKey(), entry.getValue());
                    }
                    url = UcParamExpandUtil.expandUrl(url);
                    String baseUrl = url;
                    baseUrl = ASRUtils.decorateUrl(baseUrl);

                    Map<String, String> httpHeaders = new HashMap<>();

                    URI uri = new URI(baseUrl);
                    webSocketClient = new ASRWebSocketClient(uri, httpHeaders, CONNECT_TIMEOUT_MS);
                    // The library's connect does not block; open, message, close and error
                    // callbacks arrive on the library's own thread, not on the worker thread.
                    webSocketClient.connect();
                } catch (Exception e) {
                    ULog.e(TAG, "run: startWSConnect", e);
                    // Failures while building the URL or client are logged and reported with
                    // ERROR_NETWORK.
                    ASRStatHelper.reportWSError(noteId, language, "" + ERROR_NETWORK, "connect error", requestId);
                }
            }
        });
    }

    /**
     * 自定义WebSocket客户端实现
     */
    public class ASRWebSocketClient extends WebSocketClient {
        public ASRWebSocketClient(URI uri, Map<String, String> httpHeaders, int timeout) {
            super(uri, new Draft_6455(), httpHeaders, timeout);
            // Secure URLs get an explicit TLS socket factory before connecting.
            if (uri.toString().contains("wss")) {
                applySslContext(this); // 启用 ssl 验证
            }
        }

        public ASRWebSocketClient(URI uri, Map<String, String> httpHeaders) {
            // A timeout of 0 is passed on to the base constructor as the connect timeout.
            this(uri, httpHeaders, 0);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            logInfo("连接建立成功！");
            // Only the time is recorded. The state stays connecting until the server sends
            // down_start.
            connectTime = System.currentTimeMillis();
        }

        @Override
        public void onMessage(String message) {
            // Each case catches its own exceptions. A cmd value outside the four known ones is
            // ignored.
            JSONObject jsonObject = JSON.parseObject(message);
            String cmd = jsonObject.getString("cmd");
            switch (cmd) {
                case CMD_WS_START:
                    logInfo(CMD_WS_START);
                    try {
                        if (recorder != null) {
                            // The offset is taken when the session starts, so every result from
                            // this connection is measured relative to this point in the recording.
                            recordOffsetMs = recorder.getRecordDuration();
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            vendor = data.getIntValue("vendor");
                        }

                        // Under the instance lock so pause and resume cannot interleave. A
                        // disconnect queued during connecting runs immediately here.
                        synchronized (ASRRecordClient.this) {
                            wsState = WebSocketState.connected;
                            checkPendingAction();
                        }

                        ASREventChannelHandler.getInstance().notifySocketState(WebSocketState.connected, vendor);

                        ASRStatHelper.reportWSConnect(noteId, language, requestId);
                    } catch (Exception e) {
                        ULog.e(TAG, "down_start: ", e);
                    }
                    break;
                case CMD_WS_END:
                    try {
                        logInfo(CMD_WS_END + ": " + message);
                        // Closing here triggers onClose, which decides whether to reconnect.
                        webSocketClient.close();    // onClose
                    } catch (Exception e) {
                        ULog.e(TAG, "down_fail: ", e);
                    }
                    break;
                case CMD_WS_FAIL:
                    logInfo(CMD_WS_FAIL + ": " + message);
                    try {
                        // down_fail does not close the socket. It only stores details for the next
                        // onClose, and can_reconnect=false also blocks every later startWsConnect.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            errorMessage = data.getString("toast");
                            errorCode = data.getIntValue("code");
                            canReconnect = data.getBooleanValue("can_reconnect");
                        }

                    } catch (Exception e) {
                        ULog.e(TAG, "down_fail: ", e);
                    }
                    break;
                case CMD_WS_TRANSFER:
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            new StringBuilder().append(CMD_WS_TRANSFER + ": ").append(JSON.toJSONString(data));
                        }
                        // dispatchResult returns early on null data.
                        dispatchResult(data);
                    } catch (Exception e) {
                        ULog.e(TAG, CMD_WS_TRANSFER + ": ", e);
                    }
                    break;
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Returns early unless actively recording, so a pause or stop never reconnects or
            // notifies. That early return also keeps stored error details until a later close
            // clears them. Otherwise the first matching branch wins: server restart, refused
            // error, retryable error, queued reconnect, or a generic network error.
            logInfo("链接关闭");
            long duration = System.currentTimeMillis() - connectTime;
            synchronized (ASRRecordClient.this) {
                wsState = WebSocketState.disconnected;

                if (getRecordState() != RecordState.recording) {
                    return;
                }
                // GOING_AWAY (1001) means the server went away, so a reconnect is queued and
                // started at once.
                if (code == CloseFrame.GOING_AWAY) {
                    // 服务端重启，导致异常，需要重连
                    pendingAction = ACTION_RECONNECT;
                    checkPendingAction();
                    logInfo("onClose: CloseFrame.GOING_AWAY, will reconnect");
                    ASRStatHelper.reportWSDisconnect(noteId, language, duration, String.valueOf(CloseFrame.GOING_AWAY), "server restart", requestId);
                } else if (errorCode != 0 && !canReconnect) {
                    ASREventChannelHandler.getInstance().sendAsrState(WebSocketState.disconnected, errorCode, errorMessage, vendor);
                    logInfo("onClose: errorCode=" + errorCode + ", canReconnect=" + canReconnect);
                    ASRStatHelper.reportWSDisconnect(noteId, language, duration, String.valueOf(errorCode), errorMessage, requestId);
                } else if (errorCode != 0) {
                    pendingAction = ACTION_RECONNECT;
                    checkPendingAction();
                    ASREventChannelHandler.getInstance().sendAsrState(WebSocketState.disconnected, errorCode, errorMessage, vendor);
                    logInfo("onClose: errorCode=" + errorCode + ", canReconnect=" + canReconnect);
                    ASRStatHelper.reportWSDisconnect(noteId, language, duration, String.valueOf(errorCode), errorMessage, requestId);
                } else if (pendingAction == ACTION_RECONNECT) {
                    ASRStatHelper.reportWSDisconnect(noteId, language, duration, String.valueOf(errorCode), errorMessage, requestId);
                    checkPendingAction();
                } else {
                    ASREventChannelHandler.getInstance().sendAsrState(WebSocketState.disconnected, ERROR_UNKNOWN, ResHelper.getString(R.string.asr_note_ws_network_error), vendor);
                    ASRStatHelper.reportWSDisconnect(noteId, language, duration, String.valueOf(ERROR_UNKNOWN), "network error", requestId);
                    checkPendingAction();
                }
                // Cleared so the next close is not judged by this session's error.
                errorCode = 0;
                errorMessage = null;
            }
        }

        public void applySslContext(ASRWebSocketClient client) {
            try {
                // If this setup throws, the failure is swallowed and the client keeps the
                // library's default socket factory.
                SSLContext sc = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sc.init(null, null, new SecureRandom());
                client.setSocketFactory(sc.getSocketFactory());
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onError(Exception ex) {
            logInfo("连接发生错误：" + ex.getMessage());
            // Under the instance lock, like onClose, so state and pendingAction change together
            // with other synchronized calls.
            synchronized (ASRRecordClient.this) {
                wsState = WebSocketState.disconnected;
                // Captured before checkPendingAction, because that call resets pendingAction. This
                // way a planned reconnect does not also show a network-error notification.
                boolean reconnecting = pendingAction == ACTION_RECONNECT;
                checkPendingAction();
                if (!reconnecting) {
                    ASREventChannelHandler.getInstance().sendAsrState(WebSocketState.disconnected, ERROR_UNKNOWN, ResHelper.getString(R.string.asr_note_ws_network_error), vendor);
                }
            }
            ASRStatHelper.reportWSError(noteId, language, String.valueOf(ERROR_UNKNOWN), ex.getMessage(), requestId);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                new StringBuilder().append("服务端返回：").append(new String(bytes.array(), "UTF-8"));
            } catch (Exception e) {

            }
        }

        /**
         * Wraps each result with the session offset. For example, recordOffsetMs=12000 gives
         * {"rt_asr_result": {...}, "bt_offset_ms": 12000}.
         */
        private void dispatchResult(JSONObject data) {
            if (data == null) {
                return;
            }
            JSONObject state = new JSONObject();
            state.put("rt_asr_result", data);
            state.put("bt_offset_ms", recordOffsetMs);
            ASREventChannelHandler.getInstance().notifyNoteText(state);
        }
    }

    private void unregisterNetworkListener() {
        NetworkStateModel.getInstance().removeListener(networkListener);
    }

    /**
     * Once connectivity returns, a new connection starts only if the socket is disconnected and
     * recording is active. A paused session stays offline.
     */
    private final NetworkStateModel.NetworkStateChangedListener networkListener = new NetworkStateModel.NetworkStateChangedListener() {
        @Override
        public void onNetStateChanged(boolean isConnected, boolean isNetNetStateTuned) {
            ULog.d(TAG, "onNetStateChanged: isConnected=" + isConnected);
            if (isConnected && wsState == WebSocketState.disconnected
                    && getRecordState() == RecordState.recording) {
                startWsConnect();
            }
        }
    };

    private void unregisterPhoneListener() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ContextManager.getSystemService("phone");
            if (telephonyManager != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On ringing, an active recording is paused and the pre-call state is stored. On idle,
     * recording resumes only if that stored state was recording. Off-hook is ignored, so answering
     * keeps the pause. For example, recording → RINGING pauses → OFFHOOK → IDLE resumes.
     */
    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            new StringBuilder().append("onCallStateChanged() called with: state = [").append(state).append("]");

            // Drops repeated reports of the same call state.
            if (lastPhoneState == state) {
                return;
            }
            lastPhoneState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    RecordState cur = getRecordState();
                    if (cur == RecordState.recording) {
                        pauseRecordTask("phone");
                    }
                    // Stored even when not recording, so a session the user had paused stays
                    // paused after the call.
                    recordState = cur;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (recordState == RecordState.recording) {
                        resumeRecordTask("phone");
                    }
                    break;
            }
        }
    };
}
