/*
 * String keys under which PDF viewer options are passed, such as file path, hash, name, mode
 * flags, styles and embedded web view settings, plus three fixed embed page addresses.
 */
package com.alrivik.office.pdf;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PDFViewerConstants {
    public static final String PDF_ENTRY = "pdf_entry";
    // pdf文件路径
    public static final String PDF_FILE_PATH = "pdf_file_path";
    // 文件HASH，用来标识文件
    public static final String PDF_FILE_HASH = "pdf_file_hash";
    /**
     * Unlike its neighbours, this value has no pdf_ prefix, so search for the literal com_path
     * when tracing where this entry is read.
     */
    public static final String PDF_SUB_MODULE_PATH = "com_path";
    // 文件名字
    public static final String PDF_FILE_NAME = "pdf_file_name";
    // 是不是QPDF模式
    public static final String PDF_MODE_QPDF = "pdf_mode_qpdf";
    // 是不是使用预览模式
    public static final String PDF_USE_PREVIEW_MODE = "pdf_use_preview_mode";
    // 启动时间
    public static final String PDF_START_TIME = "pdf_start_time";
    // 是否是vip用户
    public static final String PDF_IS_VIP = "pdf_is_vip";
    // 自定义样式
    public static final String PDF_STYLE = "pdf_style";
    // 自定义底部样式
    public static final String PDF_CUSTOM_BOTTOM_BAR_STYLE = "pdf_custom_bottom_bar_style";
    // PDF在线文档的url
    public static final String PDF_ONLINE_FILE_URL = "pdf_online_file_url";
    // 是否直接使用PDF在线Url
    public static final String PDF_DIRECT_USE_URL = "pdf_direct_use_url";
    // 是否禁用pdf阅读模式下的偏好设置功能
    public static final String PDF_DISABLE_READER_PREFERENCES = "pdf_disable_reader_preferences";
    // 指定默认的readerThemeType
    public static final String PDF_READER_THEME_TYPE = "pdf_reader_theme_type";
    // 是否启用页面工具的Popwindow
    public static final String PDF_ENABLE_PAGE_TOOL_POP_WINDOW = "pdf_enable_page_tool_pop_window";
    // 编辑模式支持file中的标注
    public static final String PDF_ENABLE_EDIT_DOCUMENT_INNER_ANNOT = "pdf_enable_edit_document_inner_annot";
    public static final String PDF_ASSET_FID = "pdf_asset_fid";
    // 是否采用web embed 的模式
    public static final String PDF_USE_WEB_EMBED_MODE = "pdf_use_web_embed_mode";
    //网络文件的指纹
    public static final String PDF_NETWORK_FILE_KEY = "pdf_network_file_key";
    // 是否启用Web 嵌套页面展示
    public static final String PDF_ENABLE_WEB_EMBED_VIEW = "pdf_enable_web_embed_view";
    /**
     * These three keys carry the top height, the bottom height and the page address of the
     * embedded web view. The units of the two heights are not fixed by this class.
     */
    public static final String PDF_EMBED_VIEW_TOP_HEIGHT = "pdf_embed_view_top_height";
    public static final String PDF_EMBED_VIEW_BOTTOM_HEIGHT = "pdf_embed_view_bottom_height";
    public static final String PDF_EMBED_WEB_URL = "pdf_embed_web_url";

    /**
     * The three embed addresses share one path and differ only in host prefix and scheme. Nothing
     * in this class picks among them.
     */
    public static final String PDF_EMBED_WEB_URL_DAILY = "http://daily.docs.example/blm/pdf-viewer-1222/index";
    public static final String PDF_EMBED_WEB_URL_PRE = "https://pre.docs.example/blm/pdf-viewer-1222/index";
    public static final String PDF_EMBED_WEB_URL_RELEASE = "https://docs.example/blm/pdf-viewer-1222/index";

    static {
        ReportUtil.addClassCallTime(1474937982);
    }
}
