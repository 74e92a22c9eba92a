/*
 * Shows a bottom drawer with a three-column preview of first-page media that the user drags upward
 * to open the album. onGetMediaData feeds data-center results into two grids: one in a card for
 * the collapsed look, and one that cross-fades in near full expansion. Drags start past a slop in
 * onInterceptTouchEvent, or at once in onTouchEvent. updateDrawerUI sets Y and derives every
 * opacity from the height above the collapsed position. On release the drawer settles to one
 * state, and an expand that runs to its end calls launchAlbum and then snaps back collapsed.
 * isDragging, isAnimating and settleAnimator coordinate the touch, layout and animation code.
 */
package com.luck.picture.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.ScreenUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.data.PictureSelectorFirstPageDataCenter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.kit.GlideEngine;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.ValueOf;

import java.util.ArrayList;

/**
 * 用来承载首次快速打开相册时展示的相册抽屉
 */
public class PictureSelectorSimpleDrawerView extends LinearLayout {

    private static final String TAG = "PictureSelectorSimpleDrawerView";

    /**
     * Title bar that fades in as the drawer rises; it is kept invisible while its alpha is 0.
     */
    private View titleBar;

    /**
     * 遮罩
     */
    private View viewMask;
    private View contentView;
    private CardView listCardView;
    /**
     * Grid shown inside listCardView in the collapsed state; it fades out as mAnimateRecycler
     * fades in near full expansion.
     */
    private RecyclerPreloadView mRecycler;
    /**
     * Second grid holding the same data, faded in over the last stretch of the drag; it has no
     * click listener.
     */
    private RecyclerPreloadView mAnimateRecycler;
    private PictureImageGridAdapter mAdapter;
    private PictureImageGridAdapter mAnimateAdapter;
    /**
     * Title bar height in pixels (58 dp). It is part of collapsedHeight and also marks the top
     * band where a touch does not start a drag.
     */
    private float titleBarHeight;
    /**
     * True from the start of a drag until ACTION_UP or ACTION_CANCEL. While it is set, touches are
     * intercepted, layout passes leave Y alone and item clicks are ignored.
     */
    private boolean isDragging = false;
    /**
     * Raw screen Y of the last handled touch. Screen coordinates stay valid while setY moves this
     * view under the finger.
     */
    private float initialY;
    /**
     * Drawer height when fully open: parent height minus status bar height, recomputed on every
     * measure.
     */
    private float expandedHeight;
    /**
     * Visible height when collapsed, 142 dp plus the title bar; the collapsed Y is the parent
     * height minus this value.
     */
    private float collapsedHeight;
    /**
     * Vertical movement (10 dp) that a touch must exceed before the intercept turns it into a
     * drag.
     */
    private float touchSlop = 0;
    /**
     * Set when launchAlbum is called and cleared 1.5 s later, so repeated expansions within that
     * window launch the album only once.
     */
    private boolean hasLaunchAlbum = false;
    /**
     * Prevents a second full first-page load from starting while one is still running.
     */
    private boolean isLoadingPageData = false;
    /**
     * Field initializers run before the constructor body, so both configs exist when init builds
     * the adapters.
     */
    private final SelectorConfig selectorConfig = initSelectorConfig();
    private final SelectorConfig animateSelectorConfig = initAnimateSelectorConfig();

    private OnDrawerViewListener listener;
    /**
     * Distance above the collapsed position (10 dp) over which the title bar and inner mask go
     * from transparent to opaque.
     */
    private float alphaHeight;
    /**
     * Distance (100 dp) over which the outer background mask reaches full opacity.
     */
    private float shadowHeight;
    /**
     * Distance (150 dp) over which the two grids cross-fade.
     */
    private float imageListKeepAnimateHeight;
    /**
     * Visible height at which the cross-fade begins: expandedHeight minus 200 dp, set in
     * onMeasure.
     */
    private float imageListStartAnimateHeight;
    /**
     * True while a settle animation runs; item clicks are ignored during that time.
     */
    private boolean isAnimating = false;
    /**
     * The running settle animation, or null. onAnimationEnd compares against it to tell a finished
     * animation from a replaced one.
     */
    private ValueAnimator settleAnimator;

    public PictureSelectorSimpleDrawerView(Context context) {
        this(context, null);
    }

    public PictureSelectorSimpleDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureSelectorSimpleDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 绑定布局
        inflate(context, R.layout.ps_picture_selector_simple_drawer, this);
        titleBar = findViewById(R.id.rl_title_bar);
        viewMask = findViewById(R.id.view_mask);
        contentView = findViewById(R.id.ps_fl_content);
        listCardView = findViewById(R.id.list_card_view);
        mRecycler = findViewById(R.id.drawer_recycler);
        mAnimateRecycler = findViewById(R.id.animate_drawer_recycler);
        initRecycler();
        // The animated grid is set up in a posted task, so mAnimateAdapter stays null until that
        // task runs.
        MainLooper.getInstance().post(this::initAnimateRecycler);
        // Starts in the collapsed look: with Y at the collapsed position, the alpha formula in
        // updateDrawerUI yields 0.
        titleBar.setAlpha(0);
        titleBar.setVisibility(INVISIBLE);
        setViewMask(0);
        titleBarHeight = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 58));
        touchSlop = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 10));
        alphaHeight = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 10));
        shadowHeight = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 100));
        imageListKeepAnimateHeight = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 150));
        // Example at 3 px per dp: (142 + 58) dp gives 600 px, so in a 2000 px parent the collapsed
        // top sits at Y 1400.
        collapsedHeight = ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 142) + titleBarHeight);
    }
    public void setOnDrawerViewListener(OnDrawerViewListener listener) {
        this.listener = listener;
    }

    private void initRecycler() {

        mRecycler.forbiddenScroll(true);
        mRecycler.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.transparent));
        // Three columns with 2 dp spacing, matching the animated grid's layout.
        int spanCount = 3;
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount,
            DensityUtil.dip2px(getContext(), 2), false));
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecycler.setNestedScrollingEnabled(false);
        // 设置滚动反馈为false（可能影响滑动手势）
        mRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
        mRecycler.setEnabledLoadMore(false);

        mAdapter = new PictureImageGridAdapter(getContext(), selectorConfig);
        mAdapter.setDisplayCamera(false);
        mAdapter.setOnItemClickListener(new PictureImageGridAdapter.OnItemClickListener() {
            @Override
            public void openCameraClick() {

            }

            @Override
            public int onSelected(View v, int position, LocalMedia image) {
                return 0;
            }

            @Override
            public void onItemClick(View v, int position, LocalMedia media) {
                // A release after a drag, or a tap during the settle animation, must not count as
                // a tap on an item.
                if (isAnimating || isDragging) {
                    return;
                }
                if (listener != null) {
                    listener.itemClick(media);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Builds the second grid like the first, but with its own config and no click listener, and
     * leaves it invisible until changeImageListUI fades it in.
     */
    private void initAnimateRecycler() {

        mAnimateRecycler.forbiddenScroll(true);
        mAnimateRecycler.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.transparent));
        int spanCount = 3;
        mAnimateRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount,
            DensityUtil.dip2px(getContext(), 2), false));
        mAnimateRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mAnimateRecycler.setNestedScrollingEnabled(false);
        // 设置滚动反馈为false（可能影响滑动手势）
        mAnimateRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
        mAnimateRecycler.setEnabledLoadMore(false);

        mAnimateAdapter = new PictureImageGridAdapter(getContext(), animateSelectorConfig);
        mAnimateAdapter.setDisplayCamera(false);
        mAnimateRecycler.setAdapter(mAnimateAdapter);
        mAnimateRecycler.setVisibility(INVISIBLE);
    }

    private SelectorConfig initSelectorConfig() {
        SelectorConfig config = new SelectorConfig();
        config.selectionMode = 1;
        config.isDirectReturnSingle = true;
        config.pageSize = 60;
        config.imageEngine = GlideEngine.createGlideEngine();
        config.chooseMode = 0;
        // 首次加载的资源不显示默认图
        config.placeHolderDrawableId = R.drawable.ps_transparent_space_place_drawer;
        return config;
    }

    /**
     * Differs from the main config only in selectionMode and isDirectReturnSingle.
     */
    private SelectorConfig initAnimateSelectorConfig() {
        SelectorConfig config = new SelectorConfig();
        config.selectionMode = 2;
        config.isDirectReturnSingle = false;
        config.pageSize = 60;
        config.imageEngine = GlideEngine.createGlideEngine();
        config.chooseMode = 0;
        // 首次加载的资源不显示默认图
        config.placeHolderDrawableId = R.drawable.ps_transparent_space_place_drawer;
        return config;
    }

    /**
     * Falls back to the application context held by PictureAppMaster when the view's own context
     * is null.
     */
    protected Context getAppContext() {
        Context context = getContext();
        if (context != null) {
            return context;
        }
        context = PictureAppMaster.getInstance().getAppContext();
        if (context != null) {
            return context;
        }
        return getContext();
    }

    /**
     * 预加载相册首页数据
     */
    public void preloadFirstPageMediaData() {
        Context context = getAppContext();
        // Loads the first page into the data center ahead of display, using the main grid's
        // config.
        PictureSelectorFirstPageDataCenter.preloadFirstPageMediaData(context, selectorConfig);
    }

    public void onDestroyView() {
        // Clears the first-page data held by the data center.
        PictureSelectorFirstPageDataCenter.clearFirstPageMediaData();
    }

    /**
     * 快速加载相册数据
     */
    public void quickGetFirstPageMediaData() {
        // Shows any non-empty quick result at once, then starts a full first-page load unless one
        // is already running; that second result also goes through onGetMediaData.
        PictureSelectorFirstPageDataCenter.quickGetFirstPageMediaData((result, isCache) -> {
            if (!result.isEmpty()) {
                onGetMediaData(result);
            }

            if (!isLoadingPageData) {
                isLoadingPageData = true;
                // isLoadingPageData stays true until this callback runs, so quick calls made in
                // the meantime only show their own result.
                PictureSelectorFirstPageDataCenter.loadFirstPageMediaData(getAppContext(), selectorConfig, -1, (result2, isCache2) -> {
                    isLoadingPageData = false;
                    onGetMediaData(result2);
                    return null;
                });
            }
            return null;
        });
    }

    private void onGetMediaData(final ArrayList<LocalMedia> result) {
        TLogger.debug(TAG, "onGetMediaData");
        // The grids are refreshed only for a non-empty list that differs from the current data, so
        // identical quick and full results do not rebind the same items.
        if (result != null && !result.isEmpty() && (!MediaUtils.isMediaListEqual(result, mAdapter.getData()))) {
            TLogger.debug(TAG, "onGetMediaData, size = " + result.size());
            mAdapter.setDataAndDataSetChanged(result);
            // The animated grid's adapter is updated in a posted task, as that adapter is itself
            // created in a posted task.
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mAnimateAdapter.setDataAndDataSetChanged(result);
                }
            });
        }
        // The listener hears of every result, including null or empty ones that left the grids
        // unchanged.
        if (listener != null) {
            listener.onDataLoad(result);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 展开高度为父布局高度减去状态栏高度
        expandedHeight = getParentHeight() - ScreenUtils.getStatusBarHeight(getContext());
        // Example: with a 2000 px parent, a 75 px status bar and 3 px per dp, the expanded height
        // is 1925 and the cross-fade starts at a visible height of 1325.
        imageListStartAnimateHeight = expandedHeight - ValueOf.toFloat(UiKitUtils.dp2px(getContext(), 200));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass outside a drag puts the drawer back at the collapsed position, whatever
        // Y an animation left it at.
        if (!isDragging) {
            setY(getParentHeight() - collapsedHeight);
        }
    }

    private float getParentHeight() {
        // Without a View parent, screen height plus status bar height is used as the parent
        // height.
        return getParent() instanceof View
                ? ((View) getParent()).getHeight()
                : ScreenUtils.getScreenHeight(getContext()) + ScreenUtils.getStatusBarHeight(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, all further events go to this view's onTouchEvent and none reach the
        // grids.
        if (isDragging) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 检测触摸事件开始的位置
            initialY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 根据初始触摸点和当前触摸点检测是否进行拖拽
            if (Math.abs(ev.getRawY() - initialY) > touchSlop) {
                // A drag started mid-settle stops the animation so it no longer moves the drawer
                // under the finger.
                cancelSettleAnimation();
                isDragging = true;
                return true;  // 拦截触摸事件，开始拖拽
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果点击在标题栏位置，直接返回，不作反应
                if (checkTouchEventInTitleBar(event)) {
                    return false;
                }
                initialY = event.getRawY();
                cancelSettleAnimation();
                // Any touch outside the title bar that reaches this point starts a drag without
                // waiting for touchSlop.
                isDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Moves by the delta since the last event and then resets initialY, so each
                    // move adds only its own step.
                    float newY = getY() + (event.getRawY() - initialY);
                    // Y is clamped between parent height minus expandedHeight (fully open) and
                    // parent height minus collapsedHeight; with the example numbers, that is 75 to
                    // 1400.
                    updateDrawerUI(Math.max(getParentHeight() - expandedHeight,
                            Math.min(getParentHeight() - collapsedHeight, newY)));
                    initialY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Example: a 2000 px parent gives a threshold of Y 1200. A drawer released at Y
                // 1150 opens; one released at 1300 falls back to collapsed.
                if (shouldExpandWhenActionUp(getY())) {
                    animateToState(true);
                } else {
                    animateToState(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean checkTouchEventInTitleBar(MotionEvent event) {
        // event.getY is relative to this view, so the band is measured from the drawer's own top,
        // not from the screen.
        return event.getY() < titleBar.getY() + titleBarHeight;
    }

    private boolean shouldExpandWhenActionUp(float y) {
        return y < getParentHeight() * 0.6f;
    }

    private void animateToState(final boolean shouldExpand) {
        cancelSettleAnimation();
        float finalY = getParentHeight() - (shouldExpand ? expandedHeight : collapsedHeight);
        // Starts from the current Y, so a release partway settles only the remaining distance
        // within the fixed 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(getY(), finalY);
        settleAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // onAnimationEnd also fires for a cancelled animator. cancelSettleAnimation clears
                // settleAnimator first, so only an expand that ran to its end launches the album.
                if (shouldExpand && animation == settleAnimator) {
                    handleOuterAlbumExpand();
                }
            }
        });
        animator.addUpdateListener(animation -> updateDrawerUI((float) animation.getAnimatedValue()));
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void cancelSettleAnimation() {
        if (settleAnimator != null) {
            // settleAnimator is cleared before cancel, so the end callback triggered by cancel
            // sees a mismatch.
            ValueAnimator running = settleAnimator;
            settleAnimator = null;
            running.cancel();
        }
    }

    private void updateDrawerUI(float y) {
        setY(y);
        // 计算透明度
        float alpha = Math.max(0, Math.min(1, (getParentHeight() - y - collapsedHeight) / alphaHeight));
        setTitleBarAlpha(alpha);
        setViewMask(alpha);
        // 计算外部背景蒙层
        float shadowAlpha = Math.max(0, Math.min(1, (getParentHeight() - y - collapsedHeight) / shadowHeight));
        if (listener != null) {
            listener.onOuterBgMaskChange(shadowAlpha);
        }
        // 计算列表动画
        float keepAnimate = Math.max(0, Math.min(1, (getParentHeight() - y - imageListStartAnimateHeight) / imageListKeepAnimateHeight));
        changeImageListUI(keepAnimate);
    }

    private void setTitleBarAlpha(float alpha) {
        // Properties are written only when they change, since this runs on every drag move and
        // animation frame.
        if (alpha != titleBar.getAlpha()) {
            titleBar.setAlpha(alpha);
        }
        int visibility = alpha > 0 ? VISIBLE : INVISIBLE;
        if (titleBar.getVisibility() != visibility) {
            titleBar.setVisibility(visibility);
        }
    }

    private void setViewMask(float alpha) {
        if (viewMask.getAlpha() != alpha) {
            viewMask.setAlpha(alpha);
        }
    }

    /**
     * 切换列表动画
     */
    private void changeImageListUI(float keepAnimate) {
        // At keepAnimate 0.39 the card shows at 0.61 and the animated grid at 0.39; each one goes
        // INVISIBLE when its alpha reaches 0.
        if (listCardView.getAlpha() != 1 - keepAnimate) {
            listCardView.setAlpha(1 - keepAnimate);
        }
        int visibility = 1 - keepAnimate > 0 ? VISIBLE : INVISIBLE;
        if (listCardView.getVisibility() != visibility) {
            listCardView.setVisibility(visibility);
        }

        if (mAnimateRecycler.getAlpha() != keepAnimate) {
            mAnimateRecycler.setAlpha(keepAnimate);
        }
        int animateVisibility = keepAnimate > 0 ? VISIBLE : INVISIBLE;
        if (mAnimateRecycler.getVisibility() != animateVisibility) {
            mAnimateRecycler.setVisibility(animateVisibility);
        }
    }

    private void handleOuterAlbumExpand() {
        if (listener != null && !hasLaunchAlbum) {
            hasLaunchAlbum = true;
            listener.launchAlbum();
            launchOuterAlbumSpm();
        }
        // Whether or not the album launched, the drawer snaps back to collapsed 300 ms later and
        // the outer mask fades out.
        delayCollapse();
        debounceLaunchAlbum();
        animateHideOuterMask();
    }

    private void delayCollapse() {
        MainLooper.getInstance().postDelayed(() -> {
            // Resets Y and the inner visuals directly, without animation; the outer mask is left
            // to animateHideOuterMask.
            setY(getParentHeight() - collapsedHeight);
            setTitleBarAlpha(0f);
            changeImageListUI(0f);
            setViewMask(0f);
        }, 300);
    }

    private void debounceLaunchAlbum() {
        MainLooper.getInstance().postDelayed(() -> {
            hasLaunchAlbum = false;
        }, 1500);
    }

    private void animateHideOuterMask() {
        // Drives the outer mask from 1 to 0 over 1000 ms after a 500 ms delay, through the same
        // listener callback the drag uses.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (listener != null) {
                listener.onOuterBgMaskChange(alpha);
            }
        });
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(500);
        animator.start();
    }

    private void launchOuterAlbumSpm() {
        // Reports the swipe-to-album action to the click tracker with fixed event identifiers.
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.quick_album_swipe.0", "main_agent", "main_agent_quick_album_swipe_click", null);
    }

    /**
     * Implemented by the host to receive item taps, loaded data, the request to open the album and
     * the outer mask opacity.
     */
    public interface OnDrawerViewListener {
        /**
         * 点击条目回调
         * @param media
         */
        void itemClick(LocalMedia media);

        /**
         * 数据加载完成回调
         * @param result
         */
        void onDataLoad(ArrayList<LocalMedia> result);

        /**
         * 拉起系统相册回调
         */
        void launchAlbum();

        /**
         * 外部的蒙层渐变回调
         * @param alpha 当前透明度值
         */
        void onOuterBgMaskChange(float alpha);
    }
}
