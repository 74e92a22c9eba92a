/*
 * Fills in AirShipBiz's statistics names with fixed literals for NU-page windows; it keeps no
 * state, so every call returns the same value.
 */
package com.alrivik.feature.airship;

/** The NU page's airship windows (entry "nu"). */
public class NUBiz extends AirShipBiz {
    NUBiz() {
    }

    @Override
    String getStatId() {
        return "8937521";
    }

    @Override
    String getSpmCode() {
        return "a2s0k";
    }

    @Override
    String getPageName() {
        return "Page_nu_default";
    }

    @Override
    String getSourceType() {
        return "nu";
    }

    @Override
    String getBizType() {
        return "nu";
    }
}
