/*
 * Draws a fixed-size card with a background image, a title with coloured highlight words, a
 * subtitle, an open line with a trailing arrow, and a close button at the top right. bind fills
 * the text and installs two click handlers. A tap on the card reports ACTION_OPEN, and a tap on
 * the close area reports ACTION_CLOSE. Either tap then calls dismissView with true. Both handlers
 * call the listener and the display control directly, so setListener and setDisplayControl must be
 * called before the card can be tapped. setSpeakerLocation ignores the anchor and centres the card
 * across the parent.
 */
package com.alrivik.feature.homepage.toolbartips.view.style;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayControl;
import com.alrivik.feature.homepage.toolbartips.view.TipsView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.roundedimageview.RoundedImageView;

/**
 * 提示卡片
 */
public class CardTipsView extends FrameLayout implements TipsView {

    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mOpenText;
    private final LinearLayout mContainer;
    private final FrameLayout mCloseArea;
    private final ImageView mCloseButton;
    private final RoundedImageView mBgImageView;
    private ToolbarTipsConfig mConfig;
    private TipsDisplayControl mControl;
    private TipsActionListener mListener;
    private final FrameLayout.LayoutParams mLp;

    public CardTipsView(@NonNull Context context) {
        super(context);
        mBgImageView = new RoundedImageView(context);
        mBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBgImageView.setCornerRadius(ResHelper.dpToPx(10));
        // Added first so every later child draws on top of the background.
        addView(mBgImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(ResHelper.dpToPx(16), 0, ResHelper.dpToPx(16), 0);
        // Centres the wrap-content text column vertically within the card's fixed height.
        containerLp.gravity = Gravity.CENTER;
        addView(linearLayout, containerLp);

        mTitle = new TextView(context);
        mTitle.setTextSize(14);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.START);
        mTitle.setSingleLine();
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.bottomMargin = ResHelper.dpToPx(5);
        linearLayout.addView(mTitle, titleLp);

        mSubTitle = new TextView(context);
        mSubTitle.setTextSize(12);
        mSubTitle.setSingleLine();
        mSubTitle.setGravity(Gravity.START);
        LinearLayout.LayoutParams subTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTitleLp.bottomMargin = ResHelper.dpToPx(18);
        linearLayout.addView(mSubTitle, subTitleLp);

        mOpenText = new TextView(context);
        mOpenText.setTypeface(Typeface.DEFAULT_BOLD);
        mOpenText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mOpenText.setTextSize(12);
        mOpenText.setSingleLine();
        LinearLayout.LayoutParams openTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayout.addView(mOpenText, openTextLp);
        mContainer = linearLayout;

        mCloseButton = new ImageView(context);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ResHelper.dpToPx(16), ResHelper.dpToPx(16));
        p.gravity = Gravity.CENTER;
        mCloseArea = new FrameLayout(context);
        // 12dp padding on each side of the 16dp icon gives a 40dp square tap target.
        mCloseArea.setPadding(ResHelper.dpToPx(12), ResHelper.dpToPx(12), ResHelper.dpToPx(12), ResHelper.dpToPx(12));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        mCloseArea.addView(mCloseButton, p);
        addView(mCloseArea, lp);
        onThemeChange();
        // One instance is built here, and getViewLayoutParam returns it on every call: 315x108dp
        // with a 5dp bottom margin.
        mLp = new LayoutParams(ResHelper.dpToPx(315), ResHelper.dpToPx(108));
        mLp.bottomMargin = ResHelper.dpToPx(5);
        setClickable(true);
    }

    /**
     * Adds a colour span over each occurrence of replace in origin, ignoring case-insensitive
     * matches. Each search resumes where the last match ended, so matches never overlap. For
     * example, "ab" in "abcab" spans [0,2) and [3,5), while "aa" in "aaa" spans only [0,2).
     */
    private void setBlueBold(String origin, String replace, SpannableString content, int color) {
        // an empty word would match at the same index forever
        if (TextUtils.isEmpty(replace)) {
            return;
        }
        int indexReSult = 0;
        while (origin.indexOf(replace, indexReSult) != -1) {
            indexReSult = origin.indexOf(replace, indexReSult);
            int start = indexReSult;
            // This line records the end offset and also advances the search start past the match.
            int end = indexReSult += replace.length();
            content.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setupTitle() {
        // This guard matters because onThemeChange calls this from the constructor, before any
        // config is bound.
        if (mConfig == null) {
            return;
        }
        String origin = mConfig.getTitle();
        // A null or empty title leaves whatever text mTitle already shows.
        if (!TextUtils.isEmpty(origin)) {
            if (mConfig.getHighlightWords() == null || mConfig.getHighlightWords().isEmpty()) {
                mTitle.setText(origin);
            } else {
                // Uses the same colour as the open text, read at call time so it follows the
                // current theme.
                int textColor = ResHelper.getColor("quark_blue");
                SpannableString content = new SpannableString(origin);
                // Every word adds its own spans. Overlapping words stack colour spans over the
                // shared characters.
                for (String replace : mConfig.getHighlightWords()) {
                    setBlueBold(origin, replace, content, textColor);
                }
                mTitle.setText(content);
            }
        }
    }

    @Override
    public void bind(@NonNull ToolbarTipsConfig config) {
        mConfig = config;
        setupTitle();
        mSubTitle.setText(config.getSubtitle());
        mOpenText.setText(config.getOpenText());
        // Each bind replaces the previous handlers, so only the latest config's actions fire.
        setOnClickListener((v) -> {
            mListener.onAction(mConfig, TipsActionListener.ACTION_OPEN);
            mControl.dismissView(mConfig, true);
        });
        // The close area is clickable, so it consumes its own taps and the card's open handler
        // does not also run.
        mCloseArea.setOnClickListener((v) -> {
            mListener.onAction(mConfig, TipsActionListener.ACTION_CLOSE);
            mControl.dismissView(mConfig, true);
        });
    }

    @NonNull
    @Override
    public ToolbarTipsConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setSpeakerLocation(int anchorLeft, int anchorTop, int anchorWidth, int anchorHeight, int parentWidth, int parentHeight) {
        // Centres by translation only. For example, with a 1080px parent and a 945px card, x =
        // 67.5. The anchor values are not used.
        float x = (parentWidth - getMeasuredWidth()) / 2f;
        setTranslationX(x);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public FrameLayout.LayoutParams getViewLayoutParam() {
        return mLp;
    }

    @Override
    public void setDisplayControl(TipsDisplayControl vControl) {
        mControl = vControl;
    }

    @Override
    public void setListener(TipsView.TipsActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onThemeChange() {
        mTitle.setTextColor(ResHelper.getColor("text_black"));
        mSubTitle.setTextColor(ResHelper.getColor("Text_Grey2"));
        mOpenText.setTextColor(ResHelper.getColor("quark_blue"));
        Drawable arrow = ResHelper.tintDrawable(ResHelper.getDrawableForDensity("home_tool_tips_card_style_open_arrow.png", 320), ResHelper.getColor("quark_blue"));
        // Bounds must be set explicitly here, because setCompoundDrawables draws the drawable at
        // its current bounds.
        arrow.setBounds(0, 0, ResHelper.dpToPx(16), ResHelper.dpToPx(16));
        mOpenText.setCompoundDrawables(null, null, arrow, null);
        // When ResHelper.isDefaultTheme() is true, an image is used. Otherwise a solid fill is used, rounded
        // to the same radius 10 as the image corners.
        if (ResHelper.isDefaultTheme()) {
            mBgImageView.setImageDrawable(ResHelper.getDrawable("home_tool_tips_card_style_default_bg.jpeg"));
        } else {
            mBgImageView.setImageDrawable(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(10), ResHelper.getColor("OnPage_Bg_White")));
        }
        mCloseButton.setImageDrawable(ResHelper.getDrawable("home_tool_tips_card_style_close.png"));
        // Reapplies the highlight spans so they pick up the new theme's colour. It does nothing
        // when no config is bound yet.
        setupTitle();
    }
}
