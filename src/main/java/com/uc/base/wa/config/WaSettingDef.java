/*
 * Declares two public string constants and calls ReportUtil.addClassCallTime with a fixed id once
 * when the class is loaded.
 */
package com.uc.base.wa.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @ClassName: WASettingDef
 * @Description: internal config key-value
 */
public class WaSettingDef {
	public static final String SETTING_WA_LOG_LINES = "E5FFFDF082B7E88B73195E0ED684035D";
	public static final String SETTING_WA_LOG_SIZE = "1114AA5B512B55CECADDF881C655BFA4";

	static {
		ReportUtil.addClassCallTime(1968350609);
	}
}
