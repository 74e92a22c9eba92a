/*
 * Collects timing traces for paper node tasks while tracing is on and, on flush, hands the
 * collected data to a list of generators that each build a product. startTrace turns tracing on
 * and sets the tag filter; addTask registers matching tasks and keeps a future for each;
 * onTaskFinish turns a completed task's process cache into a TaskRecord, adds its costs to the
 * shared TraceStats averages and drops its future. flush runs the generators on a background
 * thread, either at once or after the remaining futures finish, and passes them the manager's live
 * collections, not copies. captureManager must run before setTag, which writes into the
 * ManagerInfo that captureManager creates.
 */
package com.alrivik.feature.study.edit.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.meltabex.utils.MainThreadExecutor;
import com.alrivik.feature.study.edit.task.process.AvgTimeHolder;
import com.alrivik.feature.study.edit.task.process.IProcessNode;
import com.alrivik.feature.study.edit.task.process.NodeTimeHolder;
import com.alrivik.feature.study.edit.task.process.TaskTimeHolder;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class TaskTraceManager {

    /**
     * Snapshot of the manager's id, executors and scene; null until captureManager runs.
     */
    private ManagerInfo traceInfo;

    /**
     * Keyed by task key; reporting the same key again replaces the record but keeps the key's
     * first insertion position.
     */
    private final LinkedHashMap<String, TaskRecord> records = new LinkedHashMap<>();

    /**
     * Distinct paper task tags in first-seen order; its size becomes stats.tagCount.
     */
    private final LinkedHashSet<String> taskNames = new LinkedHashSet<>();

    /**
     * Every accepted task key in order, duplicates included; its size becomes stats.taskCount, and
     * while it is empty the next accepted task stamps firstTaskTime.
     */
    private final List<String> taskIds = new ArrayList<>();

    private boolean tracing;

    /**
     * Set only when tracing switches from off to on and cleared by flush, so generators run at
     * most once per such switch.
     */
    private boolean needsFlush;

    /**
     * An empty set means tasks with any tag are accepted.
     */
    @NonNull
    private final HashSet<String> filterTags = new HashSet<>();

    /**
     * Futures of accepted tasks that have not finished as completed; flush waits on whatever is
     * left here.
     */
    @NonNull
    private final LinkedHashMap<String, ListenableFuture<Boolean>> futures = new LinkedHashMap<>();

    private final TraceStats stats;

    /**
     * Latest start time for each node name; a repeated recordStartTime overwrites the earlier
     * value.
     */
    private final LinkedHashMap<String, Long> startTimes = new LinkedHashMap<>();

    /**
     * Returns null if either argument is null; the node totals are summed over every entry in the
     * cache's time recorder, and sourceInfo keeps its defaults unless cache.data is a TaskSource.
     */
    private TaskRecord buildRecord(PaperNodeTask task, IProcessNode.NodeProcessCache<?> cache) {
        if (task != null && cache != null) {
            TaskRecord record = new TaskRecord();
            record.taskName = task.getTaskName();
            record.taskTime = task.getTimeHolder();
            record.tag = task.getTag();
            record.bizType = task.getBizType();
            record.createTime = task.getCreateTime();
            record.isCoverTask = task.getStatus() == 3;
            record.status = task.getStatus();
            record.taskKey = task.getTaskKey();
            record.source = task.getSource();
            SourceInfo sourceInfo = new SourceInfo();
            if (cache.data instanceof TaskSource) {
                TaskSource ts = (TaskSource) cache.data;
                sourceInfo.sourceId = ts.getId();
                sourceInfo.sourceIndex = ts.getIndex();
            }
            record.sourceInfo = sourceInfo;

            List<NodeRecord> nodes = new ArrayList<>();
            for (Map.Entry<String, NodeTimeHolder> entry : cache.timeRecorder.getNodeTimes().entrySet()) {
                NodeRecord n = new NodeRecord();
                n.nodeName = entry.getKey();
                n.nodeTime = entry.getValue();
                nodes.add(n);
                record.totalNodeTime += n.nodeTime.getTotalCost();
                record.totalNodeWaitTime += n.nodeTime.getDuration(100, 10000);
            }
            record.nodes.clear();
            record.nodes.addAll(nodes);
            return record;
        }
        return null;
    }

    /**
     * Stamps generateTime when the futures have settled, not when flush was called.
     */
    private void scheduleGeneration() {
        stats.generateTime = System.currentTimeMillis();
        ThreadManager.execute(this::runGenerators);
    }

    public TaskTraceManager(@NonNull String traceKey) {
        stats = new TraceStats(traceKey);
    }


    /**
     * Run in list order; adding the same list twice runs each generator twice.
     */
    private List<TaskTraceGenerator<?>> generators = new ArrayList<>();

    public void addGenerators(@Nullable List<TaskTraceGenerator<?>> gen) {
        if (gen != null && gen.size() > 0) {
            this.generators.addAll(gen);
        }
    }

    /**
     * Keyed by generator class, so when two generators share a class only the later one's product
     * is kept.
     */
    private Map<Class<? extends TaskTraceGenerator>, Product> products = new LinkedHashMap<>();

    public synchronized void recordStartTime(String nodeName) {
        startTimes.put(nodeName, System.currentTimeMillis());
    }

    /**
     * Products are cleared first; each generator gets a new TraceContext over the same shared
     * collections. An exception from any generator ends the loop, leaving only the products of the
     * generators before it.
     */
    public void runGenerators() {
        try {
            products.clear();
            for (TaskTraceGenerator<?> gen : generators) {
                Product product = gen.generate(new TraceContext(stats, traceInfo, taskIds, filterTags, records, startTimes));
                products.put(gen.getClass(), product);
            }
        } catch (Exception e) {
            Should.fail();
        }
    }

    /**
     * Holds references, not copies, so a generator sees later changes the manager makes to these
     * collections.
     */
    static class TraceContext {
        final TraceStats stats;

        final ManagerInfo traceInfo;

        final List<String> taskIds;

        @NonNull
        final HashSet<String> filterTags;

        @NonNull
        final LinkedHashMap<String, TaskRecord> records;

        @NonNull
        final LinkedHashMap<String, Long> startTimes;

        public TraceContext(TraceStats stats, ManagerInfo traceInfo, List<String> taskIds, @NonNull HashSet<String> filterTags, LinkedHashMap<String, TaskRecord> records, LinkedHashMap<String, Long> startTimes) {
            this.stats = stats;
            this.traceInfo = traceInfo;
            this.taskIds = taskIds;
            this.filterTags = filterTags;
            this.records = records;
            this.startTimes = startTimes;
        }
    }

    public void flush() {
        if (!needsFlush) {
            return;
        }
        needsFlush = false;
        // With nothing pending, generation is queued to a background thread at once.
        if (futures.isEmpty()) {
            stats.generateTime = System.currentTimeMillis();
            ThreadManager.execute(this::runGenerators);
        } else {
            // Generate once all pending task futures are done
            ListenableFuture<List<Boolean>> all = Futures.z(futures.values());
            // Cleared right away so futures added after this flush are not waited on again by this
            // listener.
            futures.clear();
            // The listener runs scheduleGeneration on the main thread, which then hands
            // runGenerators to a background thread.
            all.addListener(this::scheduleGeneration, MainThreadExecutor.getInstance());
        }


    }


    /**
     * Task durations are read from the time holder from stage 1 or 2 up to its last stage; each
     * node's costs go into the per-node averages keyed by node name, where the "" + concatenation
     * turns a null name into the text "null".
     */
    public void reportRecord(PaperNodeTask task, IProcessNode.NodeProcessCache<?> cache) {
        TaskRecord record = buildRecord(task, cache);
        if (record != null) {
            TaskTimeHolder tth = record.taskTime;
            long taskWaitTime = tth.getDuration(1, tth.getLastStage());
            long taskTime = tth.getDuration(2, tth.getLastStage());
            long totalNodeTime = record.totalNodeWaitTime;
            long totalNodeWaitTime = record.totalNodeTime;
            stats.processTime.add("task_process", taskTime);
            stats.processTime.add("task_include_wait", taskWaitTime);
            stats.processTime.add("task_node", totalNodeTime);
            stats.processTime.add("task_node_include_wait", totalNodeWaitTime);
            for (NodeRecord node : record.nodes) {
                long nodeTime10 = node.nodeTime.getStageCost(10);
                long nodeTime100 = node.nodeTime.getStageCost(100);
                long nodeTime1000 = node.nodeTime.getStageCost(1000);
                long nodeTimeT = node.nodeTime.getTotalCost();
                stats.processWaitTime.add("" + node.nodeName, nodeTimeT);
                stats.nodeTime.add("" + node.nodeName, nodeTime10);
                stats.nodeTime100.add("" + node.nodeName, nodeTime100);
                stats.nodeTime1000.add("" + node.nodeName, nodeTime1000);
            }
            // Stored under the task key, so a task reported twice keeps only its latest record.
            records.put(task.getTaskKey(), record);
        }

    }


    /**
     * Only a call made while tracing is off resets the filter and pending futures; later calls add
     * tags, so startTrace("a") then startTrace("b") accepts tags a and b. A null array empties the
     * filter, which accepts every tag. Records, task ids, names and stats are not reset here.
     */
    public synchronized void startTrace(String... tags) {
        if (!tracing) {
            needsFlush = true;
            tracing = true;
            filterTags.clear();
            futures.clear();
        }

        if (tags != null) {
            filterTags.addAll(Arrays.asList(tags));
        } else {
            filterTags.clear();
        }
    }

    /**
     * Only stops new tasks from being accepted; it neither flushes nor clears collected data.
     */
    public void stopTrace() {
        tracing = false;
    }

    synchronized void addTask(String paperTaskTag, @NonNull PaperNodeTask task) {
        if (tracing) {
            // A task is skipped only when a filter is set and its tag is not in it.
            if (!filterTags.isEmpty()) {
                String tag = task.getTag();
                if (!filterTags.contains(tag)) {
                    return;
                }
            }
            if (taskIds.isEmpty()) {
                stats.firstTaskTime = System.currentTimeMillis();
            }
            taskIds.add(task.getTaskKey());
            taskNames.add(paperTaskTag);
            stats.taskCount = taskIds.size();
            stats.tagCount = taskNames.size();
            // Trace is enabled on the task before its future is taken, and the future is stored
            // under the same key that onTaskFinish removes.
            task.setTraceEnabled(true);
            ListenableFuture<Boolean> future = PaperTaskUtils.toFuture(task);
            futures.put(task.getTaskKey(), future);
        }
    }

    /**
     * A task that finishes without being completed is neither reported nor removed from futures,
     * so flush still waits on it.
     */
    void onTaskFinish(@NonNull PaperNodeTask task) {
        if (task.isCompleted()) {
            reportRecord(task, task.getProcessCache());
            futures.remove(task.getTaskKey());
        }
    }

    public void setTag(String tag) {
        traceInfo.scene = tag;
    }

    static class TraceStats {
        final String traceKey;
        int taskCount;
        int tagCount;
        long generateTime;
        long firstTaskTime;
        final AvgTimeHolder processTime = new AvgTimeHolder();
        final AvgTimeHolder processWaitTime = new AvgTimeHolder();
        final AvgTimeHolder nodeTime = new AvgTimeHolder();
        final AvgTimeHolder nodeTime100 = new AvgTimeHolder();
        final AvgTimeHolder nodeTime1000 = new AvgTimeHolder();

        public TraceStats(@NonNull String traceKey) {
            this.traceKey = traceKey;
        }
    }

    /**
     * Replaces any earlier snapshot; tags whose provider returns no executor are skipped.
     */
    void captureManager(PaperTaskManager<?> manager) {
        traceInfo = new ManagerInfo();
        traceInfo.managerId = manager.getId();
        Iterator<String> tags = manager.getExecutorProvider().tags();
        while (tags.hasNext()) {
            String tag = tags.next();
            NodeThreadExecutor<?> executor = manager.getExecutorProvider().provider(tag);
            if (executor == null) {
                continue;
            }
            ExecutorInfo info = new ExecutorInfo();
            info.executorId = executor.getId();
            info.executorName = executor.getName();
            traceInfo.executors.add(info);
        }
        traceInfo.scene = manager.getScene();
    }

    static class ManagerInfo {
        int managerId;
        List<ExecutorInfo> executors = new ArrayList<>();
        String scene;

    }

    static class ExecutorInfo {
        int executorId;
        String executorName;
    }

    static class TaskRecord {
        String taskName;
        String bizType;
        String tag;
        long createTime;
        int status;
        boolean isCoverTask;
        String source;
        String taskKey;
        TaskTimeHolder taskTime;
        long totalNodeTime;
        long totalNodeWaitTime;
        final List<NodeRecord> nodes = new ArrayList<>();
        SourceInfo sourceInfo;
    }

    static class SourceInfo {
        String sourceName;
        String sourceId;
        int sourceIndex;
    }

    static class NodeRecord {
        String nodeName;
        NodeTimeHolder nodeTime;
    }

}
