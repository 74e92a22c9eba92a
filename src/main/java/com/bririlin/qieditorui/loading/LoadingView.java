/*
 * A full-size overlay that centers a looping Lottie animation with a line of text, consumes
 * touches and can tint what lies beneath. A constructor builds either the normal or the little
 * layout, which fixes the sizes and asset paths, and then hides the view. showLoading makes the
 * view visible and, on its first call, starts loading the composition; the loaded listener then
 * applies and plays it, and later calls replay it directly. Animator callbacks drive the rest: a
 * start schedules the switch from the first to the second text, a cancel stops that switch, and an
 * end reports mTimeoutDuring to the timeout listener.
 */
package com.bririlin.qieditorui.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bririlin.qieditorui.lottie.LottieAnimationViewEx;
import com.bririlin.qieditorui.lottie.RoundRectDrawable;
import com.bririlin.qieditorui.utils.QIResHelper;

/**
 * 加载视图，支持文字和 Lottie 动画
 * <p>
 * 具备功能
 * 1. 禁止点击 enableBlockClick
 * 2. 超时回调 setOnLoadingTimeoutListener
 * 3. 显示加载层 showLoading
 * 4. 底部有间距
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoadingView extends FrameLayout {
    /**
     * Padding applied below the content by the normal layout. Because the center container uses
     * CENTER gravity inside the padded area, the content sits half of this value above the true
     * center.
     */
    private static final int sBottomPadding = QIResHelper.toPixel(40);

    private String mSecondText;
    private String mFirstText;
    private boolean mIsLottieReady; // 动画是否已经加载好了
    private String mImageAssetsFolder;
    private String mLottieJsonFile;
    /**
     * Created on the first showLoading and never cleared, so the assets load at most once per
     * view; null means loading has not begun.
     */
    private LottieTask<LottieComposition> mCompositionTask;
    /**
     * Receives mTimeoutDuring whenever the animator reports an end, whichever layout built the
     * view.
     */
    private ValueCallback<Integer> mOnLoadingTimeoutListener;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_LITTLE = 2;


    /**
     * 超时回调传出的时长，默认 60
     */
    private int mTimeoutDuring = 60;

    private TextView mTextView;

    private boolean mIsShowing; // 是否已经在显示了

    /**
     * Set by the animator's cancel callback and cleared on start; mChangeTextTask checks it so the
     * text is not switched once the animation has been cancelled.
     */
    private boolean mHasCancel;

    /**
     * 动画开始后切换到第二段文字的延迟（毫秒）
     */
    private int mDelayMillis = 2000;

    /**
     * 是否阻断点击
     */
    private boolean mEnable = true;
    private ViewGroup mCenterContent; // 整个中间内容部分
    /**
     * Background used while clicks are blocked. Only the normal layout sets it, so in the little
     * layout it stays 0, a fully transparent color, unless setMaskColor is called.
     */
    private int mMaskColor;

    /**
     * Builds through initView, so a subclass overriding initView or createNormalStyle replaces the
     * layout; this constructor always adds the bottom padding and starts hidden with GONE.
     */
    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
        setBottomPadding(sBottomPadding);
        setVisibility(GONE);

    }

    /**
     * Any style other than STYLE_NORMAL, including 0 or unknown values, builds the little layout,
     * which gets no bottom padding and no mask color.
     */
    public LoadingView(@NonNull Context context, int style) {
        super(context);
        if (style == STYLE_NORMAL) {
            createNormalStyle(context);
            setBottomPadding(sBottomPadding);
        } else {
            createLittleStyle(context);
        }
        setVisibility(GONE);

    }

    private void createLittleStyle(Context context) {
        // An empty click listener makes the overlay clickable, so taps are consumed instead of
        // reaching views underneath; showLoading and dismissLoading later set clickability
        // explicitly.
        setOnClickListener((view) -> {
        });
        // 1. 创建中间容器（位于中央）
        mCenterContent = new LinearLayout(context);
        ((LinearLayout) mCenterContent).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) mCenterContent).setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams centerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLayoutParams.gravity = Gravity.CENTER;
        addView(mCenterContent, centerLayoutParams);

        // 2. 创建 Lottie 动画容器（白色圆角背景）
        LinearLayout lottieContainer = new LinearLayout(context);
        lottieContainer.setOrientation(LinearLayout.VERTICAL);
        // 白色圆角背景
        RoundRectDrawable drawable = new RoundRectDrawable(QIResHelper.toPixel(12), Color.WHITE);
        lottieContainer.setBackground(drawable);
        // 阴影效果
        lottieContainer.setElevation(QIResHelper.toPixelFloat(1));
        LayoutParams lottieLayoutParams = new LayoutParams(QIResHelper.toPixel(60), QIResHelper.toPixel(60));
        lottieLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCenterContent.addView(lottieContainer, lottieLayoutParams);

        // 3. 创建 Lottie 动画视图
        mLottieAnimationView = new LottieAnimationViewEx(context);
        mLottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        // Same three callbacks as the normal layout, except that the handler is checked for null
        // first.
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                mHasCancel = true;
                if (mHandler != null) {
                    mHandler.removeCallbacks(mChangeTextTask);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mHasCancel = false;
                if (mHandler != null) {
                    // Schedules the first-to-second text switch; with the default mDelayMillis of
                    // 2000, a start at time t changes the text at about t + 2000 ms.
                    mHandler.postDelayed(mChangeTextTask, mDelayMillis);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With infinite repeats the animation does not finish by itself, so this runs only
                // when the animator reports an end for another reason.
                if (mOnLoadingTimeoutListener != null) {
                    mOnLoadingTimeoutListener.onReceiveValue(mTimeoutDuring);
                }
            }
        });
        LinearLayout.LayoutParams animationLayoutParams = new LinearLayout.LayoutParams(
                QIResHelper.toPixel(60),
                QIResHelper.toPixel(60)
        );
        animationLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        lottieContainer.addView(mLottieAnimationView, animationLayoutParams);

        // 4. 创建文字视图（黑色文字）
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setMaxLines(1);
        // Hidden until setLoadingText makes it visible, so a little view shows only the animation
        // unless text is set.
        mTextView.setVisibility(View.GONE);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textLayoutParams.topMargin = QIResHelper.toPixel(20); // 文字与动画容器间距
        mCenterContent.addView(mTextView, textLayoutParams);

        // 设置默认资源路径
        mImageAssetsFolder = "lottie/qieditor_loading_little/images";
        mLottieJsonFile = "lottie/qieditor_loading_little/data.json";
    }

    /**
     * 子类可以扩展
     */
    protected void createNormalStyle(Context context) {
        setOnClickListener((view) -> {
        });
        // ARGB string: alpha 0xcc is 204 of 255, roughly 80% opaque white.
        mMaskColor = Color.parseColor("#ccFFFFFF");
        setMaskColor(mMaskColor);

        mCenterContent = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mCenterContent, layoutParams);

        LinearLayout animContainer = new LinearLayout(context);
        animContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParamsAnimationContainer =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsAnimationContainer.gravity = Gravity.CENTER_VERTICAL;
        mCenterContent.addView(animContainer, layoutParamsAnimationContainer);

        mLottieAnimationView = new LottieAnimationViewEx(context);
        mLottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                mHasCancel = true;
                // mHandler is already set here, because field initializers run after super() and
                // before the constructor body that calls this method.
                mHandler.removeCallbacks(mChangeTextTask);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mHasCancel = false;
                mHandler.postDelayed(mChangeTextTask, mDelayMillis);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnLoadingTimeoutListener != null) {
                    mOnLoadingTimeoutListener.onReceiveValue(mTimeoutDuring);
                }
            }
        });
        LinearLayout.LayoutParams animationLayoutParams =
                new LinearLayout.LayoutParams(QIResHelper.toPixel(140), QIResHelper.toPixel(140));
        animationLayoutParams.topMargin = QIResHelper.toPixel(16);
        animationLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        animationLayoutParams.bottomMargin = QIResHelper.toPixel(5);
        animContainer.addView(mLottieAnimationView, animationLayoutParams);

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setMaxLines(1);
        LinearLayout.LayoutParams textViewLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        animContainer.addView(mTextView, textViewLayoutParams);

        mImageAssetsFolder = "lottie/loading_little/images";
        mLottieJsonFile = "lottie/loading_little/data.json";
    }

    /**
     * Switches the label to mSecondText; it is posted by the start callback, removed by the cancel
     * callback, and does nothing if a cancel was seen since the last start.
     */
    private Runnable mChangeTextTask = new Runnable() {
        @Override
        public void run() {
            if (mHasCancel) {
                return;
            }
            mTextView.setText(mSecondText);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the text switch
     * runs on that thread.
     */
    private Handler mHandler = new Handler();

    private final LottieListener<LottieComposition> loadedListener = new LottieListener<LottieComposition>() {

        private void applyComposition(LottieComposition composition) {
            mLottieAnimationView.setComposition(composition);
            mLottieAnimationView.playAnimation();
        }

        @Override
        public void onResult(LottieComposition composition) {
            mIsLottieReady = true;
            // The ready flag is set at once so that a later showLoading can replay directly, while
            // applying and playing the composition is posted to the view's message queue.
            mLottieAnimationView.post(() -> applyComposition(composition));
        }
    };
    private LottieAnimationViewEx mLottieAnimationView;
    /**
     * Failures are only logged: mIsLottieReady stays false and mCompositionTask stays set, so
     * later showLoading calls neither play the animation nor retry loading.
     */
    private final LottieListener<Throwable> mFailureListener = e -> {
        Log.e("lottie", " exception ~~~~~~ ", e);
    };


    /**
     * 是否阻断点击
     * <p>
     * true 启用阻断模式，显示遮罩色
     * false 禁用阻断模式，背景透明
     */
    public void enableBlockClick(boolean enable) {
        // The new value affects clickability only at the next showLoading; the background changes
        // at once, and enabling restores the stored mask color.
        this.mEnable = enable;
        if (enable) {
            setMaskColor(mMaskColor);
        } else {
            makeBgTransparent();
        }

    }

    protected void initView(@NonNull Context context) {
        createNormalStyle(context);
    }

    /**
     * 关闭|超时回调
     */
    public void setOnLoadingTimeoutListener(ValueCallback<Integer> listener) {
        mOnLoadingTimeoutListener = listener;
    }

    /**
     * 显示加载层，动画加载好后开始播放。
     */
    public void showLoading() {
        // Repeated calls while shown are ignored, so text and clickability are not reapplied until
        // dismissLoading has run.
        if (mIsShowing) { // 正在显示着
            return;
        }

        mIsShowing = true;
        setVisibility(View.VISIBLE);
        // A clickable overlay consumes touches; with mEnable false, taps pass through to views
        // underneath.
        setClickable(mEnable);
        // Resets the label to the first text, undoing any switch to the second text from an
        // earlier showing.
        mTextView.setText(mFirstText);
        if (mCompositionTask == null) {
            // 只执行一次
            mLottieAnimationView.setImageAssetsFolder(mImageAssetsFolder);
            mCompositionTask = LottieCompositionFactory.fromAsset(getContext(), mLottieJsonFile);
            mCompositionTask.addListener(loadedListener);
            mCompositionTask.addFailureListener(mFailureListener);
        }

        // 动画都加载好了，并且当前是显示的
        if (mIsLottieReady) {
            mLottieAnimationView.playAnimation();
        }

    }

    public void dismissLoading() {
        if (!mIsShowing) {
            return;
        }
        mIsShowing = false;
        setClickable(false);
        // INVISIBLE keeps the view in layout, unlike the GONE set by the constructors.
        setVisibility(INVISIBLE);
        // Cancelling triggers the cancel callback, which sets mHasCancel and removes the pending
        // text switch.
        mLottieAnimationView.cancelAnimation();
    }

    public void setLoadingText(String text) {
        // Uses the same string for both texts, so the delayed switch leaves the label unchanged.
        setLoadingText(text, text);
    }

    public void setLoadingText(String firstText, String secondText) {
        mFirstText = firstText;
        mSecondText = secondText;

        mTextView.setText(firstText);
        // Needed for the little layout, whose label starts GONE.
        mTextView.setVisibility(View.VISIBLE);
        mTextView.requestLayout();
    }

    public void setLoadingTextSize(int textSize) {
        // The single-argument TextView.setTextSize takes scaled pixels (sp), while the layouts set
        // their default sizes in dip.
        mTextView.setTextSize(textSize);
    }

    /**
     * 设置文字和动画内容的颜色
     */
    public void setContentColor(final int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
        if (mLottieAnimationView != null) {
            // KeyPath "**" matches every content layer, and SRC_ATOP paints the color over each
            // drawn pixel while keeping its alpha, so all shapes take one flat color.
            mLottieAnimationView.addValueCallback(new KeyPath("**"),
                    LottieProperty.COLOR_FILTER, new LottieValueCallback<ColorFilter>() {
                        @Override
                        public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                            return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    });
        }
    }

    public void setBottomPadding(int bottomPadding) {
        // Overwrites all four paddings, setting left, top and right to 0.
        setPadding(0, 0, 0, bottomPadding);
    }

    public void setMaskColor(int color) {
        mMaskColor = color;
        // Stored so that enableBlockClick(true) can restore it after makeBgTransparent.
        setBackgroundColor(color);
    }

    public void makeBgTransparent() {
        // Leaves mMaskColor untouched, so the mask can be restored later.
        setBackgroundColor(Color.TRANSPARENT);
    }

}
