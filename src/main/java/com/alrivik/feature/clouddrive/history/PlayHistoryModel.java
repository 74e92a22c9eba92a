package com.alrivik.feature.clouddrive.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud drive videos' play history on this device: the player saves each video's position as it
 * plays (per account), the cast page and the player read it back to resume.
 */
public class PlayHistoryModel {
    private static final String TABLE = "play_history";
    private static volatile PlayHistoryModel sInstance;
    private final SQLiteOpenHelper mHelper;

    private PlayHistoryModel(Context context) {
        mHelper = new SQLiteOpenHelper(context, "clouddrive_play_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT NOT NULL, fid TEXT NOT NULL, play_time INTEGER,"
                        + " duration INTEGER, update_time INTEGER, PRIMARY KEY (uid, fid))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static PlayHistoryModel getInstance() {
        if (sInstance == null) {
            synchronized (PlayHistoryModel.class) {
                if (sInstance == null) {
                    sInstance = new PlayHistoryModel(ContextManager.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** An empty uid is the signed-in account's (none signed in: "" itself). */
    private static String accountUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        String current = AccountManager.getInstance().getUid();
        return current == null ? "" : current;
    }

    /** Saves where the account's play of the video stands (position and duration in ms). */
    public synchronized void updateProgress(String fid, String uid, int position, int duration) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", accountUid(uid));
        values.put("fid", fid);
        values.put("play_time", position);
        values.put("duration", duration);
        values.put("update_time", System.currentTimeMillis());
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The signed-in account's record of the video, null when it was never played. */
    public synchronized PlayHistoryRecord getRecord(String fid) {
        List<PlayHistoryRecord> list = queryRecords("", Collections.singletonList(fid), 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The account's records of the given videos, the latest played first, at most limit of them. */
    public synchronized List<PlayHistoryRecord> queryRecords(String uid, List<String> fids, int limit) {
        List<PlayHistoryRecord> result = new ArrayList<>();
        if (fids == null || fids.isEmpty()) {
            return result;
        }
        String[] args = new String[fids.size() + 1];
        StringBuilder marks = new StringBuilder();
        args[0] = accountUid(uid);
        for (int i = 0; i < fids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i + 1] = fids.get(i);
        }
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null,
                "uid = ? AND fid IN (" + marks + ")", args, null, null, "update_time DESC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                PlayHistoryRecord record = new PlayHistoryRecord();
                record.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
                record.fid = cursor.getString(cursor.getColumnIndexOrThrow("fid"));
                record.playTime = cursor.getInt(cursor.getColumnIndexOrThrow("play_time"));
                record.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                record.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                result.add(record);
            }
        }
        return result;
    }
}
