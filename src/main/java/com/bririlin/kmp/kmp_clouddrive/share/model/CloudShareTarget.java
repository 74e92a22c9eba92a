/*
 * Defines the share destinations offered by the cloud drive share flow. Each constant pairs a
 * short target identifier with a Chinese display label, and both are read back through getters.
 */
package com.bririlin.kmp.kmp_clouddrive.share.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CloudShareTarget {
    WEIXIN("Weixin", "微信好友"),
    WEIXIN_FRIEND("WeixinFriend", "朋友圈"),

    QQ("QQ", "QQ好友"),
    QQ_ZONE("QZone", "QQ空间"),

    WEIBO("Weibo", "微博"),
    DING("Ding", "钉钉"),

    URL_COPY("Copy", "公开链接"),

    URL_PASSCODE("Passcode", "加密链接"),

    SHARE_GROUP("shareGroup", "转发到群"),

    SEND_TO_PC("SendToPc","发送到电脑"),

    MORE("More", "更多"),
    COPY_LINK("CopyLink", "复制链接");

    /**
     * Built once from values() with Kotlin's enumEntries, so getEntries returns the same immutable
     * list on every call, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String displayName;

    @NotNull
    private final String target;

    /**
     * The target identifier comes first and the label second, the reverse of the field order
     * above, so keep that order when adding an entry.
     */
    CloudShareTarget(String target, String displayName) {
        this.target = target;
        this.displayName = displayName;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public final String getTarget() {
        return this.target;
    }

    @NotNull
    public static EnumEntries<CloudShareTarget> getEntries() {
        return $ENTRIES;
    }
}
