/*
 * Extends the value-animator snapshot with target and view-path strings and reports type OBJECT.
 * Duration, interpolator, repeat and list fields come from ValueAnimatorInfo.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class ObjectAnimatorInfo extends ValueAnimatorInfo {

    private String mTarget;
    private String mViewPath;

    static {
        ReportUtil.addClassCallTime(1343836646);
    }

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.OBJECT;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getViewPath() {
        return mViewPath;
    }

    /**
     * Unlike the inherited scalar setters, these return void, so they cannot be chained after
     * calls such as setDuration.
     */
    public void setTarget(final String target) {
        mTarget = target;
    }

    public void setViewPath(final String viewDesc) {
        mViewPath = viewDesc;
    }
}
