package com.alrivik.base.hostswitch;

import com.alrivik.business.us.cd.CDParamsService;

/**
 * The switch that sends the app's service requests to its alternative hosts, a cloud parameter
 * ("1" on); without one delivered the default hosts stay.
 */
public class QuarkHostSwitchHelper {
    static final String KEY_QUARK_HOST_ENABLE = "quark_host_switch_enable";

    public static boolean isQuarkHostEnabled() {
        return "1".equals(CDParamsService.getInstance().getParamValue(KEY_QUARK_HOST_ENABLE, "0"));
    }

    /** The host of the app's help and feedback pages; no alternative host is delivered here, so the same under either setting. */
    public static String getHelpHost() {
        return "https://support.example";
    }
}
