package com.ucweb.common.util.network;

import android.net.Uri;
import android.text.TextUtils;

/** An address's parts: its host, with or without the scheme written; an address with no host is refused. */
public class UrlParser {
    private final String host;

    public UrlParser(String url) {
        String address = url == null ? "" : url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        host = Uri.parse(address).getHost();
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("no host in " + url);
        }
    }

    public String getHost() {
        return host;
    }
}
