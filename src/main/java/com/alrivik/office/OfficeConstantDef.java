/*
 * Shared constant keys and codes for the office features: string keys for stored flags and for
 * values attached to messages, and integer message codes.
 */
package com.alrivik.office;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OfficeConstantDef {
    public static final String OFFICE_IS_ACTIVE = "office_is_active";
    public static final String OFFICE_HAS_FEEDBACK = "office_has_feedback";

    /**
     * Request codes sit in 201 to 206, and result and editing codes in 301 to 307. Every code in
     * this class therefore has a distinct value, so one switch can handle them all together.
     */
    public static final int MESSAGE_CODE_SEND_TO_PC = 201;
    public static final int MESSAGE_CODE_START_LOGIN = 202;
    public static final int MESSAGE_CODE_OPEN_ONLINE_FEEDBACK_LINK = 203;
    public static final int MESSAGE_CODE_VISIT_ON_PC = 204;
    public static final int MESSAGE_CODE_CHECK_SEND_TO_PC_DETAIL = 205;
    public static final int MESSAGE_CODE_CHECK_SEND_TO_PC_FAILURE = 206;

    public static final int MESSAGE_CODE_SEND_TO_PC_SUCCESS = 301;
    public static final int MESSAGE_CODE_SEND_TO_PC_FAIL = 302;
    public static final int MESSAGE_CODE_SEND_TO_PC_PROGRESS = 303;
    /**
     * These string keys name entries attached to a message alongside one of the codes above. Each
     * key has a value different from all the others.
     */
    public static final String MESSAGE_DATA_KEY_OBJ = "obj";
    public static final String MESSAGE_DATA_KEY_MESSAGE = "msg";
    public static final String MESSAGE_DATA_KEY_FILE_PATH = "file_path";
    public static final String MESSAGE_DATA_KEY_PROGRESS = "progress";
    public static final String MESSAGE_DATA_KEY_CURRENT_SIZE = "currentSize";
    public static final String MESSAGE_DATA_KEY_TOTAL_SIZE = "totalSize";
    // 文档编辑模块，excel单元格
    public static final String MESSAGE_DATA_KEY_EXCEL_ROW = "excel_row";
    public static final String MESSAGE_DATA_KEY_EXCEL_COL = "excel_col";
    // 文档编辑模块，展示快捷编辑面板
    public static final int MSG_DOCUMENT_SHOW_CLICKABLE_PANEL = 305;
    // 文档编辑模块，发消息给主进程
    public static final int MSG_SEND_MESSAGE_TO_MAIN_PROCESS = 306;
    // 图库选择图片
    public static final int MSG_OPEN_IMAGE_CHOOSER = 307;

    static {
        ReportUtil.addClassCallTime(1189198801);
    }
}
