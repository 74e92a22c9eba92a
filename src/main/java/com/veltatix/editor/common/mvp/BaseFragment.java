/*
 * Base fragment that inflates the layout from getLayoutId, runs initViews and then initData, and
 * holds back lazyLoad until the view exists and a visible hint has arrived. isViewCreated and
 * isVisibleToUser are the shared state: both onViewCreated and setUserVisibleHint call
 * tryLazyLoad, so whichever of the two comes second fires lazyLoad. It also offers helpers to run
 * code once the looper's queue goes idle, or on the main thread.
 */
package com.veltatix.editor.common.mvp;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veltatix.base.utils.ThreadUtils;

/**
 * @description 支持懒加载的基类Fragment
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isViewCreated = false;
    private boolean isVisibleToUser = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment object, with its flags, across activity
        // recreation.
        setRetainInstance(true);
        View view = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The root view is taken out of its parent before the superclass tears the view down.
        if (getView() != null && getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible hint triggers loading; if it arrives before the view exists, lazyLoad
        // runs once the view is created.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    private void tryLazyLoad() {
        // Example: a true hint before creation only sets the flag; onViewCreated then finds both
        // flags set and loads once, and clearing the flag stops a repeat until the next true hint.
        if (isViewCreated && isVisibleToUser) {
            lazyLoad();
            //防止重复调用
            isVisibleToUser = false;
        }
    }

    /**
     * 设置布局
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param rootView 根View
     */
    protected abstract void initViews(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 当空闲的时候run
     * @param callback  空闲时执行的代码
     */
    protected final void runWhenIdle(final Runnable callback) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (callback != null) {
                    callback.run();
                }
                // Returning false removes the idle handler, so the callback runs at most once.
                return false;
            }
        });
    }

    /**
     * 在主线程执行
     * @param runnable 要执行的代码
     */
    protected final void runOnMainThread(Runnable runnable) {
        // Falls back from the activity, to the root view's queue, to ThreadUtils when there is no
        // activity or view.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else if (getView() != null) {
            getView().post(runnable);
        } else {
            ThreadUtils.runOnUiThread(runnable);
        }
    }
}
