// Stand-in for the UC network SDK's response headers (com.uc.base.net.adaptor): name and value pairs.
package com.uc.base.net.adaptor;

import java.util.ArrayList;
import java.util.List;

public class Headers {
    public static class Header {
        private final String name;
        private final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    private final List<Header> headers = new ArrayList<>();

    public void add(String name, String value) {
        headers.add(new Header(name, value));
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }
}
