/*
 * A singleton, built by init and fetched by getInstance. start launches a daemon watchdog running
 * watch, while onTickRun runs on the main thread. Both share the tick counters, the current Block
 * and the quick-stretch start under the instance lock. Blocks and the stretches between them go
 * into a bounded history, and dump combines that state with a fresh main-thread stack into an
 * ANRInfo. confirmANR and queryANRType run on one daemon worker thread: the first re-checks a dump
 * after a delay, the second reads the system's record of how the previous process ended. A
 * PageTracker keeps the resumed activity's name as the page stamped on each record.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Watches the main thread. A watchdog thread posts a tick to the main looper every
 * WATCH_INTERVAL_MS; a tick not run by the next check means the main thread is blocked, and its
 * stack is then sampled every interval until the tick runs. Finished blocks, and the quick stretches
 * between them, are kept as history; dump() gives that history with the block running now.
 */
public class ANRCanary {

    /**
     * Serves as both the tick period and the sampling period while blocked. A tick that runs
     * within one interval is never seen as a block, so stalls shorter than this may go unrecorded.
     */
    private static final long WATCH_INTERVAL_MS = 1000;
    /** A block this long is by itself enough for an ANR (the input dispatch timeout). */
    private static final long HUGE_TASK_MS = 5000;
    /** Wait before an ANR signal is checked again. */
    private static final long CONFIRM_DELAY_MS = 3000;
    /**
     * History keeps the newest entries up to this count. A block and the quick stretch before it
     * take two entries.
     */
    private static final int MAX_HISTORY = 20;
    /**
     * Caps the stacks kept per block, about 30 s at one sample per interval. After that the block
     * goes on without new stacks.
     */
    private static final int MAX_SAMPLES = 30;
    /**
     * readTrace stops buffering once 1 MiB is reached. The last read may go past it by less than
     * one buffer.
     */
    private static final int MAX_TRACE_BYTES = 1024 * 1024;
    /**
     * SharedPreferences file and key holding the timestamp of the newest process exit already
     * examined by queryANRType.
     */
    private static final String PREFS = "anr_canary";
    private static final String KEY_LAST_EXIT_TIME = "last_exit_time";

    /**
     * volatile so hasInit and getInstance, which read without the lock, see the instance that init
     * published.
     */
    private static volatile ANRCanary sInstance;

    private final Context mContext;
    private final ANRCanaryConfig mConfig;
    /**
     * Bound to the main looper at construction, so ticks always run on the main thread, whichever
     * thread builds the canary.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon worker runs confirm and query tasks one after another and does not keep the
     * process alive.
     */
    private final ScheduledExecutorService mExecutor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "ANRCanary-worker");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Oldest entry first. It is only touched while holding this lock: from onTickRun, from watch
     * via closeQuickStretch, and copied in dump.
     */
    private final ArrayDeque<HistoryTaskInfo> mHistory = new ArrayDeque<>();
    /**
     * Set by start and cleared when a watchdog sleep is interrupted. Clearing it ends watch and
     * makes confirmANR return false.
     */
    private volatile boolean mRunning;
    /**
     * Written on the main thread, read on the watchdog and worker threads, hence volatile. It is
     * null until an activity resumes.
     */
    private volatile String mCurPage;

    // Watch state, guarded by this.
    private int mTick;
    /**
     * Highest tick the main thread has run. A posted tick counts as answered once this reaches it.
     */
    private int mAckedTick;
    /**
     * Main-thread CPU time when the last tick ran. It serves as the CPU start of a block that
     * opens after it.
     */
    private long mLastAckThreadTime;
    /**
     * Non-null only while the main thread is blocked: set by watch, cleared by onTickRun.
     */
    private Block mBlock;
    /**
     * Start of the current run of quick ticks, as first tick index, wall time and CPU time. Ticks
     * start at 1 because watch pre-increments mTick.
     */
    private int mQuickStartIndex = 1;
    private long mQuickStartTime = System.currentTimeMillis();
    private long mQuickStartThreadTime;

    /** A main-thread block in progress. */
    private static final class Block {
        final int startIndex;
        final long startTime;
        final long startThreadTime;
        /**
         * Filled by watch, with at most MAX_SAMPLES entries. The list goes into the history record
         * when the block ends.
         */
        final List<StackTraceInfo> samples = new ArrayList<>();

        Block(int startIndex, long startTime, long startThreadTime) {
            this.startIndex = startIndex;
            this.startTime = startTime;
            this.startThreadTime = startThreadTime;
        }
    }

    private ANRCanary(Context context, ANRCanaryConfig config) {
        mContext = context;
        mConfig = config;
    }

    /**
     * Only the first call builds the instance; later calls are ignored, even with another config.
     * The application context is preferred, so start can register page tracking on it.
     */
    public static synchronized void init(Context context, ANRCanaryConfig config) {
        if (sInstance == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sInstance = new ANRCanary(appContext, config);
        }
    }

    public static boolean hasInit() {
        return sInstance != null;
    }

    /**
     * Throws until init has run. Call hasInit first to avoid the exception.
     */
    public static ANRCanary getInstance() {
        ANRCanary canary = sInstance;
        if (canary == null) {
            throw new IllegalStateException("ANRCanary.init has not run");
        }
        return canary;
    }

    public ANRCanaryConfig getConfig() {
        return mConfig;
    }

    /**
     * Starts the watchdog; a second call does nothing.
     */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // If getApplicationContext was null and the given context is not an Application, no
        // tracker is registered and pages stay null.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new PageTracker());
        }
        // A daemon thread, so a running watchdog never keeps the process from exiting.
        Thread watchdog = new Thread(this::watch, "ANRCanary-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void watch() {
        while (mRunning) {
            final int tick;
            // Numbered under the lock because onTickRun and dump read mTick from other threads.
            synchronized (this) {
                tick = ++mTick;
            }
            // The posting time becomes the block's start, so a block is timed from the tick that
            // went unanswered.
            long postTime = System.currentTimeMillis();
            // CPU time is read when the tick actually runs on the main thread. It gives the CPU
            // end of a block or the start of the next stretch.
            mMainHandler.post(() -> onTickRun(tick, SystemClock.currentThreadTimeMillis()));
            // An interrupted sleep has cleared mRunning; the watchdog thread ends here.
            if (!sleep()) {
                return;
            }
            synchronized (this) {
                // The tick ran within one interval, so the stretch of quick ticks continues and
                // the next tick is posted.
                if (mAckedTick >= tick) {
                    continue;
                }
                // Example: the stretch began at tick 1 and tick 6 went unanswered. Ticks 1 to 5
                // become one AGGREGATE entry with count 5, then the block opens at tick 6.
                closeQuickStretch(tick, postTime);
                mBlock = new Block(tick, postTime, mLastAckThreadTime);
            }
            // Blocked: sample the main thread until the tick runs.
            while (mRunning) {
                synchronized (this) {
                    // The same tick is re-checked each pass, and no new tick is posted meanwhile.
                    // The block therefore lasts until this one tick runs.
                    if (mAckedTick >= tick) {
                        break;
                    }
                    // Past MAX_SAMPLES the loop keeps waiting for the tick but takes no more
                    // stacks.
                    if (mBlock != null && mBlock.samples.size() < MAX_SAMPLES) {
                        List<StackTraceInfo> samples = mBlock.samples;
                        // Each sample's interval is the wall time since the previous sample, or
                        // since the block began. Example: block at 10000, first sample at 11002,
                        // interval 1002.
                        long last = samples.isEmpty() ? mBlock.startTime
                                : samples.get(samples.size() - 1).getWallTime();
                        samples.add(sampleMainThread(System.currentTimeMillis() - last));
                    }
                }
                if (!sleep()) {
                    return;
                }
            }
        }
    }

    /**
     * Returns false once interrupted, after clearing mRunning, so both loops in watch stop.
     */
    private boolean sleep() {
        try {
            Thread.sleep(WATCH_INTERVAL_MS);
            return true;
        } catch (InterruptedException e) {
            mRunning = false;
            return false;
        }
    }

    /** Runs on the main thread. */
    private synchronized void onTickRun(int tick, long threadTime) {
        // max keeps the answered tick from ever moving backwards.
        mAckedTick = Math.max(mAckedTick, tick);
        mLastAckThreadTime = threadTime;
        // Example: a block opened at tick 6. No tick is posted while blocked, so mTick is still 6,
        // and the record spans 6 to 6 with count 1.
        if (mBlock != null && tick >= mBlock.startIndex) {
            long now = System.currentTimeMillis();
            addHistory(new HistoryTaskInfo(TaskType.MESSAGE, null, mCurPage, mBlock.startIndex, mTick,
                    mTick - mBlock.startIndex + 1, mBlock.startTime, now, mBlock.startThreadTime, threadTime,
                    isBackground(), mBlock.samples));
            mBlock = null;
            // The next quick stretch starts at the tick after the newest one, timed from the
            // moment the block ended.
            mQuickStartIndex = mTick + 1;
            mQuickStartTime = now;
            mQuickStartThreadTime = threadTime;
        }
    }

    /** Records the quick ticks before a block as one AGGREGATE task without stacks. */
    private void closeQuickStretch(int blockIndex, long blockStart) {
        // Example: a block that ended at tick 6 set the start to 7. A block at tick 7 then has no
        // quick ticks before it, so nothing is recorded.
        if (blockIndex <= mQuickStartIndex) {
            return;
        }
        // The stretch ends at the blocking tick's post time, and its CPU end is the time of the
        // last tick that ran.
        addHistory(new HistoryTaskInfo(TaskType.AGGREGATE, null, mCurPage, mQuickStartIndex, blockIndex - 1,
                blockIndex - mQuickStartIndex, mQuickStartTime, blockStart, mQuickStartThreadTime,
                mLastAckThreadTime, isBackground(), new ArrayList<>()));
    }

    private void addHistory(HistoryTaskInfo taskInfo) {
        mHistory.addLast(taskInfo);
        // Drops from the front, so the newest MAX_HISTORY entries remain.
        while (mHistory.size() > MAX_HISTORY) {
            mHistory.removeFirst();
        }
    }

    private StackTraceInfo sampleMainThread(long interval) {
        // Runs on the calling thread, not the main thread. The main thread's state is read before
        // and after the stack, and suspendTime is how long getStackTrace took.
        Thread main = Looper.getMainLooper().getThread();
        String stateBefore = main.getState().name();
        long begin = SystemClock.uptimeMillis();
        StackTraceElement[] frames = main.getStackTrace();
        long suspendTime = SystemClock.uptimeMillis() - begin;
        List<String> lines = new ArrayList<>(frames.length);
        for (StackTraceElement frame : frames) {
            lines.add(frame.toString());
        }
        // Both uptime and wall time are kept; watch spaces the next sample by the wall time.
        return new StackTraceInfo(new AppState(isBackground(), mCurPage), SystemClock.uptimeMillis(),
                System.currentTimeMillis(), interval, suspendTime, stateBefore, main.getState().name(), lines);
    }

    private boolean isBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Importance numbers grow as the process matters less, so anything below visible, such as
        // a service or cached process, counts as background.
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * The main thread's recent work and its stack now.
     */
    public synchronized ANRInfo dump() {
        // Runs under the lock, so it waits for any sample or tick in progress. The stack is
        // sampled now with a zero interval.
        long now = System.currentTimeMillis();
        boolean background = isBackground();
        StackTraceInfo curStack = sampleMainThread(0);
        RunningTaskInfo running;
        // While blocked, the running task spans from the block's first tick to now and carries a
        // copy of its samples. Otherwise it is a zero-length task at the latest tick, whose CPU
        // start is the last tick run.
        if (mBlock != null) {
            running = new RunningTaskInfo(TaskType.MESSAGE, null, mCurPage, mBlock.startIndex, mTick,
                    mBlock.startTime, now, mBlock.startThreadTime, background, Debug.isDebuggerConnected(),
                    curStack, new ArrayList<>(mBlock.samples));
        } else {
            running = new RunningTaskInfo(TaskType.MESSAGE, null, mCurPage, mTick, mTick, now, now,
                    mLastAckThreadTime, background, Debug.isDebuggerConnected(), curStack, new ArrayList<>());
        }
        // History and samples are copied, so the dump does not change as the watchdog goes on. The
        // pending list is always empty with count 0.
        return new ANRInfo(now, background, headerInfo(), reasonOf(running), new ArrayList<>(mHistory), running,
                new ArrayList<PendingTaskInfo>(), 0);
    }

    /**
     * HUGE when the running task alone has blocked long enough, named by its top frame; else
     * UNKNOWN.
     */
    private static ReasonInfo reasonOf(RunningTaskInfo running) {
        // The extra map is always returned, and it stays empty for UNKNOWN.
        Map<String, Object> extra = new HashMap<>();
        AnnotatedStackTraceElement[] frames = running.getCurThreadStack().getStackTraceElements();
        // An empty current stack gives UNKNOWN even for a long block, since there is no frame to
        // name it by.
        if (running.getWallDuration() >= HUGE_TASK_MS && frames.length > 0) {
            extra.put("index", running.getStartIndex());
            return new ReasonInfo(ReasonType.HUGE, frames[0].toString(), extra);
        }
        return new ReasonInfo(ReasonType.UNKNOWN, null, extra);
    }

    /**
     * The process, and the system's own ANR text for it when the system has one.
     */
    private Map<String, Object> headerInfo() {
        Map<String, Object> header = new HashMap<>();
        header.put("pid", Process.myPid());
        header.put("pageName", mCurPage);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service, or with no process in error, the header holds only pid and
        // page.
        List<ActivityManager.ProcessErrorStateInfo> errors = am == null ? null : am.getProcessesInErrorState();
        if (errors != null) {
            for (ActivityManager.ProcessErrorStateInfo error : errors) {
                // Only a NOT_RESPONDING entry for this pid is used. If several match, the last
                // one's text overwrites the others.
                if (error.pid == Process.myPid()
                        && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    header.put("shortMsg", error.shortMsg);
                    header.put("longMsg", error.longMsg);
                }
            }
        }
        return header;
    }

    /**
     * Checks the ANR again after CONFIRM_DELAY_MS: still blocked in the same task is an ANR, with a
     * new dump; recovered is OTHER. Returns false when the watchdog is not running.
     */
    public boolean confirmANR(ANRInfo anrInfo, ANRConfirmCallback callback) {
        // A null dump or a stopped watchdog means no callback will come.
        if (!mRunning || anrInfo == null) {
            return false;
        }
        // The dump's running task is identified by its start tick. The block must still be the one
        // that began at that tick.
        final int startIndex = anrInfo.getCurrentTaskInfo().getStartIndex();
        // The callback runs on the worker thread after CONFIRM_DELAY_MS, not on the caller's
        // thread.
        mExecutor.schedule(() -> {
            boolean stillBlocked;
            synchronized (this) {
                // A block that ended and was followed by a new one has another start tick, so it
                // counts as recovered.
                stillBlocked = mBlock != null && mBlock.startIndex == startIndex;
            }
            if (stillBlocked) {
                // dump is called after this check's lock is released and takes the lock itself.
                callback.onConfirmFinish(ANRConfirmResult.ANR, dump());
            } else {
                callback.onConfirmFinish(ANRConfirmResult.OTHER, null);
            }
        }, CONFIRM_DELAY_MS, TimeUnit.MILLISECONDS);
        return true;
    }

    /**
     * Tells, on a worker thread, how the app's last process ended if that was an ANR the system
     * recorded (Android 11 on), each end only once: a foreground or background kill, with the
     * system's trace. The cause is not worked out here, so the reason is null.
     */
    public void queryANRType(ANRTypeCallback callback) {
        // The callback is called exactly once, on the worker thread. It gets NO_ANR and null info
        // below Android 11, with no newer exit, for a non-ANR exit, or after any failure.
        mExecutor.execute(() -> {
            ANRType type = ANRType.NO_ANR;
            com.alibaba.android.dingtalk.diagnosis.base.ANRInfo info = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // Asks for only the newest exit record of the caller's own package (null
                    // name), for any pid (0).
                    List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(null, 0, 1);
                    SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    // Only an exit newer than the stored timestamp is examined. The default of 0
                    // lets the first query examine any exit.
                    if (exits != null && !exits.isEmpty()
                            && exits.get(0).getTimestamp() > prefs.getLong(KEY_LAST_EXIT_TIME, 0)) {
                        ApplicationExitInfo exit = exits.get(0);
                        // Stored before the reason is checked, so a non-ANR exit also moves the
                        // mark forward.
                        prefs.edit().putLong(KEY_LAST_EXIT_TIME, exit.getTimestamp()).apply();
                        if (exit.getReason() == ApplicationExitInfo.REASON_ANR) {
                            // Importance of visible or more important (a smaller number) counts as
                            // a foreground kill.
                            type = exit.getImportance() <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                                    ? ANRType.FOREGROUND_KILL : ANRType.BACKGROUND_KILL;
                            info = new com.alibaba.android.dingtalk.diagnosis.base.ANRInfo(exit.getTimestamp(),
                                    exit.getDescription(), readTrace(exit));
                        }
                    }
                } catch (Throwable th) {
                    DiagnosisLog.e("queryANRType failed", th);
                }
            }
            callback.onFind(type, info, null);
        });
    }

    /**
     * Returns null when the system kept no trace. try-with-resources closes the stream.
     */
    private static String readTrace(ApplicationExitInfo exit) throws java.io.IOException {
        try (InputStream in = exit.getTraceInputStream()) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The size is checked before each read, so the text may pass MAX_TRACE_BYTES by less
            // than one buffer. A read of 0 bytes also ends the loop.
            while (out.size() < MAX_TRACE_BYTES && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Keeps the name of the activity in front, as the page of each sample. */
    private final class PageTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume is tracked, so the page stays the last resumed activity even after it
            // pauses or is destroyed.
            mCurPage = activity.getClass().getName();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
