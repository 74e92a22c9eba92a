/*
 * Provides millisecond readings of the wall clock and of the Android per-thread CPU clock. Time
 * snapshots both clocks and the calling thread's id when it is constructed, so getElapsed can
 * report wall time passed since then.
 */
package com.bririlin.warmer.util;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimeUtil  {
	private static transient ISurgeon $surgeonFlag;

	static {
		ReportUtil.addClassCallTime(1253255819);
	}

	public static class Time {
		private static transient ISurgeon $surgeonFlag;
	    /**
	     * Field initializers run at construction, so all three values describe the thread and
	     * moment that created this Time.
	     */
	    public long wallTimeMillis = currentTime();
	    public long threadTimeMillis = currentThreadTime();
	    public int threadId = android.os.Process.myTid();

		static {
			ReportUtil.addClassCallTime(509465317);
		}

		public long getElapsed() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "1")) {
				return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
			}
			// Uses the wall clock only, so a change to the system time shifts the result and can
			// even make it negative.
			return currentTime() - wallTimeMillis;
		}
	}
	
	public static final long currentThreadTime() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (Long) surgeon.surgeon$dispatch("2", new Object[0]);
		}
		// Counts only CPU time spent on the calling thread; time asleep or blocked is not
		// included.
		return SystemClock.currentThreadTimeMillis();
	}
	
	public static final long currentTime() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Long) surgeon.surgeon$dispatch("1", new Object[0]);
		}
		return System.currentTimeMillis();
	}
}
