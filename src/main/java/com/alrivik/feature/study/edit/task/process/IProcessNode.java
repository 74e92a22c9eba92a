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

    public IProcessNode(String name) {
        nodeName = name;
    }

    public String getNodeName() {
        return nodeName;
    }

    protected abstract void process(@NonNull NodeProcessCache<Global> cache, In input, @NonNull INodeCallback<Out, Global> callback);

    /** Told once when a step is over: whether it succeeded, and its output (null on failure). */
    public interface INodeCallback<Out, Global> {
        void onFinish(boolean success, NodeProcessCache<Global> cache, Out output);
    }

    /** What the steps of one processing share. */
    public static class NodeProcessCache<Global> {
        public Global data;
    }
}
