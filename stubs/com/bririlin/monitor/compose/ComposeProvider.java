package com.bririlin.monitor.compose;

/**
 * Stand-in for the browser's monitoring (SPM exposure and click tracking) SDK: the kinds of
 * component that a tracked view is composed as. Nothing is reported anywhere.
 */
public final class ComposeProvider {
    /** A view that shows content to the user (its exposure and clicks are what is tracked). */
    public static final String CONSUMER = "consumer";
    /** A view that holds other tracked components (their exposures are reported under it). */
    public static final String PROVIDER = "provider";

    private ComposeProvider() {
    }
}
