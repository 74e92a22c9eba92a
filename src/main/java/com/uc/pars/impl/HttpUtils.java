/*
 * Holds no members; its static initializer only passes a fixed number to
 * ReportUtil.addClassCallTime.
 */
package com.uc.pars.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpUtils {
	static {
		ReportUtil.addClassCallTime(1120207466);
	}
}
