/*
 * Holds shared string constants for the desktop widgets: response key names, CMS configuration
 * keys, widget id values and fixed links named as defaults. It also holds a list of four default
 * novels, built once when the class loads. Nothing here is computed at call time apart from that
 * list. Callers compare or look up values through these constants, so changing a value changes
 * every place that uses it.
 */
package com.alrivik.feature.appwidget;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppWidgetConstant {

    /**
     * Field names for the result and config parts of a response.
     */
    public static final String RESPONSE_KEY_RESULT = "result";
    public static final String RESPONSE_KEY_CONFIG = "config";
    /**
     * Each CMS value here is the key name itself, equal to the constant name in lower case, not
     * the url or setting it refers to.
     */
    public static final String CMS_APP_WIDGET_CENTER_URL = "cms_app_widget_center_url";
    public static final String CMS_APP_WIDGET_NEXT_REFRESH = "cms_app_widget_next_refresh";
    public static final String CMS_APP_WIDGET_REPORT_URL = "cms_app_widget_report_url";
    public static final String CMS_APP_WIDGET_SCAN_URL = "cms_app_widget_scan_url";
    public static final String CMS_APP_WIDGET_DATA_URL = "cms_app_widget_data_url";
    public static final String CMS_APP_WIDGET_HOT_LIST_URL = "cms_app_widget_hot_list_url";
    public static final String CMS_APP_WIDGET_BOOK_URL = "cms_app_widget_book_url";
    public static final String CMS_APP_WIDGET_BOOK_SHELF_URL = "cms_app_widget_book_shelf_url";
    public static final String CMS_APP_WIDGET_VIVO_VIDEO_URL = "cms_app_widget_vivo_video_url";
    /**
     * Widget identifiers. For the search ids the digits in names and values do not line up:
     * SEARCH_WIDGET_ID is search2 and SEARCH_TOOL_WIDGET_ID is search1, so always compare through
     * the constant.
     */
    public static final String HOT_BOARD_WIDGET_ID = "hot_board";
    public static final String SEARCH_WIDGET_ID = "search2";
    public static final String SEARCH_RANK_WIDGET_ID = "search_rank";
    public static final String SEARCH_TOOL_WIDGET_ID = "search1";
    public static final String CAMERA_COLLECTION_WIDGET_ID = "camera_collection";
    public static final String WELFARE_CENTER_WIDGET_ID = "welfare_center";
    public static final String BOOKMARK_WIDGET_ID = "bookmark";

    /**
     * Further widget ids whose values equal the lower-case constant names.
     */
    public static final String DOCUMENT_WIDGET_ID = "document";
    public static final String SCAN_DOCUMENT_WIDGET_ID = "scan_document";
    public static final String BOOKSHELF_WIDGET_ID = "bookshelf";
    public static final String CLOUD_DISK_WIDGET_ID = "cloud_disk";
    public static final String DOWNLOAD_WIDGET_ID = "download";

    /**
     * NOVEL_WIDGET_ID is a widget id. The three keys after it are the field names used in every
     * map of DEFAULT_NOVEL_LIST.
     */
    public static final String NOVEL_WIDGET_ID = "novel";
    public static final String NOVEL_BOOK_NAME = "book_name";
    public static final String NOVEL_BOOK_COVER = "book_cover";
    public static final String NOVEL_BOOK_LINK = "book_link";

    /**
     * CMS key for the widget guide switch, stored as its own name like the other CMS keys.
     */
    public static final String CMS_APP_WIDGET_GUIDE_ENABLE = "cms_app_widget_guide_enable";

    /**
     * These links are stored already percent-encoded, so they must not be encoded again when used.
     * Any edit must keep the existing encoding intact.
     */
    public static final String DOWNLOAD_DEFAULT_LINK = "http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine";
    public static final String WELFARE_DEFAULT_LINK = "https://b.web.example/apps/welfare_center/routes/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse&webCompass=true&entry=widget_shortcut";
    public static final String SCAN1x1_DEFAULT_LINK = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fh5.web.example%2Fapps%2FaL4u7Ezfl%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D";
    public static final String HOT_LIST_DEFAULT_LINK = "https://vt.content.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=widget_shortcut";
    /**
     * APP_WIDGET_BOOK_URL and APP_WIDGET_BOOK_SHELF_URL differ only in qk_module, bookcity versus
     * bookshelf, and share the same qk_params.
     */
    public static final String APP_WIDGET_BOOK_URL = "http://www.app.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22quarkdesktop_card%22%7D";
    public static final String APP_WIDGET_BOOK_SHELF_URL = "http://www.app.example?qk_biz=novel&qk_module=bookshelf&qk_params=%7B%22routeFrom%22%3A%22quarkdesktop_card%22%7D";
    /**
     * A direct media file url rather than an app deep link.
     */
    public static final String VIVO_VIDEO_URL = "https://video.cdn.example/play/u/null/p/1/e/6/t/1/436053916093.mp4";
    /**
     * Unlike the other deep links, this one sets qk_tech. Because its value is not flow_window,
     * FlowWindowCameraInterceptor.handleFlowWindowUrl returns false for it. Its qk_params also
     * leaves colons and commas unencoded.
     */
    public static final String CLOUDDRIVE_DEFAULT_LINK = "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry%22:%22widget_shortcut%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D";
    /**
     * Several query parameters here are empty (entry, appName, userGroup), and the widget_shortcut
     * marker sits in fp_from instead.
     */
    public static final String DOCUMENT_DEFAULT_LINK = "https://vt.content.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Aquarkdocssrparss";
    public static final String BOOKMARK_DEFAULT_LINK = "http://www.app.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark";
    /**
     * Same target as APP_WIDGET_BOOK_SHELF_URL; only the routeFrom value inside qk_params differs.
     */
    public static final String BOOKSHELF_DEFAULT_LINK = "http://www.app.example?qk_biz=novel&qk_module=bookshelf&qk_params=%7B%22routeFrom%22%3A%22widget_shortcut%22%7D";
    public static final String NOT_VIVO_H5_URL = "https://b.web.example/apps/ut1eiDwXt/routes/kCg6dgGVG?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2%7CS%3Acustom%7CC%3Afull_screen&webCompassApp=true&is_quark=true";
    /**
     * final fixes only the reference. The list and its maps stay mutable and are shared by every
     * reader.
     */
    public static final List<Map<String,String>> DEFAULT_NOVEL_LIST;

    static {
        ReportUtil.addClassCallTime(533353693);
        // Filled in insertion order, so index 0 is the first book added below. Each entry is a
        // HashMap holding exactly the three NOVEL_BOOK_* keys.
        DEFAULT_NOVEL_LIST = new ArrayList<>();

        // Each book block follows one pattern: a name, a cover image url and a deep link whose
        // qk_module is open_reader. To add a book, repeat the block and append it to the list.
        Map<String,String> book1 = new HashMap<>();
        book1.put(NOVEL_BOOK_NAME, "万相之王");
        book1.put(NOVEL_BOOK_COVER, "https://img.cdn.example/bcv/raw/202109092010373686_s.jpg");
        book1.put(NOVEL_BOOK_LINK, "http://www.app.example?qk_biz=novel&qk_module=open_reader&qk_params=%7B%22book_id%22%20%3A%20%22418880660533413888%22%2C%22type%22%20%3A%20%224%22%2C%22route_From%22%20%3A%20%22quarkdesktop_card%22%7D");
        DEFAULT_NOVEL_LIST.add(book1);

        Map<String,String> book2 = new HashMap<>();
        book2.put(NOVEL_BOOK_NAME, "我有一剑");
        book2.put(NOVEL_BOOK_COVER, "https://img.cdn.example/bcv/raw/202304131526043381_s.jpg");
        book2.put(NOVEL_BOOK_LINK, "http://www.app.example?qk_biz=novel&qk_module=open_reader&qk_params=%7B%22book_id%22%20%3A%20%22548243773335812096%22%2C%22type%22%20%3A%20%224%22%2C%22route_From%22%20%3A%20%22quarkdesktop_card%22%7D");
        DEFAULT_NOVEL_LIST.add(book2);

        Map<String,String> book3 = new HashMap<>();
        book3.put(NOVEL_BOOK_NAME, "长相思");
        book3.put(NOVEL_BOOK_COVER, "https://img.cdn.example/bcv/raw/202307251716351929_s.jpg");
        book3.put(NOVEL_BOOK_LINK, "http://www.app.example?qk_biz=novel&qk_module=open_reader&qk_params=%7B%22book_id%22%20%3A%20%22566714639860106240%22%2C%22type%22%20%3A%20%224%22%2C%22route_From%22%20%3A%20%22quarkdesktop_card%22%7D");
        DEFAULT_NOVEL_LIST.add(book3);

        Map<String,String> book4 = new HashMap<>();
        book4.put(NOVEL_BOOK_NAME, "蔓蔓青萝");
        book4.put(NOVEL_BOOK_COVER, "https://img.cdn.example/bcv/raw/202308021649445054_s.jpg");
        book4.put(NOVEL_BOOK_LINK, "http://www.app.example?qk_biz=novel&qk_module=open_reader&qk_params=%7B%22book_id%22%20%3A%20%22568170264924261376%22%2C%22type%22%20%3A%20%224%22%2C%22route_From%22%20%3A%20%22quarkdesktop_card%22%7D");
        // After this line the list holds four books; nothing else in this class adds to or removes
        // from it.
        DEFAULT_NOVEL_LIST.add(book4);
    }
}
