/*
 * Single shared entry point for novel read-model queries and actions, reached through getInstance.
 * In the local bodies every boolean query returns false, the two callback methods give false to a
 * non-null callback, and reset, setReadModel, applyModel and reportModelChange have no effect.
 * When InstrumentAPI.support accepts a method's key, that method passes the key and its arguments
 * to $surgeonFlag.surgeon$dispatch, with this first for instance methods, and returns that result
 * instead. The class keeps no state besides the instance.
 */
package com.alrivik.feature.novel;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NovelReadModelManager {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(235041355);
    }

    /**
     * Created eagerly during class initialization, so getInstance returns this same object
     * whenever its call is not dispatched.
     */
    private static final NovelReadModelManager INSTANCE = new NovelReadModelManager();

    public static NovelReadModelManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NovelReadModelManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * The arguments are only forwarded to the dispatch; the local body ignores them and returns
     * false.
     */
    public boolean isModelAvailable(Object model, String readModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, model, readModel});
        }
        return false;
    }

    public void reset() {
        ISurgeon surgeon = $surgeonFlag;
        // No return is needed after the dispatch because the method has no local body to skip.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public void setReadModel(String model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, model});
        }
    }

    public void queryModelEnabled(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, callback});
            return;
        }
        // A null callback is skipped, and a non-null one receives false synchronously, before this
        // method returns.
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public void applyModel(Object webView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, webView});
        }
    }

    public boolean isReadModelActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return false;
    }

    public void checkModelSupport(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, callback});
            return;
        }
        // Same local behaviour as queryModelEnabled: a non-null callback receives false on the
        // calling thread.
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public boolean isModelSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return false;
    }

    public boolean isEyeProtectMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return false;
    }

    public boolean isDarkModeEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return false;
    }

    public void reportModelChange(String oldMode, boolean isEyeProtect, boolean isDark, boolean isSystemDark, String currentModel) {
        ISurgeon surgeon = $surgeonFlag;
        // The three booleans are autoboxed into the Object array, so the dispatched side receives
        // Boolean objects, in parameter order after this.
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, oldMode, isEyeProtect, isDark, isSystemDark, currentModel});
        }
    }
}
