/*
 * Sets a View's background from one of three sources: a color resource name, a drawable resource
 * name, or a Drawable passed in directly. Each setter clears the competing source fields and calls
 * updateStyle, so the most recent setter wins. Resources are looked up through ResHelper inside
 * updateStyle, so calling it again looks them up anew.
 */
package com.alrivik.ui.widget.auto.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;

/**
 * 基于 AutoTheme 的 View
 */

public class ATView extends View {
    private String mBgDrawableResName;
    private String mBgColorResName;
    private Drawable mBackgroundDrawable;

    public ATView(Context context) {
        super(context);
        updateStyle();
    }

    public void setBackgroundColorResName(String resName) {
        mBgDrawableResName = null;
        mBgColorResName = resName;
        updateStyle();
    }

    public void setBackgroundDrawableResName(String resName) {
        mBgColorResName = null;
        mBgDrawableResName = resName;
        updateStyle();
    }

    /**
     * Leaves the two name fields empty so this drawable becomes the source updateStyle uses.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        mBgColorResName = null;
        mBgDrawableResName = null;
        mBackgroundDrawable = background;
        updateStyle();
    }

    /**
     * Checks the color name first, then the drawable name, then the stored Drawable; if all are
     * empty, the current background is left unchanged.
     */
    protected void updateStyle() {
        if (StringUtils.isNotEmpty(mBgColorResName)) {
            super.setBackgroundDrawable(new ColorDrawable(ResHelper.getColor(mBgColorResName)));
        } else if (StringUtils.isNotEmpty(mBgDrawableResName)) {
            super.setBackgroundDrawable(ResHelper.getDrawable(mBgDrawableResName));
        } else if (mBackgroundDrawable != null) {
            ResHelper.transformDrawable(mBackgroundDrawable);
            super.setBackgroundDrawable(mBackgroundDrawable);
        }
    }
}
