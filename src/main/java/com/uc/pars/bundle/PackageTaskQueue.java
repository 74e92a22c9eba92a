/*
 * Runs tasks one at a time on a single background HandlerThread, in the order they are posted or
 * as their delays expire. Pending tasks are held in a separate queue and are handed to the thread
 * only when dumpPendingTask is called.
 */
package com.uc.pars.bundle;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PackageTaskQueue {

	public Handler handler;
	public HandlerThread handlerThread;

	public ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

	static {
		ReportUtil.addClassCallTime(703651334);
	}

	/**
	 * The thread is started before its Looper is read, because getLooper needs a running thread.
	 */
	public PackageTaskQueue() {
		handlerThread = new HandlerThread("parsHandlerThread");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	/**
	 * A delay of 0 takes the same path as addTask.
	 */
	public void addDelayTask(Runnable runnable, long delay) {
		if (delay == 0) {
			addTask(runnable);
			return;
		}
		handler.postDelayed(runnable, delay);
	}

	public synchronized void addPendingTask(Runnable runnable) {
		pendingTasks.add(runnable);
	}

	public void addTask(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Takes a snapshot first, then posts and removes each task in insertion order. Because it
	 * shares the lock with addPendingTask, no task can be added partway through a dump.
	 */
	public synchronized void dumpPendingTask() {
		ArrayList<Runnable> cache = new ArrayList<Runnable>();
		Iterator<Runnable> iterator = pendingTasks.iterator();
		while (iterator.hasNext()) {
			Runnable runnable = iterator.next();
			cache.add(runnable);
		}
		for (Runnable t : cache) {
			addTask(t);
			pendingTasks.remove(t);
		}
	}

}
