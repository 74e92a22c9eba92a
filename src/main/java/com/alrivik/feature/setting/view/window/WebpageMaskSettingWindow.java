/*
 * Shows a preview under the night mask with a seek bar that sets the mask's opacity from 0 to 100.
 * Each drag step by the user saves the value as the web mask alpha at once and updates the
 * preview. updateSettingView reads the saved value, with 40 when none is stored.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.ViewGroup;

import com.alrivik.feature.quarkchoice.fontsetting.UI4TipTextSeekBar;
import com.alrivik.feature.setting.view.settingview.darkmode.WebpageMaskView;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;

/**
 * The web page mask window: a preview card under the night mask, whose opacity (a percentage,
 * saved as the web mask alpha) the seek bar sets.
 */
public class WebpageMaskSettingWindow extends DefaultSettingWindow {
    /**
     * Used when no web mask alpha has been saved yet.
     */
    private static final int DEFAULT_MASK_ALPHA = 40;
    private final WebpageMaskView mMaskView;

    public WebpageMaskSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        createTitlebar();
        mMaskView = new WebpageMaskView(context);
        // Makes the bar run from 0 to 100, a percentage.
        mMaskView.setMaskRange(100);
        mMaskView.setListener(new UI4TipTextSeekBar.IFontSeekBarChangedListener() {
            @Override
            public void onStartTrackingTouch() {
                // The window's swipe gesture is off for as long as a drag lasts and back on at its
                // end.
                setEnableSwipeGesture(false);
            }

            @Override
            public void onProgressChanged(int progress, boolean changedByUser) {
                // Only changes made by the user are saved, so setting the alpha from code does not
                // write it back.
                if (changedByUser) {
                    // Saved on every step of the drag, not only when the drag ends.
                    SettingModel.getInstance().setInt(SettingDef.WEB_MASK_ALPHA, progress);
                    mMaskView.setMaskAlpha(progress);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                setEnableSwipeGesture(true);
            }
        });
        getContentLayer().addView(mMaskView.getSettingView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWindowNickName("WebpageMaskSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "网页遮罩";
    }

    @Override
    public void updateSettingView() {
        mMaskView.setMaskAlpha(SettingModel.getInstance().getInt(SettingDef.WEB_MASK_ALPHA, DEFAULT_MASK_ALPHA));
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initResources();
        mMaskView.onThemeChanged();
    }
}
