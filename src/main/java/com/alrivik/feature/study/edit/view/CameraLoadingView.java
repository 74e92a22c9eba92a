/*
 * Builds a full-area loading panel in code: a platform spinner centred over a 14sp caption, on the
 * camera loading background. It reports its own visibility changes to one optional callback.
 */
package com.alrivik.feature.study.edit.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

/**
 * The camera's loading view: a spinner over its text. Its callback hears when it is shown and when
 * it is hidden (set visible or gone).
 */
public class CameraLoadingView extends LinearLayout {

    public interface VisbileCallback {
        void onShow();

        void onDismiss();
    }

    private VisbileCallback mVisbileCallback;

    public CameraLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ResHelper.getColor(R.color.study_camera_loading_background));
        // Being clickable, the panel consumes taps, so they do not reach the views beneath it
        // while it shows.
        setClickable(true);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.study_camera_loading);
        text.setTextColor(ResHelper.getColor(R.color.study_camera_text));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(text);
    }

    public void setVisbileCallback(VisbileCallback callback) {
        mVisbileCallback = callback;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own changes count; a change of an ancestor also arrives here, with that
        // ancestor as changedView, and is ignored.
        if (changedView != this || mVisbileCallback == null) {
            return;
        }
        // Any state other than VISIBLE counts as a dismiss, INVISIBLE as well as GONE.
        if (visibility == VISIBLE) {
            mVisbileCallback.onShow();
        } else {
            mVisbileCallback.onDismiss();
        }
    }
}
