/*
 * A pop-up panel: its view, plus callbacks for show and dismiss.
 */
package com.bririlin.qieditorui.editing;

import android.view.View;

public interface IPopPanel {

    View getView();

    void onShow();

    void onDismiss();
}
