/*
 * String prefixes for URL schemes and download protocols, plus the fixed blank-page address.
 */
package com.alrivik.feature.webwindow.scheme;

public class SchemeDef {
    final public static String SCHEME_HTTPS              = "https://";
    final public static String SCHEME_HTTP               = "http://";
    final public static String PROTOCOL_FTP              = "ftp://";
    final public static String PROTOCOL_EMULE            = "ed2k://";
    /**
     * Includes the "?", so it matches only magnet links that start with a query.
     */
    final public static String PROTOCOL_MAGNET           = "magnet:?";
    final public static String PROTOCOL_FLASHGET         = "flashget://";
    final public static String PROTOCOL_THUNDER          = "thunder://";
    final public static String SCHEME_TEL                  = "tel:";
    final public static String SCHEME_SMS                  = "sms:";
    final public static String SCHEME_SMSTO                = "smsto:";
    final public static String SCHEME_MAIlTO               = "mailto:";
    final public static String SCHEME_JAVASCRIPT           = "javascript:";
    /**
     * A complete address rather than a prefix like the others.
     */
    final public static String SCHEME_ADBOUT_BLANK         = "about:blank";
}
