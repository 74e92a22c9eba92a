/*
 * Reports each stage of a server-sent-event connection as a tracking event under the module name
 * "NetworkSSE". The stages are creation, opening, first messages of several kinds and their parse
 * steps, close and error. Each public method builds a fresh string map holding a millisecond
 * timestamp, the url and the sseId plus fields for that stage. It passes the map to commit, which
 * queues the report on one background thread, so reports run off the caller's thread and in the
 * order they were submitted. The data-message methods share networkSSEDataCommit. An empty url
 * drops the event with a logged error, and exceptions while building a report are logged, not
 * thrown.
 */
package com.aliyun.tongyi.network;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.ut.UTTrackerHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkSSETraceUtil {
    private static final String TAG = NetworkSSETraceUtil.class.getSimpleName();
    /**
     * Passed as the module argument of every eventReporter call, so all stages are grouped under
     * one module.
     */
    private static final String MODULE_NAME_SSE = "NetworkSSE";


    /**
     * Each CTRL constant is the process name sent for one stage; the public methods below choose
     * which one.
     */
    private static final String CTRL_SSE_CREATED = "onCreate";
    private static final String CTRL_SSE_OPENED = "onOpened";
    private static final String CTRL_SSE_FIRST_CHANNEL_MSG = "onFirstChannelMsgReceived";
    private static final String CTRL_SSE_FIRST_CHANNEL_MSG_PARSE_SERIALIZER = "onFirstChannelMsgReceivedParseSerializer";
    private static final String CTRL_SSE_FIRST_PLUGIN_MSG = "onPluginMsgReceived";
    private static final String CTRL_SSE_FIRST_PLUGIN_MSG_PARSE_SERIALIZER = "onPluginMsgReceivedParseSerializer";
    private static final String CTRL_SSE_FINISH_PLUGIN_MSG = "onPluginFinishedMsgReceived";
    private static final String CTRL_SSE_FINISH_PLUGIN_MSG_PARSE_SERIALIZER = "onPluginFinishedMsgReceivedParseSerializer";
    private static final String CTRL_SSE_FIRST_DATA_MSG = "onFirstDataMsgReceived";
    private static final String CTRL_SSE_FIRST_DATA_MSG_PARSE_SERIALIZER = "onFirstDataMsgReceivedParseSerializer";

    private static final String CTRL_SSE_H5_CARD_MSG = "onH5CardMsgReceived";
    private static final String CTRL_SSE_CLOSED = "onClosed";
    private static final String CTRL_SSE_ERROR = "onError";
    /**
     * Created when the class loads, so getInstance normally returns this object without creating
     * one.
     */
    private static NetworkSSETraceUtil instance = new NetworkSSETraceUtil();
    /**
     * A single worker thread runs the reports one at a time in submission order, so a slow
     * reporter delays later reports but never the caller.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Unlike the data stages, creation also records the request's param string as given.
     */
    public void networkSSECreate(String url,String sseId,String param) {
        try {
            // TextUtils.isEmpty treats a null url as empty too, so both cases stop here with a log
            // line and no report.
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // The timestamp is taken on the caller's thread at call time, so time spent waiting in
            // the executor queue does not shift it.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("url", url);
            params.put("sseId", sseId);
            params.put("param", param);
            commit(CTRL_SSE_CREATED, params);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSECreate:Exception: " + e.getLocalizedMessage());
        }
    }

    public void networkSSEOpen(String url,String sseId) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("url", url);
            params.put("sseId", sseId);
            commit(CTRL_SSE_OPENED, params);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSEOPEN:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The size is sent as a decimal string, for example 2048 becomes "2048".
     */
    public void networkSSEFirstChannelMsg(String url,String sseId,int dataSize){
        networkSSEDataCommit(CTRL_SSE_FIRST_CHANNEL_MSG,url,sseId,dataSize);
    }
    /**
     * Parse-step variants pass a dataSize of 0, so their reports always carry "0".
     */
    public void networkSSEFirstChannelMsgPS(String url,String sseId){
        networkSSEDataCommit(CTRL_SSE_FIRST_CHANNEL_MSG_PARSE_SERIALIZER,url,sseId,0);
    }

    public void networkSSEFirstPluginMsg(String url,String sseId,int dataSize){
        networkSSEDataCommit(CTRL_SSE_FIRST_PLUGIN_MSG,url,sseId,dataSize);
    }
    public void networkSSEFirstPluginMsgPS(String url,String sseId){
        networkSSEDataCommit(CTRL_SSE_FIRST_PLUGIN_MSG_PARSE_SERIALIZER,url,sseId,0);
    }

    public void networkSSEFinishPluginMsg(String url,String sseId,int dataSize){
        networkSSEDataCommit(CTRL_SSE_FINISH_PLUGIN_MSG,url,sseId,dataSize);
    }
    public void networkSSEFinishPluginMsgPS(String url,String sseId){
        networkSSEDataCommit(CTRL_SSE_FINISH_PLUGIN_MSG_PARSE_SERIALIZER,url,sseId,0);
    }

    public void networkSSEFirstDataMsg(String url,String sseId,int dataSize){
        networkSSEDataCommit(CTRL_SSE_FIRST_DATA_MSG,url,sseId,dataSize);
    }
    public void networkSSEFirstDataMsgPS(String url,String sseId){
        networkSSEDataCommit(CTRL_SSE_FIRST_DATA_MSG_PARSE_SERIALIZER,url,sseId,0);
    }

    public void networkSSEH5CardMsg(String url,String sseId,int dataSize){
        networkSSEDataCommit(CTRL_SSE_H5_CARD_MSG,url,sseId,dataSize);
    }

    /**
     * The close outcome is recorded as the string "true" or "false".
     */
    public void networkSSEClose(String url,String sseId,boolean result) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("url", url);
            params.put("sseId",sseId);
            params.put("result", String.valueOf(result));
            commit(CTRL_SSE_CLOSED, params);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSEClose:Exception: " + e.getLocalizedMessage());
        }
    }
    /**
     * errorCode and errorMsg are stored exactly as passed, null included.
     */
    public void networkSSEError(String url,String sseId,String errorCode,String errorMsg) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("url", url);
            params.put("sseId",sseId);
            params.put("errorMsg", errorMsg);
            params.put("errorCode", errorCode);
            commit(CTRL_SSE_ERROR, params);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestMetrics:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shared path for every data stage: process picks the event name, and the map gets the same
     * four keys each time.
     */
    private void networkSSEDataCommit(String process,String url,String sseId,int dataSize){
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("url", url);
            params.put("sseId",sseId);
            params.put("dataSize",String.valueOf(dataSize));
            commit(process, params);
        } catch (Exception e) {
            TLogger.error(TAG, "networkSSECommonDataTrace  process:"+process+",Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * The map is read later on the executor thread, which works because every caller builds a new
     * map and does not touch it afterwards. An exception thrown by eventReporter is held in the
     * Future that submit returns, and that Future is discarded.
     */
    private void commit(String process, HashMap<String, String> params) {
        executorService.submit(() -> {
            UTTrackerHelper.eventReporter(MODULE_NAME_SSE, process, params);
        });
    }



    /**
     * Returns the shared instance, creating one only if the field is null.
     */
    public static NetworkSSETraceUtil  getInstance(){
        if (instance == null){
            instance = new NetworkSSETraceUtil();
        }
        return instance ;
    }
}
