/*
 * Image view that shows a drawable fetched from the current theme by resource name when one is
 * set, and otherwise the drawable passed in. Every setter goes through updateStyle to apply that
 * choice.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ImageView;

import com.uc.framework.resources.ThemeManager;
import com.ucweb.common.util.msg.INotify;

/**
 * 实现了根据当前主题发生变化的图片更新
 */
public class ATImageView extends ImageView implements INotify {
    public static final int MASK_TYPE_FOR_DRAWABLE = 0;
    public static final int MASK_TYPE_FOR_IMAGEVIEW = 1;

    private boolean mMaskOnNight;
    private int mMaskType;

    private String mImageResName;
    private Drawable mImageDrawable;

    public ATImageView(Context context) {
        this(context, false);
    }

    public ATImageView(Context context, boolean maskOnDark) {
        this(context, maskOnDark, MASK_TYPE_FOR_DRAWABLE);
    }

    public ATImageView(Context context, boolean maskOnDark, int maskType) {
        super(context);
        mMaskOnNight = maskOnDark;
        mMaskType = maskType;

        updateStyle();
    }

    @Override
    public void notify(int id, Message message) {
    }

    @Override
    public void setImageDrawable(Drawable dr) {
        // Stores the drawable and re-applies the style, discarding any exception so callers never
        // see a failure. While a resource name is set, the theme drawable is shown instead.
        try {
            mImageDrawable = dr;
            updateStyle();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Skips the theme lookup and the stored drawable, showing the given drawable directly until
     * the next updateStyle call.
     */
    public void superSetImageDrawable(Drawable dr) {
        super.setImageDrawable(dr);
    }

    public void setImageResName(String imageResName) {
        mImageResName = imageResName;
        updateStyle();
    }
    protected void updateStyle() {
        Drawable temp = mImageResName == null ? mImageDrawable : ThemeManager.getInstance().getCurrentTheme().getDrawable(mImageResName);

        super.setImageDrawable(temp);
    }

}
