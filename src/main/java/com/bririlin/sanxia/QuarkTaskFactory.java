/*
 * Task factory that wraps each incoming Task in a new ExecutionDelegateTask and returns the
 * wrapper, unless an ISurgeon in $surgeonFlag accepts key "1" through InstrumentAPI and supplies
 * the Task instead.
 */
package com.bririlin.sanxia;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.sanxia.task.ExecutionDelegateTask;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sanxia.task.Task;
import com.uc.sanxia.task.TaskFactory;

public class QuarkTaskFactory implements TaskFactory {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(965385180);
        ReportUtil.addClassCallTime(1166709719);
    }

    @Override public Task newRunner(Task command) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Task) surgeon.surgeon$dispatch("1", new Object[]{this, command});
        }
        // The command goes into the wrapper exactly as received; this method does not check it for
        // null.
        return new ExecutionDelegateTask(command);
    }
}
