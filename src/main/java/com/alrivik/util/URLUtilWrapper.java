package com.alrivik.util;

import com.ucweb.common.util.network.URLUtil;

/** What the search box was given: an address to open or words to search for. */
public class URLUtilWrapper {
    public static URLUtil.InputType getInputType(String text) {
        return URLUtil.getInputType(text);
    }
}
