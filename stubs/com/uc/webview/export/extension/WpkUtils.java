// Stand-in for the browser core's performance and error reporting (com.uc.webview.export.extension.WpkUtils):
// no reporting service is here, so no record is sampled and nothing is sent.
package com.uc.webview.export.extension;

import java.util.Map;

public class WpkUtils {
    public static void setWpkCustomData(String category, String categoryId, Map<String, String> data) {
    }

    public static boolean wpkShouldSample(String sampleKey, String category, double defaultPercent) {
        return false;
    }

    public static void commitWpkRecord(String category, Map<String, String> data, String curSubPageId, String lastSubPageId) {
    }
}
