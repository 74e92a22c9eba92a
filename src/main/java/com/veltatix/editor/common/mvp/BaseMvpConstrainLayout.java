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

    public BaseMvpConstrainLayout(Context context) {
        this(context, null);
    }

    public BaseMvpConstrainLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This runs inside the super constructor chain, before subclass field initializers.
     * createPresenter must not rely on subclass fields and must not return null.
     */
    public BaseMvpConstrainLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        preInitView();
        initView();
        initData();
    }

    /**
     * Optional hook with an empty default; runs after the presenter attaches and before initView.
     */
    protected void preInitView() {

    }

    protected abstract P createPresenter();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // attachView is called only in the constructor, so re-attaching to a window does not
        // attach again.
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
