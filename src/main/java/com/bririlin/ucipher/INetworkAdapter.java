package com.bririlin.ucipher;

/** The host's request signing: common URL parameters, the kps/sign tokens and the response cipher. */
public interface INetworkAdapter {
    String processUrl(String url);

    String getKpsWg();

    String getSignWg(String nonce);

    ICipher getCipher();
}
