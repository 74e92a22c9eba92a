package com.alrivik.feature.deeplink;

/**
 * Takes the deep links of one business module (DeepLinkManager hands them over).
 */
public interface IDeepHandler {
    /** Does what the link asks; false when it did not take the link. */
    boolean handle(DeepLink deepLink);

    /** DeepLinkConst.UIType: whether the link opens a window (WINDOW_UI) or none (NO_UI). */
    int getUIType();
}
