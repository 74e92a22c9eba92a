/*
 * Callback pair reporting either a confirm or a cancel outcome.
 */
package com.veltatix.editor.common.interf;

public interface IBaseEventChangedListener {

    /**
     * 确认
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
}
