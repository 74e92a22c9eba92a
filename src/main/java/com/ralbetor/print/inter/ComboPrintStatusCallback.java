/*
 * Fans out print status events from the cpcl Interface.OnPrintStatus contract to a list of
 * listeners. The constructor copies the non-null entries of the given list and addCallback appends
 * more; onFailure and onSucceed then walk the list in insertion order through forEachItem, calling
 * each listener on the thread that delivered the event. As in other classes here, each instance
 * method first offers the call to the ISurgeon dispatch hook.
 */
package com.ralbetor.print.inter;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import cpcl.Interface;

import java.util.ArrayList;
import java.util.List;

public class ComboPrintStatusCallback implements Interface.OnPrintStatus {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Owned list: later changes to the list passed to the constructor do not affect it.
     */
    private final List<Interface.OnPrintStatus> callbacks = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1618654126);
        ReportUtil.addClassCallTime(1297421064);
    }

    /**
     * A null list leaves this instance with no listeners, and null elements are skipped.
     */
    public ComboPrintStatusCallback(List<Interface.OnPrintStatus> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (Interface.OnPrintStatus status : callbacks) {
            if (status == null) {
                continue;
            }
            this.callbacks.add(status);
        }
    }

    /**
     * Does nothing when either argument is null; an exception thrown by the consumer ends the loop
     * and propagates to the caller.
     */
    public static <T> void forEachItem(Iterable<T> iterable, Consumer<T> consumer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{iterable, consumer});
            return;
        }
        if (iterable != null && consumer != null) {
            for (T t : iterable) {
                consumer.accept(t);
            }
        }
    }

    /**
     * Unlike the constructor, no null filter is applied here; the argument is appended as given.
     */
    public void addCallback(@NonNull Interface.OnPrintStatus statue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, statue});
            return;
        }
        this.callbacks.add(statue);
    }

    @Override
    public void onFailure() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        forEachItem(callbacks
                , Interface.OnPrintStatus::onFailure);
    }

    @Override
    public void onSucceed(int printIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, printIndex});
            return;
        }
        // The same printIndex is passed unchanged to every listener.
        forEachItem(callbacks
                , status -> dispatchSucceed(printIndex, status));
    }

    private static void dispatchSucceed(int printIndex, Interface.OnPrintStatus status) {
        status.onSucceed(printIndex);
    }

}
