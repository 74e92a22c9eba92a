package com.alrivik.feature.study.main.screenrecorder;

import android.content.Context;
import android.widget.FrameLayout;

/** One picture's cell in the screen recorder's list of more pictures (MorePicItemViewHolder holds it). */
public class MorePicItemView extends FrameLayout {
    public MorePicItemView(Context context) {
        super(context);
    }
}
