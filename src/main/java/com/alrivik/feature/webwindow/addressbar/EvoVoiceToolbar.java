package com.alrivik.feature.webwindow.addressbar;

import android.content.Context;

import com.alrivik.ui.resource.ResHelper;

/**
 * The search toolbar of the voice style (AddressBarHelper's style 2): its address text takes the
 * colour its window names.
 */
public class EvoVoiceToolbar extends SearchToolbar {
    private String mTextColorName;

    public EvoVoiceToolbar(Context context) {
        super(context);
    }

    /** The theme colour name of the address text (e.g. Text_Grey2), kept across theme changes. */
    public void setTextColorName(String colorName) {
        mTextColorName = colorName;
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mTextColorName != null && getUrlText() != null) {
            getUrlText().setTextColor(ResHelper.getColor(mTextColorName));
        }
    }
}
