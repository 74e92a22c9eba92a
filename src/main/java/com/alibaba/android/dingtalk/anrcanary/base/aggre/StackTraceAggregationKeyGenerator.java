package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that pick the frame an ANR is grouped by. Rules are tried in list order and the first
 * match decides, so the bottom-of-loop rules come before the broad framework rules.
 */
public class StackTraceAggregationKeyGenerator {

    public static final IStackFrameGetter ANNOTATED_STACK_FRAME_GETTER = new AnnotatedStackFrameGetter();

    public static final List<IgnoreRule> sIgnoreRuleList = new ArrayList<>();

    static {
        // Reaching the looper or the process entry means no app frame was above it.
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.BOTTOM, "android.os.Looper.loop"));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.BOTTOM, "android.app.ActivityThread.main"));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.os.ZygoteInit"));
        // Waiting frames say nothing about who waits, but only at the top of a stack.
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.os.MessageQueue.nativePollOnce"));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.lang.Object.wait"));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.lang.Thread.sleep"));
        // Platform and library frames are skipped anywhere.
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "java."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "javax."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "sun."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "jdk."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "dalvik."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "libcore."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "android."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "androidx."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "com.android."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "kotlin."));
        sIgnoreRuleList.add(new IgnoreRule(IgnoreType.ELEMENT, "kotlinx."));
    }
}
