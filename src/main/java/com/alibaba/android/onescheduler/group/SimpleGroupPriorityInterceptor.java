/*
 * Assigns NORMAL priority to every task group, whatever the group name is, and a null name is
 * included.
 */
package com.alibaba.android.onescheduler.group;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.IGroupPriorityInterceptor;
import com.alibaba.android.onescheduler.Priority;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleGroupPriorityInterceptor implements IGroupPriorityInterceptor {

    static {
        ReportUtil.addClassCallTime(564024284);
        ReportUtil.addClassCallTime(1465039703);
    }

    @NonNull
    @Override
    public Priority intercept(String group) {
        // The result is constant, and no lookup by group takes place.
        return Priority.NORMAL;
    }

}
