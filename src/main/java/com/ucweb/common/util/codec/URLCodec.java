/*
 * Both directions turn null into an empty string, and both follow form rules, so a space becomes +
 * and + decodes back to a space.
 */
package com.ucweb.common.util.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** A URL's parameter values encoded and decoded as UTF-8 form text. */
public class URLCodec {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this throw is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as %zz is returned unchanged rather than thrown.
            return text;
        }
    }
}
