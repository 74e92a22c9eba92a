package com.uc.compass.agent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.page.lifecycle.ForegroundLifecycleManager;
import com.uc.compass.stat.CdpStats;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Task tracker for CPS statistics.
 * Manages task lifecycle based on CDP events and the foreground lifecycle listener.
 * 
 * Task lifecycle:
 * - Task start: When the first WebView or target is created with a new groupId
 * - Task end: When the background WebView with that groupId is destroyed or its target crashes
 * - Task background: When onBackground() is triggered
 * - Task foreground: When onForeground() is triggered
 */
public class CdpTaskTracker implements ForegroundLifecycleManager.Listener {
    /**
     * A task is keyed by groupId. Its end is reported at most once, on WebView destroy or target
     * crash, whichever comes first. The 15 and 30 minute checkpoints report without ending it.
     */
    private static final String TAG = "CdpTaskTracker";
    
    /**
     * volatile is required so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile CdpTaskTracker sInstance;
    
    /** 15 minutes in milliseconds */
    private static final long TIMEOUT_15_MIN = 15 * 60 * 1000L;
    
    /** 30 minutes in milliseconds */
    private static final long TIMEOUT_30_MIN = 30 * 60 * 1000L;
    
    /** Separator used to join host list for statistics */
    private static final String HOST_LIST_SEPARATOR = "^^";
    
    /** Maximum number of hosts to record in a task */
    private static final int MAX_HOST_LIST_SIZE = 20;
    
    /** Map of groupId -> TaskInfo */
    private final Map<String, TaskInfo> mTasks = new ConcurrentHashMap<>();
    
    /** Map of targetId -> groupId for host extraction */
    private final Map<String, String> mTargetToGroup = new ConcurrentHashMap<>();
    
    /**
     * Checkpoints are posted here, so they always run on the main thread, after 900000 ms and
     * 1800000 ms.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    /** Flag to track if the foreground listener has been registered */
    private boolean mListenerRegistered = false;

    static {
        ReportUtil.addClassCallTime(407624399);
        ReportUtil.addClassCallTime(2141157338);
    }
    
    private CdpTaskTracker() {
        // Private constructor for singleton
    }
    
    /**
     * Get the singleton instance of CdpTaskTracker.
     */
    public static CdpTaskTracker getInstance() {
        if (sInstance == null) {
            synchronized (CdpTaskTracker.class) {
                if (sInstance == null) {
                    sInstance = new CdpTaskTracker();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Check if CPS statistics is enabled.
     */
    private static boolean isStatEnabled() {
        // Checked by every event handler, but not by checkpoints already scheduled. Those still
        // fire for tasks created earlier.
        return Settings.getInstance().getBoolean("cps_stat_mos");
    }
    
    /**
     * Task information container.
     */
    private static class TaskInfo {
        /**
         * Wall-clock millis at creation. All durations are System.currentTimeMillis() minus this.
         */
        long startTime;
        int targetCount;
        int embedCount;
        Set<String> hostList = new LinkedHashSet<>(); // Use LinkedHashSet to maintain insertion order
        boolean isBackground = false;
        /**
         * Meaningful only while isBackground is true. It is reset to 0 on return to foreground.
         */
        long backgroundStartTime = 0;
        long totalBackgroundDuration = 0;
        Runnable timeout15MinRunnable;
        Runnable timeout30MinRunnable;
        
        /** Track targetIds that have already triggered a navigate event (for deduplication) */
        Set<String> navigatedTargets = new LinkedHashSet<>();

        static {
            ReportUtil.addClassCallTime(1453329806);
        }
    }
    
    // ==================== Lifecycle Event Handlers ====================
    
    /**
     * Called when a background WebView is created.
     * If this is the first WebView for the groupId, starts a new task.
     */
    public void onBgWebViewCreated(String groupId) {
        if (!isStatEnabled()) {
            return;
        }
        // Registration happens before the groupId check, so a call with an empty groupId still
        // registers the listener.
        ensureListenerRegistered();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        // A second create for the same group does not restart the task, its start time or its
        // timers.
        if (mTasks.containsKey(groupId)) {
            Log.d(TAG, "Task already exists: " + groupId);
            // Task exists; targetCount is not changed here
            return;
        }
        
        createTaskInfo(groupId);
        Log.d(TAG, "Task started: " + groupId);
    }
    
    /**
     * Called when a background WebView is destroyed.
     * Ends the task.
     */
    public void onBgWebViewDestroyed(String groupId) {
        if (!isStatEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        // Removing first means a later crash, checkpoint or destroy for this group finds no task
        // and cannot report again.
        TaskInfo info = mTasks.remove(groupId);
        if (info == null) {
            Log.w(TAG, "onBgWebViewDestroyed: task not found for groupId=" + groupId);
            return;
        }
        
        // Cancelled so no checkpoint is posted after the end report.
        cancelTimeoutChecks(info);
        
        // Calculate total background duration including any ongoing background state
        long totalBgDuration = info.totalBackgroundDuration;
        // Example: 60000 ms already banked plus 20000 ms in the current background stint reports
        // 80000.
        if (info.isBackground) {
            totalBgDuration += System.currentTimeMillis() - info.backgroundStartTime;
        }
        
        long duration = System.currentTimeMillis() - info.startTime;
        // Hosts are joined in first-seen order. For example, a.com and b.com give "a.com^^b.com",
        // and an empty set gives "".
        String hostListString = TextUtils.join(HOST_LIST_SEPARATOR, info.hostList);
        
        CdpStats.reportTaskEnd(groupId, duration, info.targetCount,
                hostListString, info.embedCount, totalBgDuration, "success");
        
        // Clean up target to group mapping
        cleanupTargetMappings(groupId);
        
        Log.d(TAG, "Task ended: " + groupId +
                ", duration=" + duration + ", targetCount=" + info.targetCount +
                ", embedCount=" + info.embedCount +
                ", bgDuration=" + totalBgDuration);
    }
    
    /**
     * Called when a target is created.
     * If this is the first target for the groupId, starts a new task.
     */
    public void onTargetCreated(String groupId, String targetId) {
        if (!isStatEnabled()) {
            return;
        }
        ensureListenerRegistered();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        if (info == null) {
            // Task doesn't exist, create it
            info = createTaskInfo(groupId);
            Log.d(TAG, "Task started (from target): " + groupId);
        }
        
        // Increment target count
        info.targetCount++;
        
        // Record targetId -> groupId mapping for host extraction
        if (!TextUtils.isEmpty(targetId)) {
            // A target created without a targetId is counted, but its navigations are never tied
            // to this group.
            mTargetToGroup.put(targetId, groupId);
        }
        
        Log.d(TAG, "Target created for task " + groupId + ", targetCount=" + info.targetCount);
    }
    
    /**
     * Called when an embedded WebView is created.
     */
    public void onEmbedCreated(String groupId) {
        if (!isStatEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        // Embeds never start a task. One arriving before its group's task exists is not counted.
        if (info == null) {
            Log.w(TAG, "onEmbedCreated: task not found for groupId=" + groupId);
            return;
        }
        
        info.embedCount++;
        Log.d(TAG, "Embed created for task " + groupId + ", embedCount=" + info.embedCount);
    }
    
    /**
     * Called when a target crashes.
     * Ends the task immediately.
     */
    public void onTargetCrashed(String groupId) {
        if (!isStatEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        if (info == null) {
            Log.d(TAG, "onTargetCrashed: task not found for groupId=" + groupId);
            return;
        }
        
        cancelTimeoutChecks(info);
        
        // Calculate total background duration including any ongoing background state
        long totalBgDuration = info.totalBackgroundDuration;
        if (info.isBackground) {
            totalBgDuration += System.currentTimeMillis() - info.backgroundStartTime;
        }
        
        long duration = System.currentTimeMillis() - info.startTime;
        String hostListString = TextUtils.join(HOST_LIST_SEPARATOR, info.hostList);
        
        // Reported before removal, with the same figures as a normal end but status "crashed".
        CdpStats.reportTaskEnd(groupId, duration, info.targetCount,
                hostListString, info.embedCount, totalBgDuration, "crashed");
        
        // After this, a destroy for the same group only logs a warning.
        mTasks.remove(groupId);
        
        // Clean up target to group mapping
        cleanupTargetMappings(groupId);
        
        Log.d(TAG, "Task crashed: " + groupId +
                ", duration=" + duration + ", targetCount=" + info.targetCount +
                ", embedCount=" + info.embedCount +
                ", bgDuration=" + totalBgDuration);
    }
    
    /**
     * Called when a target navigates to a new URL.
     * Extracts host from URL and accumulates it for task statistics.
     * Deduplicates by targetId - only the first navigation of a targetId is recorded.
     */
    public void onTargetNavigate(String targetId, String url) {
        if (!isStatEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(url)) {
            return;
        }
        
        // Find groupId from targetId
        String groupId = mTargetToGroup.get(targetId);
        // Targets whose group has ended were unmapped by cleanupTargetMappings, so they stop here.
        if (TextUtils.isEmpty(groupId)) {
            Log.w(TAG, "onTargetNavigate: groupId not found for targetId=" + targetId);
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        if (info == null) {
            Log.w(TAG, "onTargetNavigate: task not found for groupId=" + groupId);
            return;
        }
        
        // Check if this targetId already triggered a navigate event in this task scope
        if (info.navigatedTargets.contains(targetId)) {
            // Already recorded, skip
            return;
        }
        
        // Mark this targetId as having triggered navigation in this task
        info.navigatedTargets.add(targetId);
        
        // Check if task has reached the maximum host list size
        if (info.hostList.size() >= MAX_HOST_LIST_SIZE) {
            // The target was already marked as navigated. Once 20 hosts are held, it stays
            // unrecorded even if its host is new.
            Log.d(TAG, "Host list size limit reached, skipping host recording for targetId=" + targetId);
            return;
        }
        
        // Extract host from URL
        String host = CdpStats.extractHost(url);
        if (!TextUtils.isEmpty(host)) {
            // A host already in the set is not added again. An empty host still leaves the target
            // marked, so it is never retried.
            info.hostList.add(host);
            Log.d(TAG, "Target navigated: targetId=" + targetId +
                    ", host=" + host + ", hostList=" + info.hostList);
        }
    }
    
    // ==================== ForegroundListener Implementation ====================
    
    @Override
    public void onForeground() {
        if (!isStatEnabled()) {
            return;
        }
        Log.d(TAG, "App foreground, switching " + mTasks.size() + " tasks to foreground");
        // Switch all tasks to foreground
        for (String groupId : new ArrayList<>(mTasks.keySet())) {
            // Iterates a snapshot of the current groups. Tasks created during the loop are not
            // switched.
            onTaskEnterForeground(groupId);
        }
    }
    
    @Override
    public void onBackground() {
        if (!isStatEnabled()) {
            return;
        }
        Log.d(TAG, "App background, switching " + mTasks.size() + " tasks to background");
        // Switch all tasks to background
        for (String groupId : new ArrayList<>(mTasks.keySet())) {
            // Same snapshot iteration as onForeground.
            onTaskEnterBackground(groupId);
        }
    }
    
    // ==================== Private Helper Methods ====================
    
    /**
     * Ensure the foreground listener is registered lazily.
     * Called when the first WebView is created (onBgWebViewCreated or onTargetCreated).
     */
    private void ensureListenerRegistered() {
        if (!mListenerRegistered) {
            synchronized (this) {
                if (!mListenerRegistered) {
                    try {
                        ForegroundLifecycleManager.get().addListener(this);

                    } catch (Throwable tr) {
                        Log.w(TAG, "Failed to register ForegroundLifecycleManager listener: " + tr.getMessage());
                    }
                    // Set even when registration throws, so the attempt is not repeated until
                    // clearAllTasks resets the flag.
                    mListenerRegistered = true;
                }
            }
        }
    }
    
    /**
     * Create a new task info and schedule timeout checks.
     */
    private TaskInfo createTaskInfo(String groupId) {
        TaskInfo info = new TaskInfo();
        info.startTime = System.currentTimeMillis();
        // Both callers rely on this being 0. onTargetCreated increments it, and onBgWebViewCreated
        // leaves it at 0.
        info.targetCount = 0;  // Don't set to 1 here, caller will increment
        info.embedCount = 0;
        info.isBackground = false;
        info.totalBackgroundDuration = 0;
        
        // Stored before the timers are scheduled, so their lookup by groupId can find it.
        mTasks.put(groupId, info);
        scheduleTimeoutChecks(groupId, info);
        
        // Report task start event
        CdpStats.reportTaskStart(groupId);
        
        return info;
    }
    
    /**
     * Schedule timeout checks for 15 and 30 minutes.
     */
    private void scheduleTimeoutChecks(String groupId, TaskInfo info) {
        // 15 minutes timeout check
        info.timeout15MinRunnable = () -> {
            // Looks the task up again when fired. A task ended in the meantime produces no
            // checkpoint.
            TaskInfo currentInfo = mTasks.get(groupId);
            if (currentInfo != null) {
                reportTaskTimeout(groupId, currentInfo, 15);
            }
        };
        mMainHandler.postDelayed(info.timeout15MinRunnable, TIMEOUT_15_MIN);
        
        // 30 minutes timeout check
        info.timeout30MinRunnable = () -> {
            TaskInfo currentInfo = mTasks.get(groupId);
            if (currentInfo != null) {
                reportTaskTimeout(groupId, currentInfo, 30);
            }
        };
        mMainHandler.postDelayed(info.timeout30MinRunnable, TIMEOUT_30_MIN);
    }
    
    /**
     * Report a checkpoint for a task that is still running.
     * The task itself stays tracked.
     */
    private void reportTaskTimeout(String groupId, TaskInfo info, int timeoutMinutes) {
        // Calculate total background duration including any ongoing background state
        long totalBgDuration = info.totalBackgroundDuration;
        // Same background arithmetic as the end paths, so a checkpoint taken mid-background
        // includes the running stint.
        if (info.isBackground) {
            totalBgDuration += System.currentTimeMillis() - info.backgroundStartTime;
        }
        
        long duration = System.currentTimeMillis() - info.startTime;
        String hostListString = TextUtils.join(HOST_LIST_SEPARATOR, info.hostList);
        
        // Reuses the end report with status "checkpoint". The task and any remaining timer stay
        // active.
        CdpStats.reportTaskEnd(groupId, duration, info.targetCount,
                hostListString, info.embedCount, totalBgDuration, "checkpoint");
        
        Log.d(TAG, "Task checkpoint (" + timeoutMinutes + "min): " + groupId +
                ", duration=" + duration + ", targetCount=" + info.targetCount +
                ", embedCount=" + info.embedCount + ", bgDuration=" + totalBgDuration);
    }
    
    /**
     * Cancel timeout checks for a task.
     */
    private void cancelTimeoutChecks(TaskInfo info) {
        if (info.timeout15MinRunnable != null) {
            mMainHandler.removeCallbacks(info.timeout15MinRunnable);
        }
        if (info.timeout30MinRunnable != null) {
            mMainHandler.removeCallbacks(info.timeout30MinRunnable);
        }
    }
    
    /**
     * Called when a task enters background.
     */
    private void onTaskEnterBackground(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        if (info == null) {
            Log.d(TAG, "onTaskEnterBackground: task not found for groupId=" + groupId);
            return;
        }
        
        // Repeated background events are ignored, so backgroundStartTime keeps the first one.
        if (info.isBackground) {
            Log.d(TAG, "Task already in background: " + groupId);
            return;
        }
        
        info.isBackground = true;
        info.backgroundStartTime = System.currentTimeMillis();
        
        // Report background event
        long duration = System.currentTimeMillis() - info.startTime;
        String hostListString = TextUtils.join(HOST_LIST_SEPARATOR, info.hostList);
        
        // The stint just begun is not yet in totalBackgroundDuration, so this report carries only
        // completed stints.
        CdpStats.reportTaskBackground(groupId, duration, info.targetCount,
                hostListString, info.embedCount, info.totalBackgroundDuration);
        
        Log.d(TAG, "Task enter background: " + groupId + ", duration=" + duration);
    }
    
    /**
     * Called when a task enters foreground.
     */
    private void onTaskEnterForeground(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        
        TaskInfo info = mTasks.get(groupId);
        if (info == null) {
            Log.d(TAG, "onTaskEnterForeground: task not found for groupId=" + groupId);
            return;
        }
        
        // Without this guard, backgroundStartTime 0 would add the whole epoch time to the total.
        if (!info.isBackground) {
            Log.d(TAG, "Task not in background: " + groupId);
            return;
        }
        
        // Calculate background duration
        long bgDuration = System.currentTimeMillis() - info.backgroundStartTime;
        // Example: backgrounded at 100000 and foregrounded at 160000 adds 60000 to the total.
        info.totalBackgroundDuration += bgDuration;
        info.isBackground = false;
        info.backgroundStartTime = 0;
        
        // Report foreground event
        long duration = System.currentTimeMillis() - info.startTime;
        String hostListString = TextUtils.join(HOST_LIST_SEPARATOR, info.hostList);
        
        CdpStats.reportTaskForeground(groupId, duration, info.targetCount,
                hostListString, info.embedCount, info.totalBackgroundDuration);
        
        Log.d(TAG, "Task enter foreground: " + groupId +
                ", backgroundDuration=" + bgDuration +
                ", totalBackgroundDuration=" + info.totalBackgroundDuration);
    }
    
    /**
     * Clean up all tasks and remove listener.
     */
    public void clearAllTasks() {
        for (TaskInfo info : new ArrayList<>(mTasks.values())) {
            // Pending checkpoints are cancelled here. Tasks dropped by this method get no end
            // report.
            cancelTimeoutChecks(info);
        }
        mTasks.clear();
        mTargetToGroup.clear();
        
        // Remove the foreground listener if it was registered
        if (mListenerRegistered) {
            try {
                ForegroundLifecycleManager.get().removeListener(this);
            } catch (Throwable tr) {
                Log.w(TAG, "Failed to remove ForegroundLifecycleManager listener: " + tr.getMessage());
            }
            // Reset so the next created WebView or target registers the listener again.
            mListenerRegistered = false;
        }
    }
    
    /**
     * Clean up targetId to groupId mappings for a given groupId.
     */
    private void cleanupTargetMappings(String groupId) {
        // Scans every mapping and removes each targetId that points at this group.
        mTargetToGroup.entrySet().removeIf(entry -> groupId.equals(entry.getValue()));
    }
}
