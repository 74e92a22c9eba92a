/*
 * Base presenter in a tree of presenters, each holding its context, its parent and a map from
 * message codes to child presenters. The constructor first lets the subclass create its children,
 * then has it fill the dispatch map, then registers this presenter for activity lifecycle
 * callbacks. Messages entering through dispatchMessage go down to the mapped child or stop here in
 * onMessage. The view is created lazily, once, by whichever of getIView, getView or setupView runs
 * first.
 */
package com.uc.miniprogram.arch;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.activity.ActivityLifeCycleManager;

public abstract class AbstractPresenter implements IPresenter {

    private static final String TAG = "AbstractPresenter";
    private final Context mContext;
    private final IPresenter mParent;
    /**
     * Keyed by Message.what, filled only by configDispatchInfo during construction.
     */
    private final SparseArray<IPresenter> mDispatchMap;
    protected IView mView;

    static {
        ReportUtil.addClassCallTime(665886833);
        ReportUtil.addClassCallTime(1235875008);
    }

    /**
     * The abstract hooks run from this superclass constructor, so subclass field initializers have
     * not yet run when they are called.
     */
    public AbstractPresenter(Context context, IPresenter parent) {
        mContext = context;
        mParent = parent;
        mDispatchMap = new SparseArray<>();
        initChildPresenters();
        configDispatchInfo(mDispatchMap);
        // The context must be an Activity: it is cast here, so a plain Context throws
        // ClassCastException.
        ActivityLifeCycleManager.getInstance().registerLife((Activity) mContext, this);
    }

    public abstract IView onCreateView();
    public abstract void initChildPresenters();
    public abstract void configDispatchInfo(SparseArray<IPresenter> map);
    public abstract boolean onMessage(Message msg);

    @Override
    public void onStart() {
        new StringBuilder().append("presenter [").append(this.getClass().getSimpleName()).append("] onStart");
    }

    @Override
    public void onResume() {
        new StringBuilder().append("presenter [").append(this.getClass().getSimpleName()).append("] onResume");
    }

    @Override
    public void onPause() {
        new StringBuilder().append("presenter [").append(this.getClass().getSimpleName()).append("] onPause");
    }

    @Override
    public void onStop() {
        new StringBuilder().append("presenter [").append(this.getClass().getSimpleName()).append("] onStop");
    }

    @Override
    public void onDestroy() {
        new StringBuilder().append("presenter [").append(this.getClass().getSimpleName()).append("] onDestroy");
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public final void dispatchMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // 已注册的消息交给对应的子presenter处理，否则自己处理
        IPresenter child = mDispatchMap.get(msg.what);
        if (child != null) {
            child.dispatchMessage(msg);
        } else {
            onMessage(msg);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Unlike dispatchMessage, this skips the child map and the null check, so a null message
        // reaches onMessage.
        onMessage(msg);
    }

    public final Context getContext() {
        return mContext;
    }
    /**
     * 返回IView，首次调用时创建
     * @return IView
     */
    public final synchronized IView getIView() {
        // Creation and binding happen under this object's lock, so concurrent callers get one
        // shared view and the presenter is set before it is returned.
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }

        return mView;
    }

    /**
     * 取得view，首次调用时创建
     * @return View
     */
    @Override
    public final synchronized View getView() {
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }
        return mView.asView();
    }

    @Override
    public final IPresenter getParent() {
        return mParent;
    }

    /**
     * The view is created if needed before the children are handed to it, so this can be the first
     * view access.
     */
    public final synchronized void setupView(IPresenter... childPresenters) {
        if (mView == null) {
            mView = onCreateView();
            mView.setPresenter(this);
        }
        mView.setupView(childPresenters);
    }
}
