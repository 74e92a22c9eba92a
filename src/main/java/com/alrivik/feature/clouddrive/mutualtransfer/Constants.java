/*
 * Defines the user-facing strings, a deep-link URL and the error codes, each with its display
 * message, for sending text from the phone to a PC.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {

    public static final String SENT_TEXT_TO_PC_SUCCESS_CLICK_TEXT = "传输记录";

    /**
     * The qk_params value is percent-encoded and has to stay encoded so it remains a single query
     * value.
     */
    public static final String SENT_TEXT_TO_PC_RECORD_DP = "http://www.app.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/chat&qk_params=%7B%22flutter_view_mode%22%3A%7B%22immerse%22%3A1%7D%2C%22conversationType%22%3A%223%22%2C%22name%22%3A%22%E5%8F%91%E7%BB%99%E8%87%AA%E5%B7%B1%22%2C%22conversationId%22%3A%223000008730131069%22%7D";

    public static final String SENT_TEXT_TO_PC_SUCCESS_TIP = "发送成功，请到电脑上查看";

    static {
        ReportUtil.addClassCallTime(227259846);
    }

    /**
     * Codes are kept as strings, so negative codes such as -2 and longer ones such as 45005 share
     * one type. LOGIN_CANCEL_OR_FAILURE has an empty desc and so carries no message.
     */
    public enum ErrorCode {
        /**
         * errCode=-2，未登录 or登录失败
         */
        LOGIN_CANCEL_OR_FAILURE("-2", ""),

        /**
         * errCode=-3，无网络
         */
        NO_NETWORK("-3", "发送失败，请检查网络设置"),

        /**
         * 向电脑传文字限制5000
         */
        WORDS_LIMIT("45005", "暂不支持5000字符以上的内容哦"),

        /**
         * 内容不支持
         */
        CONTENT_NOT_SUPPORT("14014", "不支持发送此内容哦"),
        ;

        public final String desc;

        public final String code;

        /**
         * The constructor takes code first even though desc is declared first; the entries above
         * follow the constructor order.
         */
        ErrorCode(String code, String desc) {
            this.desc = desc;
            this.code = code;
        }
    }
}
