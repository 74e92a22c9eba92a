/*
 * String constants for the kinds of content an item can carry, plus a test for which kinds count
 * as rendered.
 */
package com.aliyun.tongyi.beans;

public class ContentType {
    public static final String TEXT_TYPE = "text";
    public static final String REFER_LINK_TYPE = "referenceLink";
    public static final String PLUGIN_TYPE = "plugin";
    public static final String H5_TYPE = "h5card";
    public static final String QUERY_URL_TYPE = "queryUrl";
    public static final String VOICE_TYPE = "voiceBubble";
    public static final String FOCUS_TYPE = "focus";
    public static final String TEXT_2_IMAGE_TYPE = "text2image";
    public static final String FILE_TYPE = "file";
    public static final String IMAGE_TYPE = "image";
    public static final String CONFIG_TYPE = "config";

    /**
     * Case-insensitive match against "image", "text" and "text2image" only; null or any other
     * value, such as FILE_TYPE, gives false.
     */
    public static boolean isRenderType(String contentType) {
        return "image".equalsIgnoreCase(contentType) || "text".equalsIgnoreCase(contentType) || "text2image".equalsIgnoreCase(contentType);
    }
}
