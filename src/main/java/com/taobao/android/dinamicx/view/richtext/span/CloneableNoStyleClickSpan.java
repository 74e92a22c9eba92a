/*
 * A clickable text span that draws the text exactly as it was styled and passes each click to a
 * replaceable delegate. Cloning makes a new span that shares the same delegate object, so copies
 * of a span react to clicks the same way.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloneableNoStyleClickSpan extends ClickableSpan implements PublicCloneable {

    private ClickSpanDelegate mClickDelegate;

    static {
        ReportUtil.addClassCallTime(1895943904);
        ReportUtil.addClassCallTime(76160211);
    }
    
    /**
     * The copy holds a reference to the same delegate rather than a duplicate, so replacing the
     * delegate later on either span does not affect the other.
     */
    @Override
    @NonNull
    public Object clone() {
        CloneableNoStyleClickSpan span = new CloneableNoStyleClickSpan();
        span.setClickDelegate(mClickDelegate);
        return span;
    }

    public ClickSpanDelegate getClickDelegate() {
        return mClickDelegate;
    }

    /**
     * Left empty on purpose: ClickableSpan's default underlines the text and applies the link
     * color, and skipping it keeps the clickable range looking like plain text.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //no style
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no delegate set, a click is ignored instead of throwing.
        if (mClickDelegate != null) {
            mClickDelegate.onClick(widget);
        }
    }

    public void setClickDelegate(ClickSpanDelegate mDelegate) {
        this.mClickDelegate = mDelegate;
    }
}
