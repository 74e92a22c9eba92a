/*
 * Creates and upgrades the per-user SQLite database that holds groups, sessions, messages and
 * users. SQLiteOpenHelper calls onCreate for a new file, which builds all four tables at the
 * current schema, or onUpgrade when the stored version is below DATABASE_VERSION, which adds the
 * columns introduced since then. Each statement is logged before it runs. The SQL strings are
 * instance fields; they are set once construction finishes, before getWritableDatabase can call
 * either callback.
 */
package com.elmeza.group.db;

import static com.elmeza.group.db.GroupDBConstant.GROUP_TABLE_NAME;
import static com.elmeza.group.db.GroupDBConstant.MESSAGE_TABLE_NAME;
import static com.elmeza.group.db.GroupDBConstant.SESSION_TABLE_NAME;
import static com.elmeza.group.db.GroupDBConstant.USER_TABLE_NAME;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.elmeza.group.GroupHostService;
import com.elmeza.group.GroupLog;
import com.elmeza.group.db.GroupDBConstant.GroupColumns;
import com.elmeza.group.db.GroupDBConstant.MessageColumns;
import com.elmeza.group.db.GroupDBConstant.SessionColumns;
import com.elmeza.group.db.GroupDBConstant.UserColumns;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupDBOpenHelper extends SQLiteOpenHelper {

    static {
        ReportUtil.addClassCallTime(475723354);
    }

    public GroupDBOpenHelper(Context context) {
        // Passing null selects the default cursor factory.
        super(context, buildDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New databases get the full schema here and never pass through onUpgrade, so a column
        // added in an upgrade step must also appear in the matching create statement; change both
        // together.
        GroupLog.logChunked("SQL:" + createGroupTableSql);
        db.execSQL(createGroupTableSql);
        GroupLog.logChunked("SQL:" + createSessionTableSql);
        db.execSQL(createSessionTableSql);
        GroupLog.logChunked("SQL:" + createMessageTableSql);
        db.execSQL(createMessageTableSql);
        GroupLog.logChunked("SQL:" + createUserTableSql);
        db.execSQL(createUserTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch enters at the stored version and falls through every later case, so a version
        // 1 file gets both steps and a version 2 file only the owner_id step; a version 3 file
        // matches no case and is left as is. newVersion is not read.
        switch (oldVersion) {
            case 1:
                // Each step is wrapped so that a failing ALTER, for instance one for a column that
                // already exists, is only logged and the next step still runs; within a block, a
                // failure skips the statements after it.
                try {
                    GroupLog.logChunked("SQL:" + addRecordIdColumnSql);
                    db.execSQL(addRecordIdColumnSql);
                    GroupLog.logChunked("SQL:" + addConsumeStatusColumnSql);
                    db.execSQL(addConsumeStatusColumnSql);
                    GroupLog.logChunked("SQL:" + addConsumeDescColumnSql);
                    db.execSQL(addConsumeDescColumnSql);
                } catch (Throwable e) {
                    GroupLog.logChunked("onUpgrade 1->2:" + e.getLocalizedMessage());
                }
                // Falls through: a version 1 database also needs the version 2 step.
            case 2:
                try {
                    GroupLog.logChunked("SQL:" + addOwnerIdColumnSql);
                    db.execSQL(addOwnerIdColumnSql);
                }catch (Throwable e) {
                    GroupLog.logChunked("onUpgrade 2->3:" + e.getLocalizedMessage());
                }
        }
    }

    /**
     * The name embeds the host user's uid, e.g. uid 42 gives clouddrive_group42.db, so each user
     * gets a separate database file.
     */
    private static String buildDatabaseName() {
        return  "clouddrive_group" + GroupHostService.getInstance().uid() + ".db";
    }

    /**
     * Raise this together with each new upgrade case; SQLiteOpenHelper compares it with the
     * version stored in the file.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Every column, including counts and times, is declared TEXT.
     */
    private final String createGroupTableSql = "CREATE TABLE IF NOT EXISTS " + GROUP_TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + GroupColumns.GROUP_ID + " TEXT,"
            + GroupColumns.GROUP_NAME + " TEXT,"
            + GroupColumns.GROUP_AVATAR + " TEXT,"
            + GroupColumns.GROUP_PROFILE + " TEXT,"
            + GroupColumns.GROUP_MEMBERS_INFO + " TEXT,"
            + GroupColumns.GROUP_MEMBER_NUM + " TEXT,"
            + GroupColumns.GROUP_SETTING + " TEXT,"
            + GroupColumns.GROUP_CREATE_TIME + " TEXT"
            + ")";

    private final String createSessionTableSql = "CREATE TABLE IF NOT EXISTS " + SESSION_TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SessionColumns.SESSION_ID + " TEXT,"
            + SessionColumns.SESSION_TYPE + " TEXT,"
            + SessionColumns.UNREAD_COUNT + " TEXT,"
            + SessionColumns.CREATE_TIME + " TEXT,"
            + SessionColumns.OWNER_ID + " TEXT"
            + ")";

    private final String createMessageTableSql = "CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MessageColumns.SESSION_ID + " TEXT,"
            + MessageColumns.MESSAGE_ID + " TEXT,"
            + MessageColumns.LOCAL_MEG_ID + " TEXT,"
            + MessageColumns.MESSAGE_TYPE + " TEXT,"
            + MessageColumns.MESSAGE_FROM + " TEXT,"
            + MessageColumns.MESSAGE + " TEXT,"
            + MessageColumns.MSG_SEQ + " TEXT,"
            + MessageColumns.SEND_TIME + " TEXT,"
            + MessageColumns.STATUS_CODE + " TEXT,"
            + MessageColumns.STATUS_MSG + " TEXT,"
            + MessageColumns.EXTRA + " TEXT,"
            + MessageColumns.RECORD_ID + " TEXT,"
            + MessageColumns.CONSUME_STATUS + " TEXT,"
            + MessageColumns.CONSUME_DESC + " TEXT"
            + ")";

    /**
     * UNIQUE on the uid makes a second insert with the same uid fail with a constraint conflict.
     */
    private final String createUserTableSql = "CREATE TABLE IF NOT EXISTS " + USER_TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + UserColumns.UID + " TEXT UNIQUE,"
            + UserColumns.NICK_NAME + " TEXT,"
            + UserColumns.AVATAR + " TEXT" + ")";

    private final String addRecordIdColumnSql = "ALTER TABLE " + MESSAGE_TABLE_NAME
            + " ADD COLUMN " + MessageColumns.RECORD_ID + " TEXT";

    private final String addConsumeStatusColumnSql = "ALTER TABLE " + MESSAGE_TABLE_NAME
            + " ADD COLUMN " + MessageColumns.CONSUME_STATUS + " TEXT";

    private final String addConsumeDescColumnSql = "ALTER TABLE " + MESSAGE_TABLE_NAME
            + " ADD COLUMN " + MessageColumns.CONSUME_DESC + " TEXT";

    private final String addOwnerIdColumnSql = "ALTER TABLE " + SESSION_TABLE_NAME
            + " ADD COLUMN " + SessionColumns.OWNER_ID + " TEXT";
}
