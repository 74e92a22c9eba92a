/*
 * Handles a voice row's click once the delay has passed. It dismisses the popup for non-sticky
 * items after setting mDidAction, then shows the row's wave image and content text. On API 28 and
 * up, if the item's icon is an AnimatedImageDrawable, it gets a repeat count of 1 and is started.
 * Last, it notifies mItemClickListener when one is set.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

class DelayedWaveClickRunnable implements Runnable {

    final WaveItemClickListener listener;

    DelayedWaveClickRunnable(final WaveItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.actionView.getActionItem(listener.position).isSticky()) {
            listener.actionView.mDidAction = true;
            listener.actionView.dismiss();
        }
        listener.waveImage.setVisibility(View.VISIBLE);
        listener.tvContent.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Drawable drawable = listener.action.getIcon();
            if (drawable instanceof AnimatedImageDrawable) {
                // 执行动画效果
                AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
                animatedDrawable.setRepeatCount(1);
                animatedDrawable.start();
            }
        }
        if (listener.actionView.mItemClickListener != null) {
            listener.actionView.mItemClickListener.onItemClick(listener.actionView, listener.position, listener.actionId);
        }
    }
}
