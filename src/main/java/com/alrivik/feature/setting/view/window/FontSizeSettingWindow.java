/*
 * Lets the user set the web font size with a seek bar whose steps are the sizes the presenter
 * supplies. A sample text above the bar shows the current size. updateSettingView reads the
 * current percentage from WebSettingManager, scales the sample to it and moves the bar to the
 * closest offered size. The presenter sets the listener that reacts to drags, and it is told when
 * the window leaves the screen.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.quarkchoice.fontsetting.UI4TipTextSeekBar;
import com.alrivik.feature.setting.controller.FontSizeSettingContract;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.webcore.websetting.WebSettingManager;

/**
 * The font size window: a sample text at the current web font size (a percentage) over the seek
 * bar of the sizes offered; the presenter applies a drag and saves the size when the window goes.
 */
public class FontSizeSettingWindow extends DefaultSettingWindow implements FontSizeSettingContract.View {
    /**
     * The sample's size at 100%; the current percentage scales it.
     */
    private static final float SAMPLE_TEXT_DP = 16;
    private final TextView mSampleView;
    private final UI4TipTextSeekBar mSeekBar;
    private FontSizeSettingContract.Presenter mPresenter;
    /**
     * Empty until setFontSizeData, so an earlier updateSettingView scales the sample but leaves
     * the bar alone.
     */
    private int[] mFontSizes = new int[0];
    private String[] mFontSizeLabels = new String[0];

    public FontSizeSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        createTitlebar();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mSampleView = new TextView(context);
        mSampleView.setText("拖动下方滑块，可设置网页字体大小");
        mSampleView.setGravity(Gravity.CENTER);
        // A height of 0 with weight 1 lets the sample fill all the space above the seek bar.
        layout.addView(mSampleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSeekBar = new UI4TipTextSeekBar(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ResHelper.dpToPxI(30), 0, ResHelper.dpToPxI(30), ResHelper.dpToPxI(70));
        layout.addView(mSeekBar, params);
        getContentLayer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWindowNickName("FontSizeSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "字体大小";
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast throws if the presenter does not implement FontSizeSettingContract.Presenter.
        mPresenter = (FontSizeSettingContract.Presenter) presenter;
    }

    @Override
    public void setFontSizeData(int[] fontSizes, String[] fontSizeLabels) {
        mFontSizes = fontSizes;
        mFontSizeLabels = fontSizeLabels;
        mSeekBar.setFontSizeTips(fontSizeLabels);
        // Bar positions run from 0 to length minus 1, so a position indexes both arrays, and the
        // labels need the same length as the sizes.
        mSeekBar.setMax(fontSizes.length - 1);
        updateSettingView();
    }

    @Override
    public void setFontSeekChangedListener(UI4TipTextSeekBar.IFontSeekBarChangedListener listener) {
        mSeekBar.setBarChangeListener(listener);
    }

    /** Shows the current size: the sample at its scale, the bar at the nearest size offered. */
    @Override
    public void updateSettingView() {
        int fontSize = WebSettingManager.getInstance().getFontSize();
        // For example, a font size of 115 gives 16dp × 115 / 100 = 18.4dp, converted to pixels.
        mSampleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(SAMPLE_TEXT_DP) * fontSize / 100f);
        int index = 0;
        for (int i = 0; i < mFontSizes.length; i++) {
            // Picks the closest size, keeping the earlier one on a tie. With sizes {80, 100, 120,
            // 140} and a size of 115, the differences are 35, 15, 5 and 25, so index 2 is chosen.
            if (Math.abs(mFontSizes[i] - fontSize) < Math.abs(mFontSizes[index] - fontSize)) {
                index = i;
            }
        }
        if (mFontSizes.length > 0) {
            mSeekBar.setProgress(index);
            mSeekBar.setText(mFontSizeLabels[index]);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Reapplies the window background colour for the new theme.
        initResources();
        mSeekBar.onThemeChanged();
        mSampleView.setTextColor(ResHelper.getColor("default_maintext_gray"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            // Tells the presenter the window is leaving, after the base class has handled the
            // detach.
            mPresenter.onWindowExit();
        }
    }
}
