/*
 * Turns text into synthesized speech over one WebSocket and reports audio chunks and errors to a
 * SynthesizerListener. startSynthesizer checks the text, builds a JSON request from the current
 * voice settings, and asks for a connection to be opened on a dedicated handler thread. The send
 * is queued under mLock until onOpen flushes the queue. The connection callbacks then drive the
 * listener, using the latest request's content and id held in shared volatile fields. The
 * connection URL carries a nonce, a timestamp and a signature from a lazily cached, process-wide
 * signature component, and after destroy, queued and new requests are dropped and message
 * callbacks are ignored.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk.online;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.log.Log;
import com.uc.util.base.string.StringUtils;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.log.Logger;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OnlineSynthesizerClient implements ConnectionListener {

    private static final String TAG = "OnlineSynthesizerClient";

    public interface SynthesizerListener {
        /**
         * last is true on the final chunk; audio can be null, for example for skipped invalid
         * text, which reports sid "-1".
         */
        void onResult(boolean last, String ced, @Nullable byte[] audio, String vcn, int speed, String content, String reqId, String sid);

        /**
         * errCode is the server code of a failed message, the close code, -1 for a transport
         * exception or -2 for a message that could not be handled.
         */
        void onError(int errCode, String errMsg, String vcn, int speed, String content, String reqId);
    }

    /**
     * 特殊字符正则表达式
     * P：Unicode标点符号（Punctuation）
     */
    private static final Pattern sSpecialPunctPattern = Pattern.compile("[\\p{P}]");

    /**
     * 签名组件
     */
    private static ISecureSignatureComponent mSignatureComponent;

    /**
     * WebSocket客户端
     */
    private TTSWebSocketClient mTTSWebSocketClient;

    /**
     * WebSocket客户端连接
     */
    private TTSWebSocketConnection mTTSWebSocketConnection;

    /**
     * Created lazily by getWebSocketThreadHandler; volatile so the double-checked creation
     * publishes it to other threads.
     */
    private volatile HandlerThread mWebSocketThread;

    private volatile Handler mWebSocketHandler;

    /**
     * Guards mPendingTasks while tasks are queued, flushed and cleared.
     */
    private final Object mLock = new Object();

    /**
     * Set by destroy and never reset, so an instance cannot be reused after destroy.
     */
    private volatile boolean mHasDestroy = false;

    // 音量
    private int volume = 100;
    // 语速
    private int speed = 50;
    // 发音人
    private String vcn = "x4_xiaofeng";
    // 是否使用mp3音频格式，默认使用raw格式
    private boolean useMp3AudioFormat = false;

    private SynthesizerListener mSynthesizerListener;

    /**
     * Content and id of the most recent startSynthesizer call; each call overwrites them, so error
     * callbacks and result content always report the latest request.
     */
    private volatile String mSpeechContent;

    private volatile String mRequestId;

    /**
     * Requests waiting for the connection; null while nothing is waiting, created on the first
     * queued task.
     */
    private ArrayList<Runnable> mPendingTasks;

    /**
     * When true, the ULog info and error lines guarded by it are skipped.
     */
    private final boolean mEnableNovelOnlineTTSDebugMode;

    public OnlineSynthesizerClient() {
        // Chosen before any URL is built, because getRequestUrl reads the host and biz id from
        // TTSClientConfig.
        TTSClientConfig.setEnv(getOnlineTTSEnv());
        mEnableNovelOnlineTTSDebugMode = SettingModel.getInstance().getBoolean("enable_novel_online_tts_debug", false);
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * 设置语速
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置发音人
     */
    public void setVcn(String vcn) {
        this.vcn = vcn;
    }

    /**
     * 设置是否使用mp3音频格式，默认使用raw格式
     */
    public void setUseMp3AudioFormat(boolean useMp3AudioFormat) {
        this.useMp3AudioFormat = useMp3AudioFormat;
    }

    /**
     * 设置合成监听器
     */
    public void setSynthesizerListener(SynthesizerListener synthesizerListener) {
        mSynthesizerListener = synthesizerListener;
    }

    /**
     * 构造发送给讯飞的请求消息体
     */
    private String buildSynthesizerMessage(String content, int speed, int volume, String vcn, String reqId) {
        try {
            JSONObject params = new JSONObject();
            params.put("text", content);
            params.put("speed", speed);
            params.put("volume", volume);
            params.put("vcn", vcn);
            params.put("reqid", reqId);
            // The mp3 branch sends two parameters; raw sends only aue.
            if (useMp3AudioFormat) {
                params.put("aue", "lame");
                params.put("sfl", "1");
            } else {
                params.put("aue", "raw");
            }
            return params.toString();
        } catch (Exception ignore) {
        }
        // An empty string is returned if building fails, and startSynthesizer still queues and
        // sends it.
        return "";
    }

    /**
     * 判断文字内容是否非法
     */
    private boolean checkInvalidContent(String content) {
        // Null or empty text counts as invalid.
        if (StringUtils.isEmpty(content)) {
            return true;
        }
        try {
            // 字符串长度超过30，认为合法
            if (content.length() > 30) {
                return false;
            }
            // 去除所有特殊字符，为空认为非法
            Matcher matcher = sSpecialPunctPattern.matcher(content);
            // For example "，。！" becomes three spaces, trims to empty and is invalid, while "好！"
            // keeps "好" and is valid.
            content = matcher.replaceAll(" ").trim();
            return StringUtils.isEmpty(content);
        } catch (Throwable e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // If the scan throws, the text is treated as valid.
        return false;
    }

    /**
     * 开始后台合成音频
     */
    public synchronized void startSynthesizer(String content, String reqId) {
        if (mHasDestroy) {
            return;
        }
        // Invalid text is answered at once with a final result with no audio and is never sent.
        if (checkInvalidContent(content)) {
            if (mSynthesizerListener != null) {
                mSynthesizerListener.onResult(true, "0", null, vcn, speed, content, reqId, "-1");
            }
            if (!mEnableNovelOnlineTTSDebugMode) {
                ULog.i(TAG, "reqId=" + reqId + ", skip invalid content");
            }
            return;
        }
        final String sendText = buildSynthesizerMessage(content, speed, volume, vcn, reqId);
        mSpeechContent = content;
        mRequestId = reqId;
        if (!mEnableNovelOnlineTTSDebugMode) {
            ULog.i(TAG, "reqId=" + reqId + ", length=" + content.length());
        }
        // The connect only runs later on the handler thread, so unless an earlier connection is
        // already open, isWebSocketConnect is still false and the task below goes into
        // mPendingTasks.
        if (mTTSWebSocketClient == null || mTTSWebSocketClient.needConnect()) {
            startWebSocketConnect();
        }
        // The task rechecks destroy when it runs, since destroy can happen between queueing and
        // execution, and sends through whichever client is current at that moment.
        TaskRunnable<String> task = new TaskRunnable<String>("requestSynthesizer") {
            @Override
            protected void onExecute() {
                if (mHasDestroy) {
                    return;
                }
                if (mTTSWebSocketClient != null) {
                    mTTSWebSocketClient.sendText(getArg());
                }
            }
        };
        task.setArg(sendText);
        pendingRequestTask(task);
    }

    /**
     * 强制销毁资源及连接
     */
    public void destroy() {
        if (!mEnableNovelOnlineTTSDebugMode) {
            ULog.i(TAG, "destroy");
        }
        // Set before teardown so tasks already posted and later callbacks see it; the listener is
        // cleared so nothing is reported afterwards.
        mHasDestroy = true;
        mSpeechContent = null;
        mSynthesizerListener = null;
        clearPendingRequestTasks();
        if (mTTSWebSocketClient != null) {
            mTTSWebSocketClient.shutdown();
        }
        mTTSWebSocketConnection = null;
        mTTSWebSocketClient = null;
        if (mWebSocketHandler != null) {
            // Posted tasks are removed first, then the looper quits so the handler thread ends.
            mWebSocketHandler.removeCallbacksAndMessages(null);
            mWebSocketHandler.getLooper().quitSafely();
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (!mEnableNovelOnlineTTSDebugMode) {
            ULog.i(TAG, "disconnect");
        }
        // Nothing to disconnect if no connection has opened or onClose has already cleared it.
        if (mTTSWebSocketConnection == null) {
            return;
        }
        if (mHasDestroy) {
            return;
        }
        // Posted to the handler thread so it runs after send tasks already posted there.
        getWebSocketThreadHandler().post(new TaskRunnable<Object>("disconnect") {
            @Override
            protected void onExecute() {
                if (mHasDestroy) {
                    return;
                }
                if (mTTSWebSocketConnection != null) {
                    mTTSWebSocketConnection.disconnect();
                }
            }
        });
    }

    private void pendingRequestTask(Runnable runnable) {
        if (mHasDestroy) {
            return;
        }
        synchronized (mLock) {
            // While not connected, tasks are held; once connected they are posted straight to the
            // handler thread in call order.
            if (!isWebSocketConnect()) {
                if (mPendingTasks == null) {
                    mPendingTasks = new ArrayList<>();
                }
                mPendingTasks.add(runnable);
            } else {
                getWebSocketThreadHandler().post(runnable);
            }
        }
    }

    private void handlePendingRequestTask() {
        if (mHasDestroy) {
            return;
        }
        // The destroy check is repeated, and the list checked, under mLock, the same lock used by
        // pendingRequestTask.
        synchronized (mLock) {
            if (mHasDestroy) {
                return;
            }
            // Tasks are posted in the order they were queued, then the list is dropped so the next
            // wait starts a new one.
            if (mPendingTasks != null && !mPendingTasks.isEmpty()) {
                for (Runnable task : mPendingTasks) {
                    getWebSocketThreadHandler().post(task);
                }
                mPendingTasks.clear();
                mPendingTasks = null;
            }
        }
    }

    /**
     * Also called by destroy; pending sends that were already posted to the handler are not
     * affected here.
     */
    public void clearPendingRequestTasks() {
        synchronized (mLock) {
            if (mPendingTasks != null) {
                mPendingTasks.clear();
                mPendingTasks = null;
            }
        }
    }

    /**
     * WebSocket是否已经连接
     *
     * @return true: 已连接；false: 未连接，需要重新请求
     */
    public boolean isWebSocketConnect() {
        // Requires both a connection delivered by onOpen and a CONNECTED client status; onClose
        // clears the connection, which makes this false.
        if (mTTSWebSocketConnection != null && mTTSWebSocketClient != null) {
            return (mTTSWebSocketClient.getStatus() == TTSWebSocketClient.WebSocketStatus.STATUS_CONNECTED);
        }
        return false;
    }

    /**
     * 获取请求URL
     *
     * @return 返回对应环境的URL
     */
    private URI getRequestUrl() {
        Uri.Builder builder = Uri.parse(TTSClientConfig.getWebSocketHost() + "api/v1/tts").buildUpon();
        // A fresh nonce and millisecond timestamp go into every URL, and the signed string is
        // nonce, timestamp and biz id joined with no separator.
        String nonce = UUID.randomUUID().toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        builder.appendQueryParameter("nonce", nonce);
        builder.appendQueryParameter("timestamp", timestamp);
        builder.appendQueryParameter("bizid", TTSClientConfig.getWebSocketBizId());
        builder.appendQueryParameter("uc_param_str", "veprfrutmtbipfdn");
        builder.appendQueryParameter("sign", sign(nonce + timestamp + TTSClientConfig.getWebSocketBizId()));
        String url = UcParamExpandUtil.expandUcParams(builder.toString());
        return URI.create(url);
    }

    private static String byteToHexString(byte[] bytes) {
        // Returns null for null or empty input.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Pads bytes below 0x10, so 0x0A gives "0a" and every byte yields exactly two
            // characters.
            if ((bytes[i] & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(bytes[i] & 0xFF, 16));
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }

    private static String sign(String str) {
        // The component is cached in a static field shared by all instances; if the manager cannot
        // be obtained, "" is returned and the lookup is retried on the next call.
        if (mSignatureComponent == null) {
            SecurityGuardManager mSecurityGuardManager = null;
            try {
                mSecurityGuardManager = SecurityGuardManager.getInstance(ContextManager.getApplicationContext());
                if (mSecurityGuardManager == null) {
                    return "";
                }
            } catch (SecException ignore) {
                return "";
            }
            mSignatureComponent = mSecurityGuardManager.getSecureSignatureComp();
        }
        if (mSignatureComponent == null) {
            return "";
        }
        String appKey = TTSClientConfig.getWebSocketSignKey();
        Map<String, String> value = new HashMap<>(1);
        value.put("INPUT", str);
        SecurityGuardParamContext context = new SecurityGuardParamContext();
        context.appKey = appKey;
        context.paramMap = value;
        context.requestType = 3;
        try {
            String sign = mSignatureComponent.signRequest(context, "");
            // appKey按两字节short转成十六进制作为签名前缀
            String security = byteToHexString(ByteBuffer.allocate(2).putShort(Short.valueOf(appKey).shortValue()).array());
            return security + sign;
        } catch (SecException e) {
            // A signing failure yields null, unlike the "" returned when the component is
            // unavailable.
            return null;
        }
    }

    private static TTSClientConfig.Env getOnlineTTSEnv() {
        try {
            // A stored name that matches no Env constant makes valueOf throw, and the code falls
            // back to release.
            return TTSClientConfig.Env.valueOf(
                    SettingModel.getInstance().getString(
                            "novel_online_tts_env_setting",
                            TTSClientConfig.Env.release.name()
                    )
            );
        } catch (Throwable ignore) {
        }
        return TTSClientConfig.Env.release;
    }

    /**
     * 子线程执行的Task对象
     */
    public abstract static class TaskRunnable<T> implements Runnable {
        private final String mTaskName;
        /**
         * Set before the task is posted and read by onExecute on the handler thread.
         */
        private T mArg;

        public TaskRunnable(@NonNull String taskName) {
            mTaskName = taskName;
        }

        public void setArg(T arg) {
            mArg = arg;
        }

        public T getArg() {
            return mArg;
        }

        @Override
        public final void run() {
            // An exception from onExecute is logged under the task name instead of propagating out
            // of run on the handler thread.
            try {
                onExecute();
            } catch (Throwable e) {
                Logger.d(TAG, mTaskName, e);
            }
        }

        protected abstract void onExecute();
    }

    private void startWebSocketConnect() {
        if (!mEnableNovelOnlineTTSDebugMode) {
            ULog.i(TAG, "startWebSocketConnect");
        }
        getWebSocketThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the handler thread because several startSynthesizer calls may each
                // post a connect; only the first one that finds no usable client creates one.
                if (mTTSWebSocketClient == null || mTTSWebSocketClient.needConnect()) {
                    // Each new client gets a freshly signed URL, and this instance is its
                    // listener, so onOpen flushes the queued requests.
                    mTTSWebSocketClient = new TTSWebSocketClient(getRequestUrl());
                    mTTSWebSocketClient.connect(OnlineSynthesizerClient.this);
                }
            }
        });
    }

    /**
     * Locks on the class object, so creation is serialized across all instances, though each
     * instance gets its own "XF-TTS-WS" thread; the thread must be started before the handler can
     * take its looper.
     */
    private Handler getWebSocketThreadHandler() {
        if (mWebSocketThread == null) {
            synchronized (OnlineSynthesizerClient.class) {
                // Double Check
                if (mWebSocketThread == null) {
                    mWebSocketThread = new HandlerThread("XF-TTS-WS");
                    mWebSocketThread.start();
                }
            }
        }
        if (mWebSocketHandler == null) {
            synchronized (OnlineSynthesizerClient.class) {
                // Double Check
                if (mWebSocketHandler == null) {
                    mWebSocketHandler = new Handler(mWebSocketThread.getLooper());
                }
            }
        }
        return mWebSocketHandler;
    }

    @Override
    public void onOpen(TTSWebSocketConnection connection) {
        // The connection is stored before flushing, so isWebSocketConnect is true and tasks queued
        // from now on are posted directly instead of being stranded.
        mTTSWebSocketConnection = connection;
        handlePendingRequestTask();
    }

    @Override
    public void onClose(int code, String reason) {
        ULog.i(TAG, "onClose", "code=" + code + ", message=" + reason);
        // Reported only if a connection had opened and was not yet cleared, so a close before
        // onOpen or after destroy stays silent.
        if (!mHasDestroy && mTTSWebSocketConnection != null) {
            if (mSynthesizerListener != null) {
                try {
                    mSynthesizerListener.onError(code, reason, vcn, speed, mSpeechContent, mRequestId);
                } catch (Throwable error) {
                    ULog.e(TAG, "onClose", error);
                }
            }
        }
        // Cleared so later requests queue until a new onOpen and disconnect becomes a no-op.
        mTTSWebSocketConnection = null;
    }

    @Override
    public void onError(Exception ex) {
        if (mHasDestroy) {
            return;
        }
        if (!mEnableNovelOnlineTTSDebugMode) {
            ULog.e(TAG, "onError: reqId=" + mRequestId + ", message=" + ex.getMessage());
        }
        if (mSynthesizerListener != null) {
            try {
                // Code -1 marks a transport exception; content and id come from the latest
                // request.
                mSynthesizerListener.onError(-1, ex.getMessage(), vcn, speed, mSpeechContent, mRequestId);
            } catch (Throwable e) {
                ULog.e(TAG, "onError", e);
            }
        }
    }

    @Override
    public void onMessage(String message) {
        if (mHasDestroy) {
            return;
        }
        try {
            JSONObject result = new JSONObject(message);
            int code = result.optInt("code", -1);
            JSONObject data = result.optJSONObject("data");
            // Only code 2000000 with a data object is a success; anything else, including a
            // missing data object, is reported with the server code or -1 and the server message.
            if (data != null && code == 2000000) {
                String audio = data.optString("audio", "");
                String ced = data.optString("ced", "");
                int status = data.optInt("status", 0);
                String reqId = data.optString("reqid", "");
                String sid = data.optString("sid", "");
                // Status 2 marks the final chunk; audio is base64-decoded, and empty audio is
                // passed as null.
                boolean last = (status == 2);
                byte[] audioBytes = StringUtils.isNotEmpty(audio) ? EndecodeUtil.base64Decode(audio) : null;
                if (mSynthesizerListener != null) {
                    // The reqid comes from the server message, but the content is the latest
                    // request's.
                    mSynthesizerListener.onResult(last, ced, audioBytes, vcn, speed, mSpeechContent, reqId, sid);
                }
            } else {
                ULog.e(TAG, "onMessage fail, reqId=" + mRequestId + " , content=" + message);
                if (mSynthesizerListener != null) {
                    String errorMessage = result.optString("message", "unknown server error");
                    mSynthesizerListener.onError(code, errorMessage, vcn, speed, mSpeechContent, mRequestId);
                }
            }
        } catch (Exception e) {
            ULog.e(TAG, "onMessage error, reqId=" + mRequestId, e);
            if (mSynthesizerListener != null) {
                // Code -2 covers unparsable JSON and also any exception thrown by the listener's
                // onResult inside the try.
                mSynthesizerListener.onError(-2, e.getMessage(), vcn, speed, mSpeechContent, mRequestId);
            }
        }
    }

    /**
     * Binary frames are ignored; only text messages are handled.
     */
    @Override
    public void onMessage(ByteBuffer byteBuffer) {
    }
}
