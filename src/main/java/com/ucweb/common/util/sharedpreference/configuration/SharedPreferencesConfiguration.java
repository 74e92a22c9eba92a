/*
 * Stores typed configuration values in one private SharedPreferences file named at construction.
 * Each setter ignores null or empty keys and hands a single-key edit to Utilities.applyEditor.
 * Each getter returns the caller's default for such keys, for a missing key, or when the read
 * throws. An optional converter runs once at construction, guarded by a boolean flag written into
 * the same file.
 */
package com.ucweb.common.util.sharedpreference.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.os.ApplicationContext;
import com.ucweb.common.util.temp.Utilities;

import java.util.Map;

public final class SharedPreferencesConfiguration implements IConfiguration {

    private String fileName;
    /**
     * Recorded after a converter has run, so later instances over the same file skip conversion;
     * it shares the file with ordinary keys, so getAll includes it once set.
     */
    private final static String convertedFlagKey = "__ALREADY_CONVERTED_FLAG__";

    SharedPreferencesConfiguration(String fileName, Converter converter) {
        this.fileName = fileName;

        // The flag is written only after convert returns; if convert throws, the constructor fails
        // with the flag unset, so the next construction tries again.
        if (converter != null && !getBooleanValue(convertedFlagKey, false)) {
            converter.convert(this);
            setBooleanValue(convertedFlagKey, true);
        }
    }

    /**
     * Fetched on every call rather than kept in a field, so each operation goes through
     * ApplicationContext with the stored file name.
     */
    public SharedPreferences getPreferences() {
        return ApplicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @Override
    public void setStringValue(String key, String value) {
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        Utilities.applyEditor(editor);
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        String value = defaultValue;
        if (key == null || "".equals(key)) {
            return value;
        }

        SharedPreferences prefs = getPreferences();
        // getString throws ClassCastException when the key holds a value of another type; the
        // catch turns that into the default, and the other getters follow the same pattern.
        try {
            value = prefs.getString(key, value);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        if (key == null || "".equals(key)) {
            return;
        }

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        Utilities.applyEditor(editor);
    }

    @Override
    public boolean getBooleanValue(String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (key == null || "".equals(key)) {
            return value;
        }

        SharedPreferences prefs = getPreferences();
        try {
            value = prefs.getBoolean(key, value);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public void setFloatValue(String key, float value) {
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        Utilities.applyEditor(editor);
    }

    @Override
    public float getFloatValue(String key, float defaultValue) {
        float value = defaultValue;
        if (key == null || "".equals(key)) {
            return value;
        }

        SharedPreferences prefs = getPreferences();
        try {
            value = prefs.getFloat(key, value);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public void setIntValue(String key, int value) {
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        Utilities.applyEditor(editor);
    }

    @Override
    public int getIntValue(String key, int defaultValue) {
        int value = defaultValue;
        if (key == null || "".equals(key)) {
            return value;
        }

        SharedPreferences prefs = getPreferences();
        try {
            value = prefs.getInt(key, value);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public void setLongValue(String key, long value) {
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        Utilities.applyEditor(editor);
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
        long value = defaultValue;
        if (key == null || "".equals(key)) {
            return value;
        }

        SharedPreferences prefs = getPreferences();
        try {
            value = prefs.getLong(key, value);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    @Override
    public void delete(String key) {
        // Null or empty keys are ignored, as in the setters; removing a key that is absent leaves
        // the stored values unchanged.
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        Utilities.applyEditor(editor);
    }

    @Override
    public Map<String, ?> getAll() {
        // Returns every entry in the file, including the conversion flag once written; the
        // SharedPreferences contract says this map must not be modified.
        return getPreferences().getAll();
    }

    /**
     * Passed to the constructor for one-time migration; convert receives the new configuration to
     * fill before the flag is recorded.
     */
    interface Converter {

        void convert(IConfiguration target);

    }

}
