/*
 * Carries one key request through the auditor chain. vaultId, info and secret are fixed at
 * construction. Every other field is mutable state that the auditors read and fill in as the
 * request passes from one to the next. Each accessor first offers the call to the surgeon hook and
 * otherwise reads or writes its field directly. setIterations is the only accessor with a rule of
 * its own: it rejects counts below 1000.
 */
package com.bririlin.ucipher.key.derive;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.SecretKey;

/**
 * 加密SDK请求密钥接口，请求入参
 */
public class DeriveRequestParams {
    /**
     * A surgeon that reports support for an accessor's index replaces that accessor's field access
     * entirely.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * LocalStoreAuditor requires all three identity fields to be non-empty. Together, info,
     * vaultId and secret form the alias under which the Vault key is cached.
     */
    private final String vaultId;
    private final String info;
    private final String secret;

    /**
     * 为true时不再生成新的Vault密钥
     */
    private boolean cached;

    /**
     * 派生模块用参数
     */
    private int iterations = 10000;
    /**
     * Holds the result of DeriveAuditor's HKDF-then-PBKDF2 derivation.
     */
    private SecretKey secretKey;
    /**
     * salt feeds HKDF and password feeds PBKDF2. DeriveAuditor stops with code 2 if either is
     * empty.
     */
    private String salt;
    private String password;
    /**
     * DeriveAuditor fills whichever of cipherText and plainText is empty from the other.
     * DeriveSaveAuditor sends plainText through setEncRsaPri.
     */
    private String cipherText;
    private String plainText;
    /**
     * Set from the key map by ArrangeDeriveParamsAuditor, used when encoding keyBytes, and sent
     * through setRsaPub.
     */
    private String keyLabel;

    /** Vault 相关参数 */
    private String vaultToken;
    /**
     * Raw Vault key. DeriveSaveAuditor wraps it into an AES SecretKeySpec, and if it is null
     * there, the chain ends with code 9.
     */
    private byte[] keyBytes;
    /**
     * String form of keyBytes built by encodeKey. DeriveAuditor decodes keyBytes from it when only
     * the encoded form is present.
     */
    private String encodedKey;

    static {
        ReportUtil.addClassCallTime(628053858);
    }

    /**
     * Package-private, so requests are built within this package, and the three identity fields
     * cannot change afterwards.
     */
    DeriveRequestParams(String vaultId, String info, String secret) {
        this.vaultId = vaultId;
        this.info = info;
        this.secret = secret;
    }

    String getVaultId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return vaultId;
    }

    String getInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return info;
    }

    /**
     * Returns 10000 unless setIterations stored a value of at least 1000.
     */
    int getIterations() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            // The surgeon's result is unboxed, so it must be a non-null Integer.
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return iterations;
    }

    SecretKey getSecretKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SecretKey) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return secretKey;
    }

    String getSalt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return salt;
    }

    String getPassword() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return password;
    }

    String getCipherText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return cipherText;
    }

    String getPlainText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return plainText;
    }

    String getKeyLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return keyLabel;
    }

    String getSecret() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return secret;
    }

    /**
     * vaultToken is saved as the vault value in place of the server's vaultId when
     * DeriveSaveAuditor stores a cached request.
     */
    public String getVaultToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return vaultToken;
    }

    byte[] getKeyBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (byte[]) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return keyBytes;
    }

    String getEncodedKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return encodedKey;
    }

    /**
     * ArrangeDeriveParamsAuditor and DeriveSaveAuditor both read this flag. When it is false they
     * generate and register a new Vault key; when it is true they only cache.
     */
    public boolean isCached() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return cached;
    }

    /**
     * Public, unlike most setters here, so code outside the package can mark a request as cached.
     */
    public void setCached(boolean cached) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cached});
            return;
        }
        this.cached = cached;
    }

    void setIterations(int iterations) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, iterations});
            return;
        }
        // Counts below 1000 are ignored and the previous value stays. For example,
        // setIterations(500) leaves the default 10000, while setIterations(1000) is stored.
        if (iterations < 1000) return;
        this.iterations = iterations;
    }

    void setSecretKey(SecretKey secretKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, secretKey});
            return;
        }
        this.secretKey = secretKey;
    }

    void setSalt(String salt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, salt});
            return;
        }
        this.salt = salt;
    }

    void setPassword(String password) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, password});
            return;
        }
        this.password = password;
    }

    void setCipherText(String cipherText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, cipherText});
            return;
        }
        this.cipherText = cipherText;
    }

    void setPlainText(String plainText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, plainText});
            return;
        }
        this.plainText = plainText;
    }

    void setKeyLabel(String keyLabel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, keyLabel});
            return;
        }
        this.keyLabel = keyLabel;
    }

    public void setVaultToken(String vaultToken) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, vaultToken});
            return;
        }
        this.vaultToken = vaultToken;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through
     * here.
     */
    void setKeyBytes(byte[] keyBytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, keyBytes});
            return;
        }
        this.keyBytes = keyBytes;
    }

    void setEncodedKey(String encodedKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, encodedKey});
            return;
        }
        this.encodedKey = encodedKey;
    }
}
