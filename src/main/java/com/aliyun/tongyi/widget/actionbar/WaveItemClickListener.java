/*
 * Click listener for a voice row that keeps the popup, the row's position, its wave image, its
 * content text, its item and its action id, and 150 ms after a click posts a
 * DelayedWaveClickRunnable on the clicked view, which uses all of these.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WaveItemClickListener implements View.OnClickListener {

    final ActionViewImpl actionView;
    final int position;
    final ImageView waveImage;
    final TextView tvContent;
    final ActionItem action;
    final int actionId;

    WaveItemClickListener(final ActionViewImpl actionView, final int position, final ImageView waveImage, final TextView tv,
                          final ActionItem action, final int actionId) {
        this.actionView = actionView;
        this.position = position;
        this.waveImage = waveImage;
        this.tvContent = tv;
        this.action = action;
        this.actionId = actionId;
    }

    @Override
    public void onClick(final View view) {
        view.postDelayed(new DelayedWaveClickRunnable(this), 150);
    }
}
