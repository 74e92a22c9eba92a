/*
 * Keeps website visit history in two SQLite tables behind one shared writable database:
 * website_visit has one row per host with totals and the latest visit, and the day table has one
 * row per host per day with that day's count. Every write goes through addOrUpdateRecordByDate,
 * which looks the host up, inserts or updates the total row, then does the same for today's day
 * row. The async methods only hand that work or a delete to ThreadManager. Reads map cursor rows
 * into WebsiteRecord, WebsiteDayRecord or WebsiteVisitSummary, and return null instead of an empty
 * list when nothing matches or the query throws. Deletes touch both tables so they stay in step.
 */
package com.alrivik.feature.recent.website.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.recent.RecentHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WebsiteRecordDao {

    private static final String TAG = "WebsiteRecordDao";

    /**
     * Opened once in the private constructor and reused by every method for the life of the
     * singleton.
     */
    private final SQLiteDatabase db;

    /**
     * Column names of website_visit; the getColumnIndex calls below look up these same strings, so
     * a rename must change both places.
     */
    private static final String[] WEBSITE_COLUMNS = {
            "id",
            "host",
            "visit_count",
            "first_visit_time",
            "last_visit_time",
            "last_visit_url",
            "last_visit_title",
    };

    private static final String[] DAY_COLUMNS = {
            WebsiteDayTableDef.ID,
            WebsiteDayTableDef.HOST,
            WebsiteDayTableDef.DATE,
            WebsiteDayTableDef.VISIT_COUNT,
    };

    /**
     * Used with GROUP BY host: COUNT(*) counts that host's day rows, which is its number of
     * visited days, and SUM adds up its daily counts. SQLite names the result columns by the
     * expression text, which is why the cursor reads them back with the same strings.
     */
    private static final String[] SUMMARY_COLUMNS = {
            WebsiteDayTableDef.HOST,
            "COUNT(*)",
            "SUM(" + WebsiteDayTableDef.VISIT_COUNT + ")"
    };

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the DAO and
     * its database are built lazily and only once.
     */
    private static class SingletonHolder {
        private static final WebsiteRecordDao INSTANCE = new WebsiteRecordDao();

        static WebsiteRecordDao getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Opens the database on whichever thread first calls getInstance.
     */
    private WebsiteRecordDao() {
        db = new WebsiteSqliteHelper(ContextManager.getApplicationContext()).getWritableDatabase();
    }

    public static WebsiteRecordDao getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * 该方法在异步线程中去更新一个浏览数据
     * 1、更新总数据 add or increase visit_count整体增加一次。
     * 2、更新日数据：取得当天的日期
     *      2.1、如果今天有数据，则累计
     *      2.2、如果今天没有数据，则新增。
     */
    public void addVisitAsync(WebsiteRecord record) {
        // Increments both the total and today's count; see addOrUpdateRecordByDate.
        ThreadManager.post(0, ()->{
            addOrIncrementRecord(record);
        });
    }

    /**
     * Runs on the calling thread; if the first statement throws, the day table is left as it is.
     */
    public void deleteAllRecords() {
        try {
            db.execSQL("delete from website_visit");
            db.execSQL("delete from " + WebsiteDayTableDef.DAY_TABLE_NAME);
        } catch (Exception e) {
            ULog.e(TAG, "deleteAllRecordSync error", e);
        }
    }

    public void deleteExpiredRecordsAsync() {
        ThreadManager.post(0, ()->{
            deleteExpiredRecords();
        });
    }

    public void deleteByHostAsync(String host) {
        // Uses ThreadManager.execute rather than post as the other async methods do.
        ThreadManager.execute(()->{
            deleteByHostInternal(host);
        });
    }

    private void deleteByHostInternal(String host) {
        deleteByHost(host);
    }

    /**
     * Any exception is dropped without logging, and a failure in the first delete skips the
     * second.
     */
    public void deleteByHost(String host) {
        try {
            db.delete("website_visit", "host=?", new String[]{host});
            db.delete(WebsiteDayTableDef.DAY_TABLE_NAME, WebsiteDayTableDef.HOST + "=?", new String[]{host});
        } catch (Exception e) {
        }
    }

    /**
     * Matches the date exactly, so a caller must pass the same start-of-day millis used when
     * writing; for example 1000 finds nothing if the row was stored with 999. Returns only the
     * first matching row, or null when there is no match or the query throws.
     */
    public WebsiteDayRecord findDayRecord(String host, long date) {
        Cursor cursor = null;
        try {
            cursor = db.query(WebsiteDayTableDef.DAY_TABLE_NAME, DAY_COLUMNS, WebsiteDayTableDef.HOST + "=? and " + WebsiteDayTableDef.DATE + "=?", new String[]{host, String.valueOf(date)}, null, null, null);
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                WebsiteDayRecord record = new WebsiteDayRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex(WebsiteDayTableDef.ID)));
                record.setHost(cursor.getString(cursor.getColumnIndex(WebsiteDayTableDef.HOST)));
                record.setDate(cursor.getLong(cursor.getColumnIndex(WebsiteDayTableDef.DATE)));
                record.setVisitCount(cursor.getInt(cursor.getColumnIndex(WebsiteDayTableDef.VISIT_COUNT)));
                return record;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "findDayRecordSync error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first row for the host, or null when there is none or the query throws.
     */
    public WebsiteRecord findRecord(String host) {
        Cursor cursor = null;
        try {
            cursor = db.query("website_visit", WEBSITE_COLUMNS, "host=?", new String[]{host}, null, null, null);
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                WebsiteRecord record = new WebsiteRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                record.setHost(cursor.getString(cursor.getColumnIndex("host")));
                record.setFirstVisitTime(cursor.getLong(cursor.getColumnIndex("first_visit_time")));
                record.setLastVisitTime(cursor.getLong(cursor.getColumnIndex("last_visit_time")));
                record.setVisitCount(cursor.getInt(cursor.getColumnIndex("visit_count")));
                record.setLastVisitUrl(cursor.getString(cursor.getColumnIndex("last_visit_url")));
                record.setLastVisitTitle(cursor.getString(cursor.getColumnIndex("last_visit_title")));
                return record;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "findRecordSync error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Row order is whatever SQLite returns, since no ORDER BY is given; an empty table yields
     * null.
     */
    public List<WebsiteRecord> getAllRecords() {
        Cursor cursor = null;
        try {
            cursor = db.query("website_visit", WEBSITE_COLUMNS, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                List<WebsiteRecord> records = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WebsiteRecord record = new WebsiteRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    record.setHost(cursor.getString(cursor.getColumnIndex("host")));
                    record.setFirstVisitTime(cursor.getLong(cursor.getColumnIndex("first_visit_time")));
                    record.setLastVisitTime(cursor.getLong(cursor.getColumnIndex("last_visit_time")));
                    record.setVisitCount(cursor.getInt(cursor.getColumnIndex("visit_count")));
                    record.setLastVisitUrl(cursor.getString(cursor.getColumnIndex("last_visit_url")));
                    record.setLastVisitTitle(cursor.getString(cursor.getColumnIndex("last_visit_title")));
                    records.add(record);
                }
                return records;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "getAllRecordSync error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Null or empty input returns null without querying.
     */
    public List<WebsiteRecord> getRecordsByHosts(List<String> hosts) {
        if (CollectionUtil.isEmpty(hosts)) {
            return null;
        }

        Cursor cursor = null;
        try {
            String[] args = new String[hosts.size()];
            StringBuilder sb = new StringBuilder();
            // Builds one placeholder per host and binds the hosts as arguments, e.g. three hosts
            // give "?,?,?", so the selection becomes "host in (?,?,?)".
            for (int i = 0; i < hosts.size(); i++) {
                if (i == hosts.size() - 1) {
                    sb.append("?");
                } else {
                    sb.append("?,");
                }
                String arg = hosts.get(i);
                args[i] = arg;
            }
            String selection = String.format("host in (%s)", sb);
            new StringBuilder().append("getRecordByHostSync -> selection=").append(selection).append(" selectionArgs=")
                    .append(Arrays.asList(args));
            // Newest visit first; hosts with no row are simply absent, so the result can be
            // shorter than the input.
            cursor = db.query("website_visit", WEBSITE_COLUMNS, selection, args, null, null, "last_visit_time DESC");
            if (cursor != null && cursor.getCount() != 0) {
                List<WebsiteRecord> records = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WebsiteRecord record = new WebsiteRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    record.setHost(cursor.getString(cursor.getColumnIndex("host")));
                    record.setFirstVisitTime(cursor.getLong(cursor.getColumnIndex("first_visit_time")));
                    record.setLastVisitTime(cursor.getLong(cursor.getColumnIndex("last_visit_time")));
                    record.setVisitCount(cursor.getInt(cursor.getColumnIndex("visit_count")));
                    record.setLastVisitUrl(cursor.getString(cursor.getColumnIndex("last_visit_url")));
                    record.setLastVisitTitle(cursor.getString(cursor.getColumnIndex("last_visit_title")));
                    records.add(record);
                }
                return records;
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Groups day rows dated at or after the given millis by host; the bound is inclusive. Example:
     * a host with day counts 3 and 2 since that date gives totalVisitDays 2 and totalVisitCount 5.
     */
    public List<WebsiteVisitSummary> getVisitSummariesSince(long date) {
        Cursor cursor = null;
        try {
            // 按域名分组：访问天数与访问总次数
            cursor = db.query(WebsiteDayTableDef.DAY_TABLE_NAME, SUMMARY_COLUMNS, WebsiteDayTableDef.DATE + ">=?", new String[]{String.valueOf(date)}, WebsiteDayTableDef.HOST, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                List<WebsiteVisitSummary> records = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WebsiteVisitSummary record = new WebsiteVisitSummary();
                    record.setHost(cursor.getString(cursor.getColumnIndex(WebsiteDayTableDef.HOST)));
                    record.setTotalVisitDays(cursor.getInt(cursor.getColumnIndex("COUNT(*)")));
                    record.setTotalVisitCount(cursor.getInt(cursor.getColumnIndex("SUM(" + WebsiteDayTableDef.VISIT_COUNT + ")")));
                    records.add(record);
                }
                return records;
            }
        } catch (Throwable e) {
            ULog.e(TAG, "getVisitSummarySinceDateSync error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Refreshes the host's latest-visit fields without adding to either count, except that a host
     * or day seen for the first time still starts at 1.
     */
    public void addRecordAsync(WebsiteRecord record) {
        ThreadManager.post(0, ()->{
            addOrReplaceRecord(record);
        });
    }

    /**
     * 1、老数据不存在，则新增一条
     * 2、老数据存在，则更新（访问次数与每日数据不变）
     * @param record 需要存储的访问记录
     */
    private void addOrReplaceRecord(WebsiteRecord record) {
        addOrUpdateRecordByDate(record,false);
    }

    /**
     * 1、老数据不存在，则新增一条
     * 2、老数据存在，则更新并累计访问次数（总数据与每日数据）
     * @param record 需要存储的访问记录
     */
    private void addOrIncrementRecord(WebsiteRecord record) {
       addOrUpdateRecordByDate(record, true);

    }

    /**
     * Check-then-write with no transaction: the host is looked up first, then the total row and
     * today's row are each inserted or updated. Example with isAdd true, a stored total of 4 and
     * today's 2: the total becomes 5 and today becomes 3. With isAdd false the same rows keep 4
     * and 2, and only the visit fields of the total row change. Any exception is logged and stops
     * the remaining steps, so the total row can be written while the day row is not.
     */
    private void addOrUpdateRecordByDate(WebsiteRecord record, boolean isAdd) {
        if (record == null) {
            return;
        }
        try {
            // 判定是否存在数据
            WebsiteRecord websiteRecord = findRecord(record.getHost());
            ContentValues values = new ContentValues();
            values.put("host", record.getHost());
            values.put("first_visit_time", record.getFirstVisitTime());
            values.put("last_visit_time", record.getLastVisitTime());
            values.put("last_visit_url", record.getLastVisitUrl());
            values.put("last_visit_title", record.getLastVisitTitle());
            // A new host always starts at 1, whatever visitCount the passed record holds.
            if (websiteRecord == null) {
                values.put("visit_count", 1);
                db.insert("website_visit", null, values);
            } else {
                // 更新数据
                if (isAdd) {
                    values.put("visit_count", websiteRecord.getVisitCount() + 1);
                }
                db.update("website_visit", values, "host=?", new String[]{record.getHost()});
            }
            // Today's day row is keyed by host plus this start-of-day value, so every write on the
            // same day reaches the same row.
            long todayDate = RecentHelper.getTodayStartMillis();
            WebsiteDayRecord dayVisit = findDayRecord(record.getHost(), todayDate);
            ContentValues contentValues = new ContentValues();
            contentValues.put(WebsiteDayTableDef.HOST, record.getHost());
            contentValues.put(WebsiteDayTableDef.DATE, todayDate);
            // A missing day row is created with 1 even when isAdd is false; an existing one is
            // only touched when isAdd is true.
            if (dayVisit == null) {
                contentValues.put(WebsiteDayTableDef.VISIT_COUNT, 1);
                db.insert(WebsiteDayTableDef.DAY_TABLE_NAME, null, contentValues);
            } else if (isAdd) {
                contentValues.put(WebsiteDayTableDef.VISIT_COUNT, dayVisit.getVisitCount() + 1);
                db.update(WebsiteDayTableDef.DAY_TABLE_NAME, contentValues, WebsiteDayTableDef.HOST + "=? and " + WebsiteDayTableDef.DATE + "=?", new String[]{record.getHost(), String.valueOf(todayDate)});
            }
        } catch (Exception e) {
            ULog.e(TAG, "addOrUpdateRecordByDateInner error", e);
        }
    }

    private WebsiteRecord findExistingRecord(WebsiteRecord record) {
        return record == null ? null : findRecord(record.getHost());
    }

    /**
     * 删除指定时间外的所有记录
     */
    private void deleteExpiredRecords() {
        try {
            // The cutoff is the date RecentHelper.getRecentCycle() days back. Total rows are
            // removed by last_visit_time and day rows by date, both when strictly earlier than the
            // cutoff in millis, so a row exactly at the cutoff stays.
            Date earlyTime = RecentHelper.getDateDaysAgo(RecentHelper.getRecentCycle());
            db.delete("website_visit", "last_visit_time<?", new String[]{String.valueOf(earlyTime.getTime())});
            db.delete(WebsiteDayTableDef.DAY_TABLE_NAME, WebsiteDayTableDef.DATE + "<?", new String[]{String.valueOf(earlyTime.getTime())});
        } catch (Exception e) {
            ULog.e(TAG, "deleteExpiredRecords error", e);
        }
    }
}
