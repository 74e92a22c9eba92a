/*
 * Collects 27 asset product tags as String constants on a class with a single INSTANCE and no
 * logic. Every value is distinct, so any two tags can be told apart by plain string equality.
 */
package com.bririlin.dorvebex.feature.asset.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AssetProductConstant {
    @NotNull
    public static final String ASSETS_WIPE_WRITE = "assets_wipe_write";

    @NotNull
    public static final String ASSETS_RESTORATION = "assets_restoration";

    @NotNull
    public static final String ASSETS_POSE_PHOTO = "assets_pose_photo";

    /**
     * The value is "assets_paper" and is not derived from the constant name. Tags here mix the
     * "assets_", "asset_" and other prefixes, so compare against the constant rather than
     * composing the string.
     */
    @NotNull
    public static final String ASSETS_TEST_PAPER = "assets_paper";

    @NotNull
    public static final String ASSETS_COUNTING = "asset_counting";

    @NotNull
    public static final String ASSETS_DRAWBOOK = "assets_drawbook";

    @NotNull
    public static final String ASSETS_GENERAL_REMOVE = "assets_general_remove";

    @NotNull
    public static final String ASSETS_SCAN = "assets_scan";

    @NotNull
    public static final String ASSETS_WEB_LONGPIC = "assets_web_longpic";

    @NotNull
    public static final String ASSETS_SCAN_BOOK = "assets_scan_book";

    @NotNull
    public static final String ASSETS_PDF_IMAGE = "asset_pdf_image";

    @NotNull
    public static final String ASSETS_PIC_TEMPLATE = "pic_template";


    @NotNull
    public static final String ASSETS_TRANSLATE = "assets_translate";

    @NotNull
    public static final String ASSETS_TABLE_RECOGNIZE = "assets_table_recognize";

    @NotNull
    public static final String ASSETS_WORD_RECOGNIZE = "assets_word_recognize";

    /**
     * This constant holds "assets_identify", and IDENTIFY_SELFIE below holds "identify_identify".
     * ASSETS_LICENSE and IDENTIFY_LICENSE pair up the same way, with "assets_license" and
     * "identify_license".
     */
    @NotNull
    public static final String ASSETS_SELFIE = "assets_identify";

    @NotNull
    public static final String ASSETS_OTHER = "assets_other";

    @NotNull
    public static final String ASSETS_LICENSE = "assets_license";

    @NotNull
    public static final String ASSETS_FILE_MANAGE = "assets_file_manage";

    @NotNull
    public static final String ASSETS_SCREEN_RECORD = "assets_screen_record";

    @NotNull
    public static final String ASSETS_RIVER = "assets_river";

    @NotNull
    public static final String ASSETS_SIGN_NAME = "asset_sign_name";

    @NotNull
    public static final String ASSET_COMBINE_PIC = "asset_combine_pic";

    @NotNull
    public static final String ASSETS_WORD_RESTORE = "assets_word_restore";

    @NotNull
    public static final String IDENTIFY_SELFIE = "identify_identify";

    @NotNull
    public static final String IDENTIFY_LICENSE = "identify_license";

    /**
     * Like "pic_template" and the two "identify_" values, this value does not start with an asset
     * prefix.
     */
    @NotNull
    public static final String ASSET_WINDOW_TAG = "camera_asset";

    static {
        ReportUtil.addClassCallTime(1288596149);
    }

    @NotNull
    public static final AssetProductConstant INSTANCE = new AssetProductConstant();


    private AssetProductConstant() {

    }
}
