// Stand-in for the browser core's embedded view request (com.uc.webview.export.extension): the <embed>
// element's attributes. Android's WebView embeds no native view, so none is asked for.
package com.uc.webview.export.extension;

import java.util.Map;

public class EmbedViewConfig {
    public Map<String, Object> mObjectParam;
}
