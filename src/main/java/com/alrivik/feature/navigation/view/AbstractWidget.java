/*
 * Base view group for one navigation tile. It shows an icon that the subclass locates through
 * getIconRect, draws a press mask over that icon, and can show a scalable "x" delete button.
 * Dimensions are loaded from resources once into static fields that every instance shares, and the
 * constructor applies them as padding. Touch handling tracks the press state and reports events to
 * the callbacks object as integer codes: 5 for press, 3 for click, 4 for long click and 1 for
 * delete. The delete button is created lazily, placed relative to the icon centre on each layout,
 * and scaled by zoom animators that share one list. Binding a WidgetInfo also builds the prefetch
 * data handed to the wrapper superclass.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.bririlin.browser.R;
import com.bririlin.monitor.api.ISpm;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.prefetch.ITDPrefetch;
import com.alrivik.ui.widget.prefetch.TDPrefetchViewGroupWrapper;

import java.util.ArrayList;

/**
 * Subclasses must implement getIconRect, hideTitle and showTitle; getIconRect drives both the
 * press mask bounds and the delete button position.
 */
public abstract class AbstractWidget extends TDPrefetchViewGroupWrapper implements ISpm {
    public static final String TAG = "AbstractWidget";
    /**
     * Duration in milliseconds for both zoom-in and zoom-out of the delete button.
     */
    public static final long DELETE_BUTTON_SCALE_ANIMATION_DURATION = 160;
    /**
     * 删除“x”的外延触摸域（及小部件的图标占比的系数）
     */
    private static final float DELETE_BUTTON_TOUCH_X_EXTEND_RADIO_OF_ICONRECT = 0.15f;
    /**
     * Fraction of the icon size added around the "x" as extra touch area. For example, a 120x100
     * icon gives 18 px horizontally and 15 px vertically.
     */
    private static final float DELETE_BUTTON_TOUCH_Y_EXTEND_RADIO_OF_ICONRECT = 0.15f;
    /**
     * Movement limit in pixels. A move of more than 10 px on either axis from the down point drops
     * the press mask.
     */
    private static final int TOUCH_SLOP = 10;
    /**
     * Scratch rect shared by all instances and read only in layoutDeleteButton, so each layout
     * avoids an allocation; its contents are overwritten on every call.
     */
    private static Rect sIconRect = new Rect();

    /**
     * 小部件需要填充的宽度
     */
    protected static int sWidgetWidthPortrait;
    /**
     * 小部件需要填充的高度
     */
    protected static int sWidgetHeightPortrait;
    /**
     * 图标的宽度（渲染区域）
     */
    public static int sIconViewWidthPortrait;
    /**
     * 图标的高度（渲染区域）
     */
    protected static int sIconViewHeightPortrait;
    /**
     * 图标区域上部Margin宽度
     */
    protected static int sIconMarginTopPortrait;
    /**
     * 标题Margin宽度
     */
    protected static int sTitleMarginTopPortrait;
    /**
     * 标题下部Margin宽度
     */
    protected static int sTitleMarginBottomPortrait;
    /**
     * 标题字号
     */
    protected static int sTitleTextSizePortrait;

    protected static int sTitleTextSizePaddingX;
    /**
     * The four padding values are applied in init for every instance.
     */
    private static int sWidgetPaddingTop;
    private static int sWidgetPaddingLeft;
    private static int sWidgetPaddingRight;
    private static int sWidgetPaddingBottom;
    /**
     * Set before the values are loaded; once true, initDimenValue returns at once, so later calls
     * never reread resources.
     */
    private static boolean sInitDimen;
    /**
     * 需要绘制的“x”的Offset，相对于图标中心的比例偏移
     */
    private static float sDeleteOffsetXFromCenterR;
    /**
     * Vertical factor of -1.1 puts the button's top edge 1.1 button heights above the icon centre.
     * For example, a 40 px button with icon centre y = 60 gives top = 60 - 44 = 16.
     */
    private static float sDeleteOffsetYFromCenterR;
    private static int sDeleteButtonOffset;
    /**
     * One mask drawable shared by all widgets; created on first draw and dropped in onThemeChange.
     */
    private static Drawable sMaskDrawable;

    /**
     * May be null; every use checks it first.
     */
    protected AbstractWidgetCallbacks mWidgetCallbacks;
    /**
     * Null until prepareDeleteButton creates it.
     */
    protected ImageView mDeleteButton;
    private Drawable mDeleteButtonDrawable;
    /**
     * Logical visibility set by enableDeleteButton; ACTION_DOWN checks it before treating a touch
     * as a delete-button hit.
     */
    protected boolean mShowingDeleteButton;

    /**
     * “x”的可触摸X方向的额外触摸范围（View外延），单位像素
     */
    private int mDeleteButtonTouchXExtent = 3;
    /**
     * Stays 0, and the X extent stays 3, until a layout in which getIconRect returns true.
     */
    private int mDeleteButtonTouchYExtent;
    /**
     * Button bounds in this view's coordinates; the touch rect is the same box enlarged by the
     * extents.
     */
    private Rect mDeleteButtonVisibleRect = new Rect();
    private Rect mDeleteButtonTouchRect = new Rect();
    private Rect mTempRect = new Rect();
    protected WidgetInfo mWidgetInfo;
    /**
     * “x”的放大和缩小动画缩小系数，范围[0.0f-1.0f]
     */
    private float mDeleteButtonScale;
    /**
     * True from a press on the tile until up, cancel, outside or a move beyond the slop; while
     * true, dispatchDraw paints the mask.
     */
    private boolean mTouchDownOnIcon;
    private int mTouchDownX;
    private int mTouchDownY;
    /**
     * Scale animators still running; created lazily by getAnimatorList.
     */
    private ArrayList<Animator> mAnimatorList;
    private boolean mIsEditStyle;
    /**
     * When false, a down outside the delete-button area neither notifies callbacks nor arms the
     * mask.
     */
    private boolean mTouchable = true;
    private View mAnimationView;
    /**
     * Stays -1 until setPosition is called.
     */
    private int mPosition = -1;

    /**
     * Without callbacks, clicks, long clicks, presses and deletes are not reported anywhere.
     */
    public AbstractWidget(Context context) {
        this(context, null);
    }

    public AbstractWidget(Context context, AbstractWidgetCallbacks callbacks) {
        super(context);
        mWidgetCallbacks = callbacks;
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mWidgetCallbacks != null) {
                    // 点击事件
                    mWidgetCallbacks.onWidgetEvent(AbstractWidget.this, 3, null);
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (mWidgetCallbacks != null) {
                    // 长按事件
                    mWidgetCallbacks.onWidgetEvent(AbstractWidget.this, 4, null);
                }
                // Returning true consumes the long press even when there are no callbacks, so the
                // framework does not also fire the click listener.
                return true;
            }
        });
        init();
    }

    /**
     * initDimenValue has to run before setPadding, because the padding reads the static fields it
     * fills.
     */
    private void init() {
        initDimenValue();
        // Turns off the system click sound for this tile.
        setSoundEffectsEnabled(false);
        setPadding(sWidgetPaddingLeft, sWidgetPaddingTop, sWidgetPaddingRight, sWidgetPaddingBottom);
    }

    /**
     * Public and static, so the shared dimensions can be loaded before any tile is built.
     */
    public static void initDimenValue() {
        if (isDimenValueValid()) {
            return;
        }
        sInitDimen = true;
        sWidgetPaddingLeft = (int) ResHelper.getDimension(R.dimen.launcher_widget_paddingleft);
        sWidgetPaddingTop = (int) ResHelper.getDimension(R.dimen.launcher_widget_paddingtop);
        sWidgetPaddingRight = (int) ResHelper.getDimension(R.dimen.launcher_widget_paddingright);
        sWidgetPaddingBottom = (int) ResHelper.getDimension(R.dimen.launcher_widget_paddingbottom);

        sWidgetWidthPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_width_portrait);
        sWidgetHeightPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_height_portrait);

        sIconViewWidthPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_iconview_width_portrait_new);
        sIconViewHeightPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_iconview_height_portrait_new);

        sTitleMarginTopPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_title_margin_top_portrait);
        sIconMarginTopPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_icon_margin_top_portrait);
        sTitleMarginBottomPortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_title_margin_bottom_portrait);
        sTitleTextSizePortrait = (int) ResHelper.getDimension(R.dimen.launcher_widget_title_textsize_portrait);
        sTitleTextSizePaddingX = (int) ResHelper.getDimension(R.dimen.launcher_widget_title_padding_x);

        sDeleteButtonOffset = (int) ResHelper.getDimension(R.dimen.launcher_widget_delete_button_offset);
        // Horizontal factor of 0.1 puts the button's left edge 0.1 button widths right of the icon
        // centre. For example, a 40 px wide button sits 4 px right of centre.
        sDeleteOffsetXFromCenterR = 0.1f;
        sDeleteOffsetYFromCenterR = -1.1f;
    }

    /**
     * @return 静态成员的尺寸数据是否已初始化
     */
    protected static boolean isDimenValueValid() {
        return sInitDimen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The "x" is measured after the other children with UNSPECIFIED specs, so it takes the
        // size of its drawable.
        measureDeleteButton();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the delete button is placed here; the animation view is measured and laid out when
        // it is set.
        layoutDeleteButton();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The mask is drawn after the children, so it covers them.
        drawPressMask(canvas);
        HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_LAST_DISPATCH_DRAW_NAVIGATION_TIME);
    }

    /**
     * Because the mask drawable is shared, the bounds set here from the first widget that draws
     * stay in place for every widget until onThemeChange clears the drawable.
     */
    private void drawPressMask(Canvas canvas) {
        if (mTouchDownOnIcon && !isEditStyle()) {
            Drawable maskDrawable = getMaskDrawable();
            if (maskDrawable.getBounds() == null || maskDrawable.getBounds().width() == 0) {
                Rect r = new Rect();
                getIconRect(r);
                maskDrawable.setBounds(r);
            }
            maskDrawable.draw(canvas);
        }
    }

    /**
     * Only records press state; every event still goes to super, so the click and long-click
     * listeners keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Event coordinates are relative to this view, like the touch rect. A down there
                // records its position only, with no press event and no mask, and the button child
                // handles the tap.
                if (canBeDeleted() && mShowingDeleteButton && mDeleteButtonTouchRect.contains(x, y)) {
                    // 按在删除按钮的触摸区域内，记录按下位置
                    mTouchDownX = x;
                    mTouchDownY = y;
                } else if (isTouchable()) {
                    // 按在其他区域，通知按下事件并显示按压效果
                    mTouchDownX = x;
                    mTouchDownY = y;
                    if (mWidgetCallbacks != null) {
                        // Code 5 tells the callbacks a press began on the tile body.
                        mWidgetCallbacks.onWidgetEvent(this, 5, null);
                    }
                    // In edit style the press is still reported, but no mask is drawn.
                    if (!isEditStyle()) {
                        mTouchDownOnIcon = true;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mTouchDownOnIcon = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mTouchDownOnIcon = false;
                invalidate();
                break;
            // For example, a down at (50,50) followed by a move to (61,50) gives dx = 11, which
            // exceeds 10 and clears the mask; a redraw is requested only if the mask was showing.
            case MotionEvent.ACTION_MOVE:
                int dx = x - mTouchDownX;
                int dy = y - mTouchDownY;
                if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    if (mTouchDownOnIcon) {
                        invalidate();
                    }
                    mTouchDownOnIcon = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchable() {
        return mTouchable;
    }

    /**
     * Returns early until the view has a width and until prepareDeleteButton has loaded the
     * drawable. Because the drawable and the button are created together, a non-null drawable
     * means the button exists. The button is sized from the drawable's intrinsic size, not from
     * its measured size.
     */
    private void layoutDeleteButton() {
        if (getWidth() <= 0) {
            return;
        }
        if (mDeleteButtonDrawable == null) {
            return;
        }
        int deleteButtonWidth = mDeleteButtonDrawable.getIntrinsicWidth();
        int deleteButtonHeight = mDeleteButtonDrawable.getIntrinsicHeight();

        // 以图标中心偏移计算删除按钮位置
        getIconRect(mTempRect);
        int left = (int) (mTempRect.centerX() + deleteButtonWidth * sDeleteOffsetXFromCenterR);
        int top = (int) (mTempRect.centerY() + deleteButtonHeight * sDeleteOffsetYFromCenterR);

        // The extents are recomputed only when the subclass reports a valid icon rect; otherwise
        // the earlier values are kept.
        if (getIconRect(sIconRect)) {
            mDeleteButtonTouchXExtent = (int) (sIconRect.width() * DELETE_BUTTON_TOUCH_X_EXTEND_RADIO_OF_ICONRECT);
            mDeleteButtonTouchYExtent = (int) (sIconRect.height() * DELETE_BUTTON_TOUCH_Y_EXTEND_RADIO_OF_ICONRECT);
        }

        mDeleteButtonVisibleRect.set(left, top, left + deleteButtonWidth, top + deleteButtonHeight);
        // For example, a visible rect of (70,10,110,50) with extents 18 and 15 gives a touch rect
        // of (52,-20,146,65): 30 px above, 36 px to the right, and 18 and 15 px on the other
        // sides.
        mDeleteButton.layout(mDeleteButtonVisibleRect.left, mDeleteButtonVisibleRect.top, mDeleteButtonVisibleRect.right, mDeleteButtonVisibleRect.bottom);

        // 可触摸区域外延：上方和右侧外延两倍
        mDeleteButtonTouchRect.set(mDeleteButtonVisibleRect.left - mDeleteButtonTouchXExtent,
                mDeleteButtonVisibleRect.top - mDeleteButtonTouchYExtent * 2,
                mDeleteButtonVisibleRect.right + mDeleteButtonTouchXExtent * 2,
                mDeleteButtonVisibleRect.bottom + mDeleteButtonTouchYExtent
        );
    }

    private void measureDeleteButton() {
        if (mDeleteButton == null) {
            return;
        }
        // UNSPECIFIED with size 0 lets the ImageView report its drawable's own size.
        int mwSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int mhSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mDeleteButton.measure(mwSpec, mhSpec);
    }

    /**
     * Replaces any earlier overlay, then raises the delete button above the new one. The overlay
     * is sized to the widget's current width and height, so a call before layout leaves it at 0x0,
     * since onLayout does not resize it.
     */
    public void setAnimationView(View animationView) {
        clearAnimationView();
        mAnimationView = animationView;
        addView(animationView);
        if (mDeleteButton != null) {
            mDeleteButton.bringToFront();
        }
        measureAndLayoutAnimationView();

    }

    public void clearAnimationView() {
        if (mAnimationView != null) {
            removeView(mAnimationView);
            mAnimationView = null;
        }
    }

    private void measureAndLayoutAnimationView() {
        int ww = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int wh = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        mAnimationView.measure(ww, wh);
        mAnimationView.layout(0, 0, getWidth(), getHeight());
        mAnimationView.invalidate();
        invalidate();
    }

    /**
     * Iterates over a copy because end() triggers onAnimationEnd, which removes the animator from
     * mAnimatorList; looping over the list itself would throw ConcurrentModificationException.
     */
    private void stopZoomAnimations() {
        if (mAnimatorList == null) {
            return;
        }
        for (Animator animator : new ArrayList<Animator>(mAnimatorList)) {
            animator.end();
        }
        mAnimatorList.clear();
    }

    /**
     * Each frame writes the value to mDeleteButtonScale and to the button's scale. On end, the
     * animator removes itself from the list, so zoomingDeleteButton turns false once all have
     * finished.
     */
    private void zoomDeleteButton(float startValue, float endValue, long duration, long startDelay, TimeInterpolator interpolator) {
        ValueAnimator va = ValueAnimator.ofFloat(startValue, endValue);
        va.setDuration(duration);
        if (interpolator != null) {
            va.setInterpolator(interpolator);
        }
        va.setStartDelay(startDelay);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mDeleteButtonScale = (Float) animation.getAnimatedValue();
                if (mDeleteButton != null) {
                    mDeleteButton.setScaleX(mDeleteButtonScale);
                    mDeleteButton.setScaleY(mDeleteButtonScale);
                }
                invalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                getAnimatorList().remove(animation);
            }
        });
        getAnimatorList().add(va);
        va.start();
    }

    /**
     * The base class has no animation here: it reports not playing, and the play and reset methods
     * below do nothing unless a subclass overrides them.
     */
    public boolean isLottiePlaying() {
        return false;
    }

    public void playAiLottie(String imagesPath, String jsonFilePath, int loopCount, boolean needCache) {
    }

    public void resetLottie() {
    }

    public void enableDeleteButton(boolean enabled) {
        // With no change in state, enabling snaps the scale to 1 only when no zoom is running, so
        // a running animation is not interrupted.
        if (mShowingDeleteButton == enabled) {
            if (enabled && mDeleteButton != null && !zoomingDeleteButton()) {
                // 同步删除按钮的动画数据
                mDeleteButtonScale = 1.f;
                mDeleteButton.setScaleX(1.f);
                mDeleteButton.setScaleY(1.f);
            }
            return;

        }
        // Enabling a widget that cannot be deleted falls through to the hide branch and leaves
        // mShowingDeleteButton false.
        if (enabled && canBeDeleted()) {
            prepareDeleteButton();
            layoutDeleteButton();
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(VISIBLE);
            }
            mShowingDeleteButton = true;
        } else {
            if (mDeleteButton != null && mDeleteButton.getVisibility() == VISIBLE) {
                mDeleteButton.setVisibility(GONE);
            }
            mShowingDeleteButton = false;
        }
    }

    /**
     * Same as setWidgetInfo, plus a redraw.
     */
    public void bindData(WidgetInfo widgetInfo) {
        setWidgetInfo(widgetInfo);
        invalidate();
    }

    /**
     * A null info sends null prefetch data to the superclass; otherwise the prefetch flags, url
     * and bundle name are copied from the info.
     */
    public void setWidgetInfo(WidgetInfo widget) {
        mWidgetInfo = widget;
        ITDPrefetch.TDPrefetchData data = null;
        if (mWidgetInfo != null) {
            data = new ITDPrefetch.TDPrefetchData();
            data.enableDeepPrefetch = mWidgetInfo.enableDeepPrefetch();
            data.enablePrefetch = mWidgetInfo.enablePrefetch();
            data.url = mWidgetInfo.getUrl();
            data.bundleName = mWidgetInfo.getBundleName();
            data.forcePrefetch = isPrefetchForce();
        }
        setPrefetchData(data);
    }

    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Keep
    public int getPosition() {
        return mPosition;
    }

    /**
     * Code 1 reports a delete request.
     */
    public void onClickDeleteButton() {
        if (mWidgetCallbacks != null) {
            // 删除事件
            mWidgetCallbacks.onWidgetEvent(this, 1, null);
        }
    }

    private ArrayList<Animator> getAnimatorList() {
        if (mAnimatorList == null) {
            mAnimatorList = new ArrayList<Animator>();
        }
        return mAnimatorList;
    }

    /**
     * Also creates the list if it does not exist yet.
     */
    private boolean zoomingDeleteButton() {
        return getAnimatorList().size() > 0;
    }

    public ImageView getDeleteButton() {
        return mDeleteButton;
    }

    /**
     * 获取小部件的图标区域，用于绘制按压效果和定位删除按钮，子类需要实现该接口。
     */
    protected abstract boolean getIconRect(Rect iconRect);

    public String getTitle() {
        return "";
    }

    public abstract void hideTitle();

    /**
     * Reloads the delete drawable only if one was loaded before, so widgets that never showed the
     * "x" stay without one. Clearing the mask makes the next press draw reload it and set its
     * bounds again.
     */
    protected void onThemeChange() {
        if (mDeleteButtonDrawable != null) {
            mDeleteButtonDrawable = ResHelper.getDrawableWithSize("navi_delete.svg", 480);
            if (mDeleteButton != null) {
                mDeleteButton.setImageDrawable(mDeleteButtonDrawable);
            }
        }
        sMaskDrawable = null;
    }

    private Drawable getMaskDrawable() {
        if (sMaskDrawable == null) {
            sMaskDrawable = ResHelper.getDrawable("home_nav_click.svg");
        }
        return sMaskDrawable;
    }

    /**
     * The button is created and added once, but its content description is rebuilt on every call
     * so it uses the current title. The click listener checks canBeDeleted again when the tap
     * happens.
     */
    public void prepareDeleteButton() {
        if (mDeleteButton == null) {
            mDeleteButton = new ImageView(getContext());
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (canBeDeleted()) {
                        onClickDeleteButton();
                    }
                }
            });
            mDeleteButtonDrawable = ResHelper.getDrawable("navi_delete.svg");
            mDeleteButton.setImageDrawable(mDeleteButtonDrawable);
            addView(mDeleteButton);
        }
        mDeleteButton.setContentDescription(getResources().getString(R.string.access_delete) + getTitle());
    }

    public abstract void showTitle();

    public void zoomInDeleteButton() {
        zoomInDeleteButton(false);
    }

    /**
     * mDeleteButtonScale starts at 0, so a first call animates from 0 to 1 over 160 ms; init
     * forces that start from 0 even when the scale is already 1. Running zooms are ended first so
     * two animators never write the scale at once.
     */
    public void zoomInDeleteButton(boolean init) {
        if (mDeleteButtonScale == 1.f && !init) {
            return;
        }
        enableDeleteButton(true);
        if (init) {
            mDeleteButtonScale = 0.f;
        }
        if (mDeleteButton != null) {
            mDeleteButton.setScaleX(mDeleteButtonScale);
            mDeleteButton.setScaleY(mDeleteButtonScale);
        }
        stopZoomAnimations();
        zoomDeleteButton(mDeleteButtonScale, 1.f, DELETE_BUTTON_SCALE_ANIMATION_DURATION, 0, null);
    }

    public void zoomOutDeleteButton() {
        zoomOutDeleteButton(null);
    }

    /**
     * Does nothing when the scale is already 0. It animates to 0 but leaves visibility and
     * mShowingDeleteButton unchanged.
     */
    public void zoomOutDeleteButton(TimeInterpolator interpolator) {
        if (mDeleteButtonScale == 0.f) {
            return;
        }
        stopZoomAnimations();
        zoomDeleteButton(mDeleteButtonScale, 0f, DELETE_BUTTON_SCALE_ANIMATION_DURATION, 0, interpolator);
    }

    /**
     * Returns false when no WidgetInfo is bound.
     */
    public boolean canBeDeleted() {
        if (mWidgetInfo != null) {
            return mWidgetInfo.canBeDeleted();
        }
        return false;
    }

    public void setIsEditStyle(boolean isEditStyle) {
        mIsEditStyle = isEditStyle;
    }

    public boolean isEditStyle() {
        return mIsEditStyle;
    }

    /**
     * Returns the biz id for biz navigation, otherwise the url, and an empty string when no info
     * is bound.
     */
    @Keep
    @Override
    public String getBizURI() {
        if (getWidgetInfo() == null) {
            return "";
        }
        if (getWidgetInfo().isBizNavigation()) {
            return getWidgetInfo().getBizId();
        }
        return getWidgetInfo().getUrl();
    }

    /**
     * Ignores the value; the URI always comes from the bound WidgetInfo.
     */
    @Override
    public void setBizURI(String url) {
    }
}
