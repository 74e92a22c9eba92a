/*
 * Presenter for view type V that also holds a model of type M, given at construction.
 */
package com.veltatix.editor.common.mvp;

/**
 * presenter的基类实现类
 */
public abstract class BasePresenter<V extends IBaseView, M extends IModel> extends Presenter<V> {
    protected M model;

    public BasePresenter(M model) {
        this.model = model;
    }

}
