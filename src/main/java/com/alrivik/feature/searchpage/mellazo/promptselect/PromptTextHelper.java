/*
 * A singleton helper with one static check: whether a prompt string is made up only of ASCII
 * punctuation. A null string counts as not punctuation-only.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.JvmStatic;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PromptTextHelper {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final PromptTextHelper INSTANCE;

    static {
        ReportUtil.addClassCallTime(1423174784);
        INSTANCE = new PromptTextHelper();
    }

    private PromptTextHelper() {
    }

    @JvmStatic
    public static final boolean isPunctuationOnly(@Nullable String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When the hook supports id 1, its Boolean result is returned as is and the regex
            // check is skipped.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{str});
        }
        // A null string gives false, the same answer as an empty string, so neither counts as
        // punctuation-only.
        if (str == null) {
            return false;
        }
        // matches needs the whole string to fit one or more \p{Punct} characters. So "?" and "??" give true, while
        // "" and full-width "。" give false.
        return new Regex("\\p{Punct}+").matches(str);
    }
}
