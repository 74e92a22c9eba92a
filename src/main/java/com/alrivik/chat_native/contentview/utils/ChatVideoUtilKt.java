/*
 * Defines six string keys for chat video data: session and message ids, a local path, the video
 * URL and name, and an image URL. As compile-time constants they are copied into callers, so
 * changing a key's text needs those callers rebuilt.
 */
package com.alrivik.chat_native.contentview.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatVideoUtilKt {

    @NotNull
    public static final String KEY_SESSION_ID = "sessionId";

    @NotNull
    public static final String KEY_MSG_ID = "msgId";

    @NotNull
    public static final String KEY_LOCAL_PATH = "localPath";

    @NotNull
    public static final String KEY_VIDEO_URL = "videoUrl";

    @NotNull
    public static final String KEY_VIDEO_NAME = "videoName";

    @NotNull
    public static final String KEY_IMG_URL = "imgUrl";

    static {
        ReportUtil.addClassCallTime(968870556);
    }

}
