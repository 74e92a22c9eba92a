/*
 * Abstract callback whose one hook, onAddContentDone, does nothing unless a subclass overrides it.
 */
package com.uc.sync.coretask;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Add 任务后回调接口
 */
public abstract class AddTaskCallBack {
    static {
        ReportUtil.addClassCallTime(111077166);
    }

    /**
     * 在所有任务都添加完成后调用该方法
     */
    public void onAddContentDone() {
    }

}
