package com.bririlin.ucipher.key.derive;

import android.content.Context;

import com.bririlin.ucipher.UCipherException;

/**
 * Runs a vault key derivation through its chain: the local cache, the server's derive info, the
 * new user's key material, the derivation itself, then saving. Without the network only the cache
 * is asked.
 */
public class KeyDeriver {
    public static DeriveResponseParams derive(Context context, String vaultId, String info,
            String secret, boolean network) throws UCipherException {
        AbsAuditor first = new LocalStoreAuditor();
        if (network) {
            first.setNext(new RemoteCheckAuditor()).setNext(new ArrangeDeriveParamsAuditor())
                    .setNext(new DeriveAuditor()).setNext(new DeriveSaveAuditor());
        }
        DeriveResponseParams[] result = new DeriveResponseParams[1];
        DeriveRequestParams request = new DeriveRequestParams(vaultId, info, secret);
        for (AbsAuditor link = first; link != null; link = link.next) {
            link.request = request;
        }
        first.process(context, request, value -> result[0] = value);
        return result[0];
    }
}
