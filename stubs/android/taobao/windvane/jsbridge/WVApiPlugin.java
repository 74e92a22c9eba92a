// Stand-in for the web container SDK's WVApiPlugin (android.taobao.windvane.jsbridge): a native
// API that a web page calls by action name with JSON parameters.
package android.taobao.windvane.jsbridge;

public abstract class WVApiPlugin {
    /** Runs the action; false when this plugin does not know it. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
