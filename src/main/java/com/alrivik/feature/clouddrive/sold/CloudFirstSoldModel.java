package com.alrivik.feature.clouddrive.sold;

import java.util.Map;

/**
 * The membership's first-purchase offer, shown from a scene (the web player's SVIP button ...).
 * It is the billing service's page, which does not run here: nothing is shown and nothing is sold.
 */
public class CloudFirstSoldModel {
    private static final CloudFirstSoldModel INSTANCE = new CloudFirstSoldModel();

    public static CloudFirstSoldModel getInstance() {
        return INSTANCE;
    }

    /** Would show the offer of the scene with the page's parameters; no billing service runs here. */
    public void show(String scene, Map<String, String> params) {
    }
}
