/*
 * A home-page doodle view that hosts a presenter-made web view, kept transparent while image or
 * Lottie placeholders show, and reveals it in showDoodle. setPresenter must come first, because it
 * creates and adds the web view. showImage and showLottie add placeholders on demand, and
 * showDoodle fades them out. Touch interception records the down point and posts a delayed
 * long-click on a main-thread handler. That long-click is cancelled on up, on cancel, or when the
 * finger moves more than 20 px. Below Android Q, drawing into a bitmap-backed canvas paints the
 * placeholder where the web view would be.
 */
package com.alrivik.business.promotion.doodle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.promotion.doodle.webdoodle.DoodleLottieView;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleStatHelper;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.prefetch.TDPrefetchFrameLayoutWrapper;

import java.lang.reflect.Field;

/**
 * The bizURI attribute names getBizURI(), which returns whatever setBizURI last stored.
 */
@ComposeProxy(spmName = "web", clickSession = true, bizURI = "getBizURI()", type = ComposeProvider.CONSUMER)
public class WebDoodleLogo extends TDPrefetchFrameLayoutWrapper implements IDoodleLogo, WebDoodleLogoContract.View {

    /**
     * Null until setPresenter casts and stores it, so initWebView and every presenter-dependent
     * path require that call first.
     */
    private WebDoodleLogoContract.Presenter mPresenter;
    private WebViewWrapper mWebView;

    /**
     * Lets onShow notify the listener only on a hidden-to-shown transition; onHide clears it so
     * the next onShow notifies again.
     */
    private boolean mIsShowing = false;
    private ImageView mImageView;
    private DoodleLottieView mLottieView;

    private boolean mLogoOk = true;

    private IDoodleVisibilityChangedListener mVisibilityChangedListener;

    private String mBizURI;
    private OnLongClickListener mOnLongClickListener;

    /**
     * Bound to the main looper so the long-click runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHasDown = false;
    private float mTouchDownX;
    private float mTouchDownY;
    /**
     * Read once when the view is constructed.
     */
    private int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Fires with this view as the source and does nothing when no listener is set.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(WebDoodleLogo.this);
            }
        }
    };

    public WebDoodleLogo(@NonNull Context context) {
        super(context);
    }

    private void cancelLongClick() {
        mHandler.removeCallbacks(mLongClickRunnable);
    }

    private void initViews() {
        initWebView();
    }

    private void initWebView() {
        mWebView = mPresenter.createWebView();
        // The web view stays invisible but still laid out until showDoodle sets alpha to 1;
        // dispatchTouchEvent treats alpha 1 as "doodle revealed".
        mWebView.setAlpha(0f);
        addView(mWebView);
    }

    private void waitLongClick() {
        mHandler.postDelayed(mLongClickRunnable, mLongPressTimeout);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception from stat reporting is swallowed so touch dispatch always continues.
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                WebDoodleStatHelper.reportActionDown(mWebView != null && mWebView.getAlpha() == 1);
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // When drawing into a bitmap-backed canvas, draw the placeholder instead of the web view
                Field field = canvas.getClass().getDeclaredField("mBitmap");
                field.setAccessible(true);
                // Only when the canvas has a non-null bitmap and the child is the web view. The
                // canvas is translated to the placeholder's position because draw() paints in
                // child-local coordinates. The image wins over Lottie, and if neither exists
                // nothing is painted for the web view.
                if (field.get(canvas) != null && child == mWebView) {
                    canvas.save();
                    if (mImageView != null) {
                        canvas.translate(mImageView.getLeft(), mImageView.getTop());
                        mImageView.draw(canvas);
                    } else if (mLottieView != null) {
                        canvas.translate(mLottieView.getLeft(), mLottieView.getTop());
                        mLottieView.draw(canvas);
                    }
                    canvas.restore();
                    // False tells the parent the web view drew nothing, so the placeholder drawing
                    // stands in for it.
                    return false;
                }
            } catch (NoSuchFieldException | IllegalAccessException ignore) {
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public String getBizURI() {
        return mBizURI;
    }

    public WebDoodleLogoContract.Presenter getPresenter() {
        return mPresenter;
    }


    @Override
    public boolean isLogoOk() {
        // In wallpaper mode the doodle can be switched off in settings
        if (ResHelper.isWallpaperMode() && !SettingModel.getInstance().getBoolean("setting_wallpaper_doodle_enable", true)) {
            return false;
        }
        return mLogoOk;
    }

    @Override
    public void onHide() {
        mIsShowing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // The action is compared unmasked, so multi-touch pointer actions fall into the default
        // branch.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mHasDown = true;
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                // The long-click fires after the system long-press timeout unless an up, a cancel
                // or a large move removes it first.
                waitLongClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHasDown) {
                    cancelLongClick();
                }
                mHasDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - mTouchDownX;
                float deltaY = ev.getY() - mTouchDownY;
                // Raw pixels, not density-scaled: a drift of 25 px on either axis cancels the
                // long-click, while 15 px keeps it pending.
                if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20) {
                    cancelLongClick();
                }
                break;
            default:
                break;
        }

        // The method only observes; interception stays with the superclass, so children still
        // receive the events.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IHomePage iHomePage = HomePageProxyManager.getInstance().getView();
        if (iHomePage != null && iHomePage.getSearchBar() != null) {
            // Fill the screen width and the area above the search bar
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    SystemInfo.INSTANCE.getScreenWidth(),
                    View.MeasureSpec.EXACTLY);
            // Height is the search bar baseline minus its measured height, e.g. baseline 600 and
            // bar 120 give an exact 480.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    iHomePage.getSearchBarBaseLine() - iHomePage.getSearchBar().getMeasuredHeight(),
                    View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onShow() {
        if (!mIsShowing) {
            if (mVisibilityChangedListener != null) {
                mVisibilityChangedListener.onVisible();
            }
            mIsShowing = true;
        }
    }

    @Override
    public void onThemeChanged() {
        // Each child is checked for null because the web view exists only after setPresenter, and
        // placeholders only after their show calls.
        if (mWebView != null) {
            mWebView.onThemeChanged();
        }
        if (mLottieView != null) {
            mLottieView.onThemeChanged();
        }
    }

    @Override
    public void setBizURI(String bizURI) {
        mBizURI = bizURI;
    }

    @Override
    public void setDoodleVisibilityChangedListener(IDoodleVisibilityChangedListener listener) {
        mVisibilityChangedListener = listener;
    }

    @Override
    public void setFillWidth(boolean fillWidth) {

    }

    /**
     * Only placeholders that already exist get the listener; ones created later by showImage or
     * showLottie do not.
     */
    public void setHolderOnClickListener(@Nullable OnClickListener l) {
        if (mImageView != null) {
            mImageView.setOnClickListener(l);
        }
        if (mLottieView != null) {
            mLottieView.setOnClickListener(l);
        }
    }

    @Override
    public void setImageNightPath(String path) {

    }

    @Override
    public void setImagePath(String path) {

    }

    @Override
    public void setImageSize(int w, int h) {

    }

    @Override
    public void setImageWallpaperPath(String path) {

    }

    @Override
    public void setInsetBottom(int insetBottom) {

    }

    @Override
    public int getInsetBottom() {
        return 0;
    }

    public void setLogoOk(boolean logoOk) {
        mLogoOk = logoOk;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // Stored here instead of passed to the superclass, so View's own long-press handling is
        // bypassed and the handler runnable delivers it.
        mOnLongClickListener = l;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (WebDoodleLogoContract.Presenter) presenter;
        initViews();
    }


    @Override
    public void showDoodle() {
        if (mImageView != null) {
            // After the 500 ms fade, GONE removes the image from layout and hit testing.
            mImageView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mImageView != null) {
                        mImageView.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
        if (mLottieView != null) {
            mLottieView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mLottieView != null) {
                        mLottieView.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
        // The web view switches to opaque at once, not animated, so it is visible beneath the
        // fading placeholders, which sit above it because they were added later.
        if (mWebView != null) {
            mWebView.setAlpha(1f);
        }
    }

    @Override
    public void showImage(Bitmap bitmap, int width, int height, int bottomMargin, boolean pixel) {
        // Created only once, so width, height and margin from later calls are ignored; only the
        // bitmap is replaced.
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // When pixel is true the margin is used as given, otherwise it is treated as dp and
            // converted.
            lp.bottomMargin = pixel ? bottomMargin : ResHelper.dpToPx(bottomMargin);
            addView(mImageView, lp);
        }
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void showLottie(String jsonPath, String resourcePath, int width, int height, int bottomMargin, boolean pixel) {
        if (mLottieView == null) {
            mLottieView = new DoodleLottieView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = pixel ? bottomMargin : ResHelper.dpToPx(bottomMargin);
            addView(mLottieView, lp);
        }
        // New data is applied on every call, even when the view already exists.
        mLottieView.setData(jsonPath, resourcePath);
    }
}
