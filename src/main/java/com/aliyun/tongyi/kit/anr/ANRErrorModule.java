/*
 * Builds a report object for one ANR from an ANRInfo. buildANRErrorModule first rewrites the
 * recorded stacks to the "at " form and checks whether any stack line exists. It then derives the
 * signature, its MD5 hash, the Java and native memory figures and the process name. For a
 * HUGE-type ANR whose task yields a root frame, it also adds a UC-style exception message, a UC
 * signature and a formatted stack of that task. Each static method may be handed to the surgeon in
 * $surgeonFlag instead of running its own body.
 */
package com.aliyun.tongyi.kit.anr;

import android.content.Context;
import android.os.Debug;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonSignatureUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.MD5Utils;
import com.aliyun.tongyi.kit.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class ANRErrorModule {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    @Keep
    public String type;
    @Keep
    public String processName; // 进程名
    @Keep
    public long maxMemory; // ANR 时，Java 最大可用内存
    @Keep
    public long freeMemory; // ANR 时，Java 剩余内存
    @Keep
    public long totalMemory; //ANR 时，Java 内存
    @Keep
    public ANRInfo anrInfo;
    /**
     * The native heap figures come straight from android.os.Debug in bytes, unlike the Java memory
     * fields, which are stored in KB.
     */
    @Keep
    public long nativeHeap; // Native 堆大小
    @Keep
    public long nativeAllocated; // native已经使用的内存分配情况
    @Keep
    public long nativeFree; // native内存剩余
    /**
     * MD5 of anrCanaryStackFunc, which carries the emptyStack| prefix when no stack line was
     * found.
     */
    @Keep
    public String anrCanaryStackHash; // ANR 签名的 MD5
    @Keep
    public String anrCanaryStackFunc; // ANR 签名
    @Keep
    public String ucSignature; // UC ANR 的签名
    @Keep
    public String ucExceptionMessage; // UC ANR 的栈字符串
    /**
     * buildANRErrorModule sets both splash-ad fields to empty strings; only a direct constructor
     * call can fill them.
     */
    @Keep
    public String sLoadAd; // 开屏广告加载信息
    @Keep
    public String sShowAd; // 开屏广告展示信息
    /**
     * Null when no root frame was found, or when the task is neither a HistoryTaskInfo nor a
     * RunningTaskInfo.
     */
    @Keep
    public String huge2StringStack; // huge任务对应的可读的字符串化的临时栈信息

    /**
     * anrInfo, its reason info, its history list and its current task are dereferenced without
     * checks, so all must be non-null. The stacks inside anrInfo are modified in place.
     */
    public static com.aliyun.tongyi.kit.anr.ANRErrorModule buildANRErrorModule(Context context, ANRInfo anrInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-839858934")) {
            return (com.aliyun.tongyi.kit.anr.ANRErrorModule) surgeon.surgeon$dispatch("-839858934", new Object[]{context, anrInfo});
        }
        // Runs before anything reads the stacks, so every later step sees the rewritten lines. A
        // true result means no thread in any task had a single stack line.
        boolean needDownGrade = addAtString2Stack(anrInfo);
        String signature = anrInfo.getAnrReasonInfo().getSignature();
        // Converted to KB by integer division; for example, 268435456 bytes becomes 262144.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
        long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
        String ucReasonSignature = null;
        StringBuilder sb = null;
        String huge2StringStack = null;
        // With no stack lines the UC path is skipped and "sig" becomes "emptyStack|sig", so its
        // hash differs from that of a non-empty report with the same signature.
        if (needDownGrade) {
            signature = "emptyStack|" + signature;
        } else {
            // This is null unless the Orange switch is on, the reason is HUGE and a task matches
            // the stored index. getRootFrame then returns null and all three UC values stay null.
            TaskInfo ucTaskInfo = ANRUCSignatureUtils.getUCHugeTaskInfo(anrInfo);
            StackTraceElement rootFrame = ANRUCSignatureUtils.getRootFrame(ucTaskInfo);
            if (rootFrame != null) {
                TaskInfoITrace ucTaskInfoITrace = getHuge2ItraceStack(ucTaskInfo);
                if (ucTaskInfoITrace != null) {
                    huge2StringStack = ucTaskInfoITrace.toFormatString();
                }

                sb = new StringBuilder();
                sb.append("Exception message:\nBack traces starts.\n");
                sb.append("Note: This is huge task last frame\n");
                sb.append("\tat ").append(rootFrame).append("\n");
                sb.append("Back traces ends.\n\n");
                // The UC signature keeps the ANR's reason type but replaces its signature with one
                // built from the task's message, component and root frame.
                String ucTaskSignature = ReasonSignatureUtils.getTaskSignature(ucTaskInfo.getMessageStr(), ucTaskInfo.getComponentName(), rootFrame);
                ucReasonSignature = (new ReasonInfo(anrInfo.getAnrReasonInfo().getType(), ucTaskSignature, null)).getSignature();
            }
        }

        // The hash is taken after any prefix is added, so it always matches the stored signature.
        String anrCanaryStackHash = MD5Utils.INSTANCE.md5(signature);
        String processName = SystemUtils.getProcessName(context);
        String ucExceptionMessage = sb != null ? sb.toString() : null;
        // The arguments follow the constructor's order; the two empty strings fill sLoadAd and
        // sShowAd.
        return new ANRErrorModule(anrInfo.getAnrReasonInfo().getType().toString(),
                processName, maxMemory, freeMemory, totalMemory,
                anrInfo, Debug.getNativeHeapSize(), Debug.getNativeHeapAllocatedSize(),
                Debug.getNativeHeapFreeSize(), anrCanaryStackHash, signature, ucReasonSignature, ucExceptionMessage,
                "", "", huge2StringStack);
    }

    /**
     * Picks the TaskInfoITrace wrapper that matches the task's class. A HistoryTaskInfo is passed
     * as a one-element list. Null or any other subtype gives null.
     */
    @Nullable
    private static TaskInfoITrace getHuge2ItraceStack(TaskInfo taskInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "756488720")) {
            return (TaskInfoITrace) surgeon.surgeon$dispatch("756488720", new Object[]{taskInfo});
        } else {
            TaskInfoITrace itrace = null;
            if (taskInfo instanceof HistoryTaskInfo) {
                itrace = new HistoryTaskInfoItrace(ANRErrorModule$$ExternalSyntheticBackport0.m((HistoryTaskInfo) taskInfo));
            } else if (taskInfo instanceof RunningTaskInfo) {
                itrace = new RunningTaskInfoItrace((RunningTaskInfo) taskInfo);
            }

            return itrace;
        }
    }

    /**
     * 给线程信息堆栈加 at 前缀，这是java栈的命名规则
     * 同时统一堆栈格式, 方便抓取 UC 的签名
     * <p>
     * 所有堆栈都为空时返回 true
     */
    private static boolean addAtString2Stack(ANRInfo anrInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-439377495")) {
            return ((Boolean) surgeon.surgeon$dispatch("-439377495", new Object[]{anrInfo})).booleanValue();
        } else {
            // Starts as true and turns false as soon as any stack line is seen, whether or not it
            // already has the prefix.
            boolean needDownGrade = true;
            Iterator taskIterator = anrInfo.getHistoryTaskInfoList().iterator();

            Iterator stackIterator;
            StackTraceInfo stackTraceInfo;
            while (taskIterator.hasNext()) {
                HistoryTaskInfo taskInfo = (HistoryTaskInfo) taskIterator.next();
                stackIterator = taskInfo.getThreadStackList().iterator();

                while (stackIterator.hasNext()) {
                    stackTraceInfo = (StackTraceInfo) stackIterator.next();
                    List<String> newStack = new ArrayList();
                    Iterator lineIterator = stackTraceInfo.getStackTrace().iterator();

                    while (lineIterator.hasNext()) {
                        String s = (String) lineIterator.next();
                        // Scanning stops at the first line that already starts with "at ". A stack
                        // whose first line has the prefix keeps its list, because newStack stays
                        // empty.
                        if (s.startsWith("at ")) {
                            needDownGrade = false;
                            break;
                        }

                        // For example, "android.os.Looper.loop(Looper.java:123)" becomes "at
                        // android.os.Looper.loop(Looper.java:123)".
                        newStack.add("at " + s);
                        needDownGrade = false;
                    }

                    if (!newStack.isEmpty()) {
                        stackTraceInfo.setStackTrace(newStack);
                    }
                }
            }

            stackIterator = anrInfo.getCurrentTaskInfo().getThreadStackList().iterator();

            while (stackIterator.hasNext()) {
                stackTraceInfo = (StackTraceInfo) stackIterator.next();
                List<String> newStack = new ArrayList();
                Iterator lineIterator = stackTraceInfo.getStackTrace().iterator();

                while (lineIterator.hasNext()) {
                    String s = (String) lineIterator.next();
                    if (s.startsWith("at ")) {
                        needDownGrade = false;
                        break;
                    }

                    newStack.add("at " + s);
                    needDownGrade = false;
                }

                if (!newStack.isEmpty()) {
                    stackTraceInfo.setStackTrace(newStack);
                }
            }

            // The current thread's own stack is handled apart from the thread list and must be
            // non-null.
            StackTraceInfo anrThreadTraceInfo = anrInfo.getCurrentTaskInfo().getCurThreadStack();
            List<String> newStackTrace = new ArrayList();
            Iterator lineIterator = anrThreadTraceInfo.getStackTrace().iterator();

            while (lineIterator.hasNext()) {
                String s = (String) lineIterator.next();
                if (s.startsWith("at ")) {
                    needDownGrade = false;
                    break;
                }

                newStackTrace.add("at " + s);
                needDownGrade = false;
            }

            if (!newStackTrace.isEmpty()) {
                anrThreadTraceInfo.setStackTrace(newStackTrace);
            }

            // True only when every history stack, every current-task stack and the current thread
            // stack had no lines.
            return needDownGrade;
        }
    }

    /**
     * preloadAdInfo and showAdInfo go to sLoadAd and sShowAd; each other parameter sets the field
     * of the same name.
     */
    public ANRErrorModule(String type, String processName, long maxMemory, long freeMemory, long totalMemory, ANRInfo anrInfo, long nativeHeap, long nativeAllocated, long nativeFree, String anrCanaryStackHash, String anrCanaryStackFunc, String ucSignature, String ucExceptionMessage, String preloadAdInfo, String showAdInfo, String huge2StringStack) {
        this.type = type;
        this.processName = processName;
        this.maxMemory = maxMemory;
        this.freeMemory = freeMemory;
        this.totalMemory = totalMemory;
        this.anrInfo = anrInfo;
        this.nativeHeap = nativeHeap;
        this.nativeAllocated = nativeAllocated;
        this.nativeFree = nativeFree;
        this.anrCanaryStackHash = anrCanaryStackHash;
        this.anrCanaryStackFunc = anrCanaryStackFunc;
        this.ucSignature = ucSignature;
        this.ucExceptionMessage = ucExceptionMessage;
        this.sLoadAd = preloadAdInfo;
        this.sShowAd = showAdInfo;
        this.huge2StringStack = huge2StringStack;
    }

}
