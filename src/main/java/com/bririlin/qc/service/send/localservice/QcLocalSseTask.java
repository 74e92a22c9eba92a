/*
 * Implements QARequestTask for a local service request in which only completion does any work:
 * finishAsComplete hands off to the interface's default implementation, while cancel, inspire and
 * start have empty bodies. Each method first asks InstrumentAPI whether the handler in
 * $surgeonFlag supports its numeric key and, if so, dispatches the call there with the receiver
 * and its arguments.
 */
package com.bririlin.qc.service.send.localservice;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.qc.service.send.QARequestTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

/**
 * 本地服务请求任务
 */
public final class QcLocalSseTask implements QARequestTask {
    /**
     * Read at the start of every method; nothing in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1858477930);
        ReportUtil.addClassCallTime(487392703);
    }

    @Override
    public void finishAsComplete(@Nullable Object result, @Nullable String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, result, message});
            return;
        }
        // Reached only when no handler took key 4; the return after dispatch keeps the default
        // completion from also running.
        QARequestTask.DefaultImpls.finishAsComplete(this, result, message);
    }

    @Override
    public void cancel(@Nullable String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Unlike finishAsComplete there is no return after dispatch, but nothing follows, so
            // the result is the same.
            surgeon.surgeon$dispatch("1", new Object[]{this, reason});
        }
        // 暂不支持取消
    }

    @Override
    public void inspire(@Nullable String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, reason});
        }
        // 暂不支持激发
    }

    @Override
    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // 暂不支持启动
    }

}
