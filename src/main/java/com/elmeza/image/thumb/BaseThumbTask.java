/*
 * Base class for one thumbnail extraction, keyed by path and preferred size. An int state (0 init,
 * 1 loading, 2 no result, 3 loaded, 4 canceled) ties load, cancel and result delivery together.
 * load either joins a running load, replays a stored success, or moves to loading and calls the
 * subclass's startLoading. Subclasses report back through dispatchLoaded and can poll
 * throwIfCanceled to abort. Delivery detaches the callback list and clears it, so each queued
 * callback receives one outcome. Only state is volatile; info and the callback list are
 * unsynchronised.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.os.OperationCanceledException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 基础缩略图提取基类
 */
public abstract class BaseThumbTask {
    private static transient ISurgeon $surgeonFlag;
    protected static final String TAG = "ThumbTask";

    protected final String path;
    protected final int preferredWidth;
    protected final int preferredHeight;
    // 0: 初始, 1: 加载中, 2: 无结果, 3: 已加载, 4: 已取消
    protected volatile int state = 0;
    /**
     * Written only by storeInfo; load replays it to new callers when state is 3.
     */
    protected ThumbnailInfo info;
    protected List<ThumbnailCallback> callbacks;
    /**
     * Reported to onCanceled and included in the cancellation exception message.
     */
    protected String stage = "init";

    static {
        ReportUtil.addClassCallTime(848542088);
    }

    public BaseThumbTask(String path, int preferredWidth, int preferredHeight) {
        this.path = path;
        this.preferredWidth = preferredWidth;
        this.preferredHeight = preferredHeight;
    }

    private void post(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, runnable});
            return;
        }
        // Runs the runnable inline, so callbacks execute on whichever thread called cancel or
        // dispatchLoaded.
        runnable.run();
    }

    private void notifyCanceled() {
        new StringBuilder().append("[load][onCancelled] ").append(path).append(",stage:").append(stage);
        // Delivers nothing unless state is still 4 when this runs.
        if(!isCanceled()){
            return;
        }

        // The list is detached before iterating. A load made from inside a callback then starts a
        // fresh list, and no callback in this batch can fire twice.
        List<ThumbnailCallback> callbacks = this.callbacks;
        this.callbacks = null;
        if (callbacks != null) {
            for (ThumbnailCallback cb : callbacks) {
                cb.onCanceled(stage);
            }
            callbacks.clear();
        }
    }

    private void notifyLoaded(ThumbnailInfo info, String method) {
        // The result is stored before callbacks run, so a callback that calls load again sees
        // state 3 and gets an immediate replay instead of a new load.
        storeInfo(info);

        List<ThumbnailCallback> callbacks = this.callbacks;
        this.callbacks = null;
        if (callbacks != null) {
            for (ThumbnailCallback cb : callbacks) {
                cb.onLoaded(info, method);
            }
            callbacks.clear();
        }
    }

    private void storeInfo(ThumbnailInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, info});
            return;
        }
        this.info = info;
        // A null result sets state 2, which load treats as "try again" on the next call.
        if (info != null) {
            state = 3;
        } else {
            state = 2;
        }
    }

    public void addCallback(ThumbnailCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        // The list is created lazily, and a callback already present by equals() is not added
        // twice.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Only a running load can be canceled. States 0, 2 and 3 ignore the call, and a second
        // cancel is a no-op because state is already 4.
        if (state == 1) {
            state = 4;
            dispatchCancel();
        }
    }

    public boolean isCanceled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return state == 4;
    }

    public void load(Context context, ThumbnailCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, callback});
            return;
        }
        new StringBuilder().append("[load] ").append(path);

        // Trace: state 1 joins the pending list. State 3 with stored info answers at once with an
        // empty method and is not queued. States 0, 2 and 4, or 3 with null info, fall through and
        // restart the load.
        if (state == 1) { // on loading
            addCallback(callback);
            return;
        }

        if (state == 3) { //loaded success
            ThumbnailInfo info = this.info;
            if (info != null) {
                callback.onLoaded(info, "");
                return;
            }
        }

        // State is set to 1 before startLoading, so any load call made while starting joins the
        // pending list instead of launching a second load.
        state = 1;
        addCallback(callback);
        startLoading(context);
    }

    protected void dispatchCancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        post(this::notifyCanceled);
    }

    protected void dispatchLoaded(ThumbnailInfo info, String method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, info, method});
            return;
        }
        post(() -> notifyLoaded(info, method));
    }

    public void removeCallback(ThumbnailCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        List<ThumbnailCallback> callbacks = this.callbacks;
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Lets subclass work stop between steps once cancel has set state 4, by throwing
     * OperationCanceledException.
     */
    protected void throwIfCanceled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (isCanceled()) {
            throw new OperationCanceledException("[canceled]" + stage);
        }
    }

    /**
     * Queued callbacks are answered only when the subclass calls dispatchLoaded or the task is
     * canceled.
     */
    public abstract void startLoading(Context context);

    public interface ThumbnailCallback {
        void onLoaded(ThumbnailInfo info, String method);

        void onCanceled(String stage);
    }
}
