/*
 * Supplies a guide component that shows only the dot drawable, with anchor, fit position and
 * offsets returned as constants.
 */
package com.aliyun.tongyi.guideview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;

public class DotComponent implements Component{

    @Override
    public View getView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        // The view is built in code from the inflater's context rather than inflated, so it starts
        // with no layout params.
        ImageView imageView = new ImageView(context);
        Drawable d = ContextCompat.getDrawable(context, R.drawable.dot);
        imageView.setImageDrawable(d);
        return imageView;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 15;
    }

    @Override
    public int getYOffset() {
        return 25;
    }
}
