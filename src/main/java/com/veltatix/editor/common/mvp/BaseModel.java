/*
 * Model base whose onClear does nothing unless overridden.
 */
package com.veltatix.editor.common.mvp;

/**
 * @description Model基类
 */
public abstract class BaseModel implements IModel {

    @Override
    public void onClear() {

    }
}
