package com.veltatix.editor.common.mvp;

/**
 * Model层数据处理类.
 */
public interface IModel {
    /**
     * 清理数据.
     */
    void onClear();
}
