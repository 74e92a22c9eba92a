/*
 * Base type for editor actions, with an optional prepare hook that is either synchronous,
 * returning a boolean, or asynchronous, reporting through a ValueCallback. Each getter runs its
 * own body only when InstrumentAPI.support rejects its dispatch key; otherwise surgeon$dispatch
 * supplies the answer.
 */
package com.bririlin.qieditor.action;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

// 操作基础类
public class Action {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(75900755);
    }

    public interface IPrepare {
        boolean isAsync();
    }

    /**
     * isAsync is fixed here, so implementers only write prepare.
     */
    public interface ISyncPrepare extends IPrepare {
        @Override
        default boolean isAsync() {
            return false;
        }

        boolean prepare();
    }

    public interface IAsyncPrepare extends IPrepare {
        @Override
        default boolean isAsync() {
            return true;
        }

        void prepareAsync(ValueCallback<Boolean> callback);
    }

    /**
     * Null by default, so a plain action has no prepare hook.
     */
    public IPrepare getPrepare() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IPrepare) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return null;
    }

    /**
     * ActionRecorder logs this text; it is empty by default.
     */
    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "";
    }
}
