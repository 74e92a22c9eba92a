/*
 * Builds in code a rounded button: a 24dp icon followed by a bold 12dp title read from CMS config,
 * in a vertically centred row. Each constructor calls initViews, so both children exist before
 * changeClickAble or onThemeChange recolour them. Each method first asks InstrumentAPI whether the
 * hook handles its id; if it does, the call is forwarded and the method's own body is skipped.
 */
package com.alrivik.feature.searchpage.mellazo.polish;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;

public class MellaZoReferPicBtn extends LinearLayout {
    /**
     * Static instrumentation hook: when InstrumentAPI reports support for a method id,
     * surgeon$dispatch replaces that method's body.
     */
    private static transient ISurgeon $surgeonFlag;

    private ImageView mImageView;
    private TextView mTitleView;

    static {
        ReportUtil.addClassCallTime(1958801121);
    }

    public MellaZoReferPicBtn(Context context) {
        super(context);
        initViews();
    }

    public MellaZoReferPicBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MellaZoReferPicBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MellaZoReferPicBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height of 28dp is twice the 14dp corner radius used for the background, so
        // at that height the button's ends are fully round.
        setMinimumHeight(ResHelper.dpToPx(28));
        mImageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(ResHelper.dpToPx(24),ResHelper.dpToPx(24));
        lp.leftMargin = ResHelper.dpToPx(3);
        addView(mImageView,lp);

        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        mTitleView.getPaint().setFakeBoldText(true);
        // The CMS key overrides the title; when the key is not configured, the built-in default
        // text is shown.
        String titleText = CMSServiceUtil.getConfigValue("cms_ai_pic_upload_btn_title", "上传参考图");
        mTitleView.setText(titleText);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = ResHelper.dpToPx(10);
        addView(mTitleView,lp);

    }

    /**
     * Enabled uses Text_Black on OnPage_Bg_Grey1, and disabled uses Text_Grey3 on Button_Grey.
     * Only colours change and setClickable is never called, so taps still arrive while the button
     * looks disabled.
     */
    public void changeClickAble(boolean clickAble) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, clickAble});
            return;
        }
        if (clickAble) {
            final int textColor = ResHelper.getColor("Text_Black");
            // The icon is tinted with the same colour as the title, so both dim together in the
            // disabled state.
            mImageView.setImageDrawable(ResHelper.tintDrawable(ResHelper.getDrawable("ai_pic_upload_btn.png"), textColor));
            mTitleView.setTextColor(textColor);
            setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(14),ResHelper.getColorWithAlpha("OnPage_Bg_Grey1",1)));
        } else {
            final int textColor = ResHelper.getColor("Text_Grey3");
            mImageView.setImageDrawable(ResHelper.tintDrawable(ResHelper.getDrawable("ai_pic_upload_btn.png"), textColor));
            mTitleView.setTextColor(textColor);
            setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(14),ResHelper.getColorWithAlpha("Button_Grey",1)));
        }
    }

    /**
     * Reapplies the enabled colours whatever the current state is, so a disabled button looks
     * enabled after a theme change until changeClickAble(false) runs again.
     */
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        final int textColor = ResHelper.getColor("Text_Black");
        mImageView.setImageDrawable(ResHelper.tintDrawable(ResHelper.getDrawable("ai_pic_upload_btn.png"), textColor));
        mTitleView.setTextColor(textColor);
        setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPx(14),ResHelper.getColorWithAlpha("OnPage_Bg_Grey1",1)));
    }
}
