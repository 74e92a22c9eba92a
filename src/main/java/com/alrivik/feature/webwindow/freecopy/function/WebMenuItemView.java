/*
 * Shows one text label as a FrameLayout holding a single centred, single-line TextView. Its
 * padding and pixel text size come from freemenu dimension resources. The constructor runs init,
 * which creates that child, and setText and setTextColor write to it, so both depend on init
 * having run. setText also chooses the right padding from the label's length before setting the
 * text. Each method defers to surgeon$dispatch when its id is supported.
 */
package com.alrivik.feature.webwindow.freecopy.function;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebMenuItemView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once in init and never replaced.
     */
    private TextView mTextView;

    static {
        ReportUtil.addClassCallTime(713815872);
    }

    public WebMenuItemView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setForegroundGravity(Gravity.CENTER_VERTICAL);
        mTextView = new TextView(getContext());
        mTextView.setSingleLine();
        // Default padding on all four sides, the same values setText restores for short or empty
        // labels.
        mTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_left),
                getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_top),
                getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_right),
                getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_bottom));
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX; a
        // scaled unit would enlarge the text again.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.freemenu_text_size));
        mTextView.setGravity(Gravity.CENTER);
        // WRAP_CONTENT with CENTER gravity keeps the label centred in this frame whatever its
        // width.
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        addView(mTextView, textViewParams);
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, text});
            return;
        }
        //根据文字长度信息，设置左右间距
        if (!TextUtils.isEmpty(text) && text.length() >= 5) {
            // Labels of five or more characters lose their right padding, so a six-character label
            // gets right 0 while a two-character one keeps the right dimension. Null or empty text
            // takes the else branch.
            mTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_left),
                    getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_top),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_bottom));
        } else {
            mTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_left),
                    getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_top),
                    getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_right),
                    getResources().getDimensionPixelOffset(R.dimen.freemenu_item_padding_bottom));
        }
        // Padding is reapplied on every call, so a view reused for a shorter label gets its right
        // padding back.
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, color});
            return;
        }
        mTextView.setTextColor(color);
    }
}
