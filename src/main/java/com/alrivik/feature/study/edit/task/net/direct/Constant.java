/*
 * Holds the string keys for edit features and image filters as compile-time constants, a
 * request-type enum, and a lookup that turns a filter key into the operation name used by the
 * watermark-removal API. The class exposes one shared INSTANCE and cannot be constructed from
 * outside. Empty or unmapped filter keys give null from the lookup.
 */
package com.alrivik.feature.study.edit.task.net.direct;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.Should;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Constant {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final Constant INSTANCE;

    static {
        ReportUtil.addClassCallTime(2057829001);
        INSTANCE = new Constant();
    }

    /**
     * Private so INSTANCE stays the only object; the constants are static and need no instance.
     */
    private Constant() {
    }

    @NotNull
    public static final String CALCULATE = "calculate";

    @NotNull
    public static final String FILTER_CONTOUR = "contour";

    @NotNull
    public static final String DOCUMENT = "document";

    @NotNull
    public static final String CERTIFICATE = "certification_scan";

    @NotNull
    public static final String TABLE_RECOGNIZE = "table_recognize"; //表格提取

    @NotNull
    public static final String IMAGE_EDIT_THREE = "image_edit_three"; //智能抠图

    @NotNull
    public static final String GENERAL_FILTER = "general_filter"; //通用滤镜

    @NotNull
    public static final String PHOTO_REPAIR = "photo_repair"; //图像修复

    @NotNull
    public static final String WORD_RECOGNIZE = "word_recognize"; //文字识别

    @NotNull
    public static final String WORD_RESTORE = "word_restore"; //文字复原

    @NotNull
    public static final String ALL_RECOGNIZE = "all_recognize"; //综合识别

    @NotNull
    public static final String ERASE_PASSERBY = "erase_passerby"; //路人擦除

    @NotNull
    public static final String RESOLUTION_IMPROVE = "resolution_improve"; //清晰度提升

    @NotNull
    public static final String SMEAR_ERASE = "smear_erase"; //涂抹消除

    @NotNull
    public static final String RECOGNIZE_ALL = "recognize_all";
    @NotNull
    public static final String FORMULA_RECOGNIZE = "formula_recognize";

    @NotNull
    public static final String WIPE_WRITE = "wipe_write"; // 消除手写

    @NotNull
    public static final String PHTOTO_PAGE = "photo_page"; //图片转文档

    @NotNull
    public static final String OBJECT_COUNTER = "object_counter"; //按类计数

    @NotNull
    public static final String IMAGE_EDIT = "image_edit"; //抠图

    @NotNull
    public static final String FILTER = "filter";

    @NotNull
    public static final String FILTER_ENHANCE = "filter_enhance"; //彩色

    @NotNull
    public static final String FILTER_BRIGHTENING = "filter_brightening"; //彩色增强

    @NotNull
    public static final String FILTER_GRAYSCALING = "filter_grayscaling"; //灰色

    @NotNull
    public static final String FILTER_BINARY = "filter_binary"; //黑白

    @NotNull
    public static final String FILTER_DESCREEN = "filter_descreen"; //涂黑笔记

    /**
     * Its value is "general_remove", unlike the filter_ prefix of its neighbours, and
     * toWaterRemoveApi has no case for it.
     */
    @NotNull
    public static final String FILTER_DOCREMOVE = "general_remove"; //去干扰

    @NotNull
    public static final String FILTER_TONERSAVING = "filter_toner_saving"; //省墨打印

    @NotNull
    public static final String FILTER_REMOVE_WATERMARK = "filter_watermark"; //去水印

    @NotNull
    public static final String FILTER_RECTIFICATION = "filter_rectification"; //矫正

    @NotNull
    public static final String FILTER_SCREEN_SHOT = "filter_screenshot"; //截图

    @NotNull
    public static final String FILTER_FUSION = "filter_fusion"; //智能

    /**
     * Five request kinds with no fields; their declaration order fixes their ordinal values.
     */
    public enum RequestType {
        FILE_URL, OSS_URL, ONLINE_AUS,
        FILE_DIRECT, OSS_FILE;

        /**
         * Built once at class initialisation from values(), so getEntries returns the same
         * read-only list each time instead of a fresh array copy.
         */
        private static final EnumEntries<RequestType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<RequestType> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Maps a filter key to the watermark-removal API's operation name. For example,
     * "filter_binary" gives "binary" and WIPE_WRITE gives "handwriting_remover".
     */
    @Nullable
    public final String toWaterRemoveApi(@Nullable String filter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, filter});
        }
        // TextUtils.isEmpty is true for both null and "", so this check also keeps null out of the
        // string switch, which would throw NullPointerException.
        if (TextUtils.isEmpty(filter)) {
            return null;
        }
        // The constants can serve as case labels because they are static final string literals.
        // Only ten keys are mapped, so FILTER, FILTER_CONTOUR, FILTER_DOCREMOVE, FILTER_FUSION and
        // the feature keys reach default.
        switch (filter) {
            case FILTER_ENHANCE: return "enhance"; //彩色
            case FILTER_BRIGHTENING: return "brightening"; //彩色增强
            case FILTER_GRAYSCALING: return "grayscaling"; //灰色
            case FILTER_BINARY: return "binary"; //黑白
            case FILTER_DESCREEN: return "descreen"; //涂黑笔记
            case FILTER_REMOVE_WATERMARK: return "watermark_remover"; //去水印
            case FILTER_SCREEN_SHOT: return "screenshot"; //截图
            case WIPE_WRITE: return "handwriting_remover"; //消除手写
            case FILTER_TONERSAVING: return "toner_saving"; //省墨打印
            case FILTER_RECTIFICATION: return "rectification"; //矫正
            default:
                // Calls Should.fail with the unmapped key; if that call returns, control falls
                // through to the null result below.
                Should.fail("not config filter " + filter + " to water remove api ");
        }
        return null;
    }
}
