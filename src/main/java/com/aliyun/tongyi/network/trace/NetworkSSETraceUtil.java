/*
 * Reports each stage of a server-sent-events connection as its own analytics event under the
 * module "NetworkSSE", and keeps no per-connection state. Each public method checks the URL and
 * builds a string map on the caller's thread: timestamp, url and sseId, plus fields for that
 * stage. commit then queues the event on a single-thread executor, so events go out in call order.
 * The data-message methods differ only in the control name they pass to networkSSEDataCommit.
 */
package com.aliyun.tongyi.network.trace;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkSSETraceUtil {
    private static final String TAG = "NetworkSSETraceUtil";

    private static final String MODULE_NAME_SSE = "NetworkSSE";
    private static final String CTRL_SSE_CREATED = "onCreate";
    private static final String CTRL_SSE_OPENED = "onOpened";
    private static final String CTRL_SSE_CLOSED = "onClosed";
    private static final String CTRL_SSE_ERROR = "onError";
    private static final String CTRL_SSE_FIRST_CHANNEL_MSG = "onFirstChannelMsgReceived";
    private static final String CTRL_SSE_FIRST_CHANNEL_MSG_PARSE_SERIALIZER = "onFirstChannelMsgReceivedParseSerializer";
    private static final String CTRL_SSE_FIRST_PLUGIN_MSG = "onPluginMsgReceived";
    private static final String CTRL_SSE_FIRST_PLUGIN_MSG_PARSE_SERIALIZER = "onPluginMsgReceivedParseSerializer";
    private static final String CTRL_SSE_FIRST_DATA_MSG = "onFirstDataMsgReceived";
    private static final String CTRL_SSE_FIRST_DATA_MSG_PARSE_SERIALIZER = "onFirstDataMsgReceivedParseSerializer";
    private static final String CTRL_SSE_H5_CARD_MSG = "onH5CardMsgReceived";
    private static final String CTRL_SSE_FINISH_PLUGIN_MSG = "onPluginFinishedMsgReceived";
    private static final String CTRL_SSE_FINISH_PLUGIN_MSG_PARSE_SERIALIZER = "onPluginFinishedMsgReceivedParseSerializer";

    /**
     * Built eagerly at class load, so getInstance's null branch normally does not run.
     */
    private static NetworkSSETraceUtil instance = new NetworkSSETraceUtil();

    /**
     * One worker thread, so queued reports are sent one at a time, in the order commit was called.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static NetworkSSETraceUtil getInstance() {
        if (instance == null) {
            instance = new NetworkSSETraceUtil();
        }
        return instance;
    }

    /**
     * 连接创建
     */
    public void networkSSECreate(final String url, final String sseId, final String param) {
        // This check runs on the caller's thread; an empty URL is logged and no event is queued.
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // Taken when the method is called, not when the executor sends the event, so queue
            // delay does not shift it.
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("url", url);
            map.put("sseId", sseId);
            map.put("param", param);
            commit(CTRL_SSE_CREATED, map);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSECreate:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * 连接打开
     */
    public void networkSSEOpen(final String url, final String sseId) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("url", url);
            map.put("sseId", sseId);
            commit(CTRL_SSE_OPENED, map);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSEOPEN:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * 接收到的首包数据
     */
    public void networkSSEFirstChannelMsg(final String url, final String sseId, final int dataSize) {
        networkSSEDataCommit(CTRL_SSE_FIRST_CHANNEL_MSG, url, sseId, dataSize);
    }

    /**
     * The parse-serializer variants pass 0, so their events always carry dataSize "0".
     */
    public void networkSSEFirstChannelMsgPS(final String url, final String sseId) {
        networkSSEDataCommit(CTRL_SSE_FIRST_CHANNEL_MSG_PARSE_SERIALIZER, url, sseId, 0);
    }

    public void networkSSEFirstPluginMsg(final String url, final String sseId, final int dataSize) {
        networkSSEDataCommit(CTRL_SSE_FIRST_PLUGIN_MSG, url, sseId, dataSize);
    }

    public void networkSSEFirstPluginMsgPS(final String url, final String sseId) {
        networkSSEDataCommit(CTRL_SSE_FIRST_PLUGIN_MSG_PARSE_SERIALIZER, url, sseId, 0);
    }

    public void networkSSEFinishPluginMsg(final String url, final String sseId, final int dataSize) {
        networkSSEDataCommit(CTRL_SSE_FINISH_PLUGIN_MSG, url, sseId, dataSize);
    }

    public void networkSSEFinishPluginMsgPS(final String url, final String sseId) {
        networkSSEDataCommit(CTRL_SSE_FINISH_PLUGIN_MSG_PARSE_SERIALIZER, url, sseId, 0);
    }


    public void networkSSEFirstDataMsg(final String url, final String sseId, final int dataSize) {
        networkSSEDataCommit(CTRL_SSE_FIRST_DATA_MSG, url, sseId, dataSize);
    }

    public void networkSSEFirstDataMsgPS(final String url, final String sseId) {
        networkSSEDataCommit(CTRL_SSE_FIRST_DATA_MSG_PARSE_SERIALIZER, url, sseId, 0);
    }

    public void networkSSEH5CardMsg(final String url, final String sseId, final int dataSize) {
        networkSSEDataCommit(CTRL_SSE_H5_CARD_MSG, url, sseId, dataSize);
    }

    /**
     * 连接关闭
     */
    public void networkSSEClose(final String url, final String sseId, final boolean result) {
        // result is sent as the string "true" or "false".
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("url", url);
            map.put("sseId", sseId);
            map.put("result", String.valueOf(result));
            commit(CTRL_SSE_CLOSED, map);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSEClose:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * 连接异常
     */
    public void networkSSEError(final String url, final String sseId, final String code, final String errorMsg) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("url", url);
            map.put("sseId", sseId);
            map.put("errorMsg", errorMsg);
            map.put("errorCode", code);
            commit(CTRL_SSE_ERROR, map);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestMetrics:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shared builder for every data-message stage; for example, networkSSEFirstDataMsg(u, id, 512)
     * reports control onFirstDataMsgReceived with dataSize "512".
     */
    private void networkSSEDataCommit(String process, final String url, final String sseId, final int dataSize) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("url", url);
            map.put("sseId", sseId);
            map.put("dataSize", String.valueOf(dataSize));
            commit(process, map);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSECommonDataTrace  process:" + process + ",Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The task sends the map it is given, without copying it, so callers build a new map for each
     * event and leave it alone after commit.
     */
    private void commit(String process, HashMap<String, String> map) {
        executorService.submit(() -> UTTrackerHelper.eventReporter(MODULE_NAME_SSE, process, map));
    }
}
