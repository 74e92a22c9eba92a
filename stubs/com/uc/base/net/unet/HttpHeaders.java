// Stand-in for the UC network SDK's headers (com.uc.base.net.unet): a response's headers in the
// order they came, found by name without regard to case.
package com.uc.base.net.unet;

import java.util.ArrayList;
import java.util.List;

public class HttpHeaders {
    private final List<HttpHeader> headers = new ArrayList<>();

    /** Adds a header; trim drops the blanks around the value. The raw bytes are not kept. */
    public void add(String name, String value, byte[] raw, boolean trim) {
        headers.add(new HttpHeader(name, trim && value != null ? value.trim() : value));
    }

    /** The first header of that name, or null. */
    public HttpHeader find(String name) {
        for (HttpHeader header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public int size() {
        return headers.size();
    }

    public List<HttpHeader> allHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (HttpHeader header : headers) {
            text.append(header.getName()).append(": ").append(header.getValue()).append('\n');
        }
        return text.toString();
    }

    public List<HttpHeader> list() {
        return headers;
    }

    /** The headers of a response that has none. */
    public static final HttpHeaders EMPTY = new HttpHeaders();

    public void clear() {
        headers.clear();
    }
}
