/*
 * A header banner built on a FrameLayout. It holds a 70dp rounded gray row with a left image and a
 * bold title, and a separate right-side icon that is layered over the row's right end. The
 * constructor calls init() to create and place the views, then onThemeChanged() to set the
 * background, images and text color. Because onThemeChanged() touches every view, it only works
 * after init(). Calling it again later refreshes all themed resources without rebuilding the
 * layout.
 */
package com.alrivik.feature.m3u8tomp4.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class M3U8HeaderView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private final Context mContext;
    private ImageView mLeftImageView;
    private TextView mTitleTextView;
    private ImageView mRightIcon;
    private LinearLayout mContentView;

    static {
        ReportUtil.addClassCallTime(171949115);
    }

    public M3U8HeaderView(Context context) {
        super(context);
        mContext = context;
        init();
        onThemeChanged();
    }

    /**
     * The order matters: the content row is added first, so the right icon, added second, draws on
     * top of it.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        initContentView();
        initRightActionView();
    }

    private void initContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The content row is stored in a field because onThemeChanged() sets its background later.
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(70));
        params.gravity = Gravity.CENTER;
        // The row is inset 20dp from each side of the header; the left image adds another 20dp, so
        // it sits 40dp from the header's left edge.
        params.leftMargin = params.rightMargin = ResHelper.dpToPx(20);
        addView(mContentView, params);

        int imageSize = ResHelper.dpToPx(36);
        mLeftImageView = new ImageView(mContext);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        iconLayoutParams.leftMargin = ResHelper.dpToPx(20);
        mContentView.addView(mLeftImageView, iconLayoutParams);

        mTitleTextView = new TextView(mContext);
        // The text size is given in raw pixels, converted from 14dp.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14.0f));
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setText(ResHelper.getString(R.string.m3u8_already_converted_video));
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The title fills the rest of the row's height and width, 10dp to the right of the image,
        // and its gravity keeps the text vertically centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = ResHelper.dpToPx(10);
        mContentView.addView(mTitleTextView, layoutParams);
    }


    /**
     * 右侧方向的功能按钮
     */
    private void initRightActionView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The icon is a direct child of the FrameLayout, not of the content row, so it is placed
        // against the whole header.
        mRightIcon = new ImageView(mContext);
        int actionButtonSize = ResHelper.dpToPx(24);
        LayoutParams imageLayoutParams = new LayoutParams(actionButtonSize, actionButtonSize);
        // A 40dp right margin, against the row's 20dp inset, puts the icon 20dp inside the row's
        // right edge, mirroring the left image's position.
        imageLayoutParams.rightMargin = ResHelper.dpToPx(40);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(mRightIcon, imageLayoutParams);
    }

    /**
     * All colors and drawables are set only here, so the views created in init() have no themed
     * look until this runs.
     */
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        Drawable drawable = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(12.0f), ResHelper.getColor("default_button_gray"));
        mContentView.setBackground(drawable);
        mLeftImageView.setImageDrawable(ResHelper.getDrawable("m3u8_fold.png"));
        mTitleTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mRightIcon.setImageDrawable(ResHelper.getIconDrawable("setting_enter.svg"));
    }
}
