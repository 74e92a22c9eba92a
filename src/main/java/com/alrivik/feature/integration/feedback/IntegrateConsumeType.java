package com.alrivik.feature.integration.feedback;

/** How a user met an operation resource (a dialog, a card ...): it was shown, clicked or closed. */
public enum IntegrateConsumeType {
    COMMON_RES_DISPLAY("common_res_display"),
    COMMON_RES_CLICK("common_res_click"),
    COMMON_RES_CLOSE("common_res_close"),
    /** An airship window was shown. */
    QUARK_AIRSHIP_DISPLAY("quark_airship_display");

    private final String desc;

    IntegrateConsumeType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
