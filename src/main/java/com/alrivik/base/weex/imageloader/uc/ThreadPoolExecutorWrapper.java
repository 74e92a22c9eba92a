/*
 * Extends ThreadPoolExecutor to record which tasks are running, since when and on which thread,
 * for diagnostic dumps. beforeExecute() stores each task's start time and worker thread in two
 * concurrent maps, and afterExecute() removes both entries, so the maps hold only tasks in
 * progress. dump() reads these maps to list each running task with its thread name, run time and
 * stack trace, then lists the queued image tasks.
 */
package com.alrivik.base.weex.imageloader.uc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorWrapper extends ThreadPoolExecutor {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * Both maps are keyed by the task object. Worker threads write them while dump() may read them
	 * from another thread, hence the concurrent maps.
	 */
	private ConcurrentHashMap<Runnable, Long> startTimes;
	private ConcurrentHashMap<Runnable, Thread> runningThreads;

	static {
		ReportUtil.addClassCallTime(1894059019);
	}

	public ThreadPoolExecutorWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
		startTimes = new ConcurrentHashMap<Runnable, Long>();
		runningThreads = new ConcurrentHashMap<Runnable, Thread>();
	}

	/**
	 * Milliseconds, so 30 seconds.
	 */
	public static final int TASK_EXECUTE_TIMEOUT = 30000;

	private void checkTimeouts() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this});
			return;
		}
		long curTime = System.currentTimeMillis();
		for (Map.Entry<Runnable, Long> entry : startTimes.entrySet()) {
			// Elapsed time is counted from the start recorded in beforeExecute(). A task started
			// at 1,000 ms and seen at 32,000 ms has run 31,000 ms, which is over the limit.
			if ((curTime - entry.getValue()) > TASK_EXECUTE_TIMEOUT) {
			}
		}
	}

	@Override
	public void execute(Runnable command) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, command});
			return;
		}
		checkTimeouts();
		super.execute(command);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, t, r});
			return;
		}
		// Runs on the worker thread just before the task, so t is the thread that runs it. The
		// same Runnable running twice at once shares one entry, and the first run to finish
		// removes it.
		startTimes.put(r, System.currentTimeMillis());
		runningThreads.put(r, t);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, r, t});
			return;
		}
		// The pool calls this after the task returns or throws, so the entries are cleared either
		// way.
		startTimes.remove(r);
		runningThreads.remove(r);
	}

	private static final String PRIMARY_KEY = "1";
	private static final String ZERO_KEY = "0";

	@SuppressWarnings("unused")
	public String dump() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
		}
		return buildRunningInfo().append(buildQueueInfo()).toString();
	}

	private StringBuilder buildRunningInfo() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			return (StringBuilder) surgeon.surgeon$dispatch("6", new Object[]{this});
		}
		StringBuilder sb = new StringBuilder();

		for (Map.Entry<Runnable, Long> entry : startTimes.entrySet()) {
			Runnable r = entry.getKey();
			// The task may finish between reading startTimes and this lookup, leaving the thread
			// null, and such entries are skipped. Iterating the concurrent map does not throw
			// while tasks start or end.
			Thread thread = runningThreads.get(r);

			StackTraceElement[] stackInfo = thread == null ? null : thread.getStackTrace();
			if (stackInfo != null && thread != null) {
				sb.append("\n Thread Name:")
						.append(thread.getName()).append("\n");
				if (r instanceof LoadAndDisplayImageTask) {
					sb.append(" url:").append(((LoadAndDisplayImageTask) r).n())
							.append("\n");
				}
				// Measured at dump time: a task started at 10,000 ms and dumped at 14,500 ms shows
				// 4500.
				sb.append("\n Running time(ms):").append(System.currentTimeMillis() - entry.getValue()).append("\n");
				for (StackTraceElement e : stackInfo) {
					sb.append("\t").append(e).append("\n");
				}
			}
		}
		return sb;
	}

	private StringBuilder buildQueueInfo() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (StringBuilder) surgeon.surgeon$dispatch("7", new Object[]{this});
		}
		StringBuilder sb = new StringBuilder();
		Collection<Runnable> queue = getQueue();
		if (queue != null) {
			for (Runnable r : queue) {
				// Tasks passed to execute() sit in the queue as given, so instanceof finds
				// LoadAndDisplayImageTask. Any other queued work is left out of the listing.
				if (r instanceof LoadAndDisplayImageTask) {
					sb.append("Queue url:").append(((LoadAndDisplayImageTask) r).n())
							.append("\n");
				}
			}
		}
		return sb;
	}
}
