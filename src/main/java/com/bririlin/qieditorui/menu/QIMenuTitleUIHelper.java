/*
 * Binds a menu layout's title, cancel and finish views, and routes their clicks to an
 * OnMenuActionListener that can be set or replaced at any time. A click made while no listener is
 * set is ignored.
 */
package com.bririlin.qieditorui.menu;

import android.view.View;
import android.widget.TextView;

import com.bririlin.browser.R;

public class QIMenuTitleUIHelper {

    private QIMenuBar.OnMenuActionListener actionListener;

    private void onCancelClicked(View v) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    private void onCompleteClicked(View v) {
        if (actionListener != null) {
            actionListener.onComplete();
        }
    }

    public QIMenuBar.OnMenuActionListener getActionListener() {
        return actionListener;
    }

    /**
     * The parent must contain the views menu_title, menu_cancel and menu_finish. The click
     * handlers read the listener when the click happens, so it may be set before or after binding.
     */
    public void bindTitle(View parent, String title) {
        TextView titleView = (TextView) parent.findViewById(R.id.menu_title);
        titleView.setText(title);

        parent.findViewById(R.id.menu_cancel).setOnClickListener(v -> onCancelClicked(v));
        parent.findViewById(R.id.menu_finish).setOnClickListener(v -> onCompleteClicked(v));
    }

    public void setActionListener(QIMenuBar.OnMenuActionListener listenr) {
        this.actionListener = listenr;
    }
}
