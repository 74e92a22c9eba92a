/*
 * Stores the received preview bitmap in PictureEditorManager, applies the image info list in the
 * page's edit mode through the presenter, and re-enables both complete controls.
 */
package com.veltatix.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

public class ImageReceiveTask implements Runnable {
    final ImageReceiveCallback callback;
    final Bitmap bitmap;

    ImageReceiveTask(ImageReceiveCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Does nothing once back was pressed or the host Activity is finishing or destroyed; the
        // page context must be an Activity, or the casts throw.
        if (!this.callback.page.doBackPressed && !((Activity)this.callback.page.getContext()).isFinishing() && !((Activity)this.callback.page.getContext()).isDestroyed()) {
            long usedTime = SystemClock.uptimeMillis() - this.callback.timestamp;

            PictureEditorManager.getInstance().setPreviewBitmap(bitmap);
            this.callback.page.mPresenter.applyImageInfoList(this.callback.imageInfoList, this.callback.page.mEditParams.getEditMode());
            this.callback.page.mIvComplete.setEnabled(true);
            this.callback.page.mTvComplete.setEnabled(true);
        }
    }
}
