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

    /**
     * The bundle resource for a page's request: none, as no bundle is loaded; the reason goes to errorMessage[0]
     * (U4ParsOfflineAdapter reports it to its caller).
     */
    public static Resource getResource(String url, boolean isMainFrame, String mainUrl, String ext, String[] errorMessage) {
        if (errorMessage != null && errorMessage.length > 0) {
            errorMessage[0] = "no bundle loaded";
        }
        return null;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
