/*
 * Click listener for a plain action row that keeps the popup, the row's position and its action
 * id, and handles the click 150 ms later by posting a DelayedItemClickRunnable on the clicked
 * view.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.view.View;

class ActionItemClickListener implements View.OnClickListener {

    final ActionViewImpl actionView;
    final int position;
    final int actionId;

    ActionItemClickListener(final ActionViewImpl actionView, final int position, final int actionId) {
        this.actionView = actionView;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public void onClick(final View view) {
        view.postDelayed(new DelayedItemClickRunnable(this), 150);
    }
}
