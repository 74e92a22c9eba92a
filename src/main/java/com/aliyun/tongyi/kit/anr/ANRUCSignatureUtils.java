/*
 * Finds the task behind a HUGE-type ANR and the stack frame used to build its UC-style signature.
 * getUCHugeTaskInfo checks an Orange switch and the reason type. It then looks for the task whose
 * start index equals the index stored in the reason's extra map, searching the history tasks
 * before the current task. getRootFrame walks that task's thread stacks from the bottom and
 * returns the first thread's frame at the level where they part, or at the shallowest shared
 * level. Each method may be handed to the surgeon in $surgeonFlag instead.
 */
package com.aliyun.tongyi.kit.anr;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.orange.OrangeCenter;

import java.util.List;

public class ANRUCSignatureUtils {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;
    private static final String ENABLE_HUGE_ANR_UC_SIGNATURE = "1";

    /**
     * 是否开启 HUGE 类型 ANR 的 UC 签名逻辑, 由 Orange 配置控制
     */
    private static boolean enableHugeANRUCSignature() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1345041799")) {
            return (boolean) surgeon.surgeon$dispatch("1345041799", new Object[0]);
        } else {
            // The default is "true", so the switch is on when the config has no value. The
            // comparison is case-sensitive, so "TRUE" turns it off.
            return "true".equals(OrangeCenter.getConfig("namespace_crash_config", "anr_signature_enable", "true"));
        }
    }

    /**
     * 获取用于 UC 签名的 HUGE 任务信息
     */
    @Nullable
    public static TaskInfo getUCHugeTaskInfo(ANRInfo anrInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "318746584")) {
            return (TaskInfo) surgeon.surgeon$dispatch("318746584", new Object[]{anrInfo});
        }
        // Each failed check returns null, which leaves the caller's UC fields null.
        if (!enableHugeANRUCSignature()) {
            return null;
        }
        if (anrInfo.getAnrReasonInfo().getType() != ReasonType.HUGE) {
            return null;
        }
        // The extra map is dereferenced, so it must be non-null. Without an "index" key no task is
        // chosen.
        Object o = anrInfo.getAnrReasonInfo().getExtra().get("index");
        if (o == null) {
            return null;
        }
        // Unboxes through Integer; a value of any other type throws ClassCastException.
        int index = (int) o;
        return getTaskInfoByIndex(index, anrInfo);
    }

    @Nullable
    public static TaskInfo getTaskInfoByIndex(int index, ANRInfo anrInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1275555877")) {
            return (TaskInfo) surgeon.surgeon$dispatch("1275555877", new Object[]{index, anrInfo});
        }
        List<HistoryTaskInfo> historyTaskInfoList = anrInfo.getHistoryTaskInfoList();
        // History tasks are checked first, in list order, so the first match wins over later
        // entries and over the current task.
        for (TaskInfo historyTask : historyTaskInfoList) {
            if (historyTask.getStartIndex() == index) {
                return historyTask;
            }
        }

        // 当前任务
        TaskInfo currentTaskInfo = anrInfo.getCurrentTaskInfo();
        // Null when neither a history task nor the current task starts at this index.
        if (currentTaskInfo.getStartIndex() == index) {
            return currentTaskInfo;
        }
        return null;
    }

    @Nullable
    public static StackTraceElement getRootFrame(@Nullable TaskInfo taskInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1165879916")) {
            return (StackTraceElement) surgeon.surgeon$dispatch("-1165879916", new Object[]{taskInfo});
        }
        if (taskInfo == null) {
            return null;
        }
        // A RunningTaskInfo with no thread list falls back to its current thread stack and returns
        // the last array element, the bottom frame.
        boolean isEmptyStack = taskInfo instanceof RunningTaskInfo && (taskInfo.getThreadStackList() == null || taskInfo.getThreadStackList().isEmpty());
        if (isEmptyStack) {
            StackTraceInfo stackTraceElements = ((RunningTaskInfo) taskInfo).getCurThreadStack();
            if (stackTraceElements != null && stackTraceElements.getStackTraceElements().length > 0) {
                return stackTraceElements.getStackTraceElements()[stackTraceElements.getStackTraceElements().length - 1].getStackTraceElement();
            } else {
                return null;
            }
        }

        List<StackTraceInfo> threadStackList = taskInfo.getThreadStackList();
        int minDepth = Integer.MAX_VALUE;
        for (StackTraceInfo threadStack : threadStackList) {
            if (threadStack.getStackTraceElements().length < minDepth) {
                minDepth = threadStack.getStackTrace().size();
            }
        }

        // 从栈底开始逐层比较各线程的帧，遇到不一致或到达最浅深度时返回该层的帧
        for (int index = 0; index < minDepth; index++) {
            boolean allSame = true;
            AnnotatedStackTraceElement rootFrame = null;
            for (StackTraceInfo threadStack : threadStackList) {
                AnnotatedStackTraceElement[] stackTraceElements = threadStack.getStackTraceElements();
                if (stackTraceElements == null || stackTraceElements.length <= index) {
                    allSame = false;
                    break;
                }
                // Levels count from the bottom. For a 5-frame array, index 0 reads offset 4 and
                // index 2 reads offset 2.
                int offset = stackTraceElements.length - 1 - index;
                if (offset >= 0 && offset < stackTraceElements.length) {
                    if (rootFrame != null) {
                        // Frames are compared as strings against the first thread's frame at this
                        // level.
                        if (rootFrame.getStackTraceElement().toString().equals(stackTraceElements[offset].toString())) {
                            continue;
                        } else {
                            allSame = false;
                            break;
                        }
                    } else {
                        rootFrame = stackTraceElements[offset];
                    }
                }
            }
            // For two threads whose stacks read A,B,C and A,B,D from the bottom, levels 0 and 1
            // match and level 2 differs, so the first thread's C is returned. When every level
            // matches, the frame at level minDepth-1 is returned.
            if (!allSame || (index == minDepth - 1 && rootFrame != null)) {
                return rootFrame == null ? null : rootFrame.getStackTraceElement();
            }
        }
        return null;
    }

}
