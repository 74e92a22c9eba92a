// Stand-in for the UC network SDK's header (com.uc.base.net.unet): one name and its value.
package com.uc.base.net.unet;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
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
