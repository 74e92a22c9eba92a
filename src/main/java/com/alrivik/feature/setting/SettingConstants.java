/*
 * Pairs a CMS config key for the setting protocol URL with a default URL, both plain string
 * constants.
 */
package com.alrivik.feature.setting;

public class SettingConstants {

    public static final String CMS_SGI_SETTING_PROTOCOL_URL = "cms_sgi_setting_protocol_url";

    public static final String DEFAULT_SGI_SETTING_PROTOCOL_URL = "https://vt.browser.example/blm/sgs-rule-804/rule?x_render_type=ssr&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2%7COPT%3ABACK_BTN_STYLE%400";
}
