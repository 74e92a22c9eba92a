// Stand-in for the web container SDK's WVCallBackContext (android.taobao.windvane.jsbridge): the
// answer channel of one call from a web page. The stand-in has no page to answer, so the answer
// goes to the device log.
package android.taobao.windvane.jsbridge;

import android.util.Log;

public class WVCallBackContext {
    public void error() {
        Log.w("WVCallBackContext", "call failed");
    }
}
