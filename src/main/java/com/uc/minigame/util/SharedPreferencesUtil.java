/*
 * Wraps Android SharedPreferences so callers can read and write typed values by file name and key
 * without handling the context, nulls or exceptions. Each read or write method resolves its
 * preferences through getSharedPreferences. When MiniGameSDK has no app context, that lookup gives
 * null, and the method returns its default or does nothing. Overloads without a file name forward
 * to DEFAULT_FILE_NAME. Writes named Sync, or given commit=true, use a blocking commit; the rest
 * go through applySharedPreference for an asynchronous apply. Throwables are handed to
 * ExceptionHandler.processFatalException instead of reaching the caller.
 */
package com.uc.minigame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.util.base.assistant.ExceptionHandler;

import java.util.Map;

public class SharedPreferencesUtil {

    /**
     * Every overload that takes no file name reads and writes this file. Renaming it leaves values
     * stored under the old name unreachable through those overloads.
     */
    public static final String DEFAULT_FILE_NAME = "598B235FE1D52787F2C4D9F3ED9FDDD1";

    static {
        // Runs once, when the class is first loaded, and registers the class with ReportUtil.
        ReportUtil.addClassCallTime(302664389);
    }

    /**
     * Returns null until MiniGameSDK supplies an app context, so every caller must null-check the
     * result. MODE_PRIVATE keeps the file private to this app.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = MiniGameSDK.getInstance().getAppContext();
        return context != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    /**
     * 清空文件
     *
     * @param name 文件名
     */
    public static void clear(String name) {
        // Unlike getSize, this does not check for an empty name; the name goes straight to the
        // platform.
        SharedPreferences sp = getSharedPreferences(name);
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.clear();
            // commit writes synchronously, so clear blocks the calling thread until the emptied
            // file is written.
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * 返回文件中保存的key的数量
     *
     * @param name 文件名
     * @return key的数量
     */
    public static int getSize(String name) {
        // A null or empty name returns 0 before any preferences file is opened.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int size = 0;
        SharedPreferences sp = getSharedPreferences(name);
        if (sp == null) {
            return size;
        }
        try {
            // getAll returns entries of every stored type, so the count covers all keys. For
            // example, one boolean and two strings give 3.
            Map<String, ?> all = sp.getAll();
            if (all != null) {
                size = all.size();
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
        return size;
    }

    /**
     * key 是否存在
     *
     * @param name 文件名
     * @param key  key
     * @return 是否存在
     */
    public static boolean isExistKey(String name, String key) {
        boolean isContain = false;
        // The try also covers resolving the preferences, so any failure there is reported and the
        // method returns false.
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                isContain = sp.contains(key);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
        return isContain;
    }

    /**
     * 提交文件
     *
     * @param name 文件名
     */
    public static void save(String name) {
        SharedPreferences sp = getSharedPreferences(name);
        if (sp == null) {
            return;
        }
        try {
            // A freshly obtained editor holds no staged changes, so this commit writes nothing
            // that was staged in this method.
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * 默认文件中读取boolean
     *
     * @param key           值对应的key
     * @param defaultValue 默认值
     */
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        // These short readers only add DEFAULT_FILE_NAME and forward to the three-argument readers
        // below, so they share the same fallback rules.
        return getBooleanValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * 默认文件中读取float
     *
     * @param key          值对应的key
     * @param defaultValue 默认值
     */
    public static float getFloatValue(String key, float defaultValue) {
        return getFloatValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * 默认文件中读取int
     *
     * @param key          值对应的key
     * @param defaultValue 默认值
     */
    public static int getIntValue(String key, int defaultValue) {
        return getIntValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * 默认文件中读取long
     *
     * @param key          值对应的key
     * @param defaultValue 默认值
     */
    public static long getLongValue(String key, long defaultValue) {
        return getLongValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * 默认文件中读取String
     *
     * @param key          值对应的key
     * @param defaultValue 默认值
     */
    public static String getStringValue(String key, String defaultValue) {
        return getStringValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * 默认文件中保存boolean
     *
     * @param key   保存boolean的key
     * @param value 值
     */
    public static void putBooleanValue(String key, boolean value) {
        // These short writers forward to the named-file writers, which persist through the
        // asynchronous apply path rather than commit.
        putBooleanValue(DEFAULT_FILE_NAME, key, value);
    }

    /**
     * 默认文件中保存float
     *
     * @param key   保存float 的key
     * @param value 值
     */
    public static void putFloatValue(String key, float value) {
        putFloatValue(DEFAULT_FILE_NAME, key, value);
    }

    /**
     * 默认文件中保存int
     *
     * @param key   保存int的key
     * @param value 值
     */
    public static void putIntValue(String key, int value) {
        putIntValue(DEFAULT_FILE_NAME, key, value);
    }

    /**
     * 默认文件中保存long
     *
     * @param key   保存long的key
     * @param value 值
     */
    public static void putLongValue(String key, long value) {
        putLongValue(DEFAULT_FILE_NAME, key, value);
    }

    /**
     * 默认文件中保存String
     *
     * @param key   保存String的key
     * @param value 值
     */
    public static void putStringValue(String key, String value) {
        putStringValue(DEFAULT_FILE_NAME, key, value);
    }

    /**
     * 同步读取boolean值
     *
     * @param name         文件名
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取到的值，失败时为默认值
     */
    public static boolean getBooleanValue(String name, String key, boolean defaultValue) {
        // The defaultValue parameter is overwritten with the stored value, so one variable returns
        // either result. If the key holds a different type, SharedPreferences throws
        // ClassCastException before the assignment. That exception is caught here, so a key
        // storing the string "true" comes back as the caller's default.
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                defaultValue = sp.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }

        return defaultValue;
    }

    /**
     * 同步读取float值
     *
     * @param name         文件名
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取到的值，失败时为默认值
     */
    public static float getFloatValue(String name, String key, float defaultValue) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                defaultValue = sp.getFloat(key, defaultValue);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }

        return defaultValue;
    }

    /**
     * 同步读取int值
     *
     * @param name         文件名
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取到的值，失败时为默认值
     */
    public static int getIntValue(String name, String key, int defaultValue) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                // A key written with putLongValue holds a long, so reading it here throws
                // ClassCastException, and the caller's default is returned.
                defaultValue = sp.getInt(key, defaultValue);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }

        return defaultValue;
    }

    /**
     * 同步读取long值
     *
     * @param name         文件名
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取到的值，失败时为默认值
     */
    public static long getLongValue(String name, String key, long defaultValue) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                defaultValue = sp.getLong(key, defaultValue);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }

        return defaultValue;
    }

    /**
     * 同步读取String值
     *
     * @param name         文件名
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取到的值，失败时为默认值
     */
    public static String getStringValue(String name, String key, String defaultValue) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp != null) {
                // A null default is allowed and is returned unchanged when the key is absent.
                defaultValue = sp.getString(key, defaultValue);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }

        return defaultValue;
    }

    /**
     * 同步保存boolean值
     *
     * @param name  文件名
     * @param key   key
     * @param value 值
     */
    public static void putBooleanValueSync(String name, String key, boolean value) {
        // Commits on the calling thread before returning. Use this when the value must be on disk
        // before the next step runs.
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * 同步保存float值
     *
     * @param name  文件名
     * @param key   key
     * @param value 值
     */
    public static void putFloatValueSync(String name, String key, float value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putFloat(key, value);
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * 同步保存int值
     *
     * @param name  文件名
     * @param key   key
     * @param value 值
     */
    public static void putIntValueSync(String name, String key, int value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putInt(key, value);
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * 同步保存long值
     *
     * @param name  文件名
     * @param key   key
     * @param value 值
     */
    public static void putLongValueSync(String name, String key, long value) {
        // Delegates to the four-argument putLongValue with commit=true rather than repeating the
        // editor steps.
        putLongValue(name, key, value, true);
    }

    public static void removeValue(String key) {
        // Removal only works on DEFAULT_FILE_NAME and is committed synchronously.
        SharedPreferences sp = getSharedPreferences(DEFAULT_FILE_NAME);
        if (sp == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.remove(key);
            editor.commit();
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putBooleanValue(String name, String key, boolean value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putBoolean(key, value);
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // read right after this already sees the value.
            applySharedPreference(editor);
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putFloatValue(String name, String key, float value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putFloat(key, value);
            applySharedPreference(editor);
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putIntValue(String name, String key, int value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putInt(key, value);
            applySharedPreference(editor);
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putStringValue(String name, String key, String value) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putString(key, value);
            applySharedPreference(editor);
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putLongValue(String name, String key, long value) {
        // The three-argument form defaults to the asynchronous apply path.
        putLongValue(name, key, value, false);
    }

    public static void putLongValue(String name, String key, long value, boolean commit) {
        try {
            SharedPreferences sp = getSharedPreferences(name);
            if (sp == null) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putLong(key, value);

            // true blocks until the write finishes; false hands the editor to
            // applySharedPreference.
            if (commit) {
                editor.commit();
            } else {
                applySharedPreference(editor);
            }
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public static void putStringValues(String name, Map<String, String> values) {
        // A null or empty map returns before the file is opened, so no editor is created for
        // nothing.
        if (values == null || values.size() <= 0) {
            return;
        }

        SharedPreferences sp = getSharedPreferences(name);
        if (sp == null) {
            return;
        }

        try {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            // All entries are staged on one editor, so a single apply writes them together. Under
            // SharedPreferences rules, a null map value removes that key.
            for (Map.Entry<String, String> entry : values.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            applySharedPreference(editor);
        } catch (Throwable e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    /**
     * Public so other code can reuse the apply-with-fallback step. A null editor is ignored.
     */
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        try {
            editor.apply();
        } catch (Throwable t) {
            // The fallback commit is outside any try. If it also throws, the exception reaches the
            // caller, and in this class that caller's own catch reports it a second time.
            ExceptionHandler.processFatalException(t);
            // apply 失败时退回 commit
            editor.commit();
        }
    }
}
