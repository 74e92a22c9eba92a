package com.bririlin.monitor.spm;

import android.view.View;

import com.bririlin.monitor.api.ISpm;

/**
 * Stand-in for the browser's monitoring SDK: wraps a view as a tracked component under an SPM
 * name. The view itself is handed back unchanged; nothing is reported anywhere.
 */
public final class SpmComponentFactory {
    private SpmComponentFactory() {
    }

    /**
     * The object whose methods answer a tracked view's SPM callbacks; this stand-in registers no
     * such hosts, so the view answers for itself (null).
     */
    public static Object getCallbackHost(View view) {
        return null;
    }

    public static ISpm wrap(final View view, String spmName, String type) {
        return new ISpm() {
            @Override
            public View getView() {
                return view;
            }
        };
    }
}
