/*
 * Collects fixed values used across the app: an app key, a full office asset page URL, an export
 * client source code and an AES version number. All are compile-time constants.
 */
package com.bririlin.dorvebex.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKHostConstant {
    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    public static final String ASSET_OFFICE_URL = "https://pages.example/blm/word-378-1169/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400|qk_enable_gesture%3Afalse|OPT%3ATOOLBAR_STYLE%400|OPT%3AW_PAGE_REFRESH%400|OPT%3AS_BAR_MODE%400|OPT%3APASTE_MENU_DISABLE%401|OPT%3AFREE_COPY_MENU_SVIP_LIMIT%401|OPT%3AIMMERSIVE%401|OPT%3AWEB_MENU_DISABLE%401&webCompass=true&entry=inner_asset_details&support_word_recognize=1&qk_tool_stat=true&qk_tool_id=scan_zhuanword#/?tab=1&tableTabType=3&quark_ignore_history=true";
    public static final int EXPORT_CLIENT_SOURCE = 1;
    /**
     * Declared as a short, so any new version number must stay at or below 32767.
     */
    public static final short AES_128_EXTERNAL_RELEASE_SECURE_NO = 14900; //AES加密版本号 线上版本

    static {
        ReportUtil.addClassCallTime(789062142);
    }
}
