/*
 * Turns a derive-info JSON reply into read-only fields: muk parameters, RSA key strings and a
 * default vault id and key. The constructor does all of the parsing once, and the getters only
 * return what it stored. The reply's code and msg are always read. The nested data object is read
 * only when the code equals 2000000. Any fields the reply does not fill keep their initial values,
 * so callers should check getCode() before trusting the other getters.
 */
package com.bririlin.ucipher.key.derive.net.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class DeriveInfoGetResponseParams {
    /**
     * Every getter reads this flag first. When InstrumentAPI.support accepts it for that getter's
     * id, the getter returns the result of surgeon$dispatch, cast to its type, instead of the
     * field.
     */
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String vaultId;
    @Nullable
    private String encVaultKey;
    @Nullable
    private String mukSecret;
    @Nullable
    private String mukSalt;
    /**
     * Stays 10000 unless the reply holds a muk_params object, and a muk_params object without
     * muk_cal_cnt also yields 10000.
     */
    private int mukCalCount = 10000;  //muk迭代次数
    @Nullable
    private String rsaPub;   //rsa公钥
    @Nullable
    private String encRsaPri;  //加密的rsa私钥

    /**
     * Holds -1 when the reply has no code key, and also when parsing fails before the first
     * assignment.
     */
    private int code;
    @Nullable
    private String message;

    static {
        ReportUtil.addClassCallTime(1621158459);
    }

    /**
     * Any exception during parsing is swallowed, so construction never fails; fields set before
     * the failure keep their values and the rest keep their defaults.
     */
    public DeriveInfoGetResponseParams(@NonNull JSONObject body) {
        try {
            code = body.optInt("code", -1);
            message = body.optString("msg", "unknown");
            // With any other code, only code and message are filled; every string field stays null
            // and mukCalCount stays 10000.
            if (code == 2000000) {
                JSONObject resultBody = body.optJSONObject("data");
                if (resultBody != null) {

                    // The muk_params, rsa and default_vault objects are handled separately. A
                    // missing object leaves its fields null, while a present object with a missing
                    // key stores "" for that key.
                    JSONObject param = resultBody.optJSONObject("muk_params");
                    if (param != null) {
                        mukSecret = param.optString("muk_secret", "");
                        mukSalt = param.optString("muk_salt", "");
                        mukCalCount = param.optInt("muk_cal_cnt", 10000);
                    }

                    JSONObject rsa = resultBody.optJSONObject("rsa");
                    if (rsa != null) {
                        rsaPub = rsa.optString("rsa_pub", "");
                        encRsaPri = rsa.optString("enc_rsa_pri", "");
                    }

                    JSONObject vaultParam = resultBody.optJSONObject("default_vault");
                    if (vaultParam != null) {
                        encVaultKey = vaultParam.optString("enc_vault_key", "");
                        vaultId = vaultParam.optString("vault_id", "");
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public int getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The dispatch result is unboxed to int, so a null result here throws
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return code;
    }

    @Nullable
    public String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return message;
    }

    @Nullable
    public String getMukSecret() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mukSecret;
    }

    @Nullable
    public String getMukSalt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mukSalt;
    }

    public int getMukCalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mukCalCount;
    }

    @Nullable
    public String getRsaPub() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return rsaPub;
    }

    @Nullable
    public String getEncRsaPri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return encRsaPri;
    }

    @Nullable
    public String getEncVaultKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return encVaultKey;
    }

    @Nullable
    public String getVaultId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return vaultId;
    }
}
