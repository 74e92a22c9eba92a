/*
 * ConstraintLayout base for MVP views that builds its presenter through createPresenter and
 * attaches itself in the constructor, then runs preInitView, initView and initData in that order.
 * mPresenterDetached records a window detach, so the presenter is detached and re-attached in step
 * with the layout leaving and rejoining a window. The IBaseView dialog and error callbacks are
 * empty defaults for subclasses to override.
 */
package com.veltatix.editor.common.mvp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 实现了MVP的`View`接口的布局基类
 */
public abstract class BaseMvpConstrainLayout<P extends IPresenter> extends ConstraintLayout implements IBaseView {

    protected P mPresenter;

    /**
     * True between a detach and the next attach; starts false because the constructor has already
     * attached.
     */
    private boolean mPresenterDetached;

    public BaseMvpConstrainLayout(Context context) {
        this(context, null);
    }

    public BaseMvpConstrainLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMvpConstrainLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor chain, so subclass field initialisers have
        // not run yet when createPresenter or the init hooks are called.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        preInitView();
        initView();
        initData();
    }

    protected void preInitView() {

    }

    protected abstract P createPresenter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attachView is called first in the constructor; after a detach it is called again here.
        if (mPresenterDetached) {
            mPresenterDetached = false;
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is attached again in onAttachedToWindow if the layout returns to a window.
        mPresenter.detachView();
        mPresenterDetached = true;
    }

    @Override
    public void onShowDialog() {
        //根据项目实际指定弹窗方式,如AlertDialog,PopupWindow等
    }

    @Override
    public void onDismissDialog() {
//        根据项目而定
    }

    @Override
    public void onError(NvsError nvsError) {
    }


    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();



}
