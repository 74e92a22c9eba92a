/*
 * Collects the values for a user-create request through chained setters and serialises them with
 * toJson(). The JSON nests them under muk_params, rsa and default_vault, using the same keys that
 * the derive-info reply is parsed from. Nothing is sent here; callers build the object, then pass
 * the toJson() string on.
 */
package com.bririlin.ucipher.key.derive.net.params;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class DeriveUserCreateRequestParams {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String mukSecret;
    @Nullable
    private String mukSalt;
    /**
     * Serialised as muk_cal_cnt even if setMukCalCount is never called.
     */
    private int mukCalCount = 10000;
    @Nullable
    private String rsaPub;
    @Nullable
    private String encRsaPri;
    @Nullable
    private String encVaultKey;

    static {
        ReportUtil.addClassCallTime(1294602211);
    }

    /**
     * Each setter stores its argument without checking it and returns this, so calls can be
     * chained. Null is accepted and affects the JSON output as described in toJson.
     */
    public DeriveUserCreateRequestParams setMukSecret(@Nullable String mukSecret) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("1", new Object[]{this, mukSecret});
        }
        this.mukSecret = mukSecret;
        return this;
    }

    public DeriveUserCreateRequestParams setMukSalt(@Nullable String mukSalt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("2", new Object[]{this, mukSalt});
        }
        this.mukSalt = mukSalt;
        return this;
    }

    public DeriveUserCreateRequestParams setMukCalCount(int mukCalCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("3", new Object[]{this, mukCalCount});
        }
        this.mukCalCount = mukCalCount;
        return this;
    }

    public DeriveUserCreateRequestParams setRsaPub(@Nullable String rsaPub) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("4", new Object[]{this, rsaPub});
        }
        this.rsaPub = rsaPub;
        return this;
    }

    public DeriveUserCreateRequestParams setEncRsaPri(@Nullable String encRsaPri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("5", new Object[]{this, encRsaPri});
        }
        this.encRsaPri = encRsaPri;
        return this;
    }

    public DeriveUserCreateRequestParams setEncVaultKey(@Nullable String encVaultKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (DeriveUserCreateRequestParams) surgeon.surgeon$dispatch("6", new Object[]{this, encVaultKey});
        }
        this.encVaultKey = encVaultKey;
        return this;
    }

    /**
     * Fresh JSONObjects are built on every call, so the result always reflects the current field
     * values. Calling it twice with no setter in between gives equal strings.
     */
    public String toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        try {
            final JSONObject body = new JSONObject();
            final JSONObject mkuObj = new JSONObject();
            final JSONObject rsaObj = new JSONObject();
            final JSONObject vaultObj = new JSONObject();

            // On Android, JSONObject.put with a null value removes the key, so any field left null
            // is left out of its nested object instead of being written as null.
            mkuObj.put("muk_secret", mukSecret);
            mkuObj.put("muk_salt", mukSalt);
            mkuObj.put("muk_cal_cnt", mukCalCount);

            rsaObj.put("rsa_pub", rsaPub);
            rsaObj.put("enc_rsa_pri", encRsaPri);

            vaultObj.put("enc_vault_key", encVaultKey);

            // All three nested objects are always present, even when every field in them is null,
            // in which case they serialise as {}.
            body.put("muk_params", mkuObj);
            body.put("rsa", rsaObj);
            body.put("default_vault", vaultObj);

            return body.toString();
        } catch (Exception e) {
            // On any exception an empty string is returned rather than null, so callers that test
            // for failure must check for emptiness.
            return "";
        }
    }
}
