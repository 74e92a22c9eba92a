/*
 * Draws a magnifier window and a colour picker over an image preview, using a GL texture region
 * for the window and a cached bitmap for colour sampling. The caller sets the display mode, base
 * sizes and offsets, then on each touch move calls updateDrawRect, directly or posted through
 * resetFollowViewPosition. That call moves the touch marker, may swap the window to the other
 * side, samples a pixel into the listener, and stores the clamped texture region in mDrawRect.
 * notifyDrawTexture then renders that region into the TextureView surface through a lazily built
 * TextureRegionRender, and rebuilds its EGL surface after the listener flags a size change.
 * updatePrepare shows the parts; updateOver hides them, drops the bitmap and, for export, tells
 * the listener. Each method other than the constructors first asks InstrumentAPI whether
 * $surgeonFlag takes the call, and if so skips its own body.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.core.data.NvSize;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用于绘制放大镜和取色器的View
 */
public class ImageMagnifyView extends FrameLayout {
    /**
     * Checked at the top of each method with that method's key; when InstrumentAPI.support accepts
     * it, the call and its arguments go to surgeon$dispatch and the local body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * DEFAULT makes canDrawTexture return false and leaves checkDisplayMode without visuals to
     * apply.
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * Ring mode: the follow views are white stroked ovals whose size comes from
     * changeFollowViewSize's rate.
     */
    public static final int MODE_PREVIEW_RING = 1;

    /**
     * Picker mode: the follow views show the picker icon at the fixed mTouchViewSize, and
     * updatePickerColor samples mWholeBitmap.
     */
    public static final int MODE_PICKER_COLOR = 2;

    /**
     * Volatile, so a read on any thread sees the latest value written by setDisplayMode.
     */
    private volatile int mDisplayMode = MODE_DEFAULT;

    /**
     * Texture-pixel region with top greater than bottom (y grows upward). updateDrawRect replaces
     * it with a new Rect instead of mutating it, so notifyDrawTexture always reads one complete
     * region.
     */
    private volatile Rect mDrawRect = new Rect();

    private TextureView mTvWindow;

    private ImageView mIvWindowFollow;

    private FrameLayout mFlWindowContainer;
    private FrameLayout mFlFollowTouchContainer;
    private FrameLayout mFlFollowTouchPicture;

    private ImageView mIvTouchFollow;

    private ImageView mIvCenterRing;

    /**
     * Created on the first notifyDrawTexture that has a surface, and released and nulled by
     * destroyGlResource.
     */
    private TextureRegionRender mTextureRegionRender;

    /**
     * EGL surface wrapping mSurface; it is recreated whenever the renderer is built or
     * mNeedUpdateSurface is set.
     */
    private EGLSurface mEglSurface;

    /**
     * Null until the SurfaceTexture is available and again after it is destroyed;
     * notifyDrawTexture draws only while it is non-null.
     */
    private Surface mSurface;

    private OnViewEventChangeListener mListener;

    /**
     * Latest SurfaceTexture size, passed to the renderer when it is built or its surface is
     * updated.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Set by setBaseSize; multiplied by the follow rate, they give the ring diameter in
     * changeFollowViewSize.
     */
    private int mMinTextureSize;
    private float mTextureScaleFactor;


    /**
     * ARGB_8888 bitmap handed out by checkGetWholeBitmap and read pixel by pixel in
     * updatePickerColor; the synchronized accessors allocate, query and drop it.
     */
    private Bitmap mWholeBitmap;

    /**
     * (-1,-1) means no pick has happened yet; checkPickerColor replays the stored point.
     */
    private final Point mLastPickerPoint = new Point(-1,-1);

    /**
     * Read only when visuals or visibility are next applied, so changing it does not hide an icon
     * that is already shown.
     */
    private boolean mEnableTouchIcon = true;

    private final Rect mAvailableRect = new Rect();


    /**
     * True while the side-swap transition runs, so checkWindowPosition does not start a second
     * swap.
     */
    private boolean mTransWindowAnimation;

    /**
     * Set by the size-change callback and cleared by notifyDrawTexture once the EGL surface has
     * been rebuilt for the new size.
     */
    private volatile boolean mNeedUpdateSurface;

    /**
     * Margins applied by setOffsetPosition to the touch picture frame; updateDrawRect and
     * updateTouchViewPosition subtract them to get frame-relative coordinates.
     */
    private int mTransX;
    private int mTransY;


    /**
     * Raw pixels, not dp; used for the texture view outline and the picker background corners.
     */
    private int mWindowRoundRadius;

    /**
     * Side of the magnifier window in pixels (104dp). updateDrawRect also uses it as the sampled
     * region size before scaling by the texture rate.
     */
    private int mTextureViewSize;
    private int mTouchViewLineWidth;
    private int mTouchViewSize;

    /**
     * Last rate passed to changeFollowViewSize; 0 means none yet, so the refresh paths in
     * checkDisplayMode and setBaseSize skip resizing.
     */
    private float mNvsFollowSize;

    static {
        ReportUtil.addClassCallTime(1749016222);
    }

    public ImageMagnifyView(Context context) {
        this(context, null);
    }

    public ImageMagnifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMagnifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Applies the current mode's visuals to the follow views and window container; MODE_DEFAULT
     * changes nothing.
     */
    private void checkDisplayMode() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        // Ring mode draws white 1dp oval outlines, and clears padding and background so a picker
        // colour frame left by updatePickerColor does not remain around the window.
        if (mDisplayMode == MODE_PREVIEW_RING) {
            if (mEnableTouchIcon) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setStroke(mTouchViewLineWidth, getResources().getColor(R.color.white));
                mIvTouchFollow.setImageDrawable(drawable);
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke(mTouchViewLineWidth, getResources().getColor(R.color.white));
            mIvWindowFollow.setImageDrawable(drawable);
            mFlWindowContainer.setPadding(0, 0, 0, 0);
            mFlWindowContainer.setBackground(null);
            // Resizes only once a rate exists, because a zero rate would give rings only as wide
            // as the stroke.
            if (mNvsFollowSize > 0) {
                //为了刷新一下宽高
                changeFollowViewSize(mNvsFollowSize);
            }
        } else if (mDisplayMode == MODE_PICKER_COLOR) {
            if (mEnableTouchIcon) {
                mIvTouchFollow.setImageResource(R.mipmap.ic_editor_pick_color);
            }
            mIvWindowFollow.setImageResource(R.mipmap.ic_editor_pick_color);
            // The 8dp padding exposes the container background, which updatePickerColor paints
            // with the sampled colour as a frame around the texture view.
            int padding = SizeUtils.dp2px(8);
            mFlWindowContainer.setPadding(padding, padding, padding, padding);
            // Runs even with a zero rate, because outside ring mode the touch and window follow
            // views take the fixed mTouchViewSize; only the centre ring still depends on the rate.
            changeFollowViewSize(mNvsFollowSize);
        }
    }

    /**
     * When the given point falls on the window container, moves the container between START and
     * END gravity so it leaves the finger's area, animated over 200 ms.
     */
    private void checkWindowPosition(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34",new Object[]{this,Float.valueOf(x),Float.valueOf(y)});
            return;
        }
        // A swap is ignored while the previous transition is still running.
        if (!inWindowRegion(x, y) || mTransWindowAnimation) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mFlWindowContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            // Any gravity other than START, including the unset default, becomes START.
            if (params.gravity == Gravity.START) {
                params.gravity = Gravity.END;
            } else {
                params.gravity = Gravity.START;
            }
            mFlWindowContainer.setLayoutParams(params);
            // The listener keeps mTransWindowAnimation true from start until end or cancel; pause
            // and resume leave it unchanged.
            AutoTransition transition = new AutoTransition();
            transition.setDuration(200);
            transition.addListener(new Transition.TransitionListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,transition});
                        return;
                    }
                    mTransWindowAnimation = true;
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2",new Object[]{this,transition});
                        return;
                    }
                    mTransWindowAnimation = false;
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3",new Object[]{this,transition});
                        return;
                    }
                    mTransWindowAnimation = false;
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {
                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                        $surgeonFlag.surgeon$dispatch("4",new Object[]{this,transition});
                        return;
                    }

                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {
                    if (InstrumentAPI.support($surgeonFlag, "5")) {
                        $surgeonFlag.surgeon$dispatch("5",new Object[]{this,transition});
                        return;
                    }

                }
            });
            // Started on the container so the gravity change, already set but not yet laid out, is
            // animated.
            TransitionManager.beginDelayedTransition(mFlWindowContainer, transition);
        }
    }

    /**
     * getHitRect gives the container bounds in this view's coordinates; the point is truncated to
     * int before the test.
     */
    private boolean inWindowRegion(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("35",new Object[]{this,Float.valueOf(x),Float.valueOf(y)});
        }
        Rect rect = new Rect();
        mFlWindowContainer.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }

    private void initListener() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        // Tracks the TextureView's SurfaceTexture lifecycle in mSurface and the size fields that
        // notifyDrawTexture draws into.
        mTvWindow.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,surface,Integer.valueOf(width),Integer.valueOf(height)});
                    return;
                }
                // Only wraps the texture; the EGL surface and renderer are built lazily on the
                // next draw.
                mSurface = new Surface(surface);
                mSurfaceWidth = width;
                mSurfaceHeight = height;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,surface,Integer.valueOf(width),Integer.valueOf(height)});
                    return;
                }
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                // Releases the previous Surface before wrapping again, then flags the EGL surface
                // for rebuilding at the new size.
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new Surface(surface);
                mNeedUpdateSurface = true;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,surface});
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                // Nulling it stops notifyDrawTexture from drawing until the texture becomes
                // available again.
                mSurface = null;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4",new Object[]{this,surface});
                    return;
                }
            }
        });
    }

    private void initView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,context});
            return;
        }
        // Fixed sizes: the window is 104dp, the stroke 1dp, the picker icons 12dp; the corner
        // radius is 20 px.
        mWindowRoundRadius = 20;
        mTextureViewSize = SizeUtils.dp2px(104);
        mTouchViewLineWidth = SizeUtils.dp2px(1);
        mTouchViewSize = SizeUtils.dp2px(12);
        // Inflates the layout straight into this FrameLayout, so the lookups below search the
        // merged children.
        View rootView = View.inflate(context, R.layout.layout_image_magnify, this);
        mFlWindowContainer = rootView.findViewById(R.id.fl_window_container);
        mTvWindow = rootView.findViewById(R.id.texture_view_widow);
        // Clips the texture view to a rounded rectangle of the current view size, using the same
        // radius as the picker background.
        mTvWindow.setOutlineProvider(new ViewOutlineProvider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void getOutline(View view, Outline outline) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view,outline});
                    return;
                }
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mWindowRoundRadius);
            }
        });
        mTvWindow.setClipToOutline(true);
        mIvWindowFollow = rootView.findViewById(R.id.iv_window_follow);
        mFlFollowTouchContainer = rootView.findViewById(R.id.fl_follow_touch_container);
        mFlFollowTouchPicture = rootView.findViewById(R.id.fl_touch_picture);
        mIvTouchFollow = rootView.findViewById(R.id.iv_touch);
        mIvCenterRing = rootView.findViewById(R.id.iv_center_ring);
        // The centre ring is always a white oval outline, whatever the display mode.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(mTouchViewLineWidth, getResources().getColor(R.color.white));
        mIvCenterRing.setImageDrawable(drawable);

        // With mDisplayMode still MODE_DEFAULT, this applies no mode visuals; setDisplayMode
        // repeats it on each real mode change.
        checkDisplayMode();
        initListener();
    }

    /**
     * x and y are bitmap pixel coordinates from updateDrawRect or checkPickerColor.
     */
    private void updatePickerColor(int x, int y) {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37",new Object[]{this,Integer.valueOf(x),Integer.valueOf(y)});
            return;
        }
        //记录最后一次位置
        mLastPickerPoint.x = x;
        // The point is stored before the y shift below, so a replay through checkPickerColor
        // applies the same shift once.
        mLastPickerPoint.y = y;
        // Samples half the follow view's height lower; with a 36 px follow view, y = 100 becomes
        // 118.
        y += mIvWindowFollow.getHeight() / 2;
        // Samples only in picker mode and inside the bitmap; otherwise the background and listener
        // are left unchanged.
        if (mWholeBitmap != null && mDisplayMode == MODE_PICKER_COLOR && x >= 0 && x < mWholeBitmap.getWidth() && y < mWholeBitmap.getHeight() && y >= 0) {
            int pixel = mWholeBitmap.getPixel(x, y);
            // Channels are normalised to 0..1; for example 0x80FF0000 gives a ≈ 0.502, r = 1, g =
            // 0, b = 0.
            float a = Color.alpha(pixel) / 255f;
            float r = Color.red(pixel) / 255f;
            float g = Color.green(pixel) / 255f;
            float b = Color.blue(pixel) / 255f;
            Drawable background = mFlWindowContainer.getBackground();
            // The first sample replaces the background, which ring mode sets to null, with a
            // rounded colour drawable; later samples only recolour it.
            if (!(background instanceof GradientDrawable)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(mWindowRoundRadius);
                drawable.setColor(pixel);
                mFlWindowContainer.setBackground(drawable);
            }else {
                ((GradientDrawable) background).setColor(pixel);
            }


            if (mListener != null) {
                mListener.onPickerColor(new EffectColor(r, g, b, a));
            }
        }
    }

    /**
     * Positions the touch marker relative to the touch picture frame, whose margins are
     * mTransX/mTransY. For x = 300, mTransX = 20 and a 36 px follow view, the translation is 300 -
     * 20 - 18 = 262.
     */
    private void updateTouchViewPosition(int x, int y) {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33",new Object[]{this,Integer.valueOf(x),Integer.valueOf(y)});
            return;
        }
        // Centring uses mIvWindowFollow's size; both views share the 12dp size in picker mode,
        // while in ring mode the window follow view is capped at mTextureViewSize.
        int viewWidth = mIvWindowFollow.getWidth();
        int viewHeight = mIvWindowFollow.getHeight();
        float translationX = x - mTransX - viewWidth / 2f;
        float translationY = y - mTransY - viewHeight / 2f;

        mIvTouchFollow.setTranslationX(translationX);
        mIvTouchFollow.setTranslationY(translationY);
    }

    /**
     * x and y are coordinates inside the magnifier window (0..mTextureViewSize); the view is
     * centred on that point.
     */
    private void updateWindowFollowViewPosition(int x, int y) {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            $surgeonFlag.surgeon$dispatch("38",new Object[]{this,Integer.valueOf(x),Integer.valueOf(y)});
            return;
        }
        int viewWidth = mIvWindowFollow.getWidth();
        int viewHeight = mIvWindowFollow.getHeight();
        mIvWindowFollow.setTranslationX(x - viewWidth / 2f);
        mIvWindowFollow.setTranslationY(y - viewHeight / 2f);
    }


    /**
     * True only while visible and in a non-default mode; notifyDrawTexture does not check this
     * itself.
     */
    public boolean canDrawTexture() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("26",new Object[]{this});
        }
        return getVisibility() == VISIBLE && mDisplayMode != MODE_DEFAULT;
    }

    public void changeCenterRingView(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this,Boolean.valueOf(visible)});
            return;
        }

        mIvCenterRing.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The touch marker follows the same flag, but still stays hidden when the touch icon is
     * disabled.
     */
    public void changeFollowView(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,Boolean.valueOf(visible)});
            return;
        }

        mIvWindowFollow.setVisibility(visible ? VISIBLE : GONE);
        changeTouchFollowView(visible);
    }

    /**
     * Sizes the follow views and centre ring from rate. With mMinTextureSize = 1080, rate = 0.1,
     * factor = 0.5 and a 3 px stroke, the ring is 54 + 6 = 60 px and the window follow view is
     * min(60, mTextureViewSize).
     */
    public void changeFollowViewSize(float rate) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22",new Object[]{this,Float.valueOf(rate)});
            return;
        }
        mNvsFollowSize = rate;
        int previewCenterRingSize = (int) ((mMinTextureSize * rate * mTextureScaleFactor)) + mTouchViewLineWidth * 2;
        int previewWindowSize = previewCenterRingSize < mTextureViewSize ? previewCenterRingSize : mTextureViewSize;
        // Once laid out, the ring is also capped by this view's width and height; before layout,
        // getWidth() is 0 and no cap applies.
        if (getWidth() > 0) {
            previewCenterRingSize = Math.min(getHeight(), Math.min(getWidth(), previewCenterRingSize));
        }
        int touchSize = previewCenterRingSize;
        // Outside ring mode, both follow views use the fixed 12dp icon size, while the centre ring
        // keeps the computed size.
        if (mDisplayMode != MODE_PREVIEW_RING) {
            previewWindowSize = touchSize = mTouchViewSize;
        }
        ViewGroup.LayoutParams layoutParams = mIvWindowFollow.getLayoutParams();
        layoutParams.width = previewWindowSize;
        layoutParams.height = previewWindowSize;
        mIvWindowFollow.setLayoutParams(layoutParams);

        layoutParams = mIvTouchFollow.getLayoutParams();
        layoutParams.width = touchSize;
        layoutParams.height = touchSize;
        mIvTouchFollow.setLayoutParams(layoutParams);

        layoutParams = mIvCenterRing.getLayoutParams();
        layoutParams.width = previewCenterRingSize;
        layoutParams.height = previewCenterRingSize;
        mIvCenterRing.setLayoutParams(layoutParams);
    }

    public void changeTouchFollowView(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,Boolean.valueOf(visible)});
            return;
        }

        // Shown only when both the caller's flag and mEnableTouchIcon are true.
        if (mEnableTouchIcon && visible) {
            mIvTouchFollow.setVisibility(VISIBLE);
        } else {
            mIvTouchFollow.setVisibility(GONE);
        }
    }

    public void changeWindowView(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this,Boolean.valueOf(visible)});
            return;
        }
        // The texture view's visibility decides whether anything changes; the container is
        // switched together with it.
        if (visible) {
            if (mTvWindow.getVisibility() != VISIBLE) {
                mTvWindow.setVisibility(VISIBLE);
                mFlWindowContainer.setVisibility(VISIBLE);
            }

        } else if (mTvWindow.getVisibility() == VISIBLE) {
            mTvWindow.setVisibility(GONE);
            mFlWindowContainer.setVisibility(GONE);
        }
    }

    /**
     * Returns the cached bitmap, allocating a new ARGB_8888 one when none exists or the size
     * differs. Non-positive sizes return null and leave the cache as it is.
     */
    public synchronized Bitmap checkGetWholeBitmap(int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("23",new Object[]{this,Integer.valueOf(width),Integer.valueOf(height)});
        }

        if (width > 0 && height > 0) {
            if (mWholeBitmap == null) {
                mWholeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else if (mWholeBitmap.getWidth() != width || mWholeBitmap.getHeight() != height) {
                mWholeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return mWholeBitmap;
        }
        return null;
    }

    public void checkPickerColor() {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            $surgeonFlag.surgeon$dispatch("36",new Object[]{this});
            return;
        }
        // Replays the last sampled point; the -1 initial value, and any x of 0, are skipped.
        if (mLastPickerPoint.x > 0) {
            updatePickerColor(mLastPickerPoint.x, mLastPickerPoint.y);
        }
    }

    /**
     * Destroys the EGL surface, then the renderer, and nulls both so the next notifyDrawTexture
     * with a surface builds them again.
     */
    public void destroyGlResource() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27",new Object[]{this});
            return;
        }

        if (mEglSurface != null) {
            TextureRegionRender.destroyEglSurface(mEglSurface);
            mEglSurface = null;
        }
        if (mTextureRegionRender != null) {
            mTextureRegionRender.release();
            mTextureRegionRender = null;
        }
    }

    /**
     * Only drops the reference; the next checkGetWholeBitmap allocates a new bitmap.
     */
    public synchronized void destroyWholeBitmap() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25",new Object[]{this});
            return;
        }

        mWholeBitmap = null;
    }

    /**
     * Takes effect at the next checkDisplayMode or changeTouchFollowView.
     */
    public void enableTouchIcon(boolean enableTouchIcon) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,Boolean.valueOf(enableTouchIcon)});
            return;
        }

        mEnableTouchIcon = enableTouchIcon;
    }

    public int getDisplayMode() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }

        return mDisplayMode;
    }

    public synchronized boolean hadWholeBitmap() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("24",new Object[]{this});
        }

        return mWholeBitmap != null;
    }

    public void hide() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this});
            return;
        }

        // Hides the whole view first, then the centre ring, window and follow views, so a later
        // show() does not bring them back until they are enabled again.
        setVisibility(GONE);
        changeCenterRingView(false);
        changeWindowView(false);
        changeFollowView(false);
        changeCenterRingView(false);
    }

    /**
     * Draws the mDrawRect region of the given texture into the magnifier surface; it does nothing
     * while there is no Surface.
     */
    public void notifyDrawTexture(int textureId, NvSize textureSize) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28",new Object[]{this,Integer.valueOf(textureId),textureSize});
            return;
        }
        if (mSurface != null) {
            // First draw: any stale EGL surface is destroyed before a new one is wrapped around
            // mSurface and the renderer is built at the current size.
            if(mTextureRegionRender == null){
                TextureRegionRender.destroyEglSurface(mEglSurface);
                mEglSurface = TextureRegionRender.createEglSurface(mSurface);
                mTextureRegionRender = new TextureRegionRender(mEglSurface, mSurfaceWidth, mSurfaceHeight);
            }
            // After a SurfaceTexture resize, the EGL surface is recreated for the new Surface and
            // the renderer is given the new size.
            if (mNeedUpdateSurface) {
                TextureRegionRender.destroyEglSurface(mEglSurface);
                mEglSurface = TextureRegionRender.createEglSurface(mSurface);
                mTextureRegionRender.updateSurface(mEglSurface, mSurfaceWidth, mSurfaceHeight);
                mNeedUpdateSurface = false;
            }
            Rect drawRect = mDrawRect;
            // The renderer takes left, the lower y (bottom, since top > bottom) and a positive
            // height. Rect(100, 300, 200, 200) becomes left 100, bottom 200, width 100, height
            // |200 - 300| = 100.
            TextureRegionRender.Rect rect = new TextureRegionRender.Rect(drawRect.left, drawRect.bottom,
                    drawRect.width(), Math.abs(drawRect.height()));
            mTextureRegionRender.setTexture(textureId, new float[]{textureSize.getWidth(), textureSize.getHeight()}, rect);
            mTextureRegionRender.draw();
        }
    }

    /**
     * Posts updateDrawRect to this view's message queue, so it runs on the UI thread after pending
     * work; the passed Points are later mutated in place.
     */
    public void resetFollowViewPosition(Point windowPoint, Point moveTouchPoint, NvSize flFollowTouchContainerSize, NvSize textureSize, NvSize showSize) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,windowPoint,moveTouchPoint,flFollowTouchContainerSize,textureSize,showSize});
            return;
        }
        Runnable runnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }

                updateDrawRect(windowPoint, moveTouchPoint, flFollowTouchContainerSize, textureSize, showSize);
            }
        };
        post(runnable);
    }

    /**
     * Resizes the follow views immediately if a rate has already been set.
     */
    public void setBaseSize(int minTextureSize, float textureScaleFactor) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21",new Object[]{this,Integer.valueOf(minTextureSize),Float.valueOf(textureScaleFactor)});
            return;
        }
        mMinTextureSize = minTextureSize;
        mTextureScaleFactor = textureScaleFactor;
        if (mNvsFollowSize > 0) {
            changeFollowViewSize(mNvsFollowSize);
        }
    }

    /**
     * Visuals are re-applied only when the mode actually changes.
     */
    public void setDisplayMode(int displayMode) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,Integer.valueOf(displayMode)});
            return;
        }
        boolean modeChanged = displayMode != mDisplayMode;
        mDisplayMode = displayMode;
        if (modeChanged) {
            checkDisplayMode();
        }

    }

    /**
     * Sets the point around which setFollowTouchContainerScale scales the container.
     */
    public void setFollowTouchContainerPivot(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,Float.valueOf(x),Float.valueOf(y)});
            return;
        }

        mFlFollowTouchContainer.setPivotX(x);
        mFlFollowTouchContainer.setPivotY(y);
    }

    public void setFollowTouchContainerPosition(int top, int bottom) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,Integer.valueOf(top),Integer.valueOf(bottom)});
            return;
        }

        // The margins are set only for FrameLayout params, but setLayoutParams is always called so
        // a layout pass is requested.
        ViewGroup.LayoutParams layoutParams = mFlFollowTouchContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            params.topMargin = top;
            params.bottomMargin = bottom;
        }
        mFlFollowTouchContainer.setLayoutParams(layoutParams);

    }

    public void setFollowTouchContainerScale(float scale) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13",new Object[]{this,Float.valueOf(scale)});
            return;
        }

        mFlFollowTouchContainer.setScaleX(scale);
        mFlFollowTouchContainer.setScaleY(scale);

    }

    public void setFollowTouchContainerTranslation(float x, float y) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this,Float.valueOf(x),Float.valueOf(y)});
            return;
        }


        // Moves the touch container, then, once it is laid out, keeps its pivot at the point that
        // is now under the view centre.
        mFlFollowTouchContainer.setTranslationX(x);
        mFlFollowTouchContainer.setTranslationY(y);

        //如果容器会缩小，同步更新pivot位置，这样点击的View会缩小到我们触摸的那个位置
        if (mFlFollowTouchContainer.getWidth() > 0) {
            // For a 400×600 container translated by (50, -20), the pivot becomes (150, 320).
            setFollowTouchContainerPivot(mFlFollowTouchContainer.getWidth()/2f - x, mFlFollowTouchContainer.getHeight()/2f - y);
        }
    }

    /**
     * Insets the touch picture frame by the same margins on opposite sides; the stored offsets are
     * what the position methods subtract.
     */
    public void setOffsetPosition(int transX, int transY) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,Integer.valueOf(transX),Integer.valueOf(transY)});
            return;
        }
        mTransX  = transX;
        mTransY  = transY;
        ViewGroup.LayoutParams layoutParams = mFlFollowTouchPicture.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            params.leftMargin = params.rightMargin = mTransX;
            params.topMargin = params.bottomMargin = mTransY;
        }
        mFlFollowTouchPicture.setLayoutParams(layoutParams);

    }

    public void setOnEventChangeListener(OnViewEventChangeListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,listener});
            return;
        }
        mListener = listener;
    }

    public void show() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this});
            return;
        }

        // Makes only this view visible; the window and follow views keep whatever visibility they
        // had.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void showWholeView() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19",new Object[]{this});
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        changeWindowView(true);
        changeFollowView(true);
    }

    /**
     * Converts view-space touch and window points into texture pixels, then stores the region to
     * draw and places the follow views; both Points are overwritten in place.
     */
    public void updateDrawRect(Point windowPoint, Point moveTouchPoint, NvSize flFollowTouchContainerSize, NvSize textureSize, NvSize showSize) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32",new Object[]{this,windowPoint,moveTouchPoint,flFollowTouchContainerSize,textureSize,showSize});
            return;
        }

        // The marker and the side swap use the raw view coordinates, before any conversion below.
        updateTouchViewPosition(moveTouchPoint.x, moveTouchPoint.y);
        checkWindowPosition(windowPoint.x, windowPoint.y);
        //按着缩放的比例缩放
        windowPoint.x -= mTransX;
        windowPoint.y -= mTransY;

        // Texture pixels per shown pixel; a 1080-wide texture shown 360 wide gives rate = 3.
        float rate = (textureSize.getWidth() * 1f)/showSize.getWidth();
        // Assumes the shown image is centred in the container; a 400-wide container with a
        // 360-wide image shifts x by 20.
        moveTouchPoint.x -= (flFollowTouchContainerSize.getWidth()/2f - showSize.getWidth()/2f);
        windowPoint.x -= (flFollowTouchContainerSize.getWidth()/2f - showSize.getWidth()/2f);
        //控件坐标Y
        moveTouchPoint.y -= (flFollowTouchContainerSize.getHeight()/2f - showSize.getHeight()/2f);
        // Flips y so it grows upward from the bottom of the shown image, matching the texture
        // region's orientation.
        moveTouchPoint.y = showSize.getHeight() - moveTouchPoint.y;
        windowPoint.y -= (flFollowTouchContainerSize.getHeight()/2f - showSize.getHeight()/2f);
        windowPoint.y = showSize.getHeight() - windowPoint.y;

        // Undoes the flip for the top-down bitmap. With a 640-high image, y = 100 flips to 540,
        // returns to 640 - 540 = 100, and samples bitmap row 300 at rate 3.
        updatePickerColor((int) (moveTouchPoint.x * rate), (int) ((showSize.getHeight() - moveTouchPoint.y) * rate));

        // dRect is the unclamped region around the touch; the draw* values are clamped to the texture
        Rect dRect = new Rect();
        // The region is mTextureViewSize × rate wide, centred on the touch. With size 300, rate 2
        // and x = 100, dRect.left = 200 - 300 = -100, so drawLeft becomes 0.
        dRect.left = (int) (moveTouchPoint.x * rate - mTextureViewSize * rate / 2f);
        int drawLeft = dRect.left;
        if (drawLeft < 0) {
            drawLeft = 0;
        }
        // drawRight keeps the full width from the clamped left (600 in the example), while
        // dRect.right stays unclamped at 500.
        int drawRight = (int) (drawLeft + mTextureViewSize * rate);
        dRect.right = (int) (dRect.left + mTextureViewSize * rate);
        // On right overflow, the draw region is shifted left so it keeps its full width and ends
        // at the texture edge.
        if (drawRight > textureSize.getWidth()) {
            drawRight = textureSize.getWidth();
            drawLeft = (int) (drawRight - mTextureViewSize * rate);
        }

        // In y-up coordinates, the top is the touch y plus half the region height.
        dRect.top = (int) (moveTouchPoint.y * rate + mTextureViewSize * rate / 2f);
        int drawTop = dRect.top;
        if (drawTop > textureSize.getHeight()) {
            drawTop = textureSize.getHeight();
        }
        int drawBottom = (int) (drawTop - mTextureViewSize * rate);
        // If the region runs below 0, its bottom is pinned at 0 and its top at one full height,
        // capped to the texture height.
        if (drawBottom < 0) {
            drawTop = (int) (0 + mTextureViewSize * rate);
            if (drawTop > textureSize.getHeight()) {
                drawTop = textureSize.getHeight();
            }
            drawBottom = 0;
        }

        dRect.bottom = (int) (dRect.top - mTextureViewSize * rate);
        // The stored region keeps top > bottom, as notifyDrawTexture expects.
        mDrawRect = new Rect(drawLeft, drawTop, drawRight, drawBottom);

        // If the region was clipped, the touch no longer sits at the window centre. In the
        // example, centreX 200 over half-width 300 gives rateX ≈ 0.667, so x = 150 × 0.667 = 100
        // of 300.
        if (dRect.left < 0) {
            float rateX = (dRect.centerX() * 1f)/ (dRect.width()/2f) ;
            windowPoint.x = (int) (mTextureViewSize/2 * rateX);
            if (windowPoint.x < 0) {
                windowPoint.x = 0;
            }
        } else if (dRect.right > textureSize.getWidth()) {
            // A centre at or beyond the right edge puts the follow view on the window's right
            // edge.
            if (dRect.centerX() >= textureSize.getWidth()) {
                windowPoint.x = mTextureViewSize;
            } else {
                // Mirrors the left case: the closer the centre is to the right edge, the further
                // right of the middle the view moves.
                float rateX = (textureSize.getWidth() - dRect.centerX()) * 1f / (dRect.width()/2f);
                windowPoint.x = (int) (mTextureViewSize/2 +(1 - rateX) * mTextureViewSize/2f);
            }
            if (windowPoint.x > mTextureViewSize) {
                windowPoint.x = mTextureViewSize;
            }
        } else {
            //中心位置
            windowPoint.x = mTextureViewSize/2;
        }

        // Window y runs top-down, so a region clipped at the texture bottom moves the follow view
        // below the middle, up to mTextureViewSize.
        if (dRect.bottom < 0) {
            float rateY = (dRect.centerY() * 1f)/(Math.abs(dRect.height())/2f);
            windowPoint.y = (int) (mTextureViewSize/2 +(1 - rateY) * mTextureViewSize/2f);
            if (windowPoint.y > mTextureViewSize) {
                windowPoint.y = mTextureViewSize;
            }
        } else if (dRect.top > textureSize.getHeight()) {
            // A centre at or above the texture top pins the follow view to the window's top edge.
            if (dRect.centerY() >= textureSize.getHeight()) {
                windowPoint.y = 0;
            } else {
                float rateY = (textureSize.getHeight() - dRect.centerY()) * 1f / (Math.abs(dRect.height())/2f);
                windowPoint.y = (int) (mTextureViewSize/2 * rateY);
            }
            if (windowPoint.y < 0) {
                windowPoint.y = 0;
            }

        } else {
            // When the region is not clipped vertically, the view stays at the vertical middle.
            windowPoint.y = mTextureViewSize/2;
        }
        updateWindowFollowViewPosition(windowPoint.x, windowPoint.y);
    }

    /**
     * Same as updateOver(true), so the listener is notified.
     */
    public void updateOver() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30",new Object[]{this});
            return;
        }

        updateOver(true);
    }

    public void updatePrepare() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29",new Object[]{this});
            return;
        }
        // Shows this view, then the follow views (subject to mEnableTouchIcon) and the window.
        show();
        changeFollowView(true);
        changeWindowView(true);
    }

    /**
     * Hides every part and drops the bitmap; onUpdateOver fires only when isExport is true and a
     * listener is set.
     */
    public void updateOver(boolean isExport) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31",new Object[]{this,Boolean.valueOf(isExport)});
            return;
        }
        hide();
        destroyWholeBitmap();
        if (mListener != null && isExport) {
            mListener.onUpdateOver();
        }
    }

    /**
     * onUpdateOver follows updateOver(true); onPickerColor gets channels normalised to 0..1, sent
     * only in picker mode for points inside the bitmap.
     */
    public interface OnViewEventChangeListener {
        void onUpdateOver();

        void onPickerColor(EffectColor color);
    }
}
