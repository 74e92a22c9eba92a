/*
 * Records the timestamps of each HTTP request's lifecycle in a map keyed by URL. When the request
 * fails, or when its response is parsed, all the timestamps go out as one analytics event. Every
 * public method only submits a task to a single-thread executor, so map reads and writes run one
 * at a time, in the order the calls were made. networkRequestCreate opens an entry. Resume,
 * response-receive and metrics only fill an entry that already exists. Complete and complete-error
 * create an entry if none exists. Complete-error and parse remove the entry and then hand it to
 * calHttpMetrics, which reports it under the module "Network". Because the key is the URL,
 * overlapping requests to the same URL share and overwrite one bean.
 */
package com.aliyun.tongyi.network.trace;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkHttpTraceUtil {
    private static final String TAG = "NetworkHttpTraceUtil";
    /**
     * Created lazily by addTrace or updateTraceBean and shared by every instance; it holds at most
     * one bean per URL, from create until error or parse removes it.
     */
    private static ConcurrentHashMap<String, NetworkTraceBean> traceMap;

    private static final String MODULE_NAME_HTTP = "Network";
    /**
     * Control name of the single combined event that calHttpMetrics sends.
     */
    private static final String CTRL_HTTP_WHOLE_METRICS = "requestWholeGatherMetrics";
    private static final String CTRL_REQUEST_CREATED = "requestDidCreate";
    private static final String CTRL_REQUEST_RESUME = "requestDidResume";
    private static final String CTRL_REQUEST_SEND_DATA = "requestDidSendData";
    private static final String CTRL_REQUEST_RECEIVE_DATA = "requestDidReceiveData";
    private static final String CTRL_REQUEST_COMPLETE = "requestDidCompleteWithError";
    private static final String CTRL_REQUEST_METRICS = "requestDidGatherMetrics";
    private static final String CTRL_RESPONSE_PARSE = "didParseResponseWithSerializer";

    public static final String ERROR_CODE_NORMAL = "-1000";
    public static final String ERROR_CODE_BODY_IS_NULL = "-999";
    public static final String ERROR_MSG_BODY_IS_NULL = "BODY_IS_NULL";

    /**
     * Built eagerly when the class loads, so getInstance normally returns it without entering its
     * null branch.
     */
    private static NetworkHttpTraceUtil instance = new NetworkHttpTraceUtil();

    public static NetworkHttpTraceUtil getInstance() {
        if (instance == null) {
            instance = new NetworkHttpTraceUtil();
        }
        return instance;
    }

    /**
     * Has one worker thread, so queued tasks run strictly in submission order; a stage call made
     * after create is applied after it, and beans are never touched by two tasks at once.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns the existing bean for the URL, or creates, stores and returns a new one; calling it
     * twice with one URL yields the same object, so later writes overwrite earlier stamps.
     */
    private NetworkTraceBean addTrace(String url) {
        if (traceMap == null) {
            traceMap = new ConcurrentHashMap<>();
        }
        NetworkTraceBean traceBean = traceMap.get(url);
        if (traceBean != null) {
            return traceBean;
        }
        traceBean = new NetworkTraceBean();
        traceBean.url = url;
        traceMap.put(url, traceBean);
        return traceBean;
    }

    /**
     * Beans are changed in place, so when the bean came from the map this only stores the same
     * reference under the same key again.
     */
    private void updateTraceBean(String url, NetworkTraceBean traceBean) {
        try {
            if (traceMap == null) {
                traceMap = new ConcurrentHashMap<>();
            }
            traceMap.put(url, traceBean);
        } catch (Exception e) {
            TLogger.error(TAG, "updateTraceBean: Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Null means the map was never built or the URL has no open trace; every caller treats null as
     * "nothing to record" or creates a new entry.
     */
    private NetworkTraceBean getTraceBean(String url) {
        try {
            if (traceMap == null) {
                return null;
            }
            return traceMap.get(url);
        } catch (Exception e) {
            TLogger.error(TAG, "getTraceBean: Exception: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * A URL with no entry is a no-op; removal is what keeps a finished request from being reported
     * twice.
     */
    private void removeTraceBean(String url) {
        try {
            ConcurrentHashMap<String, NetworkTraceBean> traceBeanMap = traceMap;
            if (traceBeanMap == null) {
                return;
            }
            traceBeanMap.remove(url);
        } catch (Exception e) {
            TLogger.error(TAG, "removeTrace:Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * 请求创建
     */
    public void networkRequestCreate(final String url) {
        // The empty-URL check and the timestamp both happen on the executor thread, so the caller
        // returns at once and createTime is taken when the task runs.
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                NetworkTraceBean traceBean = addTrace(url);
                traceBean.createTime = System.currentTimeMillis();
                updateTraceBean(url, traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkRequestCreate:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 请求恢复
     */
    public void networkRequestDidResume(final String url) {

        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // Without an open entry (create never called, or an error or parse already removed
                // it) the resume stage is dropped.
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    // 该接口已经被异常
                    return;
                }
                traceBean.resumeTime = System.currentTimeMillis();
                updateTraceBean(url, traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkRequestDidResume:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 收到响应
     */
    public void networkResponseReceive(final String url) {
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // Like resume, this only stamps an entry that still exists.
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    return;
                }
                traceBean.responseReceiveTime = System.currentTimeMillis();
                updateTraceBean(url, traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkResponseReceive:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 请求成功完成
     */
    public void networkRequestComplete(final String url, final int dataSize) {
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // Unlike the stage methods above, completion creates an entry when it is missing;
                // it then has createTime 0 and a fresh taskId. Nothing is reported here: the entry
                // stays open until networkResponseParse removes and reports it.
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    traceBean = addTrace(url);
                }
                traceBean.requestCompleteTime = System.currentTimeMillis();
                traceBean.success = true;
                traceBean.dataSize = dataSize;
                updateTraceBean(url, traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkRequestComplete:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 请求完成但出错
     */
    public void networkRequestCompleteError(final String url, final String code, final String errorMsg) {
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // The error path creates an entry if needed, marks it failed, removes it and
                // reports at once. A later parse call for this URL then finds no entry and sends
                // no second event.
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    traceBean = addTrace(url);
                }
                traceBean.requestCompleteTime = System.currentTimeMillis();
                traceBean.success = false;
                traceBean.errorCode = code;
                traceBean.errorMsg = errorMsg;
                removeTraceBean(url);
                //直接触发 http 网络耗时
                calHttpMetrics(traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "PersonalCenterActivity:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 响应解析完成
     */
    public void networkResponseParse(final String url) {
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // Reports only when an entry is open. For example: create at 1000, complete at
                // 1200, parse at 1250 gives one event with createTime "1000", requestCompleteTime
                // "1200", parseTime "1250" and success "true".
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    return;
                }
                traceBean.parseTime = System.currentTimeMillis();
                removeTraceBean(url);
                calHttpMetrics(traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkResponseParse:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * 记录请求各阶段时间
     */
    public void networkRequestMetrics(final String url, final long startTime, long endTime, long sendTime, long receiveTime) {
        executorService.submit(() -> {
            try {
                if (TextUtils.isEmpty(url)) {
                    TLogger.error(TAG, "URL is empty");
                    return;
                }
                // The four times are stored exactly as the caller passes them; no clock is read
                // here.
                NetworkTraceBean traceBean = getTraceBean(url);
                if (traceBean == null) {
                    // 该接口已经被异常
                    return;
                }
                traceBean.requestStartTime = startTime;
                traceBean.requestEndTime = endTime;
                traceBean.requestSendTime = sendTime;
                traceBean.requestReceiveTime = receiveTime;
                updateTraceBean(url, traceBean);
            } catch (Exception e) {
                TLogger.error(TAG, "networkRequestMetrics:Exception: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Runs on the executor thread, because only tasks call it. Each field becomes a string; a
     * stage that never ran reports "0", and on the success path errorMsg and errorCode go in as
     * null values.
     */
    private void calHttpMetrics(NetworkTraceBean traceBean) {
        if (traceBean == null) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", traceBean.url);
            // taskId is the bean's creation time in milliseconds, set by the NetworkTraceBean
            // constructor.
            map.put("taskId", traceBean.taskId);
            //request complete
            map.put("success", String.valueOf(traceBean.success));
            map.put("dataSize", String.valueOf(traceBean.dataSize));
            map.put("errorMsg", traceBean.errorMsg);
            map.put("errorCode", traceBean.errorCode);
            map.put("createTime", String.valueOf(traceBean.createTime));
            map.put("resumeTime", String.valueOf(traceBean.resumeTime));
            map.put("requestStartTime", String.valueOf(traceBean.requestStartTime));
            map.put("requestEndTime", String.valueOf(traceBean.requestEndTime));
            map.put("requestSendTime", String.valueOf(traceBean.requestSendTime));
            map.put("requestReceiveTime", String.valueOf(traceBean.requestReceiveTime));
            map.put("responseReceiveTime", String.valueOf(traceBean.responseReceiveTime));
            map.put("requestCompleteTime", String.valueOf(traceBean.requestCompleteTime));
            map.put("parseTime", String.valueOf(traceBean.parseTime));
            UTTrackerHelper.eventReporter(MODULE_NAME_HTTP, CTRL_HTTP_WHOLE_METRICS, map);
        } catch (Exception e) {
            TLogger.error(TAG, "calHttpMetrics:Exception: " + e.getLocalizedMessage());
        }
    }

}
