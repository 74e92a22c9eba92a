/*
 * Builds a button from a drawable background with one icon image centered on top of it; both
 * constructors run the same setup.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.bririlin.takephoto.utils.HardwareUtil;

public class ConfimBtn extends FrameLayout {

    private ImageView mIcon;
    public ConfimBtn(@NonNull Context context) {
        super(context);
        init();
    }

    public ConfimBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.camera_confim_btn);
        mIcon = new ImageView(getContext());
        mIcon.setImageResource(R.drawable.uapp_camera_confim_icon);
        // The icon is 24 dp square, converted with the density cached in HardwareUtil. At a
        // density of 3 it is 72 by 72 pixels; if readDisplayMetrics has not run yet, it stays 24
        // pixels.
        LayoutParams params = new LayoutParams((int)(HardwareUtil.density * 24), (int)(HardwareUtil.density * 24));
        params.gravity = Gravity.CENTER;
        addView(mIcon, params);
    }
}
