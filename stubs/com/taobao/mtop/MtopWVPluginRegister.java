// Stand-in for the mtop gateway SDK's web container plugin registration (com.taobao.mtop): the
// plugin would send a page's mtop requests; no gateway is reachable here, so none is registered.
package com.taobao.mtop;

public class MtopWVPluginRegister {
    public static void register() {
    }
}
