/*
 * Base presenter for a tree of presenters; each holds its Context, an optional parent, and a map
 * from Message.what codes to child presenters. The constructor has the subclass build its children
 * and fill that map, then registers this presenter with ActivityLifeCycleManager for the host
 * Activity. dispatchMessage hands a message down through the map until no child claims its code,
 * and the presenter that keeps it handles it itself. The view is created lazily on first request
 * and bound back to this presenter.
 */
package com.uc.minigame.arch;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.activity.ActivityLifeCycleManager;

public abstract class AbstractPresenter implements IPresenter {
    private static final String TAG = "AbstractPresenter";
    protected IView mView;
    private final Context mContext;
    /**
     * Keyed by Message.what and filled once, in configDispatchInfo, during construction.
     */
    private final SparseArray<IPresenter> mDispatchMap;
    private final IPresenter mParent;

    static {
        ReportUtil.addClassCallTime(719226101);
        ReportUtil.addClassCallTime(540066430);
    }

    /**
     * initChildPresenters and configDispatchInfo run inside this constructor, before the subclass
     * constructor body and field initializers, so they must not rely on subclass fields. context
     * must be an Activity, or the cast throws.
     */
    public AbstractPresenter(Context context, IPresenter parent) {
        mContext = context;
        mParent = parent;
        mDispatchMap = new SparseArray<>();
        initChildPresenters();
        configDispatchInfo(mDispatchMap);
        ActivityLifeCycleManager.getInstance().registerLife((Activity) context, this);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // A null message is dropped silently.
        if (msg == null) {
            return;
        }
        // For example, if configDispatchInfo put code 5 to a child, a message with what 5 goes to
        // child.dispatchMessage and may be routed further down. Any other code is handled here by
        // onMessage, whose boolean result is discarded.
        IPresenter target = mDispatchMap.get(msg.what);
        if (target != null) {
            target.dispatchMessage(msg);
        } else {
            onMessage(msg);
        }
    }

    public abstract void initChildPresenters();

    public abstract boolean onMessage(Message msg);

    public abstract IView onCreateView();

    public abstract void configDispatchInfo(SparseArray<IPresenter> dispatchMap);

    public final Context getContext() {
        return mContext;
    }

    /**
     * The view is created lazily under the instance lock, so concurrent callers share one view,
     * and onCreateView must not return null. getView and setupView repeat the same check, so any
     * of the three may be called first.
     */
    public final synchronized IView getIView() {
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }
        return mView;
    }

    public final IPresenter getParent() {
        return mParent;
    }

    public final synchronized View getView() {
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }
        return mView.asView();
    }

    @Override
    public final void handleMessage(Message msg) {
        onMessage(msg);
    }

    @Override
    public void onCreate() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onCreate");
    }

    @Override
    public void onDestroy() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onDestroy");
    }

    /**
     * No-op by default; subclasses override it to react to rotation.
     */
    @Override
    public void onOrientationChanged(int orientation) {

    }

    @Override
    public void onPause() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onPause");
    }

    @Override
    public void onResume() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onResume");
    }


    @Override
    public void onStart() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onStart");
    }

    @Override
    public void onStop() {
        StringBuilder info = new StringBuilder();
        info.append("presenter [");
        info.append(this.getClass().getSimpleName());
        info.append("] onStop");
    }

    /**
     * Creates and binds the view if needed, then passes data on to IView.setupView.
     */
    public final synchronized void setupView(IPresenter... data) {
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }
        mView.setupView(data);
    }
}
