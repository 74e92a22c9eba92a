package com.alrivik.feature.study.edit.task.process;

import androidx.annotation.NonNull;

/**
 * One step of a picture's processing: it takes its input (with the processing's shared cache) and
 * reports its output once through the callback, success or not.
 *
 * @param <In>     what the step takes
 * @param <Out>    what it hands on
 * @param <Global> the processing's shared data in the cache
 */
public abstract class IProcessNode<In, Out, Global> {
    private final String nodeName;
    /** Why the step failed, when it says so. */
    protected String errorMessage;

    /** Whether the processing goes on past this step's failure. */
    private final boolean optional;

    public IProcessNode(String name) {
        this(name, false);
    }

    public IProcessNode(String name, boolean optional) {
        nodeName = name;
        this.optional = optional;
    }

    public boolean isOptional() {
        return optional;
    }

    /** Keeps why the step went wrong (the first reason given). */
    protected void recordError(String message) {
        if (errorMessage == null) {
            errorMessage = message;
        }
    }

    public String getNodeName() {
        return nodeName;
    }

    protected abstract void process(@NonNull NodeProcessCache<Global> cache, In input, @NonNull INodeCallback<Out, Global> callback);

    /** Told once when a step is over: whether it succeeded, and its output (null on failure). */
    public interface INodeCallback<Out, Global> {
        void onFinish(boolean success, NodeProcessCache<Global> cache, Out output);
    }

    /** What the steps of one processing share: its data, its business, and what the steps report. */
    public static class NodeProcessCache<Global> {
        public Global data;
        public String bizName;
        public final StatInfo statInfo = new StatInfo();
        public final NodeStat stat = new NodeStat();
        /** What the steps found, by name (a document's edge "points" ...). */
        public final java.util.Map<String, Object> resultMap = new java.util.concurrent.ConcurrentHashMap<>();
    }

    /** The processing's own figures. */
    public static class StatInfo {
        public long originFileSize;
    }

    /** The values each step reports, by the step's name. */
    public static class NodeStat {
        private final java.util.Map<String, java.util.Map<String, String>> mStats = new java.util.concurrent.ConcurrentHashMap<>();

        public void addStat(String nodeName, String key, String value) {
            if (nodeName != null && key != null && value != null) {
                mStats.computeIfAbsent(nodeName, n -> new java.util.concurrent.ConcurrentHashMap<>()).put(key, value);
            }
        }
    }
}
