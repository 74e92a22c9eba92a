/*
 * Reads and writes one float, the keyboard translation Y, through the single INSTANCE. The value
 * is stored with ProcessSafeSPUtil under the file name "pref_search_page" and the key
 * "keyboard_translation_y". Each accessor first asks InstrumentAPI whether the ISurgeon in
 * $surgeonFlag takes its id, and if it does, the call goes to surgeon$dispatch and the stored
 * value is not touched.
 */
package com.alrivik.feature.searchpage.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchPagePref {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final SearchPagePref INSTANCE;

    static {
        ReportUtil.addClassCallTime(1813802828);
        INSTANCE = new SearchPagePref();
    }

    private SearchPagePref() {
    }

    public final float getKeyboardTranslationY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns -1.0f when nothing is stored yet, the same value as INVALID_KEYBOARD_TY.
        return ProcessSafeSPUtil.getFloat(ContextManager.getApplicationContext(), "pref_search_page", "keyboard_translation_y", -1.0f);
    }

    public final void setKeyboardTranslationY(float translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, translationY});
            return;
        }
        ProcessSafeSPUtil.putFloat(ContextManager.getApplicationContext(), "pref_search_page", "keyboard_translation_y", translationY);
    }
}
