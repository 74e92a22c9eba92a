package com.uc.pars.api;

/**
 * Stand-in for the page-parser SDK's entry (com.uc.pars.api.Pars): it loads no bundle here, so no
 * page's resource is looked up in one and none is missed. Its debug mode (the dev tools' console
 * switch) is kept.
 */
public class Pars {
    private static volatile boolean sDebugMode;

    /** The resources that pages asked the bundles for and did not find, as a JSON array: none. */
    public static String getMissResources() {
        return "[]";
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
