/*
 * Holds one group identifier, kept as a String constant.
 */
package com.alrivik.feature.feedback.util;

public class QQUtil {
    public static final String QQ_GROUP_ID = "362111353";
}
