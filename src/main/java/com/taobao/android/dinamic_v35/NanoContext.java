/*
 * Mutable holder of the Android Context, View, ICoordinator and NanoEventEmitter for one
 * component. Setters store values without checks, and each getter returns null until its setter
 * has run.
 */
package com.taobao.android.dinamic_v35;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NanoContext {

    private View view;
    private ICoordinator coordinator;
    private NanoEventEmitter eventEmitter;
    private Context context;

    static {
        ReportUtil.addClassCallTime(554479624);
    }

    /**
     * DXV3ComponentDescription.makeView builds its view from this value, so setContext must be
     * called before a view is made.
     */
    public Context getContext() {
        return context;
    }

    public ICoordinator getCoordinator() {
        return coordinator;
    }

    public NanoEventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public View getView() {
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCoordinator(ICoordinator coordinator) {
        this.coordinator = coordinator;
    }

    public void setEventEmitter(NanoEventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public void setView(View view) {
        this.view = view;
    }
}
