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

    /** The panel's statistics parameters for the page it is offered on (and its extra ones). */
    public static java.util.Map<String, String> createStatParams(String page, java.util.Map<String, String> extra) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("page", page);
        return params;
    }

    /** Would offer the membership of the scene; no billing service runs here, so nothing shows. */
    public static void showPurchasePanel(android.content.Context context, String scene, java.util.Map<String, String> statParams) {
    }

    /** Would offer the membership of the entry, from the source (the sniff dialog's member bar); nothing shows here. */
    public static void showPurchasePanel(android.content.Context context, String entry, String source) {
    }

    /** Would offer the membership of the scene (from the source, the extra items expected); nothing shows here. */
    public static void showPurchasePanel(android.content.Context context, String scene, String source, boolean fullScreen,
                                         java.util.Map<String, String> extra, android.content.DialogInterface.OnDismissListener onDismiss) {
    }

    /**
     * Would show the membership offer of the scene (page type, source, tags) and call onDismiss when
     * it closes; no billing service runs here, so nothing shows and nothing closes.
     */
    public static void show(android.content.Context context, String scene, String pageType, String source, boolean fullScreen,
                            java.util.Map<String, String> tags, Runnable onDismiss) {
    }

    /** Would take the shown offer down; none shows. */
    public static void dismiss() {
    }

    // the video player's offers
    /** The offer's feature for a source's resolution. */
    public static String getFeatureId(String source, String resolution) {
        return "kkvideo_" + (source == null ? "" : source + "_") + (resolution == null ? "" : resolution);
    }

    /** The short name some callers use for getFeatureId. */
    public static String g(String source, String resolution) {
        return getFeatureId(source, resolution);
    }

    /** Would offer the membership; nothing shows here, so nothing is dismissed. */
    public static void showPurchasePanel(android.content.Context context, String entry, String featureId, String scene) {
    }

    public static void showPurchasePanelWithDismiss(android.content.Context context, String entry, String featureId, String scene,
                                                    android.content.DialogInterface.OnDismissListener onDismiss) {
    }

    public static void showPanel(android.content.Context context, String entry, String featureId, String scene, boolean fullScreen,
                                 java.util.Map<String, String> extra, android.content.DialogInterface.OnDismissListener onDismiss) {
    }
}
