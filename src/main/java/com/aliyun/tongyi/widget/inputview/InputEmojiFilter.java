package com.aliyun.tongyi.widget.inputview;

import android.text.InputFilter;
import android.text.Spanned;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Rejects input holding surrogate or other-symbol chars; only clean input reaches the length
 * limit.
 */
public class InputEmojiFilter extends InputFilter.LengthFilter {
    private static transient ISurgeon $surgeonFlag;

    public InputEmojiFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1967574468")) {
            return (CharSequence) surgeon.surgeon$dispatch("-1967574468",
                    new Object[]{this, source, start, end, dest, dstart, dend});
        }

        for (int i = start; i < end; i++) {
            //emoji字符类型：19（代理字符）或28（其他符号）
            int type = Character.getType(source.charAt(i));

            // Surrogates and other symbols are refused, so symbols like © are refused too.
            // Returning "" drops the whole inserted chunk: pasting "hi" plus one emoji inserts
            // nothing.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
