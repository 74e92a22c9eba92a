/*
 * Gathers the string keys and values used for the camera pages' statistics into one outer class
 * and a set of nested holder classes. No holder keeps instance state or needs constructing:
 * callers read the constants directly. The only method, QueryFrom.isCaptureOrShoot, tests a
 * query-from value against two of them. Each class has a static block that calls
 * ReportUtil.addClassCallTime with its own number when that class is initialized.
 */
package com.alrivik.feature.study.stat;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Top-level keys and values live here, and each nested class is a separate holder. Using a nested
 * constant does not initialize CameraStatDef, and using an outer constant does not initialize a
 * nested class.
 */
public class CameraStatDef {
    /**
     * CAMERA_SPMA and CAMERA_SPMB are separate segments. DEFAULT_SPM is a full two-part value
     * whose first segment equals CAMERA_SPMA, so changing CAMERA_SPMA does not change DEFAULT_SPM.
     */
    public static final String CAMERA_SPMA = "visual";
    public static final String CAMERA_SPMB = "camera";
    public static final String DEFAULT_SPM = "visual.scan_king";
    public static final String LICENSE_EDIT_RESULT = "result";

    /**
     * Page names are compared as exact strings, so a change in case or separator gives a different
     * page.
     */
    public static final String PAGE_NAME_CAMERA_COMMON_RESULT_WINDOW = "page_visual_common_result";
    public static final String PAGE_NAME_CAMERA_CROP_WINDOW = "page_visual_edit";
    public static final String PAGE_NAME_CAMERA_RESULT_WINDOW = "page_visual_result";
    public static final String PAGE_NAME_STUDY_CAMERA_WINDOW = "page_visual_camera";

    /**
     * These keys share names with the nested classes Entry, Scene, QueryFrom and QuerySource
     * further down.
     */
    public static final String KEY_CHID = "chid";
    public static final String KEY_ENTRY = "entry";
    public static final String KEY_QUERY_FROM = "query_from";
    public static final String KEY_QUERY_SOURCE = "query_source";
    public static final String KEY_SCENE = "scene";
    /**
     * VALUE_EV_CT holds the same text as CAMERA_SPMA, but the two are separate constants and can
     * be changed on their own.
     */
    public static final String VALUE_EV_CT = "visual";

    static {
        // All fields here are compile-time String constants, and Java inlines them where they are
        // used. Reading one from another class therefore does not initialize this class, and this
        // call runs at most once per class loader, on first real initialization.
        ReportUtil.addClassCallTime(610541126);
    }

    /**
     * Entry values mix separators: VALUE_STUDY_CHAT uses a hyphen while the rest use underscores.
     * Consumers matching on these strings must copy them exactly.
     */
    public static class Entry {
        public static final String VALUE_AI_PIC = "ai_pic";
        public static final String VALUE_DEFAULT = "default";
        public static final String VALUE_FORMAT_CONVERSE = "format_converse_import";
        /**
         * The hyphen here is part of the value, so "study_chat" would not match this constant.
         */
        public static final String VALUE_STUDY_CHAT = "study-chat";
        public static final String VALUE_WEB_TAKE = "web_take";
        public static final String VALUE_SCAN_DOCUMENT_QUERY = "scan_document_query";

        static {
            ReportUtil.addClassCallTime(1770170952);
        }
    }

    /**
     * Scene.VALUE_DEFAULT, Entry.VALUE_DEFAULT and QuerySource.VALUE_DEFAULT all equal "default".
     * Comparing the raw strings alone cannot tell which holder a value came from.
     */
    public static class Scene {
        public static final String VALUE_DEFAULT = "default";

        static {
            ReportUtil.addClassCallTime(858346523);
        }
    }

    /**
     * QueryFrom is the only holder with behaviour. It adds the hook field and the isCaptureOrShoot
     * check on top of its constants.
     */
    public static class QueryFrom {
        /**
         * isCaptureOrShoot reads this static field into a local once, so the support check and the
         * dispatch use the same reference even if the field changes between them.
         */
        private static transient ISurgeon $surgeonFlag;
        public static final String VALUE_WECHAT = "wechat";
        /**
         * VALUE_STUDY is "question-search", the same text as Product.TOPIC and
         * Product.QUESTION_COLLEGE, but it belongs to the query-from group.
         */
        public static final String VALUE_STUDY = "question-search";
        public static final String VALUE_ALBUM = "album";
        public static final String VALUE_AI_NOTE = "ai_note";
        public static final String VALUE_CAPTURE = "capture";
        public static final String VALUE_EDIT = "edit";
        public static final String VALUE_GUIDE_PHOTO = "guide_photo";
        public static final String VALUE_LOCAL = "local";
        public static final String VALUE_PDF = "pdf";
        public static final String VALUE_PHOTO = "photo";
        public static final String VALUE_REALTIME = "realtime_detect";
        public static final String VALUE_RECENT_PHOTO = "recent_photo";
        public static final String VALUE_SCAN = "scan";
        public static final String VALUE_SCREEN_CAP = "screen_capture";
        public static final String VALUE_SHOOT = "shoot";
        public static final String VALUE_TOOLS = "picture_tools";
        public static final String VALUE_TRANS = "trans";
        public static final String VALUE_UNKNOWN = "unknown";
        public static final String VALUE_ASSETS = "assets";

        static {
            ReportUtil.addClassCallTime(504986380);
        }

        /**
         * Matches case-sensitively on exactly two values. For example, "capture" and "shoot" give
         * true, while "Capture", "photo" and null give false. TextUtils.equals treats a null on
         * one side as unequal, so the method needs no null check.
         */
        public static boolean isCaptureOrShoot(String value) {
            ISurgeon surgeon = $surgeonFlag;
            // Hotfix hook: a patched implementation takes over when present.
            if (InstrumentAPI.support(surgeon, "1")) {
                // The value is passed inside a one-element Object array under dispatch id "1". The
                // returned Object is cast to Boolean and unboxed to the method's boolean result.
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{value});
            }
            // TextUtils.equals is symmetric, so the reversed argument order in the second test
            // gives the same result as the first.
            return TextUtils.equals(value, VALUE_CAPTURE) || TextUtils.equals(VALUE_SHOOT, value);
        }
    }

    public static class QuerySource {
        public static final String VALUE_DEFAULT = "default";
        public static final String VALUE_HISTORY = "history";
        public static final String VALUE_NUGUIDE = "nuguide";
        public static final String VALUE_TEXT_RECOM = "text_recom";

        static {
            ReportUtil.addClassCallTime(1921929975);
        }
    }

    /**
     * QcMode names do not all match their values. VALUE_SINGLE is "learn", not "single", so search
     * by value when tracing a logged mode back to its constant.
     */
    public static class QcMode {
        public static final String VALUE_ADD_MORE = "add_more";
        public static final String VALUE_NORMAL = "normal";
        public static final String VALUE_PAPER = "paper";
        public static final String VALUE_SINGLE = "learn";
        public static final String VALUE_STUDY = "study";

        static {
            ReportUtil.addClassCallTime(549053568);
        }
    }

    /**
     * The same constant name can carry different values in different holders. QUESTION_COLLEGE is
     * "question-search" here, "question-college" in SubTabId and TabId, and "questioncollege" in
     * UniqueTabId. Likewise ORAL_CALCULATION is "duguang-kousuan" here but "kousuan" in SubTabId.
     * Choose the holder that matches the field being filled.
     */
    public static class Product {
        public static final String ADD_MORE_PIC = "add_more_pic";
        public static final String CERTIFICATE = "selfie";
        public static final String COMMON = "common";
        public static final String DRUG = "drug";
        public static final String DUGUANG = "duguang";
        public static final String DUGUANG_SHOUXIE = "duguang-shouxie";
        /**
         * QUESTION_COLLEGE and TOPIC hold the same string, so a consumer switching on the value
         * reaches the same branch for both.
         */
        public static final String QUESTION_COLLEGE = "question-search";
        public static final String ORAL_CALCULATION = "duguang-kousuan";
        public static final String PAPER = "paper";
        public static final String QR_CODE = "qrcode";
        public static final String TEXT_BOOK = "textbook";
        public static final String STUDY_WHOLE_PAPER = "questionpage-search";
        public static final String TOPIC = "question-search";
        public static final String TRANSLATION = "mit-ocr-trans";
        public static final String STUDY_QUICK_QUESTION = "question-fastsearch";
        public static final String STUDY_AI_DEEP_QUESTION = "question-deepseek";
        public static final String HEALTH = "health";
        public static final String FACE_SMILE = "face_smile";
        public static final String RESTORATION = "restoration";
        public static final String SCREEN_RECORDER = "screen_recorder";
        public static final String HUMAN_COUNTING = "human_counting";
        public static final String STICK_COUNTING = "stick_counting";
        public static final String MNN_DEBUG = "mnn_debug";
        public static final String HANZI = "hanzi";
        public static final String SELFIE_ADMISSION = "selfie_admission";
        public static final String RELIC_RECOGNITION = "relic_recognition";

        static {
            ReportUtil.addClassCallTime(50940802);
        }
    }

    /**
     * SubTabId mostly repeats Product values for shared names, such as CERTIFICATE "selfie" and
     * TRANSLATION "mit-ocr-trans". It also adds tab-only entries such as PAPER_SCAN
     * "scan_document" and SCAN_BOOK.
     */
    public static class SubTabId {
        public static final String ADD_MORE_PIC = "add_more_pic";
        public static final String CERTIFICATE = "selfie";
        public static final String COMMON = "common";
        public static final String DRUG = "drug";
        public static final String HOMEWORK_CORRECT = "homework_correct";
        public static final String HEALTH = "health";
        public static final String LICENSE_PHOTO = "license";
        public static final String PAINT_REMOVE = "eraser";
        public static final String PAPER = "paper";
        public static final String QR_CODE = "qrcode";
        public static final String STUDY_WHOLE_PAPER = "questionpage-search";
        public static final String TEXT_BOOK = "textbook";
        public static final String WORD = "word";
        public static final String TOPIC = "question-search";
        public static final String PAPER_CORRECT = "paper_correct";
        public static final String QUESTION_COLLEGE = "question-college";
        public static final String PAPER_SCAN = "scan_document";
        public static final String SCAN_BOOK = "scan_book";
        public static final String RAREWORD = "rareword";
        public static final String TRANSLATION = "mit-ocr-trans";
        /**
         * Here the value is "kousuan", without the "duguang-" prefix that Product.ORAL_CALCULATION
         * carries.
         */
        public static final String ORAL_CALCULATION = "kousuan";
        public static final String TABLE = "table";
        public static final String WRITENOTE = "writenote";
        public static final String SCREEN_RECORDER = "screen_recorder";

        static {
            ReportUtil.addClassCallTime(1476434695);
        }
    }

    /**
     * UniqueTabId is the largest holder. Several values drop the hyphen used elsewhere: STUDY is
     * "questionsearch" and OCR_TRANSLATE is "ocrtranslate", while TabId.STUDY and TRANSLATION use
     * "question-search" and "mit-ocr-trans".
     */
    public static class UniqueTabId {
        public static final String ADD_MORE_PIC = "add_more_pic";
        public static final String AI_NOTE = "ai_note";
        public static final String AI_VQA = "ai_vqa";
        public static final String AI_LECTURE = "ai_lecture";
        public static final String AI_CORRECTION = "ai_correction";
        public static final String CERTIFICATE = "selfie";
        public static final String COMMON = "common";
        public static final String DRUG = "drug";
        public static final String HOMEWORK_CORRECT = "homework_correct";
        public static final String WRONG_QUESTION = "wrong_question";
        public static final String HEALTH = "health";
        public static final String LICENSE_PHOTO = "license";
        public static final String PAINT_REMOVE = "eraser";
        public static final String PAPER = "paper";
        public static final String QR_CODE = "qrcode";
        public static final String PAPER_CORRECT = "paper_correct";
        public static final String PAPER_SCAN = "scan_document";
        public static final String SCAN_BOOK = "scan_book";
        public static final String RAREWORD = "rareword";
        public static final String OCR_TRANSLATE = "ocrtranslate";
        public static final String KOUSUAN = "kousuan";
        public static final String PICTURE_WORD = "pictureword";
        public static final String TABLE = "table";
        public static final String FORMULA = "formula";
        public static final String TEXTBOOK = "textbook";
        public static final String WORD = "word";
        public static final String WRITENOTE = "writenote";
        /**
         * STUDY and STUDY_FLOW differ only by the "-flow" suffix, so a prefix match on
         * "questionsearch" would match both.
         */
        public static final String STUDY = "questionsearch";
        public static final String STUDY_FLOW = "questionsearch-flow";
        public static final String STUDY_WHOLE_PAPER = "questionpage-search";
        public static final String STUDY_QUICK_QUESTION = "question-fastsearch";
        public static final String STUDY_AI_DEEP_QUESTION = "question-deepseek";
        public static final String QWEN_STUDY = "qwen_question_search";
        public static final String QUESTION_COLLEGE = "questioncollege";
        public static final String TEST_PAPER_SCAN = "test_paper_scan";
        public static final String SELFIE_STUB = "selfie_stub";
        public static final String POSE_PHOTO = "pose_photo";
        public static final String ESSAY_CORRECT = "essay_correction";
        public static final String WATERMARK = "watermark";
        public static final String ASSET_DETAIL = "assets_detail";
        public static final String MATTING_IMAGE = "matting_image";
        public static final String SCREEN_RECORDER = "screen_recorder";
        public static final String LINE_DRAW = "line_draw";
        public static final String SIGN_SEAL = "sign_seal";
        public static final String PDF_SIGN = "pdf_sign";
        public static final String PDF_MERGE = "pdf_merge";
        public static final String PDF_IMAGE = "pdf_image";
        public static final String PDF_LONG_IMAGE = "pdf_long_image";
        public static final String GARBAGE = "garbage";
        public static final String HUMAN_COUNTING = "human_counting";
        public static final String REMOVE_ANSWER = "remove_answer";
        public static final String STICK_COUNTING = "stick_counting";
        public static final String MNN_DEBUG = "mnn_debug";
        public static final String GOODS = "goods";
        public static final String SEARCH_WORD = "search_word";
        /**
         * These three AI_TYPE constants are named after their group, but their values describe the
         * operation: "filter_watermark", "erase_passerby" and "general_remove".
         */
        public static final String AI_TYPE_WATERMARK = "filter_watermark";
        public static final String AI_TYPE_PASSERBY = "erase_passerby";
        public static final String AI_TYPE_GENERAL = "general_remove";
        public static final String FACE_SMILE = "face_smile";
        public static final String RESTORATION = "restoration";
        public static final String RESOLUTION_IMPROVE = "resolution_improve";
        public static final String PDF_OCR_EDIT = "pdf_ocr_edit";
        public static final String QUESTION_PRACTICE = "question_practice";
        public static final String PDF_COMPRESS = "pdf_compress";
        public static final String PDF = "pdf";
        public static final String PDF_WATERMARK = "pdf_watermark";
        public static final String FORMAT_CONVERSION = "format_conversion";
        public static final String SELFIE_ADMISSION = "selfie_admission";
        public static final String TEST_PAPER_BEAUTY = "homework_beautify";
        public static final String RELIC_RECOGNITION = "relic_recognition";
        public static final String MISTAKE_RECORD = "mistake_record";

        static {
            ReportUtil.addClassCallTime(867260640);
        }
    }

    /**
     * TabId shares many values with SubTabId and UniqueTabId. STUDY and STUDY_ORAL_CALCULATION
     * differ, however: "question-search" against "kousuan".
     */
    public static class TabId {
        public static final String ADD_MORE_PIC = "add_more_pic";
        public static final String AI_NOTE = "ai_note";
        public static final String AI_VQA = "ai_vqa";
        public static final String CERTIFICATE = "selfie";
        public static final String COMMON = "common";
        public static final String HOMEWORK_CORRECT = "homework_correct";
        public static final String HOMEWORK_PIGAI = "homework_pigai";
        public static final String HEALTH = "health";
        public static final String LICENSE_PHOTO = "license";
        public static final String PAINT_REMOVE = "eraser";
        public static final String PAPER = "paper";
        public static final String QR_CODE = "qrcode";
        public static final String PAPER_CORRECT = "paper_correct";
        public static final String SCAN_DOC = "scan_document";
        public static final String DUGUANG = "duguang";
        public static final String SCREEN_RECORDER = "screen_recorder";
        public static final String STUDY_ORAL_CALCULATION = "kousuan";
        public static final String STUDY = "question-search";
        public static final String WORD = "word";
        public static final String ORAL_CALCULATION = "question-search";
        public static final String TRANSLATION = "mit-ocr-trans";
        public static final String QUESTION_COLLEGE = "question-college";

        static {
            ReportUtil.addClassCallTime(139782315);
        }
    }

    /**
     * UploadSource is the only holder with upper-case values, such as "ALBUM" against
     * QueryFrom.VALUE_ALBUM "album". Matching is case-sensitive, so the two never compare equal.
     */
    public static class UploadSource {
        public static final String SCAN = "SCAN";
        public static final String ALBUM = "ALBUM";
        public static final String PDF = "PDF";
        public static final String WX_EXPORT = "WX_EXPORT";
        public static final String WX_APPLET = "WX_APPLET";
        public static final String DOC_IMPORT = "DOC_IMPORT";

        static {
            // Runs the first time UploadSource itself is initialized, separately from the outer
            // class's static block.
            ReportUtil.addClassCallTime(1529435439);
        }
    }
}
