/*
 * Supplies the picture viewer's skin. The night color filter follows ResHelper.isNightMode(),
 * while drawable, localized string and typeface lookups return null unless the surgeon hook takes
 * them. Each method first asks InstrumentAPI.support whether the static surgeon handles that
 * method's key and, if it does, returns the dispatched result instead of the local one.
 */
package com.alrivik.feature.webwindow.pictureviewer.gallery.pictureviewer;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pictureviewer.interfaces.PictureViewerSkinProvider;
import com.alrivik.ui.resource.ResHelper;

public class DefaultPictureViewerSkinProvider implements PictureViewerSkinProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        // Registers this class's call time with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1765211266);
        ReportUtil.addClassCallTime(1182885200);
    }

    @Override // com.uc.pictureviewer.interfaces.PictureViewerSkinProvider
    public boolean isEnableNightColorFilter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Without a hook, the filter switches on exactly when the app resource layer reports night
        // mode.
        return ResHelper.isNightMode();
    }

    @Override // com.uc.pictureviewer.interfaces.PictureViewerSkinProvider
    public Drawable getDrawable(PictureViewerSkinProvider.ImageResID imageResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Drawable) surgeon.surgeon$dispatch("1", new Object[]{this, imageResID});
        }
        // Null here means no drawable is supplied for any image id.
        return null;
    }

    @Override // com.uc.pictureviewer.interfaces.PictureViewerSkinProvider
    public String getLocalizedString(PictureViewerSkinProvider.TextResID textResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, textResID});
        }
        return null;
    }

    @Override // com.uc.pictureviewer.interfaces.PictureViewerSkinProvider
    public Typeface getTypeface() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Typeface) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return null;
    }
}
