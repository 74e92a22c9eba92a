/*
 * Builds a vertical settings panel that previews a dark mask over a webpage screenshot, with a
 * tip-text seek bar below it. The constructor builds the view tree first and then applies the
 * theme to the seek bar. setMaskAlpha takes one percentage and keeps the mask opacity, the seek
 * bar's label and its progress in step. setMaskRange sets the seek bar's maximum, and seek bar
 * changes go to the listener passed to setListener. The adapter and callback methods of
 * ISettingView do nothing here.
 */
package com.alrivik.feature.setting.view.settingview.darkmode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alrivik.feature.quarkchoice.fontsetting.UI4TipTextSeekBar;
import com.alrivik.feature.setting.model.SettingViewAdapter;
import com.alrivik.feature.setting.view.settingview.ISettingView;
import com.alrivik.feature.setting.view.settingview.ISettingViewCallback;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

public class WebpageMaskView extends LinearLayout implements ISettingView {

    private View mMask;
    private UI4TipTextSeekBar mSeekBar;

    public WebpageMaskView(@NonNull Context context) {
        super(context);
        // initViews must run before onThemeChanged, because onThemeChanged uses mSeekBar, which is
        // only created inside initViews.
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        ViewGroup container = new FrameLayout(getContext());
        // A height of 0 with weight 1 gives this container all the vertical space left over after
        // the seek bar takes its wrap-content height and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        addView(container, params);
        FrameLayout card = new FrameLayout(getContext());
        // The preview card has a fixed size of 315 x 400 dp and is centred in the flexible
        // container.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(315), ResHelper.dpToPxI(400));
        cardParams.gravity = Gravity.CENTER;
        container.addView(card, cardParams);
        Drawable bg = ResHelper.getDrawable("webpage_mask_preview.png");
        card.setBackgroundDrawable(bg);
        mMask = new View(getContext());
        // Added without layout params, the mask gets the FrameLayout defaults of match-parent
        // width and height, so it covers the whole card.
        card.addView(mMask);
        Drawable mask = new RoundRectDrawable(ResHelper.dpToPxI(16), Color.BLACK);
        mMask.setBackgroundDrawable(mask);
        mSeekBar = new UI4TipTextSeekBar(getContext());
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResHelper.dpToPxI(30);
        params.rightMargin = ResHelper.dpToPxI(30);
        params.bottomMargin = ResHelper.dpToPxI(70);
        addView(mSeekBar, params);
    }

    @Override
    public void onThemeChanged() {
        mSeekBar.onThemeChanged();
    }

    public void setListener(UI4TipTextSeekBar.IFontSeekBarChangedListener listener) {
        mSeekBar.setBarChangeListener(listener);
    }

    public void setMaskAlpha(int alpha) {
        // The value is a percentage. For example, 40 gives a view alpha of 0.4f, a label of "40%"
        // and progress 40.
        mMask.setAlpha(alpha / 100f);
        mSeekBar.setText(alpha + "%");
        mSeekBar.setProgress(alpha);
    }

    public void setMaskRange(int maxRange) {
        mSeekBar.setMax(maxRange);
    }

    @Override
    public SettingViewAdapter getAdapter() {
        return null;
    }

    @Override
    public void setAdapter(SettingViewAdapter settingAdapter) {

    }

    @Override
    public void setSettingViewCallback(ISettingViewCallback callback) {

    }

    @Override
    public View getSettingView() {
        // The panel is itself the view that the settings screen shows.
        return this;
    }
}
