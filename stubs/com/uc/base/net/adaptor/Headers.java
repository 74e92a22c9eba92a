// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), which no registry
// serves: requests go out through OkHttp and its events reach the listener on the client's looper.
package com.uc.base.net.adaptor;

import java.util.ArrayList;
import java.util.List;

public class Headers {
    public static class Header {
        private final String mName;
        private final String mValue;

        public Header(String name, String value) {
            mName = name;
            mValue = value;
        }

        public String getName() { return mName; }

        public String getValue() { return mValue; }
    }

    private final List<Header> mHeaders = new ArrayList<>();

    public void add(String name, String value) {
        mHeaders.add(new Header(name, value));
    }

    public Header[] getAllHeaders() {
        return mHeaders.toArray(new Header[0]);
    }
}
