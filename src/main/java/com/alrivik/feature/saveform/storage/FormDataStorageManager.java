package com.alrivik.feature.saveform.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.ValueCallback;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.saveform.storage.db.FormDataDBConstant;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved forms' passwords (the password box): one row a site (signon realm) and user name, of the
 * signed-in account (its uid; none when signed out), in the form data table. Passwords are kept as
 * the encryptor made them; signed out there is no encryptor and they are kept as given.
 */
public class FormDataStorageManager {
    private static final String DB_NAME = "form_data.db";
    private static final String[] COLUMNS = {
            FormDataDBConstant.FORM_ID, FormDataDBConstant.ORIGIN_URL, FormDataDBConstant.ACTION_URL,
            FormDataDBConstant.USERNAME_ELEMENT, FormDataDBConstant.USERNAME_VALUE, FormDataDBConstant.PASSWORD_ELEMENT,
            FormDataDBConstant.PASSWORD_VALUE, FormDataDBConstant.SUBMIT_ELEMENT, FormDataDBConstant.SIGNON_REALM,
            FormDataDBConstant.DATE_CREATED, FormDataDBConstant.DATE_LAST_USED, FormDataDBConstant.DATE_PASSWORD_MODIFIED,
            FormDataDBConstant.TIMES_USED, FormDataDBConstant.U_ID, FormDataDBConstant.SYNC_ID};
    private static volatile FormDataStorageManager sInstance;
    private final SQLiteOpenHelper helper;

    private FormDataStorageManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + FormDataDBConstant.TABLE_NAME + " ("
                        + FormDataDBConstant.FORM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FormDataDBConstant.ORIGIN_URL + " TEXT, " + FormDataDBConstant.ACTION_URL + " TEXT, "
                        + FormDataDBConstant.USERNAME_ELEMENT + " TEXT, " + FormDataDBConstant.USERNAME_VALUE + " TEXT, "
                        + FormDataDBConstant.PASSWORD_ELEMENT + " TEXT, " + FormDataDBConstant.PASSWORD_VALUE + " TEXT, "
                        + FormDataDBConstant.SUBMIT_ELEMENT + " TEXT, " + FormDataDBConstant.SIGNON_REALM + " TEXT, "
                        + FormDataDBConstant.DATE_CREATED + " INTEGER, " + FormDataDBConstant.DATE_LAST_USED + " INTEGER, "
                        + FormDataDBConstant.DATE_PASSWORD_MODIFIED + " INTEGER, " + FormDataDBConstant.TIMES_USED + " INTEGER, "
                        + FormDataDBConstant.U_ID + " TEXT, " + FormDataDBConstant.SYNC_ID + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FormDataStorageManager getInstance() {
        if (sInstance == null) {
            synchronized (FormDataStorageManager.class) {
                if (sInstance == null) {
                    sInstance = new FormDataStorageManager(ContextManager.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static String uid() {
        String uid = AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUid() : null;
        return uid == null ? "" : uid;
    }

    /** The signed-in account's encryptor; none when signed out. */
    public AbsFormDataStorageHandler getEncryptor() {
        return uid().isEmpty() ? null : new CloudFormDataStorageHandler();
    }

    /**
     * The account's saved passwords, the last used first, from the from-th, at most num; each row's
     * columns by name (the password still encrypted). The callback is called on a worker thread.
     */
    public void getUserPasswords(int from, int num, ValueCallback<List<Map<String, String>>> callback) {
        ThreadManager.runInBackground(() -> {
            List<Map<String, String>> rows = new ArrayList<>();
            try (Cursor cursor = helper.getReadableDatabase().query(FormDataDBConstant.TABLE_NAME, COLUMNS,
                    FormDataDBConstant.U_ID + "=?", new String[]{uid()}, null, null,
                    FormDataDBConstant.DATE_LAST_USED + " DESC", Math.max(from, 0) + "," + Math.max(num, 0))) {
                while (cursor.moveToNext()) {
                    Map<String, String> row = new HashMap<>();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        row.put(COLUMNS[i], cursor.getString(i));
                    }
                    rows.add(row);
                }
            }
            callback.onReceiveValue(rows);
        });
    }

    /** Removes the account's password for the site and user name; sync: whether the removal goes to the cloud copy, which this app keeps none of. */
    public void removePassword(String signonRealm, String username, boolean sync) {
        helper.getWritableDatabase().delete(FormDataDBConstant.TABLE_NAME,
                FormDataDBConstant.SIGNON_REALM + "=? AND " + FormDataDBConstant.USERNAME_VALUE + "=? AND "
                        + FormDataDBConstant.U_ID + "=?",
                new String[]{String.valueOf(signonRealm), String.valueOf(username), uid()});
    }

    /** Removes each listed password (its "signon" and "userName", as removePassword takes them). */
    public void removePasswords(List<Map<String, String>> list, boolean sync) {
        for (Map<String, String> item : list) {
            if (item != null) {
                removePassword(item.get("signon"), item.get("userName"), sync);
            }
        }
    }
}
