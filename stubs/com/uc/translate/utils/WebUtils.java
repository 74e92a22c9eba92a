// Stand-in for the translation SDK's web helpers (com.uc.translate.utils): the trust manager that a
// transport set to trust all certificates installs.
package com.uc.translate.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class WebUtils {
    private WebUtils() {
    }

    public static class TrustAllTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
