/*
 * Reports HTTP request lifecycle events to UTTrackerHelper.eventReporter under the module
 * "Network". Each event method builds a map of timestamp, url and taskId, adds its own extra keys,
 * and passes the map to commit. commit runs the reporting on a single background thread, so events
 * are sent in submission order without blocking the caller. The taskId links the events of one
 * request: it lives in the static traceMap, keyed by URL, and is created on the first event for
 * that URL. Only networkResponseParse removes it, so concurrent requests to the same URL share one
 * taskId. Every public method catches and logs its exceptions.
 */
package com.aliyun.tongyi.network;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.ut.UTTrackerHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkHttpTraceUtil {
    public static final int ERROR_CODE_BODY_IS_NULL = -999;
    public static final String ERROR_MSG_BODY_IS_NULL = "BODY_IS_NULL";
    public static final int ERROR_CODE_NORMAL = -1000;
    private static final String TAG = NetworkHttpTraceUtil.class.getSimpleName();

    /**
     * URL-to-taskId map shared by every instance. ConcurrentHashMap lets putIfAbsent in addTrace
     * settle races between threads reporting the same URL.
     */
    private static ConcurrentHashMap<String, String> traceMap = new ConcurrentHashMap<>();

    /**
     * Each instance owns one single-thread executor, so the commits of that instance run one at a
     * time, in order.
     */
    private ExecutorService executorService;
    private static final String MODULE_NAME_HTTP = "Network";
    /**
     * Created when the class loads, so getInstance normally returns it without entering its null
     * branch.
     */
    private static NetworkHttpTraceUtil instance = new NetworkHttpTraceUtil();

    private static final String CTRL_REQUEST_CREATED = "requestDidCreate";
    private static final String CTRL_REQUEST_RESUME = "requestDidResume";
    private static final String CTRL_REQUEST_SEND_DATA = "requestDidSendData";
    private static final String CTRL_REQUEST_RECEIVE_DATA = "requestDidReceiveData";
    /**
     * networkRequestComplete and networkRequestCompleteError both report under this trackId. Their
     * events differ only in carrying dataSize or errorCode and errorMsg.
     */
    private static final String CTRL_REQUEST_COMPLETE = "requestDidCompleteWithError";
    private static final String CTRL_REQUEST_METRICS = "requestDidGatherMetrics";
    private static final String CTRL_RESPONSE_PARSE = "didParseResponseWithSerializer";


    /**
     * Not synchronized, but instance is already set at class load, so every caller gets the same
     * object. The constructor is public, and any extra instance would share traceMap but have its
     * own executor.
     */
    public static NetworkHttpTraceUtil getInstance() {
        if (instance == null) {
            instance = new NetworkHttpTraceUtil();
        }
        return instance;
    }


    /**
     * Each construction starts a new single-thread executor.
     */
    public NetworkHttpTraceUtil() {
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the URL's existing taskId, or else creates one from the current time in
     * milliseconds. For example, a clock reading of 1234 ms gives the id "1234". putIfAbsent makes
     * two threads racing on a new URL both return the id that was stored first.
     */
    private String addTrace(String url){
        try {
            if (traceMap == null) {
                traceMap = new ConcurrentHashMap<>();
            }
            if (traceMap.get(url) != null){
                return traceMap.get(url);
            }
            String traceId = System.currentTimeMillis() + "";
            String existing = traceMap.putIfAbsent(url, traceId);
            return existing != null ? existing : traceId;
        }catch (Exception e) {
            TLogger.error(TAG, "addTrace:Exception: " + e.getLocalizedMessage());
            // On failure the id is "", which the calling event method then reports as taskId.
            return  "";
        }
    }

    /**
     * Gives null for an unknown URL. Callers check it with isEmpty.
     */
    private String getTraceId(String url){
        // A null map gives "" instead of null; the callers' isEmpty check treats the two alike and
        // falls back to addTrace.
        try {
            if (traceMap == null) {
                return "";
            }
            return traceMap.get(url);
        }catch (Exception e) {
            TLogger.error(TAG, "getTraceId: Exception: " + e.getLocalizedMessage());
            return  "";
        }
    }

    /**
     * Dropping the entry means the next event for this URL starts a fresh taskId.
     */
    private void removeTrace(String url){
        try {
            if (traceMap == null) {
                return;
            }
            traceMap.remove(url);
        }catch (Exception e) {
            TLogger.error(TAG, "removeTrace:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Calls addTrace directly, so if an earlier request to the same URL has not been parsed yet,
     * its taskId is reused instead of a new one.
     */
    public void networkRequestCreate(String url) {
        try {
            // A null or empty URL is logged and reported nowhere; every event method below applies
            // the same guard.
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String traceId = addTrace(url);
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", traceId);
            commit(CTRL_REQUEST_CREATED, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestCreate:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Looks up the id first and creates one only if none is found, so an event that arrives
     * without a prior create still gets a taskId. The later event methods follow the same pattern.
     */
    public void networkRequestDidResume(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            utParams.put("timestamp", String.valueOf(timestamp));
            commit(CTRL_REQUEST_RESUME, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestDidResume:Exception: " + e.getLocalizedMessage());
        }

    }


    public void networkRequestSend(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            commit(CTRL_REQUEST_SEND_DATA, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestSend:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * NetworkDataInterceptor calls this as soon as the chain returns a response.
     */
    public void networkResponseReceive(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            commit(CTRL_REQUEST_RECEIVE_DATA, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkResponseReceive:Exception: " + e.getLocalizedMessage());
        }

    }

    /**
     * dataSize is reported as its decimal string, for example "2048".
     */
    public void networkRequestComplete(String url, int dataSize) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            utParams.put("dataSize", String.valueOf(dataSize));
            commit(CTRL_REQUEST_COMPLETE, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestComplete:Exception: " + e.getLocalizedMessage());
        }
    }


    /**
     * errorMsg may be null; HashMap accepts a null value and the map is committed as it is.
     */
    public void networkRequestCompleteError(String url, int errorCode, String errorMsg) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            utParams.put("errorCode", String.valueOf(errorCode));
            utParams.put("errorMsg", errorMsg);
            commit(CTRL_REQUEST_COMPLETE, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "PersonalCenterActivity:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Final event of a request: it reports the parse result as "true" or "false" and then removes
     * the URL's taskId.
     */
    public void networkResponseParse(String url, boolean result) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            utParams.put("result", String.valueOf(result));
            commit(CTRL_RESPONSE_PARSE, utParams);
            // Removal comes after commit, but the taskId is already copied into utParams, so the
            // queued report is unaffected.
            removeTrace(url);
        } catch (Exception e) {
            TLogger.error(TAG, "networkResponseParse:Exception: " + e.getLocalizedMessage());
        }

    }

    /**
     * Called by NetworkDataInterceptor. sendTime and receiveTime are 0 when no response was
     * available.
     */
    public void networkRequestMetrics(String url, long start, long end, long sentRequestAtMillis, long receivedResponseAtMillis) {
        try {
            if (TextUtils.isEmpty(url)) {
                TLogger.error(TAG, "URL is empty");
                return;
            }
            long timestamp = System.currentTimeMillis();
            String currentTraceId = getTraceId(url);
            if (TextUtils.isEmpty(currentTraceId)){
                currentTraceId = addTrace(url);
            }
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("timestamp", String.valueOf(timestamp));
            utParams.put("url", url);
            utParams.put("taskId", currentTraceId);
            utParams.put("start", start + "");
            utParams.put("end", end + "");
            utParams.put("sendTime", sentRequestAtMillis + "");
            utParams.put("receiveTime", receivedResponseAtMillis + "");
            // Duration is end minus start; for example, a start of 1000 and an end of 1250 gives
            // "250".
            utParams.put("duration", (end - start) + "");
            commit(CTRL_REQUEST_METRICS, utParams);
        } catch (Exception e) {
            TLogger.error(TAG, "networkRequestMetrics:Exception: " + e.getLocalizedMessage());
        }

    }


    /**
     * Hands the map to the background thread; callers create a new map for each event and never
     * touch it after this call. The returned Future is discarded, so an exception inside
     * eventReporter is neither logged nor passed back to the caller.
     */
    private void commit(String trackId, HashMap<String, String> utParams) {
        executorService.submit(() -> UTTrackerHelper.eventReporter(MODULE_NAME_HTTP, trackId, utParams));
    }


}
