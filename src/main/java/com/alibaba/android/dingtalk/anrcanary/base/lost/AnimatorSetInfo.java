/*
 * Describes a set animator as type SET and keeps just one child snapshot. That child may be any
 * AnimatorInfo subclass, including another AnimatorSetInfo, so descriptions can nest.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class AnimatorSetInfo extends AnimatorInfo {

    private AnimatorInfo mFirstAnimatorInfo;

    static {
        ReportUtil.addClassCallTime(728314593);
    }

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.SET;
    }

    public AnimatorInfo getFirstAnimatorInfo() {
        return mFirstAnimatorInfo;
    }

    public void setFirstAnimatorInfo(final AnimatorInfo firstAnimatorInfo) {
        mFirstAnimatorInfo = firstAnimatorInfo;
    }
}
