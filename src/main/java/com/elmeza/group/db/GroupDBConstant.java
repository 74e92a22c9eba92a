/*
 * Names every table and column of the group database, so that GroupDBOpenHelper's CREATE and ALTER
 * statements and the queries built on them share one spelling. The table names sit on the outer
 * class, and each nested class holds the columns of one table. Each nested class implements
 * BaseColumns and so also inherits _ID, which the create statements use as the autoincrement key.
 * Changing a value here renames the column only in newly created databases, because the upgrade
 * steps add columns but never rename them.
 */
package com.elmeza.group.db;

import android.provider.BaseColumns;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupDBConstant {
    public static final String GROUP_TABLE_NAME = "group_information";
    public static final String MESSAGE_TABLE_NAME = "message_information";
    public static final String SESSION_TABLE_NAME = "session_information";
    public static final String USER_TABLE_NAME = "user_information";

    static {
        ReportUtil.addClassCallTime(1966201867);
    }

    /**
     * Columns of group_information, all prefixed with g_.
     */
    public static class GroupColumns implements BaseColumns {
        public static final String GROUP_ID = "g_group_id";
        public static final String GROUP_NAME = "g_group_name";
        public static final String GROUP_AVATAR = "g_group_avatar";
        public static final String GROUP_PROFILE = "g_group_profile";
        public static final String GROUP_MEMBERS_INFO = "g_group_members_info";
        public static final String GROUP_MEMBER_NUM = "g_group_member_num";
        public static final String GROUP_SETTING = "g_group_setting";
        public static final String GROUP_CREATE_TIME = "g_group_create_time";

        static {
            ReportUtil.addClassCallTime(1377269505);
        }
    }

    /**
     * Columns of session_information; SESSION_ID here is s_session_id, a different column from
     * MessageColumns.SESSION_ID, so a join of sessions and messages must pair the two constants.
     */
    public static class SessionColumns implements BaseColumns {
        public static final String SESSION_ID = "s_session_id";
        public static final String SESSION_TYPE = "s_session_type";
        public static final String UNREAD_COUNT = "s_unread_count";
        public static final String CREATE_TIME = "s_create_time";
        /**
         * Unlike its siblings this column has no s_ prefix; older databases get it from the
         * version 2 to 3 upgrade, so code should use the constant rather than assume the prefix.
         */
        public static final String OWNER_ID = "owner_id";

        static {
            ReportUtil.addClassCallTime(1905854290);
        }
    }

    /**
     * Columns of message_information; RECORD_ID, CONSUME_STATUS and CONSUME_DESC are the three
     * added by the version 1 to 2 upgrade.
     */
    public static class MessageColumns implements BaseColumns {
        public static final String SESSION_ID = "m_session_id";
        public static final String MESSAGE_ID = "m_message_id";
        public static final String LOCAL_MEG_ID = "m_local_msg_id";
        public static final String MESSAGE_TYPE = "m_message_type";
        public static final String MESSAGE_FROM = "m_message_from";
        public static final String MESSAGE = "m_message";
        public static final String MSG_SEQ = "m_msg_seq";
        public static final String SEND_TIME = "m_send_time";
        public static final String STATUS_CODE = "m_status_code";
        public static final String STATUS_MSG = "m_status_msg";
        public static final String EXTRA = "m_extra";
        public static final String RECORD_ID = "m_record_id";
        public static final String CONSUME_STATUS = "m_consume_status";
        public static final String CONSUME_DESC = "m_consume_desc";

        static {
            ReportUtil.addClassCallTime(103131531);
        }
    }

    /**
     * Columns of user_information; UID is declared UNIQUE in the create statement.
     */
    public static class UserColumns implements BaseColumns {
        public static final String UID = "user_uid";
        public static final String NICK_NAME = "user_nick_name";
        public static final String AVATAR = "user_avatar";

        static {
            ReportUtil.addClassCallTime(1131046341);
        }
    }

}
