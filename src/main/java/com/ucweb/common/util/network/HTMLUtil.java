/*
 * Cuts out the trimmed text between a lowercase <body> and </body> pair, and still works when one
 * tag is absent; a body tag with attributes is not matched.
 */
package com.ucweb.common.util.network;

public class HTMLUtil {

    public static String extractBodyHtml(String strHtml) {
        if (strHtml != null) {
            String tagStart = "<body>";
            String tagEnd = "</body>";
            // Both searches take the first occurrence; if </body> comes before <body>, no branch
            // matches and null is returned.
            int startIndex = strHtml.indexOf(tagStart);
            int endIndex = strHtml.indexOf(tagEnd);
            // An end tag found without a start tag must lie past index 0, else the method returns null.
            if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
                return new String(strHtml.substring(startIndex + tagStart.length(), endIndex).trim());
            } else if (startIndex >= 0 && endIndex == -1) {
                return new String(strHtml.substring(startIndex + tagStart.length()).trim());
            } else if (startIndex == -1 && endIndex > 0) {
                return new String(strHtml.substring(0, endIndex).trim());
            }
        }
        return null;
    }

}
