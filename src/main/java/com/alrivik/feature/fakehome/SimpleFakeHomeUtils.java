/*
 * Shows the fake home page inside a parent, reusing any view already found there under
 * R.id.view_fake_homepage so repeated calls add no duplicate. It also removes that view again.
 */
package com.alrivik.feature.fakehome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleFakeHomeUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1594759842);
    }

    /**
     * findViewById searches the parent and its descendants. A found view is only made visible
     * again, while a missing one is created with the id, appended as the parent's last child, then
     * made visible.
     */
    public static void addFakeHomePage(Context context, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, parent});
            return;
        }
        View view = parent.findViewById(R.id.view_fake_homepage);
        if (view == null) {
            view = new SimpleFakeHomePage(context);
            view.setId(R.id.view_fake_homepage);
            parent.addView(view);
        }
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Does nothing when no view with the id is found.
     */
    public static void removeFakeHomePage(ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{parent});
            return;
        }
        View view = parent.findViewById(R.id.view_fake_homepage);
        if (view != null) {
            parent.removeView(view);
        }
    }
}
