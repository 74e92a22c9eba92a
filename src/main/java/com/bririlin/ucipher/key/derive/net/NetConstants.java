/*
 * Holds the JSON field names the response parsers read and the numeric result codes.
 * RemoteCheckAuditor compares these codes against the server's reply to decide which path it
 * takes.
 */
package com.bririlin.ucipher.key.derive.net;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetConstants {

    public static final String RESPONSE_CODE_KEY = "code";
    public static final String RESPONSE_MESSAGE_KEY = "msg";
    public static final String RESPONSE_DATA_KEY = "data";


    public static final String RESPONSE_RSA_PARAMS_KEY = "rsa";
    public static final String RESPONSE_ENC_RSA_PRI_KEY = "enc_rsa_pri";
    public static final String RESPONSE_VAULT_PARAMS_KEY = "default_vault";
    public static final String RESPONSE_VAULT_ID_KEY = "vault_id";
    public static final String RESPONSE_ENC_VAULT_KEY_KEY = "enc_vault_key";


    public static final String RESPONSE_RSA_PUB_KEY = "rsa_pub";
    public static final String RESPONSE_MUK_PARAMS_KEY = "muk_params";
    public static final String RESPONSE_MUK_SECRET_KEY = "muk_secret";
    public static final String RESPONSE_MUK_SALT_KEY = "muk_salt";
    public static final String RESPONSE_MUK_CAL_CNT_KEY = "muk_cal_cnt";

    /**
     * RemoteCheckAuditor treats this value as success. On the info fetch it also accepts
     * REQUEST_NO_INFO_CODE (5000008) as a non-error.
     */
    public static final int REQUEST_SUCCESS_CODE = 2000000;

    public static final int REQUEST_ALREADY_EXIST_CODE = 5000007;

    public static final int REQUEST_NO_INFO_CODE = 5000008;

    static {
        ReportUtil.addClassCallTime(1662051044);
    }

}
