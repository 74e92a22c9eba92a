/*
 * Declines every short-story deep link: handle returns false and does nothing else, while
 * getUIType reports 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;

public class ShortStoryHandler implements IDeepHandler {

    @Override
    public int getUIType() {
        return 1;
    }

    @Override
    public boolean handle(DeepLink model) {
        return false;
    }
}
