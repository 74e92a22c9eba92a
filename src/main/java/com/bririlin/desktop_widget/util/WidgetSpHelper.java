/*
 * Persists widget data in one named SharedPreferences file through a lazily created, process-wide
 * instance obtained from getInstance. Scalar values are stored natively by their runtime type, and
 * any other object is stored as a fastjson string; getValue uses the caller's default both as the
 * fallback and to pick the getter. String lists and string maps are encoded as org.json arrays, so
 * getListData and getMapData decode what putListData and putMapData wrote under the same key.
 * Every method falls back to a no-op or a default result when the preferences could not be opened.
 */
package com.bririlin.desktop_widget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetSpHelper {
    // Hotpatch hook; when set, calls are dispatched through it instead of the local code.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null when the constructor got a null context; every method checks it before touching
     * storage.
     */
    public SharedPreferences mSp;
    /**
     * Name of the preferences file, which getInstance passes to the constructor.
     */
    static String SP_NAME;

    static {
        ReportUtil.addClassCallTime(696478722);
        SP_NAME = "quark_widget_sp_data";
        mInstance = null;
    }

    /**
     * Private, so instances come only from getInstance; with a null context it returns early and
     * leaves mSp null.
     */
    private WidgetSpHelper(Context context, String str) {
        if (context == null) {
            return;
        }
        this.mSp = SharedPreferencesUtils.getSharedPreferences(context, str);
    }

    /**
     * Returns the result of a synchronous commit, or false when mSp is null or any step throws; a
     * null value fails at getClass inside the try and also yields false.
     */
    public boolean putData(String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, key, value});
        }
        WidgetLogUtil.logMessage("WidgetSpUtil === putData key：" + key + " value " + value);
        boolean z = false;
        if (mSp == null) {
            return false;
        }
        try {
            SharedPreferences.Editor eid = mSp.edit();
            // The simple class name picks the editor method: an Integer maps to code 4 and putInt,
            // while a Double falls to -1 and is stored as its fastjson string.
            String name = value.getClass().getSimpleName();
            int type;
            switch (name) {
                case "String":
                    type = 3;
                    break;
                case "Integer":
                    type = 4;
                    break;
                case "Long":
                    type = 1;
                    break;
                case "Float":
                    type = 2;
                    break;
                case "Boolean":
                    type = 0;
                    break;
                default:
                    type = -1;
                    break;
            }
            if (type == 0) {
                eid.putBoolean(key, (Boolean) value);
            } else if (type == 1) {
                eid.putLong(key, (Long) value);
            } else if (type == 2) {
                eid.putFloat(key, (Float) value);
            } else if (type == 3) {
                eid.putString(key, (String) value);
            } else if (type != 4) {
                eid.putString(key, JSON.toJSONString(value));
            } else {
                eid.putInt(key, (Integer) value);
            }
            // commit writes synchronously and reports success, so the caller learns whether the
            // value reached disk.
            z = eid.commit();
            return z;
        } catch (Throwable th) {
            return false;
        }
    }

    public void putListData(String key, List<String> logs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, key, logs});
        } else if (mSp == null) {
        } else {
            // Each string is wrapped as {"log": s}, so ["a","b"] is stored as
            // [{"log":"a"},{"log":"b"}], the shape getListData reads back.
            if (logs != null && !logs.isEmpty()) {
                JSONArray arry = new JSONArray();
                for (String temp : logs) {
                    try {
                        JSONObject row = new JSONObject();
                        row.put("log", temp);
                        arry.put(row);
                    } catch (JSONException e) {
                        WidgetLogUtil.logMessage("WidgetSpHelper, SharedPreferencesUtil == putListData === error：" + e.getMessage());
                    }
                }
                SharedPreferences.Editor eid = mSp.edit();
                eid.putString(key, arry.toString());
                eid.commit();
                return;
            }
            // A null or empty list overwrites the key with an empty string, which getListData
            // turns into an empty list.
            SharedPreferences.Editor eid2 = mSp.edit();
            eid2.putString(key, "");
            eid2.commit();
        }
    }

    public void putMapData(String key, Map<String, String> logs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, logs});
        } else if (mSp == null) {
        } else {
            // All entries go into one object inside a one-element array, so {a=1} becomes
            // [{"a":"1"}]; an entry whose put throws is logged and skipped.
            if (logs != null && !logs.isEmpty()) {
                JSONArray arry = new JSONArray();
                JSONObject row = new JSONObject();
                for (Map.Entry<String, String> map : logs.entrySet()) {
                    try {
                        row.put(map.getKey(), map.getValue());
                    } catch (JSONException e) {
                        WidgetLogUtil.logMessage("WidgetSpHelper, SharedPreferencesUtil == putMapData === error：" + e.getMessage());
                    }
                }
                arry.put(row);
                SharedPreferences.Editor eid = mSp.edit();
                eid.putString(key, arry.toString());
                eid.commit();
                return;
            }
            // A null or empty map stores an empty string, which getMapData reports as null.
            SharedPreferences.Editor eid2 = mSp.edit();
            eid2.putString(key, "");
            eid2.commit();
        }
    }

    public List<String> getListData(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
        // Returned as is when mSp is null or nothing is stored; on a parse error it holds only the
        // items decoded before the failure.
        List<String> result = new ArrayList<>();
        if (mSp == null) {
            return result;
        }
        String listStr = mSp.getString(key, "");
        if (TextUtils.isEmpty(listStr)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(listStr);
            for (int i = 0; i < array.length(); i++) {
                // Each element must be an object with a "log" field, matching the encoding written
                // by putListData.
                result.add(array.getJSONObject(i).getString("log"));
            }
        } catch (Exception e) {
            WidgetLogUtil.logMessage("WidgetSpUtil, SharedPreferencesUtil == getListData === error：" + e.getMessage());
        }
        return result;
    }

    public Map<String, String> getMapData(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map) surgeon.surgeon$dispatch("5", new Object[]{this, key});
        }
        // An empty map is returned when mSp is null, but an empty stored string returns null
        // instead, so callers must handle both.
        Map<String, String> result = new HashMap<>();
        if (mSp == null) {
            return result;
        }
        String logStr = mSp.getString(key, "");
        if (TextUtils.isEmpty(logStr)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(logStr);
            // Keys of every object in the array are merged, and a key seen again overwrites the
            // earlier value; values are read through getString.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                JSONArray names = json.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String key2 = names.getString(j);
                        result.put(key2, json.getString(key2));
                    }
                }
            }
        } catch (Exception e) {
            WidgetLogUtil.logMessage("WidgetSpUtil, SharedPreferencesUtil == getMapData === error：" + e.getMessage());
        }
        return result;
    }

    /**
     * The default value also selects the getter by its runtime class. It must be non-null, since
     * its class is read before the try. A stored value of another type, or bad JSON, lands in the
     * catch and returns the default unchanged.
     */
    public Object getValue(String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
        }
        String name = value.getClass().getSimpleName();
        if (mSp == null) {
            return value;
        }
        try {
            int type;
            switch (name) {
                case "String":
                    type = 3;
                    break;
                case "Integer":
                    type = 4;
                    break;
                case "Long":
                    type = 1;
                    break;
                case "Float":
                    type = 2;
                    break;
                case "Boolean":
                    type = 0;
                    break;
                default:
                    type = -1;
                    break;
            }
            if (type == 0) {
                value = Boolean.valueOf(mSp.getBoolean(key, (Boolean) value));
            } else if (type == 1) {
                value = Long.valueOf(mSp.getLong(key, (Long) value));
            } else if (type == 2) {
                value = Float.valueOf(mSp.getFloat(key, (Float) value));
            } else if (type == 3) {
                value = mSp.getString(key, (String) value);
            } else if (type != 4) {
                // For other classes the stored fastjson string is parsed back into the default's
                // class; if nothing is stored, the default is returned.
                String objStr = this.mSp.getString(key, "");
                if (!objStr.equals("") && objStr.length() > 0) {
                    value = JSON.parseObject(objStr, value.getClass());
                }
            } else {
                value = Integer.valueOf(mSp.getInt(key, (Integer) value));
            }
            return value;
        } catch (Throwable th) {
            return value;
        }
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile WidgetSpHelper mInstance;

    /**
     * Only the first call's context opens the preferences; once the instance exists, later
     * contexts are ignored.
     */
    public static WidgetSpHelper getInstance(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WidgetSpHelper) surgeon.surgeon$dispatch("1", new Object[]{context});
        } else if (mInstance == null) {
            synchronized (WidgetSpHelper.class) {
                // Checked again under the class lock so that two threads racing past the first
                // check build only one instance.
                if (mInstance == null) {
                    mInstance = new WidgetSpHelper(context, SP_NAME);
                }
            }
        }

        return mInstance;
    }
}
