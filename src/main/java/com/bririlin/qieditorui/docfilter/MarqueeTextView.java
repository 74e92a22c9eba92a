/*
 * Single-line text view that scrolls its text as a marquee only when it does not fit, otherwise
 * ending it with an ellipsis or showing it plainly. Width checks depend on measurement, so each
 * layout posts mLayoutRunnable to the main thread; until the first such run, setMarquee only
 * records the wanted mode, which the runnable then applies. Text that fits has ellipsizing
 * cleared. isFocused is overridden so a marquee keeps scrolling even when the view lacks real
 * focus.
 */
package com.bririlin.qieditorui.docfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * True until mLayoutRunnable has run once; while set, setMarquee cannot compare widths because
     * the view has not been measured.
     */
    private boolean mWaitFirstLayout = true;

    /**
     * Mode remembered from setMarquee or the constructor before the first layout, applied by
     * mLayoutRunnable.
     */
    private boolean mIsMarqueeWhenFirstLayout = false;
    /**
     * Repeat count handed to setMarqueeRepeatLimit when marquee mode is switched on.
     */
    private int mMarqueeLimit = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(1838495560);
    }

    public MarqueeTextView(Context context) {
        super(context);
        initText();
    }

    public MarqueeTextView(Context context, boolean aIsMarqueeWhenFirstLayout, int aMarqueeLimit) {
        super(context);
        initText();

        mIsMarqueeWhenFirstLayout = aIsMarqueeWhenFirstLayout;
        mMarqueeLimit = aMarqueeLimit;
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    private void initText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setSingleLine(true);
        setLines(1);
        setMaxLines(1);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 设置需要选中获得焦点
        this.setSelected(true);
    }

    public int calculateScrollingLen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        Paint tp = getPaint();
        Rect rect = new Rect();
        // The two extra dashes add margin, so text about as wide as the view still counts as too
        // long; e.g. text of 200 px that measures 212 px with dashes does not fit a 205 px view.
        String strTxt = getText().toString() + "--";
        tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
        return rect.width();
    }

    @Override
    public boolean isFocused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // TextView animates a marquee only for a focused or selected view, so reporting focus
        // whenever marquee ellipsizing is set keeps the scrolling going.
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE ? true : super.isFocused();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Removing the pending run first means a burst of layouts triggers a single check, after
        // measurement has settled.
        mHandler.removeCallbacks(mLayoutRunnable);
        mHandler.post(mLayoutRunnable);
    }

    public void setMarquee(boolean aIsMarquee) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, aIsMarquee});
            return;
        }
        if (mWaitFirstLayout) {
            mIsMarqueeWhenFirstLayout = aIsMarquee;

            return;
        }

        // If the view is at least as wide as the padded text, nothing needs truncating; e.g. a 300
        // px view with 212 px of text clears ellipsizing whatever aIsMarquee says.
        boolean letMove = getMeasuredWidth() >= calculateScrollingLen();
        if (letMove) {
            setEllipsize(null);
            return;
        }

        // Ellipsize is only set when it differs from the current mode, so repeated calls leave the
        // view unchanged.
        if (!aIsMarquee) {
            if (getEllipsize() != TextUtils.TruncateAt.END) {
                setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setMarqueeRepeatLimit(mMarqueeLimit);
            }
        }
    }

    public void setMarqueeLimit(int aMarqueeLimit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, aMarqueeLimit});
            return;
        }
        mMarqueeLimit = aMarqueeLimit;
    }

    @Override
    public void setMarqueeRepeatLimit(int aMarqueeLimit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, aMarqueeLimit});
            return;
        }
        // This records the value in mMarqueeLimit and applies it to the widget.
        setMarqueeLimit(aMarqueeLimit);
        super.setMarqueeRepeatLimit(aMarqueeLimit);
    }

    private final Runnable mLayoutRunnable = new Runnable() {

        @Override
        public void run() {
            boolean letMove = getMeasuredWidth() >= calculateScrollingLen();

            // The flag is cleared before calling setMarquee so that call takes its measuring
            // branch instead of just storing the mode again.
            if (mWaitFirstLayout) {
                mWaitFirstLayout = false;

                if (letMove) {
                    setEllipsize(null);
                } else {
                    setMarquee(mIsMarqueeWhenFirstLayout);
                }
            } else if (letMove) {
                setEllipsize(null);
            }
        }
    };
}
