/*
 * View callbacks for showing or dismissing a dialog and for reporting an NvsError.
 */
package com.veltatix.editor.common.mvp;

/**
 *  MVP模式中的'V', 即进行外部回调的接口.
 *
 */
public interface IBaseView {
    void onShowDialog();

    void onDismissDialog();

    void onError(NvsError nvsError);
}
