/*
 * Keeps a local cache of host verdicts in two SQLite tables, a blacklist and a whitelist, opened
 * through FraudLocalSqliteHelper. One shared instance holds a single writable database for its
 * lifetime. The add methods write a row stamped with the current time, and the get methods return
 * it only while it is younger than the caller's day limit. Because the host column is unique, each
 * table holds at most one row per host, and a new write replaces the old row and restarts its age.
 */
package com.alrivik.feature.webwindow.antifraud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrivik.feature.webwindow.antifraud.data.BlacklistData;
import com.ucweb.common.util.string.StringUtils;

public class FraudLocalSqlDao {

    private static volatile FraudLocalSqlDao instance;

    private FraudLocalSqlDao() {
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static FraudLocalSqlDao getInstance() {
        if (instance == null) {
            synchronized (FraudLocalSqlDao.class) {
                if (instance == null) {
                    instance = new FraudLocalSqlDao();
                }
            }
        }
        return instance;
    }

    private final SQLiteDatabase database;

    {
        // Runs as part of the private constructor, so the database is opened, and its tables
        // created on first use, on whichever thread first calls getInstance.
        database = new FraudLocalSqliteHelper().getWritableDatabase();
    }

    public void removeBlacklistHosts(String[] hosts) {
        try {
            database.delete(FraudLocalSqliteHelper.TableEntry.TABLE_NAME_BLACKLIST, FraudLocalSqliteHelper.TableEntry.HOST + "=?", hosts);
        } catch (Exception e) {
        }
    }

    public BlacklistData getBlacklistRecord(String host,int record_active_days) {
        return queryRecord(FraudLocalSqliteHelper.TableEntry.TABLE_NAME_BLACKLIST, host,record_active_days);
    }

    public BlacklistData getWhitelistRecord(String host,int record_active_days) {
        return queryRecord(FraudLocalSqliteHelper.TableEntry.TABLE_NAME_WHITELIST, host,record_active_days);
    }

    // Returns the first record for the host that is younger than record_active_days, or null
    private BlacklistData queryRecord(String tableName, String host,int record_active_days) {
        // Try-with-resources closes the cursor; any exception, such as a missing column, is
        // swallowed and ends in a null result, the same as finding no live record.
        try (Cursor cursor = database.query(
                tableName,
                null,
                FraudLocalSqliteHelper.TableEntry.HOST + "=?",
                new String[]{host}, null, null, null)) {
            while (cursor.moveToNext()) {
                long last_time = cursor.getLong(cursor.getColumnIndexOrThrow(FraudLocalSqliteHelper.TableEntry.CREATE_TIME));
                // The limit is in milliseconds: 7 days gives 7 * 86,400,000 = 604,800,000 ms, and
                // casting to long before multiplying keeps large day counts from overflowing int.
                // A row counts as expired once the current time reaches createTime plus that span.
                boolean expired = System.currentTimeMillis() >= last_time + (long) ((long) record_active_days * 24 * 60 * 60 * 1000);
                if (expired) {
                    continue;
                }
                BlacklistData blacklistData = new BlacklistData();
                blacklistData.createTime = last_time;
                blacklistData.host = cursor.getString(cursor.getColumnIndexOrThrow(FraudLocalSqliteHelper.TableEntry.HOST));
                blacklistData.type = StringUtils.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(FraudLocalSqliteHelper.TableEntry.TYPE)));
                blacklistData.result = StringUtils.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(FraudLocalSqliteHelper.TableEntry.RESULT)));
                blacklistData.sendOpds = StringUtils.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(FraudLocalSqliteHelper.TableEntry.SEND_OPDS)));
                return blacklistData;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void addToBlacklist(String host, String type, String result, String sendOpds) {
        insertRecord(FraudLocalSqliteHelper.TableEntry.TABLE_NAME_BLACKLIST, host, type, result, sendOpds);
    }

    public void addToWhitelist(String host, String type, String result, String sendOpds) {
        insertRecord(FraudLocalSqliteHelper.TableEntry.TABLE_NAME_WHITELIST, host, type, result, sendOpds);
    }

    private void insertRecord(String tableName, String host, String type, String result, String sendOpds) {
        ContentValues values = new ContentValues();
        values.put(FraudLocalSqliteHelper.TableEntry.HOST, host);
        values.put(FraudLocalSqliteHelper.TableEntry.CREATE_TIME, System.currentTimeMillis());
        values.put(FraudLocalSqliteHelper.TableEntry.RESULT, result);
        values.put(FraudLocalSqliteHelper.TableEntry.SEND_OPDS, sendOpds);
        values.put(FraudLocalSqliteHelper.TableEntry.TYPE, type);
        // Because host is unique, replace swaps out an existing row for the same host, so its
        // create time is refreshed instead of a second row being added.
        database.replace(tableName, null, values);
    }
}
