/*
 * A navigation grid tile that hand-lays-out a circular highlight, an icon, a title under it and a
 * top-centred guidance image, plus a twice-icon-sized Lottie image view and a bottom-right corner
 * badge, both created only on demand. bindData and onThemeChange both pass through
 * configTitleIconStyle, so the title colour and icon tint follow the widget info, the selection
 * state and the background. popIn and popOut slide the icon below its slot and back, and drawChild
 * clips it there. OnLayoutListener is told after every layout, and LottieStaticImageProvider
 * supplies the static Lottie image.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alrivik.config.LanguageUtil;
import com.alrivik.feature.greymode.QuarkGreyMode;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.feature.navigation.util.ExtensionTypeChecker;
import com.alrivik.feature.navigation.view.state.BaseFolderContentView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.util.gp.GooglePlayUtil;

public class NavigationWidget extends AbstractWidget {

    /**
     * Static, so every instance shares it, and each constructor rewrites it through initDimens; it
     * is both sides of the highlight view, and half of it is the corner radius, which makes a
     * circle.
     */
    public static int sIconBgViewWidth;
    /**
     * The Lottie view is measured at twice the icon's measured size and centred on the icon, so it
     * spreads past the icon on all sides.
     */
    public static final float LOTTIE_SCALE = 2.0f;
    private static final boolean DEBUG = false;
    private static final long POP_OUT_ANIMATION_DURATION = 300;
    protected ImageView mIconView;
    /**
     * Set by showSelectedBg and hideSelectedBg; configTitleIconStyle reads it to pick the dark
     * title colour on custom backgrounds, and onThemeChange reads it to reapply the highlight.
     */
    protected boolean mIsShowingSelectedBg;
    /**
     * Starts at alpha 0; selection only switches its alpha, so its layout never changes.
     */
    private View mIconBgView;

    private ImageView mGuidanceView;
    private TextView mTitleView;

    /**
     * Kept so onThemeChange can re-transform it and set it on the icon view again.
     */
    private Drawable mIcon;
    private String mLottiePath;
    private String mLottieIconPath;
    private int mLottieStyle;
    private ImageView mLottieView;
    private LottieStaticImageProvider mLottieStaticImageProvider;

    // Corner badge placed at the bottom-right of the icon, above the other children
    private ImageView mCornerFlagView;
    /**
     * A null name leaves the badge view in place with no image.
     */
    private String mCornerFlagIconDrawableName;

    private OnLayoutListener mOnLayoutListener;

    private int mTitleColor;

    /**
     * One-shot flag set by preparePopOutOnNextLayout and cleared in onLayout just before popOut
     * runs.
     */
    private boolean mPopOutOnNextLayout;

    /**
     * Null callbacks and widget info make configTitleIconStyle take the colour branches that need
     * no widget info and clear the icon tint.
     */
    public NavigationWidget(Context context) {
        this(context, null, null);
    }

    public NavigationWidget(Context context, AbstractWidgetCallbacks callbacks, WidgetInfo widgetInfo) {
        super(context, callbacks);
        // Widget info and dimensions must be set before initViews, because initViews ends in
        // onThemeChange, which reads mWidgetInfo and builds the highlight from sIconBgViewWidth.
        setWidgetInfo(widgetInfo);
        initDimens();
        initViews();
    }

    private void initDimens() {
        sIconBgViewWidth = ResHelper.dpToPx(46f);
    }

    /**
     * The order of addView sets the drawing order: the highlight goes behind the icon, and the
     * Lottie and badge views added later draw above everything.
     */
    private void initViews() {
        mIconBgView = new View(getContext());
        mIconBgView.setAlpha(0);
        addView(mIconBgView);

        mIconView = new ImageView(getContext());
        addView(mIconView);

        mTitleView = new TextView(getContext());
        // Stays invisible until bindData or setTitle shows it.
        mTitleView.setVisibility(View.INVISIBLE);

        // In this build and language the title may wrap onto several centred lines; everywhere
        // else it is one line, and both cases cut off overlong text at the end.
        if (GooglePlayUtil.isGooglePlayBuild() && LanguageUtil.isRussian()) {
            mTitleView.setSingleLine(false);
            mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            mTitleView.setSingleLine();
        }
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTitleTextSizePortrait);
        addView(mTitleView);

        addGuidanceView();
        onThemeChange();
    }

    public void addGuidanceView() {
        mGuidanceView = new ImageView(getContext());
        addView(mGuidanceView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth is ready for measureTitleView; the icon is measured
        // before the Lottie view because the Lottie size is derived from it. The children never
        // change the widget's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureIconBgView();
        measureIconView();
        measureTitleView();
        measureLottieView();
        measureCornerFlagView();
        measureGuidanceView();
    }

    private void measureIconBgView() {
        int widthSpec = MeasureSpec.makeMeasureSpec(sIconBgViewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(sIconBgViewWidth, MeasureSpec.EXACTLY);
        mIconBgView.measure(widthSpec, heightSpec);
    }

    private void measureIconView() {
        int widthSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        mIconView.measure(widthSpec, heightSpec);
    }

    public void measureTitleView() {
        // The width is capped at the widget's width, and the height is left open so wrapped lines
        // get their full height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mTitleView.measure(widthSpec, heightSpec);
    }

    private void measureLottieView() {
        if (mLottieView != null) {
            // For example, a 40px icon gives an 80x80px Lottie view.
            int width = (int) (mIconView.getMeasuredWidth() * LOTTIE_SCALE);
            int height = (int) (mIconView.getMeasuredHeight() * LOTTIE_SCALE);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mLottieView.measure(widthSpec, heightSpec);
        }
    }

    private void measureCornerFlagView() {
        if (mCornerFlagView != null) {
            // The badge takes its drawable's own size.
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mCornerFlagView.measure(widthSpec, heightSpec);
        }
    }

    private void measureGuidanceView() {
        int widthSpec = MeasureSpec.makeMeasureSpec(ResHelper.dpToPx(48f), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(ResHelper.dpToPx(19f), MeasureSpec.EXACTLY);
        mGuidanceView.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon is placed before the title, the Lottie view and the badge, because they read
        // its final edges.
        layoutIconBgView();
        layoutIconView();
        layoutTitleView();
        layoutLottieView();
        layoutCornerFlagView();
        layoutGuidanceView();
        // popOut runs here, after the icon's layout, so getHeight gives a real offset rather than
        // 0.
        if (mPopOutOnNextLayout) {
            mPopOutOnNextLayout = false;
            popOut();
        }
        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout, so the listener sees the final positions.
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayout(this, getWidgetInfo());
        }
    }

    private void layoutGuidanceView() {
        // Centred horizontally and pinned to the top edge.
        int l = (getWidth() - mGuidanceView.getMeasuredWidth()) / 2;
        int r = l + mGuidanceView.getMeasuredWidth();
        int t = 0;
        int b = t + mGuidanceView.getMeasuredHeight();
        mGuidanceView.layout(l, t, r, b);
    }

    private void layoutIconBgView() {
        int l = (getWidth() - mIconBgView.getMeasuredWidth()) / 2;
        // 5dp below the top, centred horizontally.
        int t = ResHelper.dpToPx(5f);
        int r = l + mIconBgView.getMeasuredWidth();
        int b = t + mIconBgView.getMeasuredHeight();
        mIconBgView.layout(l, t, r, b);
    }

    private void layoutIconView() {
        int l = (getWidth() - mIconView.getMeasuredWidth()) / 2;
        int t = sIconMarginTopPortrait;
        int r = l + mIconView.getMeasuredWidth();
        int b = t + mIconView.getMeasuredHeight();
        mIconView.layout(l, t, r, b);
    }

    public void layoutTitleView() {
        int l = (getWidth() - mTitleView.getMeasuredWidth()) / 2;
        // Hangs from the icon's layout bottom plus the inherited portrait margin.
        int t = mIconView.getBottom() + sTitleMarginTopPortrait;
        int r = l + mTitleView.getMeasuredWidth();
        int b = t + mTitleView.getMeasuredHeight();
        mTitleView.layout(l, t, r, b);
    }

    private void layoutLottieView() {
        if (mLottieView != null) {
            // Centred on the icon: with the icon's left edge at 30, an icon width of 40 and a
            // Lottie width of 80, l = 30 + (40 − 80) / 2 = 10.
            int l = mIconView.getLeft() + (mIconView.getMeasuredWidth() - mLottieView.getMeasuredWidth()) / 2;
            int t = mIconView.getTop() + (mIconView.getMeasuredHeight() - mLottieView.getMeasuredHeight()) / 2;
            int r = l + mLottieView.getMeasuredWidth();
            int b = t + mLottieView.getMeasuredHeight();
            mLottieView.layout(l, t, r, b);
        }
    }

    private void layoutCornerFlagView() {
        if (mCornerFlagView != null) {
            // The badge's bottom-right corner lines up with the icon's, so the badge overlaps the
            // icon from inside.
            int r = mIconView.getRight();
            int b = mIconView.getBottom();
            int t = b - mCornerFlagView.getMeasuredHeight();
            int l = r - mCornerFlagView.getMeasuredWidth();
            mCornerFlagView.layout(l, t, r, b);
        }
    }

    @Override
    public void bindData(WidgetInfo widgetInfo) {
        super.bindData(widgetInfo);
        configTitleIconStyle();
        mTitleView.setVisibility(View.VISIBLE);
        // The animation is cancelled before the reset so that a running popIn or popOut cannot
        // move the icon again afterwards.
        if (mIconView.getTranslationY() != 0) {
            mIconView.animate().cancel();
            mIconView.setTranslationY(0);
        }

        // Whatever the type, this creates the badge view; types without a badge get a null name
        // and so an empty badge.
        configCornerFlag(this, widgetInfo);
    }

    /**
     * 配置icon的样式
     */
    protected void configTitleIconStyle() {
        // The checks run in priority order: a widget with a nonzero parent id gets gray; then a
        // custom background that is selected, or light, gets the dark colour; all other cases get
        // the default.
        int textColor;
        if (mWidgetInfo != null && mWidgetInfo.getParentWidgetId() != 0) {
            textColor = ResHelper.getColor("default_maintext_gray");
        } else if (ResHelper.isCustomBackground() && mIsShowingSelectedBg) {
            textColor = ResHelper.getColor("navigation_widget_title_color_dark");
        } else if (ResHelper.isCustomBackground() && ResHelper.isLightBackground()) {
            textColor = ResHelper.getColor("navigation_widget_title_color_dark");
        } else {
            textColor = ResHelper.getColor("navigation_widget_title_color");
        }
        setTitleColor(textColor);
        if (mIconView != null) {
            // A filter colour of 0 clears the tint; otherwise the icon is tinted with the title's
            // colour.
            mIconView.setColorFilter(mWidgetInfo == null || !mWidgetInfo.isUseColorFilter() ? 0 : textColor);
        }

    }

    private static void configCornerFlag(NavigationWidget navigationWidget, WidgetInfo widgetInfo) {
        // Only light-app and account-home-page widgets get the corner flag drawable.
        if (ExtensionTypeChecker.isLightApp(widgetInfo) || ExtensionTypeChecker.isAccountHomePage(widgetInfo)) {
            String drawableName = "lightapp_corner_flag.svg";
            navigationWidget.setCornerFlagDrawable(drawableName);
        } else {
            navigationWidget.setCornerFlagDrawable(null);
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (mIcon != null) {
            ResHelper.transformDrawable(mIcon);
            mIconView.setImageDrawable(mIcon);
        }
        configTitleIconStyle();
        // A new drawable is built so that it picks up the current theme's frame colour.
        mIconBgView.setBackgroundDrawable(new RoundRectDrawable(sIconBgViewWidth / 2, ResHelper.getColor("default_frame_gray")));
        configCornerFlagIcon();
        updateLottieStaticImage();
        // Restores alpha 1 after the theme refresh; calling it again only repeats the same state.
        if (mIsShowingSelectedBg) {
            showSelectedBg();
        }
    }

    private void configCornerFlagIcon() {
        if (mCornerFlagView != null) {
            // A null name blanks the image but leaves the visibility as it is.
            if (mCornerFlagIconDrawableName == null) {
                mCornerFlagView.setImageDrawable(null);
            } else {
                mCornerFlagView.setImageDrawable(ResHelper.getDrawable(mCornerFlagIconDrawableName));
                // Turns the badge visible again after popIn hid it, and bringToFront moves it
                // above a Lottie view added later.
                mCornerFlagView.setVisibility(View.VISIBLE);
                mCornerFlagView.bringToFront();
            }
        }
    }

    private static Drawable createRoundRectDrawableBg(Context context) {
        int radius = ResHelper.convertDipToPixels(context, 12f);
        int color = ResHelper.getColor("navigation_widget_select_bg_color");
        return new RoundRectDrawable(radius, color);
    }

    public ImageView getGuidanceView() {
        return mGuidanceView;
    }

    public void hideGuidanceView() {
        // Uses GONE, so any later code that wants the view back must set its visibility itself.
        if (mGuidanceView.getVisibility() == View.VISIBLE) {
            mGuidanceView.setVisibility(View.GONE);
        }
    }

    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    protected boolean getIconRect(Rect iconRect) {
        // Uses the layout edges, so any translationY from popIn or popOut is left out.
        iconRect.set(mIconView.getLeft(), mIconView.getTop(), mIconView.getRight(), mIconView.getBottom());
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.save();
        // Each child is clipped to its own left and right edges and is cut off below its layout
        // bottom. Because getBottom ignores translation, an icon slid down by popIn vanishes below
        // its slot instead of drawing over the title.
        canvas.clipRect(child.getLeft(), 0, child.getRight(), child.getBottom());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();

        return more;
    }

    public ImageView getIconView() {
        return mIconView;
    }


    public ImageView getLottieView() {
        return mLottieView;
    }


    @Override
    public void hideTitle() {
        // Alpha hides the title but keeps its layout and visibility, unlike popIn.
        getTitleView().setAlpha(0);
    }

    @Override
    public void showTitle() {
        getTitleView().setAlpha(1);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getIconBgView() {
        return mIconBgView;
    }

    protected void hideIconView() {
        log("hideIconView");
        HomePagePerf.recordStepTime("1");
        // Only visibility changes, so the Lottie view centred on the icon still lines up.
        mIconView.setVisibility(View.INVISIBLE);
    }

    public void showIconView() {
        log("showIconView");
        mIconView.setVisibility(View.VISIBLE);
    }

    public void configLottieView() {
        // Created once and added last, so it draws above the icon; it is measured and laid out
        // only once it exists.
        if (mLottieView == null) {
            mLottieView = new ImageView(getContext());
            addView(mLottieView);
        }
    }

    public void hideLottieView() {
        if (mLottieView != null) {
            log("hideLottieView");
            mLottieView.setAlpha(0);
        }
    }

    public void showLottieView() {
        if (mLottieView != null) {
            log("showLottieView");
            mLottieView.setAlpha(1);
        }
    }


    /**
     * A null icon skips the transform but still clears the image view.
     */
    public void setIcon(Drawable icon) {
        mIcon = icon;
        if (icon != null) {
            ResHelper.transformDrawable(mIcon);
        }
        mIconView.setImageDrawable(mIcon);

        // Grey mode is checked on every call, so each new icon gets the grey filter again.
        if (QuarkGreyMode.getInstance().isGreyModeEnabled()) {
            QuarkGreyMode.applyGreyFilter(mIconView);
        }
    }

    public void setLottiePath(String lottiePath, String iconPath, int style) {
        mLottiePath = lottiePath;
        mLottieIconPath = iconPath;
        mLottieStyle = style;
        // Nothing shows until configLottieView has created the view and a provider is set.
        updateLottieStaticImage();
    }

    public void setLottieStaticImageProvider(LottieStaticImageProvider lottieStaticImageProvider) {
        mLottieStaticImageProvider = lottieStaticImageProvider;
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        mOnLayoutListener = onLayoutListener;
    }

    @Override
    public String getTitle() {
        // Returns an empty string when the title has no text.
        if (mTitleView != null && mTitleView.getText() != null) {
            return mTitleView.getText().toString();
        }
        return "";
    }

    public void setTitle(String title) {
        if (mTitleView.getVisibility() != View.VISIBLE) {
            mTitleView.setVisibility(View.VISIBLE);
        }
        mTitleView.setText(title);
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
        mTitleView.setTextColor(mTitleColor);
    }

    public void hideSelectedBg() {
        mIsShowingSelectedBg = false;
        mIconBgView.setAlpha(0);
    }

    public void showSelectedBg() {
        mIsShowingSelectedBg = true;
        mIconBgView.setAlpha(1);
    }

    public void log(String log) {
        int widgetHash = hashCode();
        // Passes "unknown" as the title when there is no text.
        log(log, widgetHash, mTitleView != null && mTitleView.getText() != null ? mTitleView.getText().toString() : "unknown");
    }

    public static void log(String log, int widgetHash, String title) {
    }

    public void popOut() {
        mIconView.animate().cancel();
        // The icon starts one full height lower, clipped out by drawChild, and overshoots back to
        // 0 over 300 ms.
        mIconView.setTranslationY(mIconView.getHeight());
        mIconView.animate().translationY(0).setDuration(POP_OUT_ANIMATION_DURATION)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    public void popIn() {
        mIconView.animate().cancel();
        mIconView.animate().translationY(mIconView.getHeight()).setDuration(POP_OUT_ANIMATION_DURATION)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
        // The title and badge disappear at once while the icon is still sliding. bindData brings
        // the title back, and configCornerFlagIcon brings back a badge that has a name.
        mTitleView.setVisibility(View.INVISIBLE);
        if (mCornerFlagView != null) {
            mCornerFlagView.setVisibility(View.INVISIBLE);
        }
    }

    public void preparePopOutOnNextLayout() {
        // Defers popOut until onLayout, when the icon's height is known.
        mPopOutOnNextLayout = true;
    }

    public void setCornerFlagDrawable(String drawableName) {
        // The view must exist first, or configCornerFlagIcon would do nothing.
        initCornerFlagView();
        mCornerFlagIconDrawableName = drawableName;
        configCornerFlagIcon();
    }

    private void initCornerFlagView() {
        if (mCornerFlagView == null) {
            mCornerFlagView = new ImageView(getContext());
            addView(mCornerFlagView);
        }
    }

    public void updateLottieStaticImage() {
        if (mLottieView != null && mLottieStaticImageProvider != null) {
            // mLottiePath goes in as the light-mode path and mLottieIconPath as the dark-mode one;
            // a null result keeps the image already shown.
            Drawable drawable = mLottieStaticImageProvider.onGetImage(getContext(), mLottiePath, mLottieIconPath, mLottieStyle);
            if (drawable != null) {
                mLottieView.setImageDrawable(drawable);
            }
        }
    }

    public View getAnimView() {
        return null;
    }

    public BaseFolderContentView getFolderIconView() {
        return null;
    }

    @Override
    public boolean isPrefetchForce() {
        return true;
    }

    interface LottieStaticImageProvider {

        /**
         * Called from updateLottieStaticImage whenever the theme or the Lottie paths change;
         * returning null keeps the current image.
         */
        Drawable onGetImage(Context context, String lightModePath, String darkModePath, int style);
    }

    interface OnLayoutListener {
        /**
         * Called at the end of every onLayout pass, after the children and super have been laid
         * out.
         */
        void onLayout(NavigationWidget widget, WidgetInfo widgetInfo);
    }

}
