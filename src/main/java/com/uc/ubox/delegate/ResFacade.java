/*
 * Forwards font and color lookups to the resource delegate the current UBoxDelegate holds,
 * fetching it on every call so a later registration takes effect. With no delegate, typefaces come
 * back null, font sizes 0f and colors 0.
 */
package com.uc.ubox.delegate;

import android.graphics.Typeface;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.UBoxEnv;

public class ResFacade implements IResDelegate{
    private static ResFacade mResFacade;

    static {
        ReportUtil.addClassCallTime(560927040);
        ReportUtil.addClassCallTime(1349385988);
    }

    @Override
    public Typeface getFontTypeface(String str) {
        // getResDelegate may build the delegate from a registered creater on this first call.
        IResDelegate resDelegate = UBoxEnv.getUBoxDelegate().getResDelegate();
        if (resDelegate != null)
            return resDelegate.getFontTypeface(str);
        return null;
    }

    @Override
    public float getFontSizeByType(String str) {
        IResDelegate resDelegate = UBoxEnv.getUBoxDelegate().getResDelegate();
        if (resDelegate != null)
            return resDelegate.getFontSizeByType(str);
        return 0f;
    }

    public static ResFacade getInstance() {
        if (mResFacade == null)
            mResFacade = new ResFacade();
        return mResFacade;
    }

    @Override
    public int getColor(String color) {
        IResDelegate resDelegate = UBoxEnv.getUBoxDelegate().getResDelegate();
        if (resDelegate != null)
            return resDelegate.getColor(color);
        return 0;
    }

}
