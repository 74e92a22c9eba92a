/*
 * Sets a TextView's letter spacing from an absolute spacing, in the same pixel units as
 * getTextSize, by dividing it by the view's current text size, since setLetterSpacing takes a
 * fraction of the text size.
 */
package com.alrivik.feature.mellazo2.tools.func;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class TextViewFuncKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1647827104);
    }

    public static final void applyLetterSpacing(@Nullable TextView textView, float fontSpacing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{textView, fontSpacing});
            return;
        }
        // A null view is ignored. For example, fontSpacing 3 with a 30px text size sets 0.1. A
        // zero text size makes the float quotient infinite or NaN rather than throwing.
        if (textView != null) {
            textView.setLetterSpacing(fontSpacing / textView.getTextSize());
        }
    }

    /**
     * AppCompatTextView is a TextView, so this overload is chosen for arguments declared as
     * AppCompatTextView, and it uses hook id "2".
     */
    public static final void applyLetterSpacing(@Nullable AppCompatTextView textView, float fontSpacing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{textView, fontSpacing});
            return;
        }
        if (textView != null) {
            textView.setLetterSpacing(fontSpacing / textView.getTextSize());
        }
    }
}
