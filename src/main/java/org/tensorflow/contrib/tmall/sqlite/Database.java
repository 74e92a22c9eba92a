/*
 * Wraps one named database and forwards SQL statements to the native calls of the DbManager
 * singleton. Each operation first checks that the name is neither null nor empty; if it is, the
 * call skips native code and returns a fixed result instead. Bound arguments are converted to a
 * string array before each call, so every value reaches native code as text.
 */
package org.tensorflow.contrib.tmall.sqlite;

import android.text.TextUtils;

public class Database {

    static public final String TAG = "EdgeCompute";

    /**
     * Name passed to every native call to select the database. When it is null or empty, every
     * method returns its fallback result.
     */
    private String mDbName;

    public Database(String dbName) {
        mDbName = dbName;
    }

    /**
     * Returns null for a null or empty array, so native code then gets no bound arguments. A null
     * element becomes the text NULL; Integer, Short, Long and Float go through String.valueOf;
     * strings pass through unchanged; any other object uses toString, so a Double 1.5 is sent as
     * "1.5".
     */
    private String[] argsToStringArray(Object[] args) {
        if (args != null && args.length > 0) {
            String[] sarr = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                String value;
                if (arg == null) {
                    value = "NULL";
                } else if (!(arg instanceof Integer) && !(arg instanceof Short) && !(arg instanceof Long)) {
                    if (arg instanceof Float) {
                        value = String.valueOf(arg);
                    } else if (arg instanceof String) {
                        value = (String)arg;
                    } else {
                        value = arg.toString();
                        new StringBuilder().append("not support type. value + ").append(arg).toString();
                    }
                } else {
                    value = String.valueOf(arg);
                }

                sarr[i] = value;
            }
            return sarr;
        }
        return null;
    }

    public void beginTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeBeginTransaction(mDbName);
        }
    }

    public void close() {
        if (!TextUtils.isEmpty(mDbName)) {
        }
    }

    /**
     * Returns the native result, or -1 without calling native code when the name is empty. insert
     * and update follow the same rule.
     */
    public int delete(String sql, Object[] args) {
        if (!TextUtils.isEmpty(mDbName)) {
            return DbManager.getInstance().nativeDelete(mDbName, sql, argsToStringArray(args));
        }
        return -1;
    }

    public void endTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeEndTransaction(mDbName);
        }
    }

    /**
     * Returns false when the name is empty, without calling native code.
     */
    public boolean execSQL(String sql, Object[] args) {
        if (!TextUtils.isEmpty(mDbName)) {
            return DbManager.getInstance().nativeExecSQL(mDbName, sql, argsToStringArray(args));
        }
        return false;
    }

    public int insert(String sql, Object[] args) {
        if (!TextUtils.isEmpty(mDbName)) {
            return DbManager.getInstance().nativeInsert(mDbName, sql, argsToStringArray(args));
        }
        return -1;
    }

    /**
     * Both paths build a new cursor, so the caller always gets a non-null object; with an empty
     * name no query runs and the cursor wraps handle 0.
     */
    public Cursor query(String sql, Object[] args) {
        if (!TextUtils.isEmpty(mDbName)) {
            // The native query returns a long value, and the cursor wraps it.
            long result = DbManager.getInstance().nativeQuery(mDbName, sql, argsToStringArray(args));
            return new CursorImpl(result);
        }
        return new CursorImpl(0L);
    }

    public void setTransactionSuccessful() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
        }
    }

    public int update(String sql, Object[] args) {
        if (!TextUtils.isEmpty(mDbName)) {
            return DbManager.getInstance().nativeUpdate(mDbName, sql, argsToStringArray(args));
        }
        return -1;
    }
}
