/*
 * Writes and removes events in the device calendar through the Android calendar content provider,
 * driven by JSON carried in a MessageEvent. addCalendarEvent first resolves a calendar id, adding
 * a local sync-adapter calendar account when no calendar row exists. It inserts nothing when query
 * finds an event with the same title, start and end; otherwise it inserts the event and optionally
 * a reminder row. deleteCalendarEvent uses the same query to find and delete matching events. One
 * shared instance is exposed through getInstance, and it also holds a Calendar object through
 * setCalendar and getCalendar.
 */
package com.aliyun.tongyi.calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;

import java.util.TimeZone;

public class CalendarManagerImpl {
    private static final String TAG = "CalendarManagerImpl";

    public static CalendarManagerImpl getInstance() {
        return INSTANCE;
    }

    private static final String CALENDER_URL = "content://com.android.calendar/calendars";
    private static final String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    private static final String CALENDARS_NAME = "tongyi";
    private static final String CALENDARS_ACCOUNT_NAME = "calendar@app.example";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.tongyi";
    private static final String CALENDARS_DISPLAY_NAME = "tongyi";

    /**
     * Eagerly created shared instance returned by getInstance.
     */
    private static final CalendarManagerImpl INSTANCE = new CalendarManagerImpl();

    public Calendar calendar = null;

    public void setCalendar(Calendar c) {
        calendar = c;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * 检查是否已经添加了日历账户
     *
     * @return 获取日历账户的id，没有则返回-1
     */
    @SuppressLint("Range")
    private int checkCalendarAccount(Context context) {
        // Queries every calendar row visible to the app, not only the one addCalendarAccount
        // creates; a null cursor yields -1.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (null == cursor) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            // 存在现有账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst();
                // Returns the first row's _ID whichever account owns it, so any existing calendar
                // is reused; with no rows the result is -1.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }

            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // Inserts as a sync adapter, with the account name and type as query parameters, which is
        // how the provider accepts a calendar for a local account.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();

        Uri result = context.getContentResolver().insert(calendarUri, values);
        // Row id of the new calendar, or -1 when the insert returned null.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 检查是否存在日历账户，如果没有去添加一个，添加成功后再查询账户id
     */
    private int checkAndAddCalendarAccount(Context context) {
        int calendarId = checkCalendarAccount(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            long addAccountSucess = addCalendarAccount(context);
            // After a successful add the id is read back through checkCalendarAccount rather than
            // taken from the insert result.
            if (addAccountSucess >= 0) {
                // 添加日历账户成功
                return checkCalendarAccount(context);
            } else {
                // 添加日历账户失败直接返回
                return -1;
            }
        }
    }

    /**
     * 检查是否有日历事件，有就删除事件
     */
    public boolean deleteCalendarEvent(Context context, MessageEvent event) {
        if (context == null) {
            return false;
        }

        // event.data must be JSON holding title, startTime and endTime; both times are unboxed
        // when passed to query, so both must be present.
        JSONObject jsonObject = JSON.parseObject(event.data);
        String title = jsonObject.getString("title");
        Long startTime = jsonObject.getLong("startTime");
        Long endTime = jsonObject.getLong("endTime");

        Cursor cursor = query(context, title, startTime, endTime);
        if (cursor == null) {
            // 查询返回空值
            return false;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                // 存在现有事件
                cursor.moveToFirst();
                // 取出所有的事件 id
                while (!cursor.isAfterLast()) {
                    int eventIdIndex = cursor.getColumnIndex("_id");
                    if (eventIdIndex != -1) {
                        // Each matching row is deleted by its _id appended to the events URI, and
                        // the delete count is not checked.
                        int eventId = cursor.getInt(eventIdIndex);
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
                        context.getContentResolver().delete(deleteUri, null, null);
                    } else {
                        TLogger.debug(TAG, "getColumnIndex failed!");
                    }
                    cursor.moveToNext();
                }
                // True when at least one event matched, however many deletes took effect.
                return true;
            }
        } finally {
            cursor.close();
        }

        // No matching event was found, so nothing was deleted.
        return false;
    }

    /**
     * 添加日历事件
     */
    public boolean addCalendarEvent(@NonNull Context context, MessageEvent event) {
        // Reads the same keys as deleteCalendarEvent plus notes, alarm and alarmOffset.
        JSONObject jsonObject = JSON.parseObject(event.data);
        String title = jsonObject.getString("title");
        String notes = jsonObject.getString("notes");
        Long startTime = jsonObject.getLong("startTime");
        Long endTime = jsonObject.getLong("endTime");
        Boolean alarm = jsonObject.getBoolean("alarm");
        Long alarmOffset = jsonObject.getLong("alarmOffset");
        //1. 检查是否存在现有账户，存在则直接返回账户id，否则添加后返回。
        int calId = checkAndAddCalendarAccount(context);
        // -1 means neither an existing calendar nor a newly added one could be found.
        if (calId < 0) {
            // 获取账户id失败直接返回，添加日历事件失败
            return false;
        }

        // 检查是否有相同的事件，有就不插入
        Cursor cursor = query(context, title, startTime, endTime);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    // 存在现有事件
                    TLogger.debug(TAG, "CalendarEvent already exists");
                    // An identical event counts as success, so repeating the request inserts no
                    // second copy.
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        //2. 添加日历事件
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", notes);
        values.put("calendar_id", calId);
        // Times are stored as given, and the event time zone is a fixed value independent of the
        // device zone.
        values.put("dtstart", startTime);
        values.put("dtend", endTime);
        values.put("hasAlarm", alarm);
        values.put("eventTimezone", "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), values);
        //事件提醒的设定
        if (newEvent == null) {
            return false;
        }

        // A reminder is added unless alarm is explicitly false or no offset is given. For example,
        // with alarm absent and alarmOffset 15, a reminder row with minutes 15 is still inserted.
        if (Boolean.FALSE.equals(alarm) || alarmOffset == null) {
            return true;
        }
        long id = ContentUris.parseId(newEvent);
        values = new ContentValues();
        values.put("event_id", id);
        values.put("minutes", alarmOffset);
        // 1 is CalendarContract.Reminders.METHOD_ALERT.
        values.put("method", 1);
        Uri newReminder = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        // False when the event was inserted but the reminder insert returned null.
        return newReminder != null;
    }


    /**
     * Matches events with exactly this title, start and end that are not marked deleted. The longs
     * are sent as decimal strings, and the caller must close the returned cursor, which may be
     * null.
     */
    @SuppressLint({"MissingPermission", "Range"})
    public Cursor query(Context context, String title, long startTime, long endTime) {
        String where;
        where = "((title = ?) AND (dtstart = ?) AND (dtend = ?) AND (deleted = ?))";
        String[] check = {title, "" + startTime, "" + endTime, "0"};
        return context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, where, check, null);

    }
}
