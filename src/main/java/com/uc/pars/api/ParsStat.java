/*
 * Abstract hook for statistics that the host code implements and installs through setInstance; the
 * library then commits events by category, name and parameter map.
 */
package com.uc.pars.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * Pars统计接口，上层可以自己实现，传入pars库中使用。
 */
public abstract class ParsStat {
	public static String PARS_CATEGORY = "u4";

	/**
	 * Stays null until setInstance is called, so callers of getInstance must allow for null.
	 */
	public static ParsStat instance;

	static {
		ReportUtil.addClassCallTime(1396168802);
	}

	public static ParsStat getInstance() {
		return instance;
	}

	public static void setInstance(ParsStat instance) {
		ParsStat.instance = instance;
	}

	public abstract void commit(String category, String eventName, final HashMap<String, String> params);
}
