/*
 * Holds one string key, named for the last ulog upload time.
 */
package com.alrivik.feature.feedback.user;

public class UserFeedbackConstants {
    public static final String SP_ULOG_LAST_UPLOAD_TIME = "sp_ulog_last_upload_time";

}
