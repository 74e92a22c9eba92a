/*
 * Presenter contract with two callbacks for the editor being shown or hidden.
 */
package com.alrivik.feature.editor.main;

public interface IComposeEditorPresenter {

    void onShow();

    void onHide();
}
