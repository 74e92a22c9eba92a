/*
 * Declares a static ThreadLocal slot for WaContext, fields for an id, a job id and categories, and
 * an empty method.
 */
package com.uc.base.wa.context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @ClassName: WaContext
 * @Description:上下文对象
 */
public class WaContext {
	
	private static ThreadLocal<WaContext> gWaContext;
	
	private String mSid;
	private int mSidJobId;
	private String[] mCategory;

	static {
		ReportUtil.addClassCallTime(1071555918);
	}
	
	public void gWaContext() {
		
	}
}
