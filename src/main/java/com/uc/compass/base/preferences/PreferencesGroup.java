/*
 * Wraps one named SharedPreferences store obtained through SharedPreferencesUtils, offering typed
 * reads with defaults and locked writes. create returns null when no store is obtained, so callers
 * must check. Each write locks on the store object, runs inside a scoped TraceEvent labelled with
 * group and key, and is committed with apply. Any exception is logged at debug level and
 * swallowed, so callers never see a write fail.
 */
package com.uc.compass.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.trace.TraceEvent;

import java.util.Map;

public class PreferencesGroup {
    private static final int MODE = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
    private final SharedPreferences mPreferences;
    private final String mGroupId;
    private final String mTag;

    static {
        ReportUtil.addClassCallTime(1741492810);
    }

    public static PreferencesGroup create(Context context, String name) {
        final SharedPreferences prefs = SharedPreferencesUtils.getSharedPreferences(context, name);
        return prefs == null ? null : new PreferencesGroup(prefs, name);
    }

    private PreferencesGroup(SharedPreferences preferences, String id) {
        this.mPreferences = preferences;
        // The tag combines the class name and group id, e.g. "PreferencesGroup@uccompass_default",
        // and prefixes both trace labels and log messages.
        this.mTag = PreferencesGroup.class.getSimpleName() + "@" + id;
        this.mGroupId = id;
    }

    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void removeKey(String key) {
        // A null or empty key is ignored without logging.
        if (TextUtils.isEmpty(key)) return;
        // Locking on the store object serializes removals with setValue calls made through this
        // group.
        synchronized (mPreferences) {
            try (TraceEvent event = TraceEvent.scoped(mTag + "@" + key)) {
                final SharedPreferences.Editor editor = mPreferences.edit();
                editor.remove(key);
                editor.apply();
            } catch (Throwable t) {
                Log.d(mTag, "removeValue failed, key=" + key);
            }
        }
    }

    public void setValue(String key, Object value) {
        // A null value is rejected rather than stored, so setValue cannot delete a key; removeKey
        // does that.
        if (null == value) {
            Log.d(mTag, "setValue failed, value is null, key=" + key);
            return;
        }
        synchronized (mPreferences) {
            try (TraceEvent event = TraceEvent.scoped(mTag + "@" + key)) {
                setAndApply(key, value);
            } catch (Throwable t) {
                Log.d(mTag, "setValue failed " + key + "=" + value);
            }
        }
    }

    private void setAndApply(String key, Object value) {
        final SharedPreferences.Editor editor = mPreferences.edit();
        // Booleans and Integers keep their type; every other value, including Long or Float, is
        // stored as its toString text and must be read back with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else {
            editor.putString(key, (value instanceof String) ? (String)value : value.toString());
        }
        // apply writes to disk in the background without reporting errors, so the catch in
        // setValue only sees failures raised while building the edit.
        editor.apply();
    }
}
