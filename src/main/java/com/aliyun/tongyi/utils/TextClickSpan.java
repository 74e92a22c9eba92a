/*
 * Clickable text span that hands clicks to an optional listener and draws its text in the
 * text_brand_1 color with no underline.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.R;

public class TextClickSpan extends ClickableSpan {

    /**
     * Used in updateDrawState to resolve the color resource.
     */
    private Context context;
    private View.OnClickListener listener;
    @ColorRes
    private int color;

    public TextClickSpan(Context context, @ColorRes int color, View.OnClickListener onClickListener) {
        this.context = context;
        this.listener = onClickListener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes the click a no-op.
        if (listener != null)
            listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 设置文字颜色
        ds.setColor(ContextCompat.getColor(context, R.color.text_brand_1));
        // 设置下划线
        ds.setUnderlineText(false);
    }

}
