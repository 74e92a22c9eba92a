/*
 * Base class for plain-data animator snapshots. Each subclass reports its kind through
 * getAnimatorType, while this class stores a class-name string.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public abstract class AnimatorInfo {
    private String mAnimatorClass;

    static {
        ReportUtil.addClassCallTime(1615617519);
    }

    public abstract AnimatorType getAnimatorType();

    public String getAnimatorClass() {
        return mAnimatorClass;
    }

    public void setAnimatorClass(final String animatorClass) {
        mAnimatorClass = animatorClass;
    }

}
