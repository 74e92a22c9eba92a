// Stand-in for the translation SDK (com.uc.translate): set up once with the app's key and transport,
// which it keeps for its requests.
package com.uc.translate;

public final class Translate {
    private static volatile TranslateClientParams sClientParams;
    private static volatile TranslateNetworkConnect sNetworkConnect;

    private Translate() {
    }

    public static void init(TranslateClientParams clientParams, TranslateNetworkConnect networkConnect) {
        sClientParams = clientParams;
        sNetworkConnect = networkConnect;
    }
}
