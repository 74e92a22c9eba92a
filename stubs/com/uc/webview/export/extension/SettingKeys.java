// Stand-in for the browser core's setting keys (com.uc.webview.export.extension): the names of its
// global settings that the app sets.
package com.uc.webview.export.extension;

public class SettingKeys {
    /** The cross-origin white list, a JSON array of {origin, ...} entries. */
    public static final String CORSWhiteList = "CORSWhiteList";
}
