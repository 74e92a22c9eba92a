/*
 * Base for search-web message handlers. Callers inject a context, SGI controller, window manager
 * and window stack manager through the setters, then call dispatchMessage, which passes the type
 * and payload to the subclass's handleMessage only when all four are set. Each method first reads
 * the static surgeon flag. When that flag supports the method's id, the call is forwarded with the
 * receiver and arguments, and the local body is skipped.
 */
package com.alrivik.feature.searchweb.message;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGIController;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public abstract class BaseSearchWebMsgHandler {

    private static transient ISurgeon $surgeonFlag;

    protected SGIController sgiController;

    protected Context context;

    protected AbsWindowManager windowManager;

    protected IWindowStackManager windowStackManager;

    static {
        ReportUtil.addClassCallTime(443527182);
    }

    public void setContext(Context context) {
        // The same forward-and-return guard opens every method in these handlers; only the id
        // string differs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        this.context = context;
    }

    public void setSgiController(SGIController sgiController) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sgiController});
            return;
        }
        this.sgiController = sgiController;
    }

    public void setWindowManager(AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, windowManager});
            return;
        }
        this.windowManager = windowManager;
    }

    public void setWindowStackManager(IWindowStackManager windowStackManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, windowStackManager});
            return;
        }
        this.windowStackManager = windowStackManager;
    }

    /**
     * If any dependency is null, the message is dropped without an error, so subclasses never see
     * a null dependency through this path.
     */
    public void dispatchMessage(int type, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, type, data});
            return;
        }
        if (context == null) {
            return;
        }
        if (windowManager == null) {
            return;
        }
        if (windowStackManager == null) {
            return;
        }
        if (sgiController == null) {
            return;
        }
        handleMessage(type, data);
    }

    /**
     * Package-private, so only handlers in this package implement it; it is called only from
     * dispatchMessage after the null checks.
     */
    abstract void handleMessage(int type, Object data);

}
