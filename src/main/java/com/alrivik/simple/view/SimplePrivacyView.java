/*
 * Shows a privacy prompt: a centred tip whose software-agreement and privacy-agreement keywords
 * are tappable links, with an agree button below it. Link taps and the agree tap go to a license
 * listener taken from LicenseHelper, each with a map that carries the current search query.
 * setCurrentQuery sets that query, and it decides which stats are logged. An empty query means the
 * home guide, and a non-empty one means the search-result guide. Showing the view logs a show
 * event only for the search-result guide, and tapping agree hides the view before the listener is
 * called.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.license.dialog.AbsLicenseDialog;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.ui.resource.DrawableUtils;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SimplePrivacyView extends ConstraintLayout {
    protected TextView mTipView;
    protected TextView mAgreeBtn;
    private String mPrivacyAgreementKeyWord;
    private String mSoftwareAgreementKeyWord;
    /**
     * Listener from LicenseHelper that receives the agree action and the two agreement-link
     * clicks.
     */
    AbsLicenseDialog.Listener mCallback;
    /**
     * Query the guide was opened for; null or empty means the home guide, which changes the click
     * stat and suppresses the show stat.
     */
    private String mCurrentQuery;

    public SimplePrivacyView(Context context) {
        super(context);
        initView();
        initListener();
    }

    /**
     * Builds a new map on each call, so query_text holds the query at tap time, or null if
     * setCurrentQuery was never called.
     */
    private Map<String, String> getExtParamMap() {
        Map<String, String> extMap = new HashMap<>();
        extMap.put("query_text", mCurrentQuery);
        extMap.put("is_from_privacy_guide", "1");
        return extMap;
    }


    private void initListener() {
        mCallback = LicenseHelper.getLicenseListener();
    }

    private void initView() {
        mSoftwareAgreementKeyWord = getContext().getResources().getString(R.string.license_keyword_software_agreement);
        mPrivacyAgreementKeyWord = getContext().getResources().getString(R.string.license_keyword_privacy_agreement);
        mTipView = new TextView(getContext());
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the keywords
        // would be coloured but inert.
        mTipView.setMovementMethod(new LinkMovementMethod());
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTipView.setLineSpacing(0, 1.2F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTipView.setLineHeight(ResHelper.dpToPx(17.0F));
        }
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setClickable(true);
        mTipView.setTextColor(ResHelper.getColor("Black_Constant"));
        mTipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A generated id is needed because the agree button is constrained below the tip by this
        // id.
        mTipView.setId(View.generateViewId());
        String tipText = getContext().getString(R.string.license_simple_privacy_tip);
        SpannableString spannableString = new SpannableString(tipText);
        // Both keywords are spanned on the same SpannableString before setText, so every
        // occurrence of either becomes a link.
        setClickable(tipText, mSoftwareAgreementKeyWord, spannableString);
        setClickable(tipText, mPrivacyAgreementKeyWord, spannableString);
        mTipView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // A transparent highlight hides the background the movement method paints behind a tapped
        // link.
        mTipView.setHighlightColor(Color.TRANSPARENT);
        int margin = ResHelper.dpToPx(30.0F);
        mTipView.setPadding(margin, ResHelper.dpToPx(20.0F), margin, ResHelper.dpToPx(16.0F));
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is the parent id, so the tip is pinned to the top and centred between start and end.
        params.topToTop = 0;
        params.startToStart = 0;
        params.endToEnd = 0;
        addView(mTipView, params);

        mAgreeBtn = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mAgreeBtn.setLineHeight(ResHelper.dpToPx(22.0F));
        }
        mAgreeBtn.setTextColor(ResHelper.getColor("White_Constant"));
        mAgreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAgreeBtn.setText(R.string.license_simple_agree_whole_func);
        mAgreeBtn.setGravity(Gravity.CENTER);
        mAgreeBtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mAgreeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mAgreeBtn.setPadding(0, ResHelper.dpToPx(14.0F), 0, ResHelper.dpToPx(14.0F));
        int color = ResHelper.getColor("Icon_Blue");
        mAgreeBtn.setBackground(DrawableUtils.createRoundRectDrawable(color, 12.0F));
        params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        // The button fills the width minus the 30dp side margins, sits under the tip and is pinned
        // to the bottom.
        params.bottomToBottom = 0;
        params.topToBottom = mTipView.getId();
        addView(mAgreeBtn, params);

        mAgreeBtn.setOnClickListener((v) -> {
            // Hiding goes through the overridden setVisibility, which logs only on becoming
            // visible, so no show event is logged here.
            setVisibility(GONE);
            Map<String, String> extMap = getExtParamMap();
            if (TextUtils.isEmpty(mCurrentQuery)) {
                SimpleStat.logHomeGuideClick(getContext());
            } else {
                SimpleStat.logSearchResultGuideClick(getContext(), mCurrentQuery);
            }
            mCallback.onAgree(extMap);
        });
    }

    // Marks every occurrence of match inside whole as a clickable agreement link.
    private void setClickable(String whole, String match, SpannableString spannableString) {
        // Scanning resumes at the end of each match, so matches never overlap; for whole "A or A"
        // and match "A", spans cover [0,1) and [5,6).
        int index = 0;
        while (whole.indexOf(match, index) != -1) {
            int startIndex = whole.indexOf(match, index);
            int endIndex = startIndex + match.length();
            spannableString.setSpan(new PrivacyClickableSpan(match), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endIndex;
        }
    }

    public class PrivacyClickableSpan extends ClickableSpan {
        /**
         * Keyword this span covers; onClick compares it with both keywords, checking the software
         * one first, and a span matching neither does nothing.
         */
        private final String mKeyWord;

        public PrivacyClickableSpan(String clickedString) {
            mKeyWord = clickedString;
        }

        @Override
        public void onClick(View widget) {
            if (StringUtils.isEqual(mSoftwareAgreementKeyWord, mKeyWord)) {
                if (mCallback != null) {
                    mCallback.onClickSoftwareAgreement(getExtParamMap());
                }
            } else if (StringUtils.isEqual(mPrivacyAgreementKeyWord, mKeyWord)) {
                if (mCallback != null) {
                    mCallback.onClickPrivacyAgreement(getExtParamMap());
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in Button_Blue with fake bold and no underline, overriding
            // ClickableSpan's default underline.
            if (ds != null) {
                ds.setColor(ResHelper.getColor("Button_Blue"));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Call before showing the view, because both setVisibility and the agree tap read this value.
     */
    public void setCurrentQuery(String mCurrentQuery) {
        this.mCurrentQuery = mCurrentQuery;
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        // Only a search-result guide becoming visible is reported.
        if (!TextUtils.isEmpty(mCurrentQuery) && visibility == View.VISIBLE && oldVisibility != visibility) {
            SimpleStat.logSearchResultGuideShow(getContext(), mCurrentQuery);
        }
        // An unchanged visibility returns before super, so repeated calls neither log nor reach
        // the framework.
        if (oldVisibility == visibility) {
            return;
        }
        super.setVisibility(visibility);
    }

    /**
     * The AttributeSet constructors only call super, so no children or listener are set up; only
     * the Context constructor builds the view.
     */
    public SimplePrivacyView(Context context, AttributeSet set) {
        super(context, set);
    }

    public SimplePrivacyView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
}
