/*
 * Shows a magnifier over a base bitmap that is stretched to fill this view. Each touch point is
 * scaled to a bitmap pixel, a square of cropWidth around it is cut out and shown in mCropImg, and
 * the markers are moved to match. In pick state the pixel's colour also goes to the swatch and the
 * listener. In mosaic and paint states rings sized from the mosaic width show the brush area.
 * Callers must supply the bitmap before touches do anything and set the state before
 * showPicColorView so the right children appear.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.common.view.RoundImageView;
import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

/**
 * 放大镜：从底图中裁剪触摸点附近的区域并放大显示，同时支持取色和马赛克预览圈。
 */
@Deprecated
public class PictureMagnifyView extends ConstraintLayout {
    private ConstraintLayout mConstraintLayout;
    //截取的图片 也作为背景图片 赋值给它才会有放大的效果
    private RoundImageView mCropImg;
    //中间的画笔图
    private ImageView mPaintImg;
    //取色图
    private RoundImageView mColorView;
    //取色画笔图
    private ImageView mPaintHandImg;
    //区域马赛克
    private View mRegionMosaicRingView;
    /**
     * Ring that follows the finger at full brush size, clamped to this view's size once laid out.
     */
    private View mRegionMosaicRingTouchView;
    /**
     * Set by setBaseSize; with mTextureScaleFactor it turns a mosaic width into ring pixels.
     */
    private int mMinTextureSize;
    private float mTextureScaleFactor;
    /**
     * Last width given to changeRingSize, kept so setBaseSize can resize the rings again when the
     * scale changes.
     */
    private float mRingNvsWidth;
    /**
     * While null, onCustomTouchEvent returns at once and ignores every touch.
     */
    private Bitmap parentBitmap;
    private Bitmap cropBitmap;
    /**
     * Side of the square crop, both width and height, always recomputed as bitmap width / 3.5 when
     * the bitmap is set or replaced.
     */
    private int cropWidth;
    private int state = TOUCH_OTHER;
    private PictureMagnifyViewListener mPictureMagnifyViewListener;
    /**
     * Stroke width of both rings in pixels; changeRingSize adds it twice so the stroke sits
     * outside the brush area.
     */
    private int mRingLineWidth = 4;
    /**
     * True while the side-swap transition runs, so a MOVE cannot start a second swap on top of it.
     */
    private boolean isAnimation = false;
    /**
     * Reused on every MOVE to hold this view's hit rect without allocating.
     */
    private final Rect mAvailableRect = new Rect();
    /**
     * Offsets subtracted from incoming event coordinates; see setOffsetPosition.
     */
    private int mTransX;
    private int mTransY;
    /**
     * Upper bound for the preview ring inside the magnifier, 104dp in pixels.
     */
    private int mMaxPreviewRegionSize;

    //变换状态 非touch事件 取颜色 马赛克  画笔
    public static final int TOUCH_OTHER = 1;
    public static final int TOUCH_MOSAIC = 2;
    public final static int TOUCH_PAINT = 3;
    public static final int TOUCH_PICK = 0;
    private static final String TAG = "PictureMagnifyView";

    public PictureMagnifyView(Context context) {
        this(context, null);
    }

    public PictureMagnifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureMagnifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself, then gives both rings a white stroke-only oval
     * background so the image under them stays visible.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_picture_magnify, this);
        mConstraintLayout = view.findViewById(R.id.magnify_parent);
        mCropImg = view.findViewById(R.id.crop_img);
        mPaintImg = view.findViewById(R.id.paint_img);
        mColorView = view.findViewById(R.id.color_view);
        mPaintHandImg = view.findViewById(R.id.paint_hand_img);
        mRegionMosaicRingView = view.findViewById(R.id.region_mosaic_ring);
        mMaxPreviewRegionSize = SizeUtils.dp2px(104);
        //绘制马赛克预览的圈
        GradientDrawable ringShape = new GradientDrawable();
        ringShape.setShape(GradientDrawable.OVAL);
        ringShape.setStroke(mRingLineWidth, getResources().getColor(R.color.white));
        mRegionMosaicRingView.setBackground(ringShape);

        mRegionMosaicRingTouchView = view.findViewById(R.id.region_mosaic_ring_touch);
        GradientDrawable ringShapeTouch = new GradientDrawable();
        ringShapeTouch.setShape(GradientDrawable.OVAL);
        ringShapeTouch.setStroke(mRingLineWidth, getResources().getColor(R.color.white));
        mRegionMosaicRingTouchView.setBackground(ringShapeTouch);
    }

    /**
     * Resets the state before hiding, so the next show displays neither pick nor ring children
     * unless setState is called again.
     */
    public void hidePictureView() {
        setState(TOUCH_OTHER);
        showPicColorView(false);
    }

    /**
     * Toggles only the finger ring; the visibility checks skip setVisibility when nothing changes.
     */
    public void changeRingDisplay(boolean show) {
        if (show) {
            if (mRegionMosaicRingTouchView.getVisibility() != VISIBLE) {
                mRegionMosaicRingTouchView.setVisibility(VISIBLE);
            }
        } else {
            if (mRegionMosaicRingTouchView.getVisibility() == VISIBLE) {
                mRegionMosaicRingTouchView.setVisibility(GONE);
            }
        }
    }

    /**
     * 根据马赛克宽度调整预览圈（不超过最大预览尺寸）和触摸圈（不超过控件尺寸）的大小
     */
    public void changeRingSize(float Width) {
        this.mRingNvsWidth = Width;
        int previewDetectRegionSize = (int) (Width * mMinTextureSize * mTextureScaleFactor) + mRingLineWidth * 2;
        int previewRegionSize = mMaxPreviewRegionSize;
        if (previewDetectRegionSize < previewRegionSize) {
            previewRegionSize = previewDetectRegionSize;
        }
        ViewGroup.LayoutParams mosaicLayoutParams = mRegionMosaicRingView.getLayoutParams();
        mosaicLayoutParams.width = previewRegionSize;
        mosaicLayoutParams.height = previewRegionSize;
        mRegionMosaicRingView.setLayoutParams(mosaicLayoutParams);

        // Clamps the touch ring to the smaller side only after layout, since getWidth() is 0
        // before that.
        if (getWidth() > 0) {
            previewDetectRegionSize = Math.min(getWidth(), previewDetectRegionSize);
            previewDetectRegionSize = Math.min(getHeight(), previewDetectRegionSize);
        }
        ViewGroup.LayoutParams layoutParams = mRegionMosaicRingTouchView.getLayoutParams();
        layoutParams.width = previewDetectRegionSize;
        layoutParams.height = previewDetectRegionSize;
        mRegionMosaicRingTouchView.setLayoutParams(layoutParams);

    }

    /**
     * Posted so the ring's measured size and this view's size are known before it is centred.
     */
    public void setRingCenterPosition() {
        post(new Runnable() {
            @Override
            public void run() {
                mRegionMosaicRingTouchView.setTranslationX(getWidth() / 2.0F - mRegionMosaicRingTouchView.getWidth() / 2.0F);
                mRegionMosaicRingTouchView.setTranslationY(getHeight() / 2.0F - mRegionMosaicRingTouchView.getHeight() / 2.0F);
            }
        });
    }

    public void showPicColorView(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            mCropImg.setVisibility(View.VISIBLE);
            // Pick mode shows the marker and colour swatch, and the other two modes show the rings.
            if (state == TOUCH_PICK) {
                mPaintImg.setVisibility(VISIBLE);
                mColorView.setVisibility(View.VISIBLE);
                mPaintHandImg.setVisibility(View.VISIBLE);
            }
            if (state == TOUCH_MOSAIC || state == TOUCH_PAINT) {
                mRegionMosaicRingView.setVisibility(View.VISIBLE);
                mRegionMosaicRingTouchView.setVisibility(View.VISIBLE);
            }
        } else {
            // Puts the magnifier back on the start side when hiding, so each new show begins from
            // the same place.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCropImg.getLayoutParams();
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = -1;
            mCropImg.setLayoutParams(layoutParams);
            mCropImg.setVisibility(View.GONE);
            mPaintImg.setVisibility(View.GONE);
            mColorView.setVisibility(View.GONE);
            mPaintHandImg.setVisibility(View.GONE);
            mRegionMosaicRingView.setVisibility(View.GONE);
            mRegionMosaicRingTouchView.setVisibility(View.GONE);
        }
    }


    /**
     * ex and ey are in this view's coordinates after removing the offset. DOWN and MOVE act only
     * when isTouchEnable is true, while UP always reaches the listener.
     */
    public void onCustomTouchEvent(final MotionEvent event, final boolean isTouchEnable) {
        if(parentBitmap == null) return;
        int action = event.getAction();
        int ex = (int) (event.getX() - mTransX);
        int ey = (int) (event.getY() - mTransY);
        if (action == MotionEvent.ACTION_DOWN && isTouchEnable) {
            translateFallowHandView(ex, ey);
            getCropBitmapFromParent(ex, ey);
        } else if (action == MotionEvent.ACTION_MOVE && isTouchEnable) {
            // The hit rect is in the parent's coordinates and is compared with the raw event
            // point, not ex/ey.
            getHitRect(mAvailableRect);
            // The follower moves before the bounds check, so it keeps tracking even where the crop
            // is skipped.
            translateFallowHandView(ex, ey);
            // 检测触摸点是否在可用矩形内，如果不在，不响应触摸事件
            if (!mAvailableRect.contains((int) event.getX(), (int) event.getY())) {
                return;
            }
            getCropBitmapFromParent(ex, ey);
            // When the finger enters the magnified image, it jumps to the other side so it never
            // covers the touch point.
            if (checkInImgRect(ex, ey) && !isAnimation) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCropImg.getLayoutParams();
                // 0 is the parent id and -1 is unset: a start-aligned image becomes end-aligned,
                // and the reverse.
                if (lp.startToStart == 0) {
                    lp.startToStart = -1;
                    lp.endToEnd = 0;
                } else if (lp.endToEnd == 0) {
                    lp.startToStart = 0;
                    lp.endToEnd = -1;
                }
                mCropImg.setLayoutParams(lp);
                // beginDelayedTransition animates the pending constraint change over 200 ms; the
                // listener keeps isAnimation true until it ends or is cancelled.
                TransitionSet set = new AutoTransition();
                set.setDuration(200);
                set.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(@NonNull Transition transition) {
                        isAnimation = true;
                    }

                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        isAnimation = false;
                    }

                    @Override
                    public void onTransitionCancel(@NonNull Transition transition) {
                        isAnimation = false;
                    }

                    @Override
                    public void onTransitionPause(@NonNull Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(@NonNull Transition transition) {

                    }
                });
                TransitionManager.beginDelayedTransition(mConstraintLayout, set);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPictureMagnifyViewListener != null) {
                mPictureMagnifyViewListener.onTouchEnd();
            }
        }
    }

    /**
     * Posted so the centre uses laid-out sizes; parentBitmap must be set by the time it runs.
     */
    public void localDefaultPosition() {
        post(new Runnable() {
            @Override
            public void run() {
                int ex = getWidth() / 2;
                int ey = getHeight() / 2;
                translateFallowHandView(ex, ey);
                getCropBitmapFromParent(ex, ey);
            }
        });
    }

    /**
     * Centres each visible follower on the point using its own size; hidden ones keep their old
     * translation.
     */
    private void translateFallowHandView(int x, int y) {
        if (mPaintHandImg.getVisibility() == VISIBLE) {
            mPaintHandImg.setTranslationX(x - mPaintHandImg.getWidth() / 2.0F);
            mPaintHandImg.setTranslationY(y - mPaintHandImg.getHeight() / 2.0F);
        }
        if (mRegionMosaicRingTouchView.getVisibility() == VISIBLE) {
            mRegionMosaicRingTouchView.setTranslationX(x - mRegionMosaicRingTouchView.getWidth() / 2.0F);
            mRegionMosaicRingTouchView.setTranslationY(y - mRegionMosaicRingTouchView.getHeight() / 2.0F);
        }
    }

    /**
     * Example: view 1080x1920, bitmap 540x960, cropWidth 154. Touch (1000,100) gives cx = 500 and
     * cy = 50. x0 = 423 overflows 540, so x0 = 386, and with a 300 px crop image paintOffsetX =
     * min(150 - 80, 150) = 70. y0 = -27, so y0 = 0 and paintOffsetY = max(100 - 150, -150) = -50.
     */
    private void getCropBitmapFromParent(int x, int y) {
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        int cx = (int) (x * 1.0F / maxWidth * parentBitmap.getWidth());
        int cy = (int) (y * 1.0F / maxHeight * parentBitmap.getHeight());
        // Clamping to 0..size-1 keeps getPixel inside the bitmap even when the point lies outside
        // the view.
        cx = Math.max(cx, 0);
        cy = Math.max(cy, 0);
        cx = Math.min(cx, parentBitmap.getWidth() - 1);
        cy = Math.min(cy, parentBitmap.getHeight() - 1);
        if (state == TOUCH_PICK) {
            getColorByBitmap(parentBitmap, cx, cy);
        }
        int x0 = cx - cropWidth / 2;
        int y0 = cy - cropWidth / 2;
        int h = cropWidth;
        float paintOffsetX = 0, paintOffsetY = 0;
        // Near an edge the crop stops at the border, so the marker and preview ring move off
        // centre toward the real touch spot.
        if (x0 + cropWidth > parentBitmap.getWidth()) {
            x0 = parentBitmap.getWidth() - cropWidth;
            paintOffsetX = Math.min(mCropImg.getWidth() / 2.0f - (getWidth() - x) * 1.0f, mCropImg.getWidth() / 2.0f);
        }
        if (y0 + cropWidth > parentBitmap.getHeight()) {
            y0 = parentBitmap.getHeight() - cropWidth;
            paintOffsetY = Math.min(mCropImg.getHeight() / 2.0f - (getHeight() - y) * 1.0f, mCropImg.getHeight() / 2.0f);
        }
        if (x0 < 0) {
            x0 = 0;
            paintOffsetX = Math.max(x * 1.0f - mCropImg.getWidth() / 2.0f, -mCropImg.getWidth() / 2.0f);
        }
        if (y0 < 0) {
            y0 = 0;
            paintOffsetY = Math.max(y * 1.0f - mCropImg.getHeight() / 2.0f, -mCropImg.getHeight() / 2.0f);
        }
        // This only applies when cropWidth is taller than the bitmap; then the crop uses the full
        // height from y0 = 0.
        if (y0 + h > parentBitmap.getHeight()) {
            h = parentBitmap.getHeight();
        }
        // Each call allocates a new crop bitmap.
        cropBitmap = Bitmap.createBitmap(parentBitmap, x0, y0, cropWidth, h);
        float finalPaintOffsetX = paintOffsetX;
        float finalPaintOffsetY = paintOffsetY;
        // The runnable reads the cropBitmap field when it runs, so it always shows the latest
        // crop.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在这里操作UI执行的方法
                if (mPaintImg.getVisibility() == View.VISIBLE) {
                    mPaintImg.setTranslationX(finalPaintOffsetX);
                    mPaintImg.setTranslationY(finalPaintOffsetY);
                }
                if (mRegionMosaicRingView.getVisibility() == View.VISIBLE) {
                    mRegionMosaicRingView.setTranslationX(finalPaintOffsetX);
                    mRegionMosaicRingView.setTranslationY(finalPaintOffsetY);
                }
                mCropImg.setImageBitmap(cropBitmap);
            }
        });
    }

    /**
     * Channels are scaled to 0..1; for example a red value of 128 becomes about 0.502. They go to
     * EffectColor as red, green, blue, alpha.
     */
    private void getColorByBitmap(Bitmap bitmap, int x, int y) {
        final int color = bitmap.getPixel(x, y);
        float a = Color.alpha(color) / 255.0f;
        float red = Color.red(color) / 255.0f;
        float green = Color.green(color) / 255.0f;
        float blue = Color.blue(color) / 255.0f;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mColorView.setBackgroundColor(color);
                if (mPictureMagnifyViewListener != null) {
                    mPictureMagnifyViewListener.onColorSelect(new EffectColor(red, green, blue, a));
                }
            }
        });

    }


    /**
     * Uses the crop image's hit rect in its parent's coordinates, compared with the offset touch
     * point.
     */
    private boolean checkInImgRect(int x, int y) {
        Rect currRect = new Rect();
        mCropImg.getHitRect(currRect);
        return currRect.contains(x, y);
    }

    public Bitmap getParentBitmap() {
        return parentBitmap;
    }

    /**
     * Synchronized with destroyBitmap. It reuses the bitmap when the size matches, otherwise
     * allocates a new ARGB_8888 one and recomputes cropWidth (w = 1080 gives 308). A non-positive
     * size returns null and leaves the current bitmap unchanged.
     */
    public synchronized Bitmap checkGetParentBitmap(int w, int h) {
        if (w > 0 && h > 0) {
            if (parentBitmap == null) {
                parentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cropWidth = (int) (parentBitmap.getWidth() * 1.0F / 3.5F);
            } else if (parentBitmap.getWidth() != w || parentBitmap.getHeight() != h) {
                parentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cropWidth = (int) (parentBitmap.getWidth() * 1.0F / 3.5F);
            }
            return parentBitmap;
        } else {
            return null;
        }
    }

    /**
     * Only clears the reference, after which touches are ignored until a new bitmap is set.
     */
    public synchronized void destroyBitmap() {
        parentBitmap = null;
    }

    /**
     * The bitmap must be non-null, since its width is read at once to set cropWidth.
     */
    public void setParentBitmap(Bitmap parentBitmap) {
        this.parentBitmap = parentBitmap;
        cropWidth = (int) (parentBitmap.getWidth() * 1.0F / 3.5F);
    }

    /**
     * Affects colour picking on the next crop, but changes child visibility only on the next
     * showPicColorView.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * onColorSelect fires on the UI thread for each crop in pick state; onTouchEnd fires on
     * ACTION_UP.
     */
    public interface PictureMagnifyViewListener {
        void onColorSelect(EffectColor effectColor);

        void onTouchEnd();
    }

    public void setPictureMagnifyViewListener(PictureMagnifyViewListener pictureMagnifyViewListener) {
        this.mPictureMagnifyViewListener = pictureMagnifyViewListener;
    }

    /**
     * Resizes the rings at once if a mosaic width was already given; otherwise waits for
     * changeRingSize.
     */
    public void setBaseSize(int minTextureSize, float mTextureScaleFactor) {
        this.mMinTextureSize = minTextureSize;
        this.mTextureScaleFactor = mTextureScaleFactor;
        if (mRingNvsWidth > 0) {
            changeRingSize(mRingNvsWidth);
        }
    }

    /**
     * Lets events measured in another view's space map onto this view before any crop or follower
     * move.
     */
    public void setOffsetPosition(int transX, int transY) {
        this.mTransX = transX;
        this.mTransY = transY;
    }
}
