package com.bririlin.ucipher;

/** What the host hands the library at init: the vault server, release or test, the body cipher. */
public class UCipherConfig {
    private final String serverUrl;
    private final boolean release;
    private final ICipher cipher;

    public UCipherConfig(String serverUrl, boolean release, ICipher cipher) {
        this.serverUrl = serverUrl;
        this.release = release;
        this.cipher = cipher;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isRelease() {
        return release;
    }

    public ICipher getCipher() {
        return cipher;
    }
}
