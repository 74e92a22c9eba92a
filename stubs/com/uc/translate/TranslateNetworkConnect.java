// Stand-in for the translation SDK (com.uc.translate): the transport the app hands it, which posts a
// request body and answers the response text.
package com.uc.translate;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public interface TranslateNetworkConnect {
    String syncPost(URL url, byte[] body, String contentType, Map<String, String> headers, Proxy proxy) throws IOException;
}
