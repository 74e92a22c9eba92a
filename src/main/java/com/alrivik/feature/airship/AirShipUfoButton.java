/*
 * Builds a square exit button as a FrameLayout: a background image sized getButtonWidth() on both
 * sides, with a centered vertical column of a down-arrow icon over a short label on top. Tapping
 * anywhere on the frame reports an exit to the IUfoPresenter given at construction. onThemeChanged
 * reloads the same drawables and text color, so a theme switch takes effect without rebuilding the
 * view. Each method first offers its call to the hot-patch hook and runs its own body only when no
 * patch takes it.
 */
package com.alrivik.feature.airship;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class AirShipUfoButton extends FrameLayout implements View.OnClickListener, IThemeChanged {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives the exit tap; it may be null, in which case clicks do nothing.
     */
    private IUfoPresenter mCallback;

    private ImageView mBgImageView;
    private ImageView mIcon;
    private TextView mTextView;
    private LinearLayout mItemsLayout;

    static {
        ReportUtil.addClassCallTime(566259265);
        ReportUtil.addClassCallTime(1123207903);
    }

    /**
     * initView runs before mCallback is assigned, which is harmless because the callback is read
     * only later, in onClick.
     */
    public AirShipUfoButton(@NonNull Context context, IUfoPresenter callback) {
        super(context);
        initView();
        this.mCallback = callback;
    }

    /**
     * A fixed 70dp in pixels, used as both width and height of the background and, by the
     * presenter, as the button's size when positioning it.
     */
    public static int getButtonWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return ResHelper.dpToPxInt(70);
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mBgImageView = new ImageView(getContext());
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBgImageView.setImageDrawable(ResHelper.getDrawable("ufo_bg.png"));
        // Both sides come from getButtonWidth(), so the background is square and CENTER_CROP trims
        // the image to fill it.
        LayoutParams bgParams = new LayoutParams(getButtonWidth(), getButtonWidth());
        bgParams.gravity = Gravity.CENTER;
        this.addView(mBgImageView, bgParams);

        mItemsLayout = new LinearLayout(getContext());
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams itemsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centering the column in the frame keeps icon and label over the middle of the background
        // whatever the label's measured width.
        itemsParams.gravity = Gravity.CENTER;

        mIcon = new ImageView(getContext());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIcon.setImageDrawable(ResHelper.getDrawable("down_arrow.svg"));
        LayoutParams iconParams = new LayoutParams(ResHelper.dpToPxInt(16), ResHelper.dpToPxInt(16));
        iconParams.leftMargin = ResHelper.dpToPxInt(2f);
        iconParams.gravity = Gravity.CENTER;

        mTextView = new TextView(getContext());
        mTextView.setText("退出");
        // The size is given in pixels (COMPLEX_UNIT_PX) from dpToPx(10), so it follows screen
        // density but not the user's font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10));
        mTextView.setTextColor(ResHelper.getColor("default_maintext_gray", 1f));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;

        mItemsLayout.addView(mIcon, iconParams);
        mItemsLayout.addView(mTextView, textParams);
        this.addView(mItemsLayout, itemsParams);

        // The whole frame is the touch target, not only the icon or label.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        if (mCallback != null) {
            // Every tap passes true; what the flag means is up to the IUfoPresenter
            // implementation.
            mCallback.onWindowExitEvent(true);
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // These checks cover a call made when a patched initView took over and skipped assigning
        // these fields.
        if (mBgImageView != null) {
            mBgImageView.setImageDrawable(ResHelper.getDrawable("ufo_bg.png"));
        }
        if (mIcon != null) {
            mIcon.setImageDrawable(ResHelper.getDrawable("down_arrow.svg"));
        }
        if (mTextView != null) {
            mTextView.setTextColor(ResHelper.getColor("default_maintext_gray", 1f));
        }
    }
}
