/*
 * Contract for a menu bar that exposes its root view and forwards cancel and complete actions to a
 * listener.
 */
package com.bririlin.qieditorui.menu;

import android.view.View;

import androidx.annotation.NonNull;

public interface QIMenuBar {

    @NonNull
    View getView();

    void setOnActionListener(OnMenuActionListener listener);

    interface OnMenuActionListener {

        void onCancel();

        void onComplete();
    }
}
