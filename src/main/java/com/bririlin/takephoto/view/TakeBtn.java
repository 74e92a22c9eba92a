/*
 * A frame whose only setup is a drawable background, so its look comes entirely from that
 * resource. Both constructors apply it.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;

public class TakeBtn extends FrameLayout {
    public TakeBtn(@NonNull Context context) {
        super(context);
        init();
    }

    public TakeBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.camera_take_btn);
    }
}
