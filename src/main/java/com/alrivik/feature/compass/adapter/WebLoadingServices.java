/*
 * Supplies the loading view for the web container: createLoadingView builds a WebLoadingView for
 * the given context, and getName reports a fixed service name. Each method first checks the static
 * $surgeonFlag, and when that flag supports the method's key, it returns the result of its
 * dispatch instead of running the body.
 */
package com.alrivik.feature.compass.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.module.IWebLoadingViewService;
import com.uc.compass.export.view.BaseWebLoadingView;
import com.alrivik.feature.compass.widget.WebLoadingView;

public class WebLoadingServices implements IWebLoadingViewService {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(111764149);
        ReportUtil.addClassCallTime(286381811);
    }

    @NonNull
    @Override
    public BaseWebLoadingView createLoadingView(@NonNull Context context, boolean hideBar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseWebLoadingView) surgeon.surgeon$dispatch("1", new Object[]{this, context, Boolean.valueOf(hideBar)});
        }
        // The flag is inverted before it is passed on: hideBar true gives WebLoadingView a false
        // second argument, and hideBar false gives true.
        return new WebLoadingView(context, !hideBar);
    }

    @Override
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "WebLoadingViewService";
    }
}
