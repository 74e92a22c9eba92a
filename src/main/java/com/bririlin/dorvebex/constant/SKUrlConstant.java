/*
 * Gathers the hosts, paths and full URLs the app uses to open web pages and reach services: PDF
 * conversion deep links, study and OCR hosts, payment and order hosts, result pages, sign-in and
 * certificate pages. Hosts are stored without a trailing slash and relative paths begin with one,
 * so callers can join them by plain concatenation. Several hosts come as release, staging or pub
 * variants, and nothing here picks one, so that choice is left to the caller. Only the two
 * feedback URLs are computed at run time, from QuarkHostSwitchHelper.getHelpHost().
 */
package com.bririlin.dorvebex.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.hostswitch.QuarkHostSwitchHelper;

public class SKUrlConstant {
    static {
        // Static blocks and non-constant fields run in textual order, so this call runs before
        // PAPER_EDIT_FEEDBACK_URL and CERTIFICATE_FEEDBACK_URL are built. Every other field here
        // is a compile-time constant that is copied into callers, so reading it never loads this
        // class. Only the two feedback URLs trigger this block, and they keep whatever
        // QuarkHostSwitchHelper.getHelpHost() returned at that first load, even if that host changes later.
        ReportUtil.addClassCallTime(53457313);
    }

    /**
     * The target page URL is percent-encoded as the site value of a JSON object in qk_params, and
     * the page's own query is encoded a second time inside it (%2540 decodes to %40). The pdfinfo
     * parameter carries the token #pdfinfo# in encoded form, %23pdfinfo%23, so any text
     * replacement must look for that encoded form.
     */
    public static final String CONVERT_PDF_EXCEL_OPEN_LINK = "http://link.example?qk_biz=browser&qk_module=openpage&qk_params=%7B%22site%22%3A%22https%3A%2F%2Fpages.example%2Fblm%2Fconvert-pdf-456%2Findex%2Fconvert%2Fexcel%3Fuc_biz_str%3DOPT%253ABACK_BTN_STYLE%25400%257COPT%253AS_BAR_BG_COLOR%2540FFFFFF%257COPT%253AW_PAGE_REFRESH%25400%257COPT%253AS_BAR_MODE%25400%26webCompass%3Dtrue%26pdfinfo%3D%23pdfinfo%23%26dotinfo%3D%257B%2522mode_name%2522%253A%2522pdf_office%2522%252C%2522tools_name%2522%253A%2522pdf_excel%2522%257D%22%7D";
    /**
     * Identical to the Excel link except for the convert/word path segment and tools_name pdf_word
     * in dotinfo.
     */
    public static final String CONVERT_PDF_WORD_OPEN_LINK = "http://link.example?qk_biz=browser&qk_module=openpage&qk_params=%7B%22site%22%3A%22https%3A%2F%2Fpages.example%2Fblm%2Fconvert-pdf-456%2Findex%2Fconvert%2Fword%3Fuc_biz_str%3DOPT%253ABACK_BTN_STYLE%25400%257COPT%253AS_BAR_BG_COLOR%2540FFFFFF%257COPT%253AW_PAGE_REFRESH%25400%257COPT%253AS_BAR_MODE%25400%26webCompass%3Dtrue%26pdfinfo%3D%23pdfinfo%23%26dotinfo%3D%257B%2522mode_name%2522%253A%2522pdf_office%2522%252C%2522tools_name%2522%253A%2522pdf_word%2522%257D%22%7D";
    public static final String DEFAULT_FLOAT_WINDOW_PAGE_URL = "https://pages.example/blm/qks-screenshot-569/index?uc_param_str=utkpddprfrlo&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_PAGE_REFRESH%401&entry=camera_new";
    public static final String HOME_TOOL_PAGE_URL = "https://link.example/?qk_tech=flutter&qk_biz=camera_assets&qk_module=tool_page";
    // h5连接
    public static final String QUARK_H5_WEB_HOST_PRE = "https://mobile.example";
    public static final String QUARK_WEB_HOST_PRE = "https://pages.example";
    // 学修模式会话请求网页
    public static final String ONLINE_URL = "https://learn.example";
    // 学修模式请求网页
    public static final String ONLINE_URL_NGINX = "https://learn-api.example";
    /**
     * Same string as STS_HTTP_REQUEST_HOST, and ONLINE_URL_PUB matches STS_HTTP_REQUEST_HOST_PRE.
     * They are separate fields, so editing one leaves the other unchanged.
     */
    public static final String ONLINE_URL_NGINX_NEW = "https://learn-api-new.example";
    // 公测会话请求网页
    public static final String ONLINE_URL_PUB = "https://learn-staging.example";
    // ocredit web
    public static final String PDF_OCREDIT_URL = "https://pages.example/blm/img-alg-editor-1091/index?uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&webCompass=true&compass_params=prerender:1&entry=PDFedit";

    public static final String OCREDIT_PRERENDER_URL = "https://pages.example/blm/img-1091-1202/index?uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&webCompass=true&compass_params=prerender:1&entry=PDFedit";


    // online webviewUrl预置
    public static final String STUDY_NATIVE_SUFFIX_URL = "%s?format=json&uc_param_str=dsdnfrpfbivessbtbmnilauputogpintnwmtsvcpprsnchmi&fr=android";

    // pay
    public static final String SCAN_MEMBER_PAY_TEST_SERVER_HOST = "https://payments-staging.example";
    /**
     * Test and pre hosts hold the same value.
     */
    public static final String SCAN_MEMBER_PAY_PRE_SERVER_HOST = "https://payments-staging.example";
    public static final String SCAN_MEMBER_PAY_SERVER_HOST = "https://payments.example";
    // 测试环境购买会员
    public static final String VIP_PURCHASE_TEST_PAY_HOST = "http://pages-test.example/blm/camera-vip-319/index";
    // release环境购买会员
    public static final String VIP_PURCHASE_RELEASE_PAY_HOST = "https://vip.example/blm/camera-vip-319/index";
    // pub环境购买会员
    public static final String VIP_PURCHASE_PUB_PAY_HOST = "https://pages-public.example/blm/camera-vip-319/index";
    //vip 购买时的webUrl参数
    public static final String VIP_PURCHASE_DEFAULT_PAY_URL_PARAMS = "?uc_biz_str=qk_enable_gesture%3Afalse%7COPT%3AW_ENTER_ANI%401%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3ATOOLBAR_STYLE%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400&sep=1&webCompass=true#";
    public static final String SCAN_MEMBER_ORDER_SERVER_HOST = "https://orders.example";
    //签到主页
    public static final String SIGN_MAIN_PAGE_URL = "https://pages.example/blm/sign-in-act-1073/index?uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Atrue%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&user_state=sign_in_old&entry=navigation";
    /**
     * The staging copy of the sign-in page: same path and uc_biz_str, but env=pre replaces
     * user_state and entry.
     */
    public static final String PRE_SIGN_MAIN_PAGE_URL = "https://pages-staging.example/blm/sign-in-act-1073/index?uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Atrue%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&env=pre";

    // 证件照全部尺寸页面
    public static final String NEW_CERTIFICATE_ALL_SIZE_PAGE_URL = "https://pages.example/blm/prepublish-1089-1160/id-photo-specifications?webCompass=true&x_render_type=csr&standalone=true&showLegacy=false&uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Atrue%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&a=1&entry=allsizes_page";
    /**
     * Same as NEW_CERTIFICATE_ALL_SIZE_PAGE_URL except for the staging host.
     */
    public static final String PRE_NEW_CERTIFICATE_ALL_SIZE_PAGE_URL = "https://pages-staging.example/blm/prepublish-1089-1160/id-photo-specifications?webCompass=true&x_render_type=csr&standalone=true&showLegacy=false&uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Atrue%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3Aqk_long_clk%400&a=1&entry=allsizes_page";

    // 发送到手机/PC的host
    public static final String SEND_PC_HOST = "https://pages.example";
    /**
     * Same value as QUARK_WEB_HOST_PRE and SEND_PC_HOST.
     */
    public static final String DORVEBEX_QUARK_WEB_HOST_PRE = "https://pages.example";

    public static final String STS_HTTP_REQUEST_HOST_PRE = "https://learn-staging.example";
    public static final String STS_HTTP_REQUEST_HOST = "https://learn-api-new.example";

    // online图片文字识别的域名
    public static final String IMAGEOCR_URL_PUB = "https://ocr-staging.example";
    /**
     * Release OCR host, paired with IMAGEOCR_URL_PUB above.
     */
    public static final String IMAGEOCR_URL = "https://ocr.example";

    // 导出时购买会员去水印的引导图
    public static final String PDF_EXPORT_BUY_VIP_REMOVE_WATERMARK_GUIDE_URL = "http://files.example/file/1684482947732_4046972152_4297_pdf_water.png";
    public static final String IMAGE_MATTING_PATH = "/blm/quart-image-cutout-637/";

    // 公式扫描链接
    public static final String WEB_RESULT_PAGE_FORMULA_PRE_HOST = "https://pages-public.example";
    /**
     * A path meant to follow a host such as WEB_RESULT_PAGE_FORMULA_PRE_HOST. Its query ends at
     * "#", after which the fragment holds the route /calibration-formula with its own parameters.
     */
    public static final String WEB_RESULT_PAGE_FORMULA_RESULT_PAGE = "/blm/formula-identify-235/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401&webCompass=true&1=1#/calibration-formula?nav=FORMUAL&switchNav=0&entry=formula&source=tab";

    // 默认的表格结果页面
    public static final String WEB_RESULT_PAGE_DEFAULT_TABLE_URL = "https://mobile.example/blm/camera-word-result-128/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401&1=1#/";

    // 纸质文档编辑页反馈链接
    public static final String PAPER_EDIT_FEEDBACK_URL = QuarkHostSwitchHelper.getHelpHost() + "/wap/feedback/feedback/index?instance=kkxj&pf=145&self_service=true&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds&pf=145&uc_biz_str=OPT%3ABACK_BTN_STYLE%400#/";

    // 扫描文档转word页面
    public static final String SCAN_DOCUMENT_WORD_TAB_URL = "https://pages.example/blm/word-378/index/#/embed-restore-word/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401&";

    public static final String WEB_RESULT_PAGE_HOST = "https://pages.example";
    //在线表格结果页默认链接
    public static final String WEB_RESULT_DEFAULT_ONLINE_EXCEL_URL = "https://pages.example/blm/word-378/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401&webCompass=true#/?tab=2&without_tab=1&tableTabType=2";
    public static final String WEB_RESULT_DEFAULT_WORD_WITH_ONLINE_EXCEL_URL = "https://pages.example/blm/word-378/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401&webCompass=true#/?tableTabType=2";
    //识别-文字提取默认链接
    public static final String LOCAL_WORD_DEFAULT_URL = "https://pages.example/blm/word-378/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AS_BAR_BG_COLOR%40FFFFFF%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%401%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401&webCompass=true&entry=camera_wordform_entrytransport#/?tab=1&without_tab=1";

    /**
     * The {0} in entry is a MessageFormat-style placeholder. MessageFormat.format(this, "camera")
     * would give entry=camera, and the result is still a path that needs a host in front of it.
     */
    public static final String WEB_RESULT_PAGE_PICTURE_WORD_URL = "/blm/word-378/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%400%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401%7COPT%3AIMMERSIVE%401%7COPT%3AWEB_MENU_DISABLE%401&webCompass=true&entry={0}#/?tab=1&tableTabType=3&quark_ignore_history=true";
    /**
     * Unlike the first version, entry is fixed, so there is no placeholder. The fragment also
     * fixes curPageIndex=0 and a window size of 376 by 781.
     */
    public static final String WEB_RESULT_PAGE_PICTURE_WORD_URL_V2 = "/blm/word-378-1169/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%400%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401%7COPT%3AIMMERSIVE%401%7COPT%3AWEB_MENU_DISABLE%401&webCompass=true&entry=inner_from_word&support_word_recognize=1&qk_tool_stat=true&qk_tool_id=scan_zhuanword#/?tab=1&tableTabType=3&quark_ignore_history=true&isContinueAdd=true&curPageIndex=0&windowWidth=376&windowHeight=781";

    // 图片转word新结果页
    public static final String WEB_RESULT_PAGE_DEFAULT_NEW_RESULT_PAGE = "https://pages.example/blm/word-378-1169/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%400%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401%7COPT%3AIMMERSIVE%401%7COPT%3AWEB_MENU_DISABLE%401&webCompass=true#/text?quark_ignore_history=true&tableTabType=3";
    // 纸质文档word结果页
    public static final String WEB_PAPER_WORD_RESULT_PAGE = "https://pages.example/blm/word-378-1169/index/?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Afalse%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AS_BAR_MODE%400%7COPT%3APASTE_MENU_DISABLE%401%7COPT%3AFREE_COPY_MENU_SVIP_LIMIT%401%7COPT%3AIMMERSIVE%401%7COPT%3AWEB_MENU_DISABLE%401&webCompass=true&from=picture#/text?quark_ignore_history=true&tableTabType=3";
    public static final String WEB_RESULT_PAGE_WORD_PRE_HOST = "https://pages-pre.example";
    //新版本的host
    public static final String WEB_RESULT_PAGE_WORD_HOST_V2 = "https://pages.example";
    /**
     * Staging counterpart of WEB_RESULT_PAGE_WORD_HOST_V2. WEB_RESULT_PAGE_WORD_PRE_HOST points to
     * a different pre host for the older pages.
     */
    public static final String WEB_RESULT_PAGE_WORD_PRE_HOST_V2 = "https://pages-staging.example";
    //证件反馈链接
    public static final String CERTIFICATE_FEEDBACK_URL = QuarkHostSwitchHelper.getHelpHost() + "/wap/feedback/feedback/index?uc_param_str=einibicppfmivesifrutlantcunwsssvktch&instance=kkzpzjz#/";
}
