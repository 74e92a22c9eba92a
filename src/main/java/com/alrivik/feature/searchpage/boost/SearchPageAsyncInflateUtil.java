/*
 * Starts background inflation of two search page layouts, the editor and the input enhance view,
 * before they are needed. Each request goes to the AsyncInflateManager singleton under a key from
 * InflateKey, and those keys are how the inflated views are matched up later. Both requests share
 * one context wrapper and the caller's callback.
 */
package com.alrivik.feature.searchpage.boost;

import android.content.MutableContextWrapper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.util.asyncinflate.AsyncInflateItem;
import com.alrivik.util.asyncinflate.AsyncInflateManager;
import com.alrivik.util.asyncinflate.OnInflateFinishedCallback;
import com.ucweb.common.util.ContextManager;

public class SearchPageAsyncInflateUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1214731362);
    }

    public static class InflateKey {
        public static final String KEY_SEARCH_PAGE_EDITOR = "search_page_editor";
        public static final String KEY_SEARCHPAGE_INPUT_ENHANCE_VIEW = "searchpage_input_enhance_view";

        static {
            ReportUtil.addClassCallTime(845880656);
        }
    }

    public static void inflateSearchPageViews(OnInflateFinishedCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{callback});
            return;
        }

        // The wrapper is built on the application context rather than an activity; because it is a
        // MutableContextWrapper, its base context can later be swapped with setBaseContext.
        MutableContextWrapper wrapper = new MutableContextWrapper(ContextManager.getApplicationContext());
        AsyncInflateManager.getInstance().asyncInflate(wrapper,
                new AsyncInflateItem(InflateKey.KEY_SEARCH_PAGE_EDITOR,
                        R.layout.search_page_editor,
                        callback));
        AsyncInflateManager.getInstance().asyncInflate(wrapper,
                new AsyncInflateItem(InflateKey.KEY_SEARCHPAGE_INPUT_ENHANCE_VIEW,
                        R.layout.input_enhance_layout,
                        callback));
    }
}
