package com.veltatix.editor.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A menu fragment with its presenter. The presenter is made from the fragment's type argument
 * (P, a class with a no-argument constructor) and attached to the fragment as its view; it is
 * detached when the fragment is destroyed. The hooks run in this order: initPresenter, then on
 * the view initViews (BaseFragment), initView, bindEvents, onPostInit; after onViewCreated BaseFragment's
 * initData, then onViewReady, onViewsReady, onFragmentReady and loadData; onLazyLoad when the
 * fragment is first shown to the user, and release when its view goes. Subclasses override the
 * ones they need.
 */
public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements IBaseView {
    protected P presenter;

    public BaseMvpFragment() {
        presenter = newPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initPresenter();
    }

    @SuppressWarnings("unchecked")
    private P newPresenter() {
        for (Class<?> c = getClass(); c != null && c != BaseMvpFragment.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseMvpFragment.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    try {
                        java.lang.reflect.Constructor<?> ctor = ((Class<?>) arg).getDeclaredConstructor();
                        ctor.setAccessible(true);
                        return (P) ctor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("presenter " + arg + " can't be made", e);
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        bindEvents();
        onPostInit();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
        onViewsReady();
        onFragmentReady();
        loadData();
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void initPresenter() {
    }

    protected void initView(View view) {
    }

    @Override
    protected void initViews(View rootView) {
    }

    protected void bindEvents() {
    }

    protected void onPostInit() {
    }

    protected void onViewReady() {
    }

    protected void onFragmentReady() {
    }

    protected void onViewsReady() {
    }

    protected void loadData() {
    }

    protected void onLazyLoad() {
    }

    protected void release() {
    }

    @Override
    protected void lazyLoad() {
        onLazyLoad();
    }

    @Override
    public void onShowDialog() {
    }

    @Override
    public void onDismissDialog() {
    }

    @Override
    public void onError(NvsError nvsError) {
    }
}
