/*
 * Holds two public string constants, each a customer-service center web address.
 */
package com.alrivik.base.hostswitch;

public class HostSwitchDef {
    public static final String CS_CENTER_QUARK = "https://p.example/50f4c219/mine-feedback?hideNavBar=true&inFullScreen=1&qwcontainer=qk&webCompassApp=true&uc_biz_str=OPT%3AIMMERSIVE%401";
    public static final String CS_CENTER_UC = "https://cs-center.example";
}
