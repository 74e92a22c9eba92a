// Stand-in for the UC network SDK's engine manager (com.uc.base.net.unet.impl): requests here go out
// through OkHttp, which opens its connections when they are needed, so an early connection asked for
// is only noted.
package com.uc.base.net.unet.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnetManager {
    private static final UnetManager INSTANCE = new UnetManager();
    private final Map<String, Integer> mPreconnections = new ConcurrentHashMap<>();

    public static UnetManager getInstance() {
        return INSTANCE;
    }

    /** The engine's request signer; its native crypt library is the stand-in below. */
    public com.alibaba.mbg.unet.internal.UNetCryptJni.UNetCryptDelegate getCryptDelegate() {
        return CryptStandIn.INSTANCE;
    }

    public void addPreconnection(String url, int count) {
        if (url != null) {
            mPreconnections.put(url, count);
        }
    }
}
