/*
 * Builds an unbound view for a config's style: STYLE_OPEN_CARD yields a CardTipsView, and every
 * other value yields a BubbleTextTipsView. Callers still have to call bind and set the listener
 * and display control on the returned view.
 */
package com.alrivik.feature.homepage.toolbartips.view;

import android.content.Context;
import android.text.TextUtils;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.style.BubbleTextTipsView;
import com.alrivik.feature.homepage.toolbartips.view.style.CardTipsView;

public class TipsViewFactory {

    private final Context context;

    public TipsViewFactory(Context context) {
        this.context = context;
    }

    public TipsView createView(ToolbarTipsConfig config) {
        if (TextUtils.equals(config.getStyle(), ToolbarTipsConfig.STYLE_OPEN_CARD)) {
            return new CardTipsView(context);
        } else {
            return new BubbleTextTipsView(context);
        }
    }
}
