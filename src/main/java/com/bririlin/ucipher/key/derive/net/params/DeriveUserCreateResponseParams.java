/*
 * Parses a user-create reply, keeping its code and msg and the default vault's id and encrypted
 * key. The constructor does the parsing once and the getters return the stored values. The vault
 * fields are read only when code equals 2000000 and data.default_vault is an object; otherwise
 * they stay null.
 */
package com.bririlin.ucipher.key.derive.net.params;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class DeriveUserCreateResponseParams {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String vaultId;
    @Nullable
    private String encVaultKey;
    
    private int code;
    @Nullable
    private String message;

    static {
        ReportUtil.addClassCallTime(1452787138);
    }

    /**
     * Missing code gives -1 and missing msg gives "unknown". Exceptions are swallowed, so
     * construction never fails.
     */
    public DeriveUserCreateResponseParams(@NonNull JSONObject body) {
        try {
            code = body.optInt("code", -1);
            message = body.optString("msg", "unknown");
            if (code == 2000000) {
                JSONObject resultBody = body.optJSONObject("data");
                if (resultBody != null) {
                    // A present default_vault without one of its keys stores "" for that key,
                    // while a missing default_vault leaves both fields null.
                    JSONObject vaultObj = resultBody.optJSONObject("default_vault");
                    if (vaultObj != null) {
                        encVaultKey = vaultObj.optString("enc_vault_key", "");
                        vaultId = vaultObj.optString("vault_id", "");
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public int getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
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
    public String getEncVaultKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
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
