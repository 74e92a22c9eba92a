/*
 * Builds and fills a white banner ad view for a mixed ad slot: an image on the left, two
 * single-line texts beside it, a gradient action button on the right and a small close icon at the
 * top right. initAdView creates every child view and points the clicks at onClick. show takes the
 * first native ad of the slot's MixedSlotAd and pushes its texts and image URL through
 * updateViewContent. initAdView must run before show, because show writes into the child views
 * that initAdView creates.
 */
package com.uc.minigame.ad.views;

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
import com.uc.minigame.ad.data.MixedSlotAd;
import com.uc.minigame.util.ImageUtil;
import com.uc.minigame.util.ResUtils;

public class MiniGameMixedBannerAdView extends CommonAdView<FrameLayout> {
    /**
     * Child views created in initAdView; they stay null until it runs.
     */
    protected ImageView mCloseIv;
    protected ImageView mImageView;
    protected TextView mActionBtn;
    protected TextView mSource;
    protected TextView mTitleView;

    static {
        ReportUtil.addClassCallTime(905050849);
    }

    public MiniGameMixedBannerAdView(Context context, String adSlotId) {
        super(context, adSlotId);
    }

    /**
     * Enlarges the tap area of view by the given pixel amounts on each side, using a TouchDelegate
     * on its parent. The work is posted to the parent so that it runs after layout, when
     * getHitRect reports real bounds. A view with no parent yet is left untouched. A parent holds
     * only one delegate, so a later call on a sibling replaces this one.
     */
    private static void expandViewTouchDelegate(final View view, final int left, final int top, final int right, final int bottom) {
        if (view.getParent() == null) return;
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect hitRect = new Rect();
                view.setEnabled(true);
                view.getHitRect(hitRect);
                hitRect.top -= top;
                hitRect.bottom += bottom;
                hitRect.left -= left;
                hitRect.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(hitRect, view);

                // getParent returns a ViewParent, so this check guards the cast.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Gap of 26dp between the action button and the banner's right edge. It is public and static,
     * so it can be read without an instance.
     */
    public static int getActionBtnRightMargin() {
        return ResUtils.dpToPxI(26);
    }

    /**
     * The image is 78dp wide. With the 10dp left margin and the 97dp text offset, this leaves a
     * 9dp gap before the texts.
     */
    private int getImageWidth() {
        return ResUtils.dpToPxI(78);
    }

    /**
     * Builds a linear gradient from startColor to endColor along orientation, with the same pixel
     * radius on all four corners. The array holds one x and one y radius for each corner, which is
     * why it has eight equal entries.
     */
    public static Drawable getRoundRectShapeDrawable(int radius,
                                                     int startColor,
                                                     int endColor,
                                                     GradientDrawable.Orientation orientation) {
        float radii = radius;
        float[] outerRadii = new float[]{radii, radii, radii, radii, radii, radii, radii, radii};

        GradientDrawable shapeDrawable = new GradientDrawable(
                orientation,
                new int[]{startColor, endColor});
        shapeDrawable.setCornerRadii(outerRadii);
        shapeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return shapeDrawable;
    }

    /**
     * Shared maximum width for both text lines; longer text is cut with an ellipsis at the end.
     */
    private int getTitleMaxWidth() {
        return ResUtils.dpToPxI(118);
    }

    /**
     * The button label is "立即试玩" when showActionBtn is true and "查看详情" otherwise. The image is
     * handed to ImageUtil with a listener whose callbacks have empty bodies.
     */
    private void updateViewContent(boolean showActionBtn, String adTitle, String adDesc, String adImgUrl, boolean showCloseBtn) {
        mActionBtn.setText(showActionBtn ? "立即试玩" : "查看详情");
        mTitleView.setText(adTitle);
        mSource.setText(adDesc);
        ImageUtil.displayImage(adImgUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });

    }

    @Override
    protected void initAdView() {
        // All sizes are dp converted to pixels. 6dp is the close icon's extra hit margin and 44dp
        // is the title's top offset. 97dp is the text column's left offset (10dp margin + 78dp
        // image + 9dp gap). 10dp is both the image's left margin and the close icon's right
        // margin.
        int closeMargin = ResUtils.dpToPxI(6);
        int extraContainer = ResUtils.dpToPxI(44);
        int leftContainerMargin = ResUtils.dpToPxI(97);
        int leftMargin = ResUtils.dpToPxI(10);
        // Assigns a fresh FrameLayout to the inherited root, so running this again starts from an
        // empty layout.
        mAdView = new FrameLayout(mContext);
        mAdView.setBackgroundColor(Color.WHITE);
        //init imageView
        mImageView = new ImageView(mContext);
        // FIT_XY stretches any image to exactly 78x62dp, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(getImageWidth(), ResUtils.dpToPxI(62));
        imgParams.leftMargin = leftMargin;
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        mAdView.addView(mImageView, imgParams);
        //init source textView
        mSource = new TextView(mContext);
        mSource.setTextColor(Color.parseColor("#333333"));
        mSource.setSingleLine(true);
        mSource.setEllipsize(TextUtils.TruncateAt.END);
        mSource.setMaxWidth(getTitleMaxWidth());
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.TOP | Gravity.LEFT;
        sourceParams.leftMargin = leftContainerMargin;
        // Source text sits on the top line at 20dp, and the title sits below it at 44dp; both
        // start at the same 97dp column.
        sourceParams.topMargin = ResUtils.dpToPxI(20);
        // Sizes are set in raw pixels, so the system font scale is not applied to them.
        mSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(14));
        mAdView.addView(mSource, sourceParams);
        //init title text view
        mTitleView = new TextView(mContext);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(Color.parseColor("#555555"));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getTitleMaxWidth());
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = leftContainerMargin;
        titleParams.topMargin = extraContainer;
        mAdView.addView(mTitleView, titleParams);
        //init action btn
        mActionBtn = new TextView(mContext);
        // Placeholder label, which show overwrites.
        mActionBtn.setText("查看详情");
        mActionBtn.setTextColor(Color.WHITE);
        mActionBtn.setGravity(Gravity.CENTER);
        mActionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.dpToPxI(12));
        mActionBtn.setBackgroundDrawable(getRoundRectShapeDrawable(ResUtils.dpToPxI(16), Color.parseColor("#26B9FF"), Color.parseColor("#2696FF"), GradientDrawable.Orientation.LEFT_RIGHT));
        FrameLayout.LayoutParams actionBtnParams = new FrameLayout.LayoutParams(ResUtils.dpToPxI(76), ResUtils.dpToPxI(30));
        actionBtnParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The button is vertically centered, 26dp in from the right edge.
        actionBtnParams.rightMargin = getActionBtnRightMargin();
        mAdView.addView(mActionBtn, actionBtnParams);
        //init close view
        mCloseIv = new ImageView(mContext);
        mCloseIv.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ResUtils.dpToPxI(15), ResUtils.dpToPxI(15));
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // The close icon reuses the 10dp margin, sitting 10dp from the right and 6dp from the top.
        closeParams.rightMargin = leftMargin;
        closeParams.topMargin = ResUtils.dpToPxI(6);
        mCloseIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.minigame_banner_close));
        mAdView.addView(mCloseIv, closeParams);
        //setup listener
        mCloseIv.setOnClickListener(this);
        mAdView.setOnClickListener(this);
        //expand hit area
        expandViewTouchDelegate(mCloseIv, closeMargin, closeMargin, closeMargin, closeMargin);

    }

    @Override
    public void onClick(View v) {
        // A tap on the close icon goes to callbackClickActionButton, a tap on the banner root goes
        // to callbackClickAd, and any other view is ignored.
        if (v == mCloseIv) {
            callbackClickActionButton();
        } else if (v == mAdView) {
            callbackClickAd();
        }
    }

    @Override
    protected void show() {
        // Nothing is shown without content. Any content present must be a MixedSlotAd, or the cast
        // throws a ClassCastException.
        if (mAbsAdContent == null) return;
        MixedSlotAd mixedSlotAd = (MixedSlotAd) mAbsAdContent;
        //加载广告信息
        INativeAd iNativeAd = mixedSlotAd.mAdList != null && !mixedSlotAd.mAdList.isEmpty() && mixedSlotAd.getFirstAdContent() instanceof INativeAd ? (INativeAd) mixedSlotAd.getFirstAdContent() : null;
        // Fallbacks for when no usable native ad exists: empty texts, an empty image URL and the
        // "查看详情" label.
        String adTitle = "", adDesc = "", adImgUrl = "";
        boolean showActionBtn = false, adContentValidate = false;
        // A native ad counts only if it has at least one image info; one without images is treated
        // like no ad at all.
        if (iNativeAd != null && iNativeAd.getImageInfos() != null && !iNativeAd.getImageInfos().isEmpty()) {
            // An action type of 1 selects the "立即试玩" label; any other value selects "查看详情".
            showActionBtn = iNativeAd.getActionType() == 1;
            ImageInfo imageInfo = iNativeAd.getImageInfos().get(0);
            // The ad's description goes into mTitleView (12dp, lower line) and its title goes into
            // mSource (14dp, top line).
            adTitle = iNativeAd.getDescription();
            adDesc = iNativeAd.getTitle();
            adImgUrl = imageInfo.getImageUrl();
            adContentValidate = true;
        }
        updateViewContent(showActionBtn, adTitle, adDesc, adImgUrl, adContentValidate);
    }
}
