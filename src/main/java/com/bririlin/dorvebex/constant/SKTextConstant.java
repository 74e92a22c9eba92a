/*
 * Holds fixed text: the filename prefix for exported Word files, a default tab configuration kept
 * as one JSON string, and an app id key. All three are compile-time constants, so they are copied
 * into whatever code reads them.
 */
package com.bririlin.dorvebex.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SKTextConstant {
    // 导出的word文件文件名前缀
    public static final String UNIVERSAL_EXPORT_WORD_FILE_PREFIX = "示例识别_文字提取_";
    /**
     * A JSON object whose data array holds four tab entries, each with tab_id, tab_name, facing,
     * mid, req_params and result_page. The first two use the front camera and product
     * photo_face_process, and the last two use the back camera and product object_counter with
     * modes others and person. Flags such as single_tab and disable_screenshot are the strings
     * "true" and "false", not JSON booleans. meta_info and ext_info hold JSON text inside a
     * string, so a reader must parse them a second time. The literal begins with a space before
     * the brace.
     */
    public static final String TAB_GENEAL_CONFIG_LOCAL_DEFAULT_CONFIG = " {\"data\": [{\"facing\":\"front\",\"mid\":\"1659072226\",\"req_params\":{\"cms_resource\":\"photo_ai_face_config\",\"genre\":\"photo_ai_face\",\"meta_info\":\"{\\\"use_enhance\\\":\\\"1\\\", \\\"face_task\\\":\\\"face_2\\\",\\\"multi_face\\\":\\\"1\\\"}\",\"product\":\"photo_face_process\"},\"result_page\":{\"disable_screenshot\":\"false\",\"export_config\":{\"filename_prefix\":\"一键微笑_\"},\"functions\":[\"compare\",\"erase\",\"adjust\",\"export\"],\"title\":\"一键微笑\"},\"single_tab\":\"true\",\"switch_camera\":\"true\",\"tab_id\":\"face_smile\",\"tab_name\":\"一键微笑\"},{\"facing\":\"front\",\"mid\":\"1661319853\",\"req_params\":{\"genre\":\"photo_ai_face\",\"meta_info\":\"{\\\"face_biz\\\":\\\"face_school\\\",\\\"use_enhance\\\": \\\"1\\\", \\\"bg_color\\\": \\\"white\\\"}\",\"product\":\"photo_face_process\"},\"result_page\":{\"disable_screenshot\":\"true\",\"export_config\":{\"export_size\":\"295x413\",\"filename_prefix\":\"新生入学照（一寸）_\"},\"functions\":[\"compare\",\"adjust\",\"erase\",\"export\"],\"title\":\"入学照（一寸）\"},\"single_tab\":\"true\",\"switch_camera\":\"true\",\"tab_id\":\"selfie_admission\",\"tab_name\":\"新生入学照\"},{\"facing\":\"back\",\"mid\":\"1690459365\",\"req_params\":{\"ext_info\":\"{\\\"mode\\\":\\\"others\\\"}\",\"product\":\"object_counter\"},\"result_page\":{\"disable_screenshot\":\"false\",\"export_config\":{},\"functions\":[\"export\"],\"open_url\":\"https://pages.example/blm/ai-count-638/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE%400%7COPT%3ANIGHT_MODE_MASK%401&webCompass=true\"},\"single_tab\":\"false\",\"switch_camera\":\"false\",\"tab_id\":\"stick_counting\",\"tab_name\":\"数签子\",\"tab_tip\":\"拍摄垂直横截面自动计数\"},{\"facing\":\"back\",\"mid\":\"1690459490\",\"req_params\":{\"ext_info\":\"{\\\"mode\\\":\\\"person\\\"}\",\"product\":\"object_counter\"},\"result_page\":{\"disable_screenshot\":\"false\",\"export_config\":{},\"functions\":[\"export\"],\"open_url\":\"https://pages.example/blm/ai-count-638/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE%400%7COPT%3ANIGHT_MODE_MASK%401&webCompass=true\"},\"single_tab\":\"false\",\"switch_camera\":\"false\",\"tab_id\":\"human_counting\",\"tab_name\":\"数人\",\"tab_tip\":\"拍摄多人物自动计数\"}]}";
    public static final String WECHAT_APP_KEY = "YOUR_WECHAT_APP_ID";

    static {
        ReportUtil.addClassCallTime(635442108);
    }
}
