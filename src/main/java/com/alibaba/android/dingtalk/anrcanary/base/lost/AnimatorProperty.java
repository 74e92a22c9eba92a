/*
 * Holds an immutable pair of a message string and a class string, used as entries of
 * ValueAnimatorInfo's property list. Both are set once in the constructor and have no setters.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class AnimatorProperty {
    private final String mMessage;
    private final String mClazz;

    static {
        ReportUtil.addClassCallTime(1240148164);
    }

    public AnimatorProperty(final String message, final String clazz) {
        mMessage = message;
        mClazz = clazz;
    }

    public String getClazz() {
        return mClazz;
    }

    public String getMessage() {
        return mMessage;
    }
}
