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

    // text and page translation. The translation service that the SDK calls
    // can't be had here, so each request ends in the callback's error.
    public static void translateText(String content, TranslateLang from, TranslateLang to, TranslateResultCallBack callback) {
        fail(callback);
    }

    public static void translatePage(String content, TranslateLang from, TranslateLang to, TranslateResultCallBack callback) {
        fail(callback);
    }

    private static void fail(TranslateResultCallBack callback) {
        if (callback != null) {
            callback.onError("no_service", "翻译服务不可用");
        }
    }
}
