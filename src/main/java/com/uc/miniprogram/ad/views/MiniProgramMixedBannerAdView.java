/*
 * Mixed-slot banner: a white FrameLayout holding an icon on the left, two single-line texts beside
 * it, a gradient action button at the right and a small close icon at the top right. initAdView
 * builds this tree once, during construction. show reads the first native ad of the MixedSlotAd
 * content and fills the texts, the button label and the icon through updateViewContent. Taps on
 * the banner go to callbackClickAd and taps on the close icon go to callbackClickActionButton, so
 * both reach the current IAdViewListener.
 */
package com.uc.miniprogram.ad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliwx.android.ad.data.ImageInfo;
import com.aliwx.android.ad.export.INativeAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.data.MixedSlotAd;
import com.uc.miniprogram.util.ImageUtil;
import com.uc.miniprogram.util.ResUtils;

import java.util.List;

public class MiniProgramMixedBannerAdView extends CommonAdView<FrameLayout> {
    protected ImageView mImageView;
    protected TextView mTitleView;
    protected TextView mSource;
    protected TextView mActionBtn;
    protected ImageView mCloseIv;

    static {
        ReportUtil.addClassCallTime(1283875860);
    }

    public MiniProgramMixedBannerAdView(Context context, String slotId) {
        super(context, slotId);
    }

    private int getImageWidth() {
        return ResUtils.dpToPxI(78);
    }

    private int getTitleMaxWidth() {
        return ResUtils.dpToPxI(118);
    }

    /**
     * Static so the container can use it when sizing its overlay; changing it moves both this
     * button and the overlay's right margin.
     */
    public static int getActionBtnRightMargin() {
        return ResUtils.dpToPxI(26);
    }

    @Override
    protected void initAdView() {
        // iconMarginLeft is used as the title's top margin. temp1 is the left margin of both
        // texts, and temp2 is the icon's left margin and the close icon's right margin.
        int iconMarginLeft = ResUtils.dpToPxI(44);
        int temp1 = ResUtils.dpToPxI(97);
        int temp2 = ResUtils.dpToPxI(10);
        mAdView = new FrameLayout(mContext);
        mAdView.setBackgroundColor(Color.WHITE);

        // 图标显示
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(getImageWidth(), ResUtils.dpToPxI(62));
        imageLayoutParams.leftMargin = temp2;
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mAdView.addView(mImageView, imageLayoutParams);

        mSource = new TextView(mContext);
        mSource.setTextColor(Color.parseColor("#333333"));
        mSource.setSingleLine(true);
        mSource.setEllipsize(TextUtils.TruncateAt.END);
        mSource.setMaxWidth(getTitleMaxWidth());
        // The texts start at temp1, past the icon's left margin plus width (10 + 78 = 88 of the 97
        // dp). They are capped at getTitleMaxWidth with an ending ellipsis.
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        sourceParams.gravity = Gravity.TOP | Gravity.LEFT;
        sourceParams.leftMargin = temp1;
        sourceParams.topMargin = ResUtils.dpToPxI(20);
        mSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(14));
        mAdView.addView(mSource, sourceParams);

        mTitleView = new TextView(mContext);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(Color.parseColor("#555555"));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getTitleMaxWidth());
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleParams.leftMargin = temp1;
        titleParams.topMargin = iconMarginLeft;
        mAdView.addView(mTitleView, titleParams);

        mActionBtn = new TextView(mContext);
        mActionBtn.setText("查看详情");
        mActionBtn.setTextColor(Color.WHITE);
        mActionBtn.setGravity(Gravity.CENTER);
        mActionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        // This label holds only until show runs with content, because updateViewContent always
        // sets the button text.
        mActionBtn.setBackgroundDrawable(getRoundRectShapeDrawable(ResUtils.dpToPxI(16), Color.parseColor("#26B9FF"), Color.parseColor("#2696FF"), GradientDrawable.Orientation.LEFT_RIGHT));
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ResUtils.dpToPxI(76), ResUtils.dpToPxI(30));
        buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        buttonParams.rightMargin = getActionBtnRightMargin();
        mAdView.addView(mActionBtn, buttonParams);

        mCloseIv = new ImageView(mContext);
        mCloseIv.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ResUtils.dpToPxI(15), ResUtils.dpToPxI(15));
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.rightMargin = temp2;
        closeParams.topMargin = ResUtils.dpToPxI(6);
        mCloseIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.minigame_banner_close));
        mAdView.addView(mCloseIv, closeParams);
        // The close icon and the whole banner share this listener. The other children set no
        // listener and are not clickable by default, so taps on them fall through to mAdView.
        mCloseIv.setOnClickListener(this);
        mAdView.setOnClickListener(this);

        int offset = ResUtils.dpToPxI(6);
        // mCloseIv already has mAdView as its parent here, so the delegate gets posted; a 6 dp
        // offset on each side turns the 15 dp icon into a 27 dp square touch target.
        expandViewTouchDelegate(mCloseIv, offset, offset, offset, offset);
    }

    /**
     * All eight corner radii are equal, so every corner gets the same circular radius; the
     * gradient runs from startColor to endColor along direction.
     */
    public static Drawable getRoundRectShapeDrawable(int radius, int startColor, int endColor, GradientDrawable.Orientation direction) {
        float tempRadius = radius;
        float[] radiusArray = new float[]{tempRadius, tempRadius, tempRadius, tempRadius, tempRadius, tempRadius, tempRadius, tempRadius};
        GradientDrawable tempDrawable = new GradientDrawable(direction, new int[]{startColor, endColor});
        tempDrawable.setCornerRadii(radiusArray);
        tempDrawable.setGradientType(GradientDrawable.RECTANGLE);
        return tempDrawable;
    }

    private static void expandViewTouchDelegate(final View view, final int left, final int top, final int right, final int bottom) {
        // A view without a parent has nowhere to install a delegate, so nothing is done.
        if(view.getParent() == null){
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // A view holds a single TouchDelegate, so this replaces any earlier one set on the
                // parent.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseIv) {
            // Close taps pass no click-area map, so onAdActionClick receives null.
            callbackClickActionButton();
        } else if (v == mAdView) {
            callbackClickAd();
        }
    }

    private void updateViewContent(boolean isAd, String title, String source, String imageUrl, boolean isSuccess) {
        // isAd is true only for an action type of 1 in show; any other value, or no ad, gives the
        // default label.
        mActionBtn.setText(isAd ? "立即试玩" : "查看详情");
        // show passes the ad's description as title and its title as source, so the description
        // lands in mTitleView and the title lands in mSource.
        mTitleView.setText(title);
        mSource.setText(source);

        ImageUtil.displayImage(imageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });
    }

    @Override
    protected void show() {
        // Guards direct calls. The cast below needs the content to be a MixedSlotAd, or it throws
        // ClassCastException.
        if (mAbsAdContent == null) {
            return;
        }
        MixedSlotAd adContent = (MixedSlotAd) mAbsAdContent;
        INativeAd ad = null;
        // Only a non-empty mAdList whose first content is an INativeAd yields an ad; otherwise
        // every value below keeps its empty default.
        if (adContent.mAdList != null && !adContent.mAdList.isEmpty() && adContent.getFirstAdContent() instanceof INativeAd) {
            ad = (INativeAd) adContent.getFirstAdContent();
        }
        String adTitle = "";
        String imageUrl = "";
        String actionText = "";
        boolean isSuccess = false;
        boolean isAd = false;
        // An ad without image infos is treated like no ad: the texts and URL stay empty and the
        // button gets its default label. Only the first image info supplies the icon URL.
        if (ad != null && ad.getImageInfos() != null && !ad.getImageInfos().isEmpty()) {
            isAd = ad.getActionType() == 1;
            List<ImageInfo> imageInfos = ad.getImageInfos();
            final ImageInfo imageInfo = imageInfos.get(0);
            actionText = ad.getDescription();
            adTitle = ad.getTitle();
            imageUrl = imageInfo.getImageUrl();
            isSuccess = true;
        }

        updateViewContent(isAd, actionText, adTitle, imageUrl, isSuccess);
    }

}
