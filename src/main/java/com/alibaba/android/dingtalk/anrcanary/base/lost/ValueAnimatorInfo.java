/*
 * Holds a plain-data snapshot of a value animator: duration, interpolator class name, repeat count
 * and mode, property entries and listener strings. It reports type VALUE and is extended by
 * ObjectAnimatorInfo.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@SuppressWarnings("unused")
public class ValueAnimatorInfo extends AnimatorInfo {
    /**
     * Unset fields keep Java defaults, zero for duration and repeat values and null for the
     * interpolator and both lists, so readers must handle null lists.
     */
    private long mDuration;

    private String mInterpolator;

    private List<AnimatorProperty> mPropertyList;

    private List<String> mListenerList;

    private int mRepeatCount;
    private int mRepeatMode;

    static {
        ReportUtil.addClassCallTime(1542541386);
    }

    @Override
    public AnimatorType getAnimatorType() {
        return AnimatorType.VALUE;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getInterpolator() {
        return mInterpolator;
    }

    public List<String> getListenerList() {
        return mListenerList;
    }

    public List<AnimatorProperty> getPropertyList() {
        return mPropertyList;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    /**
     * The scalar setters return this so they chain, as in new
     * ValueAnimatorInfo().setDuration(300).setRepeatCount(2). Because the declared return type is
     * ValueAnimatorInfo, a chain started on an ObjectAnimatorInfo cannot then call its own
     * setters.
     */
    public ValueAnimatorInfo setDuration(final long duration) {
        mDuration = duration;
        return this;
    }

    public ValueAnimatorInfo setInterpolator(final String interpolatorClass) {
        mInterpolator = interpolatorClass;
        return this;
    }

    /**
     * Stores the list as given without copying it, so later changes by the caller show through the
     * getter.
     */
    public void setListenerList(final List<String> listenerList) {
        mListenerList = listenerList;
    }

    public void setPropertyList(final List<AnimatorProperty> propertyList) {
        mPropertyList = propertyList;
    }

    public ValueAnimatorInfo setRepeatCount(final int repeatCount) {
        mRepeatCount = repeatCount;
        return this;
    }

    public ValueAnimatorInfo setRepeatMode(final int repeatMode) {
        mRepeatMode = repeatMode;
        return this;
    }
}
