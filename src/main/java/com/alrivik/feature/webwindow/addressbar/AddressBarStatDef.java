/*
 * Holds string constants for the address bar: two category names and short keys for clicks on the
 * URL and on the toolbar buttons, as the note beside each key says.
 */
package com.alrivik.feature.webwindow.addressbar;

public class AddressBarStatDef {
    public static final String CATEGORY = "web_address_bar";
    /**
     * Differs from CATEGORY, so the two categories never share a name.
     */
    public static final String CATEGORY_FOR_UT = "web_address_bar_ut";
    public static final String CLICK_URL = "cli_url";
    public static final String LONG_CLICK_MULTI_BTN = "lon_cli_mul_b"; // 长按多窗口按钮
    public static final String CLICK_MULTI_BTN = "cli_mul_b"; // 点击多窗口按钮
    public static final String CLICK_HOME_BTN = "cli_hom_b"; // 点击首页按钮
    public static final String CLICK_VOICE_BTN = "cli_voi_b"; // 点击语音按钮
    public static final String CLICK_MENU_BTN = "cli_men_b"; // 点击菜单按钮
    public static final String CLICK_STOP_BTN = "cli_sto_b"; // 点击停止按钮
    public static final String CLICK_BACK_BTN = "cli_bac_b"; // 点击返回上一页按钮
    public static final String CLICK_FORWARD_BTN = "cli_for_b"; // 点击前进下一页按钮
}
