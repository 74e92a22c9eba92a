package com.alrivik.feature.clouddrive.saveto;

/**
 * Stand-in for the cloud drive's purchase panel (the membership offer shown when a save needs
 * more space): a billing service that does not run here, so no panel is ever shown and there is
 * none to take down.
 */
public class SaveToPurchasePanelManager {

    public static void dismissPanel() {
    }

    /** A new page's sniff result: the panel's offer starts over (none is made here). */
    public static void reset() {
    }
}
