/*
 * FrameLayout base for MVP views that creates its presenter and attaches itself in the
 * constructor, then calls initView and initData. detachView is called each time the layout leaves
 * its window, while attachView is called only from the constructor. The IBaseView dialog and error
 * callbacks are empty defaults.
 */
package com.veltatix.editor.common.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 实现了MVP的`View`接口的布局基类
 */
public abstract class BaseMvpFrameLayout<P extends IPresenter> extends FrameLayout implements IBaseView {

    protected P mPresenter;

    public BaseMvpFrameLayout(Context context) {
        this(context, null);
    }

    public BaseMvpFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMvpFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during the superclass constructor chain, so subclass field initialisers have not
        // run yet.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        initView();
        initData();
    }

    protected abstract P createPresenter();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.detachView();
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
