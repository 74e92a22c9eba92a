package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

/**
 * The 1 px line over the bottom address bar.
 */
public class AddressBarShadowView extends View {
    public AddressBarShadowView(Context context) {
        super(context);
        setBackgroundColor(ResHelper.getColor("Text_Grey3"));
    }
}
