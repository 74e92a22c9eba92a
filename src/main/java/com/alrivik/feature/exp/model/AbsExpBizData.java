/*
 * Base for experiment business data that wraps one ExpBizData and reads typed settings from its
 * key/value config. The getters forward to the wrapped object and fall back to null, empty or
 * false when it is null. The opt methods read each setting as a string and return the caller's
 * default whenever the key is absent, empty or cannot be parsed.
 */
package com.alrivik.feature.exp.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class AbsExpBizData implements IExpBizData {

    private ExpBizData mExpBizData;

    /**
     * The wrapped data is stored before disassembleConfig runs, so a subclass can already read
     * settings through the opt methods during construction.
     */
    public AbsExpBizData(ExpBizData expBizData) {
        this.mExpBizData = expBizData;
        disassembleConfig();
    }

    @Override
    public List<ExpBizData.ConfigData> getBizConfig() {
        if (mExpBizData != null) {
            return mExpBizData.bizConfig;
        }
        return null;
    }

    @Override
    public JSONObject getBizConfig2Json() {
        if (mExpBizData != null) {
            return mExpBizData.getBizConfig2Json();
        }
        return null;
    }

    @Override
    public String getBizName() {
        if (mExpBizData != null) {
            return mExpBizData.bizName;
        }
        return "";
    }

    @Override
    public boolean getBizSwitch() {
        if (mExpBizData != null) {
            return mExpBizData.bizSwitch;
        }
        return false;
    }

    /**
     * Only "1" or "true" in any letter case gives true; any other non-empty text such as "yes"
     * gives false rather than the default.
     */
    public boolean optBoolean(String key, boolean defaultValue) {
        if (getBizConfig2Json() != null && !TextUtils.isEmpty(getBizConfig2Json().optString(key))) {
            String optValue = getBizConfig2Json().optString(key);
            return "1".equals(optValue) || "true".equals(optValue.toLowerCase());
        } else {
            return defaultValue;
        }
    }

    public double optDouble(String key, double defaultValue) {
        if (getBizConfig2Json() != null && !TextUtils.isEmpty(getBizConfig2Json().optString(key))) {
            try {
                return Double.valueOf(getBizConfig2Json().optString(key));
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Text that Integer.valueOf rejects, such as "3.5" or " 5", ends in the default instead of an
     * exception.
     */
    public int optInt(String key, int defaultValue) {
        if (getBizConfig2Json() != null && !TextUtils.isEmpty(getBizConfig2Json().optString(key))) {
            try {
                return Integer.valueOf(getBizConfig2Json().optString(key));
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public long optLong(String key, long defaultValue) {
        if (getBizConfig2Json() != null && !TextUtils.isEmpty(getBizConfig2Json().optString(key))) {
            try {
                return Long.valueOf(getBizConfig2Json().optString(key)).longValue();
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * A key mapped to an empty string is treated like a missing one, so the default comes back.
     */
    public String optString(String key, String defaultValue) {
        if (getBizConfig2Json() != null && !TextUtils.isEmpty(getBizConfig2Json().optString(key))) {
            return getBizConfig2Json().optString(key);
        } else {
            return defaultValue;
        }
    }
}
