/*
 * Callbacks for one text entry session: start, each text change, then finish.
 */
package com.bririlin.qieditorui.txtedit;

public interface ITextEditActionListener {
    void onFinishEdit();

    void onStartEdit();

    void onTextChange(String text);
}
