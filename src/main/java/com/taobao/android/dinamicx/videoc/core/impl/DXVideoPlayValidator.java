/*
 * Decides whether a video may start playing. It allows play when there is no reference data or no
 * view, and otherwise asks ViewUtils whether enough of the view is visible against the area
 * threshold set at construction.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.IDXVideoManager;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;
import com.taobao.android.dinamicx.videoc.utils.ViewUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXVideoPlayValidator implements DXVideoController.VideoPlayValidator<ViewExposeData, IDXVideoListener> {

    // Expose area
    private final float viewAreaPercent;

    static {
        ReportUtil.addClassCallTime(1347555032);
        ReportUtil.addClassCallTime(178765004);
    }

    public DXVideoPlayValidator(float viewAreaPercent) {
        this.viewAreaPercent = viewAreaPercent;
    }

    @Override
    public boolean onValidateVideoPlay(@NonNull IDXVideoListener videoListener, @Nullable IDXVideoManager.VideoExtraData<ViewExposeData> reference) {
        // A missing reference or a missing view lets play go ahead rather than blocking it.
        if (reference == null) {
            return true;
        }

        View videoView = reference.getVideoData().getView();
        if (videoView == null) {
            return true;
        }

        // The threshold is passed through unchanged, so its scale is the one
        // ViewUtils.calculateViewRectVisiblePercent works in.
        return ViewUtils.calculateViewRectVisiblePercent(videoView, viewAreaPercent);
    }
}
