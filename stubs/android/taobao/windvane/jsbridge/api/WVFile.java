// Stand-in for the web container SDK's built-in file storage API (WVFile, android.taobao.windvane.jsbridge.api):
// a plain stand-in; it serves no action, so a page's call is answered as having no handler.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVFile extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
