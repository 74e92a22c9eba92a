/*
 * Names the form_data_table and its columns for saved login forms: page and action URLs, the
 * username, password and submit field names, the username and password values, the sign-on realm,
 * creation, last-use and password-change times, a use counter, an account uid and a sync id.
 * Column types are set wherever the table is created.
 */
package com.alrivik.feature.saveform.storage.db;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description 数据库常量
 */
public class FormDataDBConstant {
    public static final String TABLE_NAME = "form_data_table";
    public static final String FORM_ID = "form_id";
    public static final String ORIGIN_URL = "origin_url";
    public static final String ACTION_URL = "action_url";
    public static final String USERNAME_ELEMENT = "username_element";
    public static final String USERNAME_VALUE = "username_value";
    public static final String PASSWORD_ELEMENT = "password_element";
    public static final String PASSWORD_VALUE = "password_value";
    public static final String SUBMIT_ELEMENT = "submit_element";
    public static final String SIGNON_REALM = "signon_realm";
    public static final String DATE_CREATED = "date_created";
    public static final String DATE_LAST_USED = "date_last_used";
    public static final String DATE_PASSWORD_MODIFIED = "date_password_modified";
    public static final String TIMES_USED = "times_used";
    public static final String U_ID = "u_id";
    public static final String SYNC_ID = "sync_id";

    static {
        ReportUtil.addClassCallTime(598812344);
    }
}
