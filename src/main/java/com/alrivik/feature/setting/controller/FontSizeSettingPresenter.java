/*
 * Drives the font-size seek bar. Each seek position indexes the five steps in fontSizes, and a
 * user move applies that size at once through WebSettingManager. Window swipe gestures are off
 * while a drag is in progress. onWindowExit copies the final size into SettingModel and logs it.
 * attachView must run before any seek-bar callback, because the callbacks use view.
 */
package com.alrivik.feature.setting.controller;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.quarkchoice.fontsetting.UI4TipTextSeekBar;
import com.alrivik.feature.setting.stat.SettingStatDef;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.webcore.websetting.WebSettingManager;
import com.ucweb.common.util.Should;

import java.util.HashMap;

public class FontSizeSettingPresenter
        implements FontSizeSettingContract.Presenter, UI4TipTextSeekBar.IFontSeekBarChangedListener {

    private FontSizeSettingContract.View view = null;

    private String[] fontSizeLabels = null;
    /**
     * Parallel to fontSizeLabels: index 2 (100) is normal. Progress is used directly as the index,
     * so it must be 0 to 4, e.g. progress 3 applies 120.
     */
    private int[] fontSizes = {80, 90, 100, 120, 140};

    public FontSizeSettingPresenter() {
        fontSizeLabels = new String[]{
                ResHelper.getString(R.string.broswse_setting_item_tip_text_small),
                ResHelper.getString(R.string.broswse_setting_item_tip_text_smaller),
                ResHelper.getString(R.string.broswse_setting_item_tip_text_normal),
                ResHelper.getString(R.string.broswse_setting_item_tip_text_bigger),
                ResHelper.getString(R.string.broswse_setting_item_tip_text_big)
        };
    }

    public void attachView(FontSizeSettingContract.View view) {
        Should.notNull(view);
        this.view = view;
        // Order: the presenter is set first, then the listener is wired, then the data is pushed.
        view.setPresenter(this);
        this.view.setFontSeekChangedListener(this);
        this.view.setFontSizeData(fontSizes, fontSizeLabels);
    }


    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Changes made in code are ignored, so positioning the bar does not write a size.
        if (fromUser) {
            WebSettingManager.getInstance().setFontSize(fontSizes[progress]);
            view.updateSettingView();
        }
    }

    @Override
    public void onStartTrackingTouch() {
        // Swipe gestures stay off from the start of a touch drag until its release in
        // onStopTrackingTouch.
        view.setEnableSwipeGesture(false);
    }

    @Override
    public void onStopTrackingTouch() {
        view.setEnableSwipeGesture(true);
    }

    @Override
    public void onWindowExit() {
        // SettingModel gets the size only here, read back from WebSettingManager, so the last
        // applied step is saved once on exit and then logged to both StatAgent and
        // SettingStatHelper.
        int fontSize = WebSettingManager.getInstance().getFontSize();
        SettingModel.getInstance().setInt("setting_font_size", fontSize);

        HashMap<String ,String> params = new HashMap<>();
        params.put("size",String.valueOf(fontSize));
        StatAgent.onEvent(SettingStatDef.FontSettingPage.SET_FONT_SIZE,params);

        SettingStatHelper.getInstance().statFontSize(fontSize);
    }
}
