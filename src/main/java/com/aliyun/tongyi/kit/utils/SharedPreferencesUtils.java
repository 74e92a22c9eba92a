/*
 * Static helpers that read, write, test and remove single boolean, int, long and string entries in
 * Android SharedPreferences files, mostly the default file named by SHARE_PREFERENCE_NAME. Methods
 * come in families: most without a Context open the file through SystemUtils.sApplication, those
 * with a Context open it through that context, and most named-file variants fall back to the
 * default file when the name is null or empty. Many short methods near the end only forward to
 * these families under another name. Most methods first check the instrumentation hook and, when
 * it supports the method's id, return its dispatched result instead of touching storage. Most
 * writes use apply, which updates memory at once and saves in the background, while the commit and
 * Sync methods and clearAllData block until the write is done.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.AppContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SharedPreferencesUtils {
    /**
     * Hook read at the start of most methods; InstrumentAPI.support decides per string id whether
     * the call is handed to it, and each method that checks it uses an id of its own.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default file for nearly every helper, and the fallback when a named-file method gets a null
     * or empty name; SpUtils reaches it through inheritance.
     */
    public static final String SHARE_PREFERENCE_NAME   = "tongyi_shared_preference";
    /**
     * Separate file opened by getGuidePreferences, so guide entries are kept apart from the
     * default file's keys.
     */
    private static final String GUIDE_PREFERENCE_FILE  = "tongyi_guide.sp";
    /**
     * Key under which getTopicChatGuideData reads its string from the guide file.
     */
    private static final String TOPIC_CHAT_GUIDE_KEY   = "key_topic_chat_guide_data_313";

    static {
        // Runs once when the class is initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(1443330839);
    }

    /**
     * Writes a boolean to the default file and blocks until it is saved, returning commit's
     * result: true on success, false if the write failed; SystemUtils.sApplication must be set.
     */
    public static boolean commitBooleanSync(String key, boolean data) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this id, its result is unboxed and returned and the preferences
        // file is never opened; the other methods follow the same pattern with their own ids.
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{key, data});
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, data);
        return edit.commit();
    }

    /**
     * Stores an int in the default file through the given context; a null context makes the call a
     * silent no-op. setInt(Context, String, int) forwards here.
     */
    public static void putIntWithContext(Context context, String key, int data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{context, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, data);
        // apply returns at once; a read right after sees the new value, but the disk write may
        // still be pending.
        edit.apply();
    }

    /**
     * Stores an int in the named file; a null or empty filename writes to the default file
     * instead, e.g. filename "" puts the key into tongyi_shared_preference.
     */
    public static void putIntInNamedPrefs(Context context, String filename, String key, int data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{context, filename, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(TextUtils.isEmpty(filename) ? SHARE_PREFERENCE_NAME : filename, Context.MODE_PRIVATE).edit();
        edit.putInt(key, data);
        edit.apply();
    }

    /**
     * Context-free int write to the default file; SystemUtils.sApplication is dereferenced
     * directly, so it must be set. setInt(String, int) forwards here.
     */
    public static void putIntSetting(String key, int data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{key, data});
            return;
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, data);
        edit.apply();
    }

    /**
     * Same storage behavior as putIntWithContext under a separate hook id.
     */
    public static void putIntInContextPrefs(Context context, String key, int data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{context, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, data);
        edit.apply();
    }

    /**
     * Synchronous counterpart of putIntInNamedPrefs with the same file fallback; commit blocks
     * until written, and its boolean result is not passed back to the caller.
     */
    public static void commitIntInNamedPrefs(Context context, String fileName, String key, int data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{context, fileName, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).edit();
        edit.putInt(key, data);
        edit.commit();
    }

    /**
     * Stores a long in the default file; a null context is a no-op. putLong and both setLong
     * overloads end here.
     */
    public static void putLongWithContext(Context context, String key, long data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{context, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(key, data);
        edit.apply();
    }

    /**
     * Long write to the named file, falling back to the default file for a null or empty name.
     */
    public static void putLongInNamedPrefs(Context context, String fileName, String key, long data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{context, fileName, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).edit();
        edit.putLong(key, data);
        edit.apply();
    }

    /**
     * Routes through putLongWithContext, so a null SystemUtils.sApplication is silently ignored
     * here instead of throwing.
     */
    public static void putLong(String key, long data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{key, data});
            return;
        }
        putLongWithContext(SystemUtils.sApplication, key, data);
    }

    /**
     * Background string write to the default file; passing FALSE makes putStringWithCommit take
     * the apply branch. setString forwards here.
     */
    public static void putString(String key, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{key, data});
            return;
        }
        putStringWithCommit(key, data, Boolean.FALSE);
    }

    /**
     * commit picks a blocking commit (TRUE) or a background apply (FALSE); it is unboxed at the
     * branch, so it must be non-null.
     */
    public static void putStringWithCommit(String key, String data, Boolean commit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{key, data, commit});
            return;
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, data);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * String write through SystemUtils.sApplication into the named file, or the default file when
     * fileName is null or empty; getStringFromPreference reads from the same file.
     */
    public static void setStringFromPreference(String fileName, String key, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{fileName, key, data});
            return;
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).edit();
        edit.putString(key, data);
        edit.apply();
    }

    /**
     * Blocking string write to the default file through the given context; a null context does
     * nothing and commit's result is not returned.
     */
    public static void commitStringWithContext(Context context, String key, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{context, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, data);
        edit.commit();
    }

    /**
     * Same write as putStringWithCommit with TRUE, but returns whether commit succeeded.
     */
    public static boolean setStringSync(String key, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{key, data});
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, data);
        return edit.commit();
    }

    /**
     * Removes every entry of the named file and commits synchronously. Unlike the named write
     * helpers there is no fallback: a null context or a null or empty fileName does nothing, so
     * the default file is cleared only when its name is passed explicitly.
     */
    public static void clearAllData(Context context, String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{context, fileName});
            return;
        }
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * True when the default file holds an entry for key, whatever its type; context is
     * dereferenced without a check, so it must be non-null.
     */
    public static boolean hasKeyWithContext(Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (Boolean) surgeon.surgeon$dispatch("35", new Object[]{context, key});
        }
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * fileName is used as given, with no fallback to the default file, and context must be
     * non-null.
     */
    public static boolean hasKeyInNamedPrefs(Context context, String fileName, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Boolean) surgeon.surgeon$dispatch("36", new Object[]{context, fileName, key});
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }

    /** The name some callers use for putString. */
    public static void setString(String key, String data) {
        putString(key, data);
    }

    /** The name some callers use for hasKey. */
    public static boolean contains(String key) {
        return hasKey(key);
    }

    /**
     * Default-file key check through SystemUtils.sApplication, which must be set because
     * hasKeyWithContext dereferences it.
     */
    public static boolean hasKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (Boolean) surgeon.surgeon$dispatch("34", new Object[]{key});
        }
        return hasKeyWithContext(SystemUtils.sApplication, key);
    }

    /**
     * Reads a boolean from the file named prefs, or the default file when prefs is null or empty;
     * returns false when the context is null or the key is missing.
     */
    public static boolean getBooleanFromPrefs(Context context, String prefs, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{context, prefs, key});
        }
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(prefs) ? SHARE_PREFERENCE_NAME : prefs, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Same lookup as getBooleanFromPrefs: default file for an empty name, false for a null context
     * or a missing key.
     */
    public static boolean getBooleanInNamedPrefs(Context context, String fileName, String key, boolean isPrivate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{context, fileName, key, isPrivate});
        }
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Returns defData for a missing key, but a null context returns false even when defData is
     * true; getBoolean(Context, String, String, boolean) returns defData in that case.
     */
    public static boolean getBooleanWithContext(Context context, String key, boolean defData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{context, key, defData});
        }
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, defData);
    }

    /**
     * Default-file boolean read through SystemUtils.sApplication, false when missing; reads the
     * same entry as getBoolean(String) but under a separate hook id.
     */
    public static boolean getBoolean2(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{key});
        }
        return SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** False while no value is stored. */
    public static boolean getBoolean(String key) {
        return getBoolean(key, Boolean.FALSE);
    }

    /**
     * defaultValue is returned when the key is missing; it is unboxed on the storage path, so it
     * must be non-null there.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{key, defaultValue});
        }
        return SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Opens the guide file through AppContext.get() rather than SystemUtils.sApplication, so it
     * depends on that context being available.
     */
    public static SharedPreferences getGuidePreferences() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("39", new Object[0]);
        }
        return AppContext.get().getSharedPreferences(GUIDE_PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defData for a missing key but 0 for a null context; getInt(Context, String, int)
     * forwards here.
     */
    public static int getIntWithContext(Context context, String key, int defData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Integer) surgeon.surgeon$dispatch("30", new Object[]{context, key, defData});
        }
        if (context == null) {
            // For example getIntWithContext(null, key, 5) returns 0, not 5.
            return 0;
        }
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defData);
    }

    /**
     * Named-file int read with the empty-name fallback; a null context likewise yields 0 rather
     * than defData.
     */
    public static int getIntInNamedPrefs(Context context, String fileName, String key, int defData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (Integer) surgeon.surgeon$dispatch("32", new Object[]{context, fileName, key, defData});
        }
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).getInt(key, defData);
    }

    /**
     * Default-file int read through SystemUtils.sApplication, which must be set; getInt(String,
     * int) forwards here.
     */
    public static int getInt2(String key, int defData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (Integer) surgeon.surgeon$dispatch("31", new Object[]{key, defData});
        }
        return SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defData);
    }

    /**
     * Yields 0 both for a null context and for a missing key, so a stored 0 and an absent key look
     * the same; hasKeyWithContext tells them apart.
     */
    public static long getLongWithContext(Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Long) surgeon.surgeon$dispatch("23", new Object[]{context, key});
        }
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Named-file long read with the empty-name fallback and 0 as the default.
     */
    public static long getLongInNamedPrefs(Context context, String fileName, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Long) surgeon.surgeon$dispatch("24", new Object[]{context, fileName, key});
        }
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Goes through getLongWithContext, so a null SystemUtils.sApplication yields 0 instead of
     * throwing; getLong(String) forwards here.
     */
    public static long getLong2(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Long) surgeon.surgeon$dispatch("22", new Object[]{key});
        }
        return getLongWithContext(SystemUtils.sApplication, key);
    }

    /**
     * Hands out the default file itself through AppContext.get(); edits made on it change the same
     * entries the default-file helpers read.
     */
    public static SharedPreferences getDefaultPreferences() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("38", new Object[0]);
        }
        return AppContext.get().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null for a missing key, so a missing key and a stored empty string
     * give the same result; getString(String) forwards here.
     */
    public static String getString2(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{key});
        }
        return SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Treats empty as absent: a missing key makes getString2 return "", and a stored "" is also
     * empty, so both give defData; e.g. stored "abc" returns "abc", while stored "" with defData
     * "x" returns "x".
     */
    public static String getString(String key, String defData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{key, defData});
        }
        String value = getString2(key);
        return TextUtils.isEmpty(value) ? defData : value;
    }

    /**
     * Named-file string read through SystemUtils.sApplication, "" when missing, using the default
     * file for a null or empty fileName.
     */
    public static String getStringFromPreference(String fileName, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{fileName, key});
        }
        return SystemUtils.sApplication.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Unlike the other string reads this returns null, not "", when the guide file has no entry
     * for the key.
     */
    public static String getTopicChatGuideData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return (String) surgeon.surgeon$dispatch("40", new Object[0]);
        }
        return getGuidePreferences().getString(TOPIC_CHAT_GUIDE_KEY, null);
    }

    /**
     * Deletes key from the default file in the background; a null context is a no-op and a missing
     * key leaves the file unchanged.
     */
    public static void removeKeyWithContext(Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, key});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Default-file removal; a null SystemUtils.sApplication is ignored because
     * removeKeyWithContext checks the context.
     */
    public static void removeKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{key});
            return;
        }
        removeKeyWithContext(SystemUtils.sApplication, key);
    }

    /**
     * Named-file removal with no fallback: a null or empty fileName does nothing rather than
     * touching the default file, unlike putBooleanInNamedPrefs and the other named writes. Note
     * fileName comes before context here.
     */
    public static void removeKey(String fileName, Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{fileName, context, key});
            return;
        }
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Boolean write to the named file, falling back to the default file for a null or empty name;
     * setBoolean(Context, String, String, boolean) forwards here.
     */
    public static void putBooleanInNamedPrefs(Context context, String fileName, String key, boolean data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{context, fileName, key, data});
            return;
        }
        if (context == null) {
            return;
        }
        Editor edit = context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, data);
        edit.apply();
    }

    /**
     * Background boolean write to the default file; SystemUtils.sApplication is dereferenced
     * directly, so it must be set. setBoolean(String, boolean) forwards here.
     */
    public static void putBoolean(String key, boolean data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{key, data});
            return;
        }
        Editor edit = SystemUtils.sApplication.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, data);
        edit.apply();
    }

    public static void setBoolean(String key, boolean data) {
        putBoolean(key, data);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean data) {
        putBooleanInNamedPrefs(context, fileName, key, data);
    }

    /**
     * Has no hook check of its own and keeps hasKeyInNamedPrefs' lack of a file-name fallback.
     */
    public static boolean contains(Context context, String fileName, String key) {
        return hasKeyInNamedPrefs(context, fileName, key);
    }

    /**
     * No hook check; a null context returns defData, and a null or empty fileName reads the
     * default file.
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defData) {
        if (context == null) {
            return defData;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? SHARE_PREFERENCE_NAME : fileName, Context.MODE_PRIVATE).getBoolean(key, defData);
    }

    public static int getInt(Context context, String key, int defData) {
        return getIntWithContext(context, key, defData);
    }

    public static void setInt(Context context, String key, int data) {
        putIntWithContext(context, key, data);
    }

    /**
     * "" for a missing key, through getString2, unlike getString(String, String), which
     * substitutes its default.
     */
    public static String getString(String key) {
        return getString2(key);
    }

    public static int getInt(String key, int defData) {
        return getInt2(key, defData);
    }

    public static void setInt(String key, int data) {
        putIntSetting(key, data);
    }

    /**
     * 0 for a missing key, through getLong2.
     */
    public static long getLong(String key) {
        return getLong2(key);
    }

    public static void setLong(String key, long data) {
        putLong(key, data);
    }

    public static long getLong(Context context, String key) {
        return getLongWithContext(context, key);
    }

    public static void setLong(Context context, String key, long data) {
        putLongWithContext(context, key, data);
    }
}
