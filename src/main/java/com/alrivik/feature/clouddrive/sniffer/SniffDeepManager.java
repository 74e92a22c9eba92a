/*
 * Runs deep sniffs of video pages, one job per page URL. At most
 * SnifferHelper.getMaxDeepSniffCount() jobs are active at a time, and the rest wait in a first-in,
 * first-out list. requestDeepSniff either joins an existing job or creates one. Incoming sniff
 * data from deliverItem, onSniffData and addVideoItem is routed to the matching job's handler by
 * page URL or WebView id. When a handler reports a result, finishTask calls every registered
 * callback, drops the job and starts the oldest waiting job in its place. cancelSniffItems
 * releases or dequeues the jobs of video-page items.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.CookieManager;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 执行页面深嗅的管理类
 */
public class SniffDeepManager {
    /**
     * Read at the start of most methods: when InstrumentAPI.support reports the method's string
     * key, the call and its arguments go to surgeon$dispatch, whose result is returned and the
     * body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public interface ICallback {
        /**
         * 深嗅结果
         * @param item 嗅探结果
         */
        void onResult(SnifferItem item);
    }

    /**
     * One sniff job; several requesters of the same URL share it through callbacks, and
     * startNewTask sets handler right after construction, so the lookups below assume it is
     * non-null.
     */
    private static class SniffTask {
        SniffDeepHandler handler = null;
        List<ICallback> callbacks = new ArrayList<>();
        String url;

        static {
            ReportUtil.addClassCallTime(1005573101);
        }

        public SniffTask(String url) {
            this.url = url;
        }
    }

    /**
     * Jobs whose handler has been started; startNewTask adds here only while the size is below the
     * max count.
     */
    private final List<SniffTask> activeTasks = new ArrayList<>();
    /**
     * Queued jobs whose handler has not been started; index 0 is the oldest and is promoted first.
     */
    private final List<SniffTask> waitingTasks = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1028433293);
    }

    /**
     * An active job is released and its slot refilled, while a waiting job is just dropped;
     * returns true if the URL was found in either list, and only the first match is removed.
     */
    private boolean cancelTask(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, url});
        }
        boolean removed = false;
        SniffTask activeTask = findTask(url, activeTasks);
        if (activeTask != null) {
            activeTask.handler.release();
            activeTasks.remove(activeTask);
            promoteWaitingTask();
            removed = true;
        } else {
            SniffTask waitTask = findTask(url, waitingTasks);
            if (waitTask != null) {
                waitingTasks.remove(waitTask);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Moves one job, the head of the waiting list, to the active list and starts it; it is called
     * after an active job is removed, so the freed slot is refilled.
     */
    private void promoteWaitingTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (waitingTasks.size() > 0) {
            SniffTask waiting = waitingTasks.get(0);
            if (waiting != null) {
                waitingTasks.remove(waiting);
                activeTasks.add(waiting);
                waiting.handler.startDeepSniff();
            }
        }
    }

    /**
     * Case-sensitive URL match returning the first hit, or null for a null or empty list.
     */
    private SniffTask findTask(String url, List<SniffTask> tasks) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (SniffTask) surgeon.surgeon$dispatch("12", new Object[]{this, url, tasks});
        }
        if (tasks != null && tasks.size() > 0) {
            for (SniffTask task : tasks) {
                if (StringUtils.equals(url, task.url)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Only active jobs are searched, matched on the WebView id their handler reports.
     */
    private SniffTask findActiveTaskById(int webViewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (SniffTask) surgeon.surgeon$dispatch("13", new Object[]{this, webViewId});
        }
        if (activeTasks.size() > 0) {
            for (SniffTask task : activeTasks) {
                if (webViewId == task.handler.getWebViewId()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findTask, the match ignores case and covers active jobs only.
     */
    private SniffTask findActiveTaskByUrl(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (SniffTask) surgeon.surgeon$dispatch("14", new Object[]{this, pageUrl});
        }
        if (activeTasks.size() > 0) {
            for (SniffTask task : activeTasks) {
                if (StringUtils.equalsIgnoreCase(pageUrl, task.url)){
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Active jobs are checked before waiting ones, so a URL present in both resolves to the active
     * job.
     */
    private SniffTask findAnyTask(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (SniffTask) surgeon.surgeon$dispatch("11", new Object[]{this, pageUrl});
        }
        SniffTask task = findTask(pageUrl, activeTasks);
        if (task == null) {
            task = findTask(pageUrl, waitingTasks);
        }
        return task;
    }

    private SniffDeepManager() {
    }

    /**
     * The instance is built during this holder's class initialisation, which first happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private final static SniffDeepManager instance;

        static {
            ReportUtil.addClassCallTime(1642545125);
            instance = new SniffDeepManager();
        }

        static SniffDeepManager get() {
            return SingletonHolder.instance;
        }
    }

    public static SniffDeepManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SniffDeepManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.get();
    }

    /**
     * Callbacks run in registration order, with null entries skipped, before the job is removed; a
     * null task does nothing.
     */
    private void finishTask(SniffTask task, SnifferItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, task, item});
            return;
        }
        if (task != null) {
            for (ICallback callback : task.callbacks) {
                if (callback != null) callback.onResult(item);
            }
            activeTasks.remove(task);
            promoteWaitingTask();
        }
    }

    /**
     * Example: with a max count of 2 and two active jobs, a third URL goes to waitingTasks and
     * starts only when one of those finishes or is cancelled.
     */
    private void startNewTask(String url, ICallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, url, callback});
            return;
        }
        final SniffTask task = new SniffTask(url);
        final SniffDeepManager mgr = this;
        // The handler's result comes back through onHandlerResult, so it always goes through
        // finishTask and frees the slot.
        task.handler = new SniffDeepHandler(url, new SniffDeepHandler.IDeepSniffCallback() {
            @Override
            public void onResult(SnifferItem item) {
                mgr.onHandlerResult(task, item);
            }
        });
        task.callbacks.add(callback);
        if (activeTasks.size() >= SnifferHelper.getMaxDeepSniffCount()) {
            waitingTasks.add(task);
        } else {
            activeTasks.add(task);
            task.handler.startDeepSniff();
        }
    }

    private void onHandlerResult(SniffTask task, SnifferItem item) {
        finishTask(task, item);
    }

    public boolean deliverItem(SnifferItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, item});
        }
        // A null item or an empty pageUrl cannot be matched to a job, so false is returned.
        if (item == null || !StringUtils.isNotEmpty(item.pageUrl)) return false;
        // Waiting jobs also receive items, handed to a handler that has not been started yet.
        SniffTask task = findAnyTask(item.pageUrl);
        if (task != null) {
            task.handler.handleSniffResult(item);
            return true;
        }
        return false;
    }

    public void onSniffData(int webViewId, JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, webViewId, data});
            return;
        }
        // Data for a WebView id with no active job is dropped.
        SniffTask task = findActiveTaskById(webViewId);
        if (task != null) {
            task.handler.handleSniffJsonResult(data);
        }
    }

    public void addVideoItem(String urlString, String referer, String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, urlString, referer, title});
            return;
        }
        // The referer becomes the item's pageUrl, which deliverItem needs to find a job, so an
        // empty referer ends the call.
        if (!StringUtils.isNotEmpty(referer)) return;
        SnifferItem item = new SnifferItem();
        item.type = SnifferItem.Type.VIDEO;
        item.url = urlString;
        item.title = title;
        item.pageUrl = referer;
        // The mimeType field is filled with the cookie string that CookieManager holds for the
        // referer.
        item.mimeType = CookieManager.getInstance().getCookie(referer);

        deliverItem(item);
    }

    /**
     * 取消提交过的深嗅请求
     * @param tab 数据集合
     */
    public void cancelSniffItems(SnifferData tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tab});
            return;
        }
        if (tab == null || tab.isEmpty()) return;
        long cancelCount = 0;
        for (SnifferSection section : tab.getSections()) {
            // Only VIDEO_PAGE sections have deep-sniff jobs to cancel.
            if (section.type == SnifferItem.Type.VIDEO_PAGE) {
                for (SnifferItem item : section.items) {
                    boolean hit = cancelTask(item.pageUrl);
                    if (hit) {
                        // The status is reset only for items whose job was actually found and
                        // removed.
                        item.deepSniffStatus = SnifferItem.DeepSniffStatus.NONE;
                        ++cancelCount;
                    }
                }
            }
        }
        // The count is reported as a decimal string under "cancel_c", and only when at least one
        // job was cancelled.
        if (cancelCount > 0) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("cancel_c", String.valueOf(cancelCount));
            SniffStatHelper.statDeepSniffCancel(tab, extra);
        }
    }

    /**
     * 请求深度嗅探
     *
     * @param videoPageUrl 页面网址
     * @param cb           回调
     */
    public void requestDeepSniff(String videoPageUrl, ICallback cb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, videoPageUrl, cb});
            return;
        }
        // A repeated URL joins the existing job instead of sniffing again; cb is appended as
        // given, and finishTask skips it if null.
        SniffTask task = findAnyTask(videoPageUrl);
        if (task != null) {
            task.callbacks.add(cb);
        } else {
            startNewTask(videoPageUrl, cb);
        }
    }
}
