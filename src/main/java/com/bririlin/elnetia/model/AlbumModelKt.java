/*
 * ALL_TITLE has the same text as AlbumConstantKt.ALL_IMAGE, "全部照片", so a change to one does not
 * reach the other.
 */
package com.bririlin.elnetia.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 相册页数据模型
 */
public final class AlbumModelKt {

    @NotNull
    public static final String ALL_TITLE = "全部照片";

    static {
        ReportUtil.addClassCallTime(263152026);
    }
}
