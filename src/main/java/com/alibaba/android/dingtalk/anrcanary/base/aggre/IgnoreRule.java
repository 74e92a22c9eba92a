/*
 * Describes a prefix rule for ignoring stack frame keys, which its IgnoreType can restrict to the
 * topmost frame.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class IgnoreRule {

    private final IgnoreType mType;
    private final String mStartKey;

    static {
        ReportUtil.addClassCallTime(1967894950);
    }

    public IgnoreRule(IgnoreType type, String startKey) {
        mType = type;
        mStartKey = startKey;
    }

    public IgnoreType getType() {
        return mType;
    }

    /**
     * Null or empty keys never match. The key is trimmed first, so with prefix "android.os." the
     * key " android.os.Looper.loop()" matches. A TOP_ELEMENT rule still rejects it when
     * atTopElement is false.
     */
    public boolean isMatch(String key, boolean atTopElement) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else if (!key.trim().startsWith(mStartKey)) {
            return false;
        } else if (IgnoreType.TOP_ELEMENT.equals(mType) && !atTopElement) {
            return false;
        }
        return true;
    }

}
