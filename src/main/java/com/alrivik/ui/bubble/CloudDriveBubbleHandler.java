package com.alrivik.ui.bubble;

/**
 * What happens to a bubble that its scene did not take (no window to show it on): its owner (the
 * cloud drive's toolbar messages among them) is told that it was given up, so it can offer it again
 * later.
 */
public class CloudDriveBubbleHandler {

    public static void onBubbleNotShown(BubbleConfig<?> config) {
        if (config != null && config.getStateListener() != null) {
            config.getStateListener().onAbandon();
        }
    }
}
