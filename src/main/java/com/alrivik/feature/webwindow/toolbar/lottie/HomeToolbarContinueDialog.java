/*
 * Shows a speech-bubble prompt above a toolbar item, made of a layer holding a shadowed card with
 * an image, a close button and a small arrow. The two-argument setIconContent decodes an image
 * file on a background thread and derives mDialogWidth from the image's aspect ratio. show() reads
 * that width and the anchor item's position to place the layer, pick the arrow side and play a
 * pop-in animation. mDialogWidth stays 0 until that decode succeeds, so show() should follow a
 * true result. dismiss() fades the layer out and notifies the listener when the fade ends.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.feature.webwindow.ToolbarItemView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.ShadowLayout;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.thread.ThreadManager;

public class HomeToolbarContinueDialog extends FrameLayout {

    //相对工具栏顶部margin
    private final int mTopMargin;
    //气泡content高度
    private final int mDialogHeight;
    //气泡宽度
    private int mDialogWidth;
    //阴影范围，容器四边留白
    private final int mShadowLimit;
    /**
     * Vertical shadow offset: the layer's top margin adds it and the arrow's top margin subtracts
     * it.
     */
    private final int mShadowOffsetY;
    private final int mShadowRadius;
    //气泡小尖角
    private ImageView mBottomShape;
    //小尖角位置 0中 1左 2右
    private int mArrowPos = 0;
    // 容纳整个 dialog的 layer 区域
    private FrameLayout mDialogLayer;
    // 关闭按钮
    private ImageView mCloseIv;
    // 气泡内容 dialog
    private ShadowLayout mDialog;
    //气泡内图片
    private ImageView mContentIv;

    //气泡是否正在显示
    private boolean mShowing = false;

    /**
     * Gets onDialogClick when the card is tapped and onDismiss when the dismiss fade finishes.
     */
    private OnDialogListener mOnDialogListener;

    /**
     * Toolbar item the bubble points at; show() reads its left, right and measured width in this
     * view's coordinates.
     */
    private final ToolbarItemView mSpeaker;

    //线上 CMS 配置数据
    private final HomeToolBarOperationCMSData mOperationCMSData;

    /**
     * Only the fixed dimensions are read here; initView gives the layer and card zero sizes, and
     * show() sets the real ones.
     */
    public HomeToolbarContinueDialog(Context context, int dialogHeight, int topMargin, @NonNull ToolbarItemView speaker, @NonNull HomeToolBarOperationCMSData cmsData) {
        super(context);
        mSpeaker = speaker;
        mTopMargin = topMargin;
        mDialogHeight = dialogHeight;
        mShadowLimit = ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_shadow_limit);
        mShadowOffsetY = ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_shadow_offsetY);
        mShadowRadius = ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_shadow_radius);
        mOperationCMSData = cmsData;
        initView();
    }

    private void initView() {
        mDialogLayer = new FrameLayout(getContext());
        MarginLayoutParams layerLp = new FrameLayout.LayoutParams(0, 0);
        // The layer includes a shadow band of mShadowLimit on each side, so it starts that much
        // higher for the card to sit at mTopMargin, then moves down by the shadow offset; e.g. 100
        // - 10 + 4 = 94.
        layerLp.setMargins(0, mTopMargin - mShadowLimit + mShadowOffsetY, 0, 0);
        mDialogLayer.setLayoutParams(layerLp);
        addView(mDialogLayer);

        mDialog = new ShadowLayout(getContext());
        mDialog.setCornerRadius(mShadowRadius);
        mDialog.setShadowOffsetY(mShadowOffsetY);
        mDialog.setShadowLimit(mShadowLimit);
        mDialog.setShadowColor(0x20000000);
        FrameLayout.LayoutParams dialogLayerLp = new FrameLayout.LayoutParams(0, 0);
        mDialog.setLayoutParams(dialogLayerLp);
        mDialogLayer.addView(mDialog);
        // Padding adds mShadowLimit so the image clears the shadow band; bottom padding is 0
        // because the image height already fills the rest.
        mDialog.setPadding(ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_horizontal) + mShadowLimit
                , ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_vertical) + mShadowLimit
                , ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_horizontal) + mShadowLimit
                , 0);

        mContentIv = new ImageView(getContext());
        // Image height is the card height minus top and bottom padding; width wraps and, with
        // adjustViewBounds, follows the bitmap's aspect ratio.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , mDialogHeight - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_vertical) * 2);
        mContentIv.setAdjustViewBounds(true);
        mContentIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mContentIv.setLayoutParams(contentLp);
        // Caps the image at screen width minus the card's outer margins and inner padding on both
        // sides.
        int maxWidth = LayoutHelper.getScreenWidth() - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_margin_horizontal) * 2 - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_horizontal) * 2;
        mContentIv.setMaxWidth(maxWidth);
        mDialog.addView(mContentIv);

        mCloseIv = new ImageView(getContext());
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_close_size)
                , ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_close_size));
        closeLp.gravity = Gravity.TOP;
        mCloseIv.setLayoutParams(closeLp);
        mDialogLayer.addView(mCloseIv);
        // The close button dismisses without reporting a click; tapping the card reports
        // onDialogClick first, then dismisses.
        mCloseIv.setOnClickListener(v -> dismiss(true));
        mDialog.setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onDialogClick();
            }
            dismiss(true);
        });

        mBottomShape = new ImageView(getContext());
        FrameLayout.LayoutParams shapeLp = new FrameLayout.LayoutParams(ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_arrow_width)
                , ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_arrow_height));
        mBottomShape.setLayoutParams(shapeLp);
        mDialogLayer.addView(mBottomShape);

        // Applies colors and the default middle arrow; force is false so no icon is loaded yet.
        onThemeChange(false);
    }

    /**
     * Any running animation is cleared before a 200 ms fade to transparent. mShowing drops to
     * false at once, while onDismiss waits until the fade ends.
     */
    public void dismiss(boolean startAnimation) {
        mDialogLayer.clearAnimation();
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnDialogListener != null) {
                    mOnDialogListener.onDismiss();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        mDialogLayer.startAnimation(alphaAnimation);
        mShowing = false;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Re-resolves theme colors. The arrow image follows mArrowPos and is tinted with the card's
     * background color so it blends into the card. With force, it reloads the day or night icon
     * through the one-argument setIconContent, which leaves mDialogWidth as it was.
     */
    public void onThemeChange(boolean force) {
        mDialog.setBgColor(ResHelper.getColor("OnPage_Bg_White"));
        mCloseIv.setImageDrawable(ResHelper.getDrawable("home_toolbar_continue_dialog_close.png"));
        mCloseIv.setColorFilter(ResHelper.getColor("Text_Grey3"));
        if (mArrowPos == 0) {
            mBottomShape.setImageDrawable(ResHelper.getDrawable("toolbar_continue_dialog_middle_arrow.png"));
        } else if (mArrowPos == 1) {
            mBottomShape.setImageDrawable(ResHelper.getDrawable("toolbar_continue_dialog_left_arrow.png"));
        } else if (mArrowPos == 2) {
            mBottomShape.setImageDrawable(ResHelper.getDrawable("toolbar_continue_dialog_right_arrow.png"));
        }
        mBottomShape.setColorFilter(ResHelper.getColor("OnPage_Bg_White"));

        if (force) {
            if (mOperationCMSData != null) {
                setIconContent(ResHelper.isNightMode() ? mOperationCMSData.dialogIconDarkPath : mOperationCMSData.dialogIconPath);
            }
            mDialog.requestLayout();
        }
    }

    /**
     * Decodes off the main thread. A file that fails to decode reports false on the main thread
     * and leaves mDialogWidth unchanged. On success, the width is computed on the background
     * thread and the bitmap is set on the main thread before reporting true.
     */
    public void setIconContent(final String path, ValueCallback<Boolean> resultCallback) {
        ThreadManager.postBackground(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                ThreadManager.postMain(() -> {
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(false);
                    }
                });
                return;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Width is image height scaled by the bitmap's aspect ratio, multiplied before
            // dividing to keep integer precision. E.g. card height 60 with vertical padding 8
            // gives image height 44; a 300x100 bitmap gives 44*300/100 = 132, and horizontal
            // padding 12 on each side adds 24 for 156.
            mDialogWidth = (mDialogHeight - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_vertical) * 2) * w / h;
            mDialogWidth += ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_padding_horizontal) * 2;
            // Clamps the card to the screen width minus the outer horizontal margin on both sides.
            if (mDialogWidth > LayoutHelper.getScreenWidth() - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_margin_horizontal) * 2) {
                mDialogWidth = LayoutHelper.getScreenWidth() - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_margin_horizontal) * 2;
            }
            ThreadManager.postMain(() -> {
                mContentIv.setImageBitmap(bitmap);
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(bitmap != null);
                }
            });
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void onDismiss();
        void onDialogClick();
    }

    /**
     * Runs on the main thread, where the anchor item's layout values are read and all layout
     * params are set.
     */
    public void show() {
        ThreadManager.postMain(() -> {
            int left = 0;
            if (mSpeaker != null) {
                // 根据按钮位置计算气泡的水平位置和尖角方向
                int margin = ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_margin_horizontal);
                int center = mSpeaker.getLeft() + mSpeaker.getMeasuredWidth() / 2;
                // Chooses the layer's left edge. Near the left edge it aligns to the margin with a
                // left arrow, and near the right edge it aligns to the right margin with a right
                // arrow. Otherwise it centers on the item, clamped inside the margins, with a
                // middle arrow. Each left subtracts mShadowLimit because the layer includes the
                // shadow band.
                if (mSpeaker.getLeft() <= margin) {
                    left = margin - mShadowLimit;
                    mArrowPos = 1;
                } else if (mSpeaker.getRight() >= LayoutHelper.getScreenWidth() - margin) {
                    left = LayoutHelper.getScreenWidth() - mDialogWidth - margin - mShadowLimit;
                    mArrowPos = 2;
                } else if (center == LayoutHelper.getScreenWidth() / 2) {
                    left = center - mDialogWidth / 2 - mShadowLimit;
                    mArrowPos = 0;
                } else if (center > LayoutHelper.getScreenWidth() / 2) {
                    if (center + mDialogWidth / 2 > LayoutHelper.getScreenWidth() - margin) {
                        left = LayoutHelper.getScreenWidth() - mDialogWidth - margin - mShadowLimit;
                    } else {
                        left = center - mDialogWidth / 2 - mShadowLimit;
                    }
                    mArrowPos = 0;
                } else if (center < LayoutHelper.getScreenWidth() / 2) {
                    left = Math.max(center - mDialogWidth / 2, margin) - mShadowLimit;
                    mArrowPos = 0;
                }
                // Arrow x in layer coordinates is the item center minus the layer's left edge
                // minus half the arrow width. Side arrows are nudged 2.5 dp toward their edge.
                int arrowLeft = center - left - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_arrow_width) / 2;
                if (mArrowPos == 1) {
                    arrowLeft += ResHelper.dpToPixel(2.5f);
                } else if (mArrowPos == 2) {
                    arrowLeft -= ResHelper.dpToPixel(2.5f);
                }
                if (mBottomShape.getLayoutParams() != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBottomShape.getLayoutParams();
                    lp.leftMargin = arrowLeft;
                    // Places the arrow just below the card inside the layer, lifted by the shadow
                    // offset.
                    lp.topMargin = mDialogHeight + mShadowLimit - mShadowOffsetY;
                }
                if (mCloseIv.getLayoutParams() != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCloseIv.getLayoutParams();
                    // Puts the close button near the card's top-right corner, inset 12 dp from the
                    // top and 6 dp from the right, inside the shadow band.
                    lp.topMargin = mShadowLimit + ResHelper.dpToPxInt(12f);
                    lp.leftMargin = mShadowLimit + mDialogWidth - ResHelper.dpToPxInt(6.0f) - ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_close_size);
                    lp.rightMargin = 0;
                    lp.bottomMargin = 0;
                }
                // Layer and card both span the card size plus the shadow band on every side.
                MarginLayoutParams layerLp = new FrameLayout.LayoutParams(mDialogWidth + mShadowLimit * 2, mDialogHeight + mShadowLimit * 2);
                layerLp.setMargins(left, mTopMargin - mShadowLimit + mShadowOffsetY, 0, 0);
                mDialogLayer.setLayoutParams(layerLp);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mDialogWidth + mShadowLimit * 2, mDialogHeight + mShadowLimit * 2);
                mDialog.setLayoutParams(lp);

                // Runs after mArrowPos is updated so the matching arrow image is loaded.
                onThemeChange(false);

                mDialogLayer.clearAnimation();
                // Scales from 0 up to 1.1 at 80% of the 500 ms run, then settles at 1.0.
                PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f));
                PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f));
                // Right-side anchors start tilted 2 degrees, swing to -4, then level out;
                // left-half anchors use the mirrored angles.
                int startR = 2;
                int endR = -4;
                if (center < LayoutHelper.getScreenWidth() / 2) {
                    startR = -startR;
                    endR = -endR;
                }
                PropertyValuesHolder holderR = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0, startR),
                        Keyframe.ofFloat(0.8f, endR),
                        Keyframe.ofFloat(1.0f, 0.0f));
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mDialogLayer, holderX, holderY, holderR);
                animator.setDuration(500);
                animator.start();
                mDialogLayer.setVisibility(View.VISIBLE);
                // Pivot is set once in a pre-draw pass, after layout, so the card height is
                // measured. The pivot sits at the arrow's x and the card's bottom, so the bubble
                // grows out of the arrow. Returning false skips that one frame.
                int finalPivotX = arrowLeft;
                mDialogLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mDialogLayer.setPivotX(finalPivotX);
                        mDialogLayer.setPivotY(mDialog.getMeasuredHeight());
                        mDialogLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
                mShowing = true;
            }
        });
    }

    /**
     * Only swaps the image; it neither recomputes mDialogWidth nor reports a result.
     */
    public void setIconContent(final String path) {
        ThreadManager.postBackground(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ThreadManager.postMain(() -> mContentIv.setImageBitmap(bitmap));
        });
    }

}
