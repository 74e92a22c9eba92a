/*
 * Parses a reply that carries only muk parameters, along with the same code and msg envelope as
 * the other response classes. All parsing happens once in the constructor and the getters return
 * the stored values. The data fields are read only when code equals 2000000; otherwise they stay
 * null and the count keeps its default.
 */
package com.bririlin.ucipher.key.derive.net.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class DeriveMukParamsResponseParams {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String mukSecret;
    @Nullable
    private String mukSalt;
    /**
     * The default here is 5000, not the 10000 used by the other derive classes, and it applies
     * whenever data or muk_cal_cnt is absent.
     */
    private int mukCalCount = 5000;  //muk迭代次数（默认5000）
    
    private int code;
    @Nullable
    private String message;

    static {
        ReportUtil.addClassCallTime(1641438903);
    }

    /**
     * Exceptions are swallowed, so a malformed reply leaves whatever fields were already set, and
     * the rest keep their defaults.
     */
    public DeriveMukParamsResponseParams(@NonNull JSONObject json) {
        try {
            code = json.optInt("code", -1);
            message = json.optString("msg", "unknown");
            if (code == 2000000) {
                JSONObject resultBody = json.optJSONObject("data");
                if (resultBody != null) {
                    // The keys sit directly in data rather than in a nested muk_params object. A
                    // present data object without a key stores "" for that key, whereas a missing
                    // data object leaves the strings null.
                    mukSecret = resultBody.optString("muk_secret", "");
                    mukSalt = resultBody.optString("muk_salt", "");
                    mukCalCount = resultBody.optInt("muk_cal_cnt", 5000);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Nullable
    public String getMukSecret() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mukSecret;
    }

    @Nullable
    public String getMukSalt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mukSalt;
    }

    public int getMukCalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mukCalCount;
    }

    public int getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return code;
    }

    @Nullable
    public String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return message;
    }
}
