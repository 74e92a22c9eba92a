/*
 * Turns a URL's query into an ordered name-to-value map, decoding both parts as UTF-8 and keeping
 * the first value of a repeated name.
 */
package com.alrivik.feature.webwindow.nezha.service.security.signature;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An address's query parameters, decoded, by name (the first value of a name wins). */
public class URLParamParser {
    public static Map<String, String> parse(URL url) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = url == null ? null : url.getQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first '=' splits the pair, and a pair without one gets an empty value:
            // "a&x=1=2" gives a → "" and x → "1=2".
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // With "a=1&a=2", a stays "1".
            params.putIfAbsent(name, value);
        }
        return params;
    }
}
