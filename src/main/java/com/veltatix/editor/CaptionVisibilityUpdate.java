/*
 * Shows or hides the caption through the page's caption helper, then refreshes the splice
 * template.
 */
package com.veltatix.editor;

import android.view.View;

class CaptionVisibilityUpdate implements Runnable {
    final CaptionVisibilityTask task;

    CaptionVisibilityUpdate(CaptionVisibilityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.show) {
            this.task.page.mCaptionEventHelper.showCaption();
        } else {
            this.task.page.mCaptionEventHelper.hideCaption();
        }

        this.task.page.updateSpliceTemplate();
        // The operate box is shown and made touchable only when a finish callback was given; a
        // null onFinished leaves the box as it was.
        if (this.task.onFinished != null) {
            //显示字幕操作框
            task.page.mCaptionOperateBox.setVisibility(View.VISIBLE);
            //开启Operation框的Touch事件
            task.page.mCaptionOperateBox.enableTouchEvent(true);
            //执行Runnable里面的run
            this.task.onFinished.run();
        }
    }
}
