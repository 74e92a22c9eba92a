/*
 * Holds integer codes, grouped by name prefix, for URL scan results: command kinds, display kinds,
 * scam kinds, sub kinds and host kinds, plus one string key. The class has no methods, and its
 * static block only reports the class load to ReportUtil.
 */
package com.alrivik.feature.urlsecurity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UrlScanContants {
    /**
     * The COMMAND_TYPE codes run from 0 to 3 but are declared out of order, so compare by value,
     * not by position.
     */
    public static final int COMMAND_TYPE_HOST = 1;
    public static final int COMMAND_TYPE_IP = 3;
    public static final int COMMAND_TYPE_UNKNOWN = 0;
    public static final int COMMAND_TYPE_WEBSITE = 2;
    /**
     * The DISPLAY_TYPE codes fill 0 to 8 with no gaps, so a new display kind must take 9 or
     * another unused value.
     */
    public static final int DISPLAY_TYPE_404 = 6;
    public static final int DISPLAY_TYPE_EMPTY_PAGE = 5;
    public static final int DISPLAY_TYPE_FORBIDDEN = 4;
    public static final int DISPLAY_TYPE_REDIRECT_URL = 8;
    public static final int DISPLAY_TYPE_SAFE = 0;
    public static final int DISPLAY_TYPE_STRONG_DANGEROUS = 3;
    public static final int DISPLAY_TYPE_UNKNOWN = 1;
    public static final int DISPLAY_TYPE_WARNING_DIALOG = 7;
    public static final int DISPLAY_TYPE_WEAK_DANGEROUS = 2;
    /**
     * The scam codes 0 and 1 also appear in the TYPE_ group, so a bare value does not tell which
     * group it came from.
     */
    public static final int SCAM_TYPE_STRONG_DANGEROUS = 1;
    public static final int SCAM_TYPE_WEAK_DANGEROUS = 0;
    public static final String SP_SCAM_WEBSITE_WARN_COUNT = "sp_scam_website_warn_count";
    /**
     * The SUB_TYPE host codes sit at 20 to 26, apart from 0 and 10, which are used for the safe
     * and unknown names.
     */
    public static final int SUB_TYPE_ANGLE_HOST = 21;
    public static final int SUB_TYPE_GAMBLE_HOST = 23;
    public static final int SUB_TYPE_ILLEGAL_HOST = 24;
    public static final int SUB_TYPE_OTHER_HOST = 25;
    public static final int SUB_TYPE_PORN_HOST = 20;
    public static final int SUB_TYPE_SAFE = 0;
    public static final int SUB_TYPE_SWINDLE_HOST = 26;
    public static final int SUB_TYPE_UNKNOWN = 10;
    public static final int SUB_TYPE_VIRUS_HOST = 22;
    /**
     * The TYPE_ codes overlap: 0 is shared by TYPE_SAFE_HOST and TYPE_NOT_SEND_TO_ODPS, 1 by
     * TYPE_SUCKMONEY_HOST and TYPE_SEND_TO_ODPS, and -1 marks unchecked.
     */
    public static final int TYPE_CERTIFICATE_EXPIRES_HOST = 6;
    public static final int TYPE_CERTIFICATE_INVALID_HOST = 7;
    public static final int TYPE_CERTIFICATE_NONE_HOST = 4;
    public static final int TYPE_CERTIFICATE_VALID_HOST = 5;
    public static final int TYPE_DANGEROUS_HOST = 3;
    public static final int TYPE_FAKE_HOST = 2;
    public static final int TYPE_NOT_SEND_TO_ODPS = 0;
    public static final int TYPE_SAFE_HOST = 0;
    public static final int TYPE_SEND_TO_ODPS = 1;
    public static final int TYPE_SUCKMONEY_HOST = 1;
    public static final int TYPE_UNCHECK_HOST = -1;
    public static final int TYPE_UNKNOWN_HOST = 10;

    static {
        // Runs once when the class is initialized and passes a fixed numeric id to ReportUtil.
        ReportUtil.addClassCallTime(1969643052);
    }
}
