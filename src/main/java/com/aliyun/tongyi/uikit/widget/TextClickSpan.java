/*
 * A clickable text span that forwards taps to a View.OnClickListener and draws its text in the
 * text_brand_1 color without an underline.
 */
package com.aliyun.tongyi.uikit.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.uikit.R;

public class TextClickSpan extends ClickableSpan {

    @ColorRes
    private int color_2;
    private Context context;
    private View.OnClickListener listener;

    public TextClickSpan(Context context, @ColorRes int color, View.OnClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.color_2 = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener turns the tap into a no-op.
        if(listener != null){
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The color is resolved from the constructor's context on each redraw.
        ds.setColor(ContextCompat.getColor(context, R.color.text_brand_1));
        ds.setUnderlineText(false);
    }
}
