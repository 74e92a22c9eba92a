/*
 * Hosts the navigation launcher grids and the overlays drawn over them. The constructor builds one
 * of three grid layouts and enters StateDefault. From then on, touch, key and back-key input goes
 * through mCurrentState, which setCurrentState swaps with exit-then-enter calls. Dragging copies a
 * widget into a DragObject on a lazily created DragLayer, and mDropHandler reports inserts and
 * merges back to the presenter through mLauncherGridDropCallbacks. Lottie overlays are tracked by
 * widget id in mRunningLottieWidgetInfos, which the bubble, stop, resume and cleanup paths all
 * read and prune.
 */
package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.picturemode.webkit.picture.UIUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.LauncherViewPresenter;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.animlayer.CreateFolderAnim;
import com.alrivik.feature.navigation.animlayer.EditStatusCreateFolderAnim;
import com.alrivik.feature.navigation.animlayer.IAnimDesc;
import com.alrivik.feature.navigation.animlayer.MoveIntoFolderAnim;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.util.NaviBubbleLog;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.util.NaviLottieLog;
import com.alrivik.feature.navigation.util.NavigationBubbleHelper;
import com.alrivik.feature.navigation.view.state.State;
import com.alrivik.feature.navigation.view.state.StateDefault;
import com.alrivik.feature.navigation.view.state.StateDrag;
import com.alrivik.feature.navigation.view.state.StateSort;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网址导航主页面
 */
public class LauncherView extends FrameLayout implements LauncherContract.View, LauncherGridAdapter.Callback {
    /**
     * Column count for the portrait layout of every grid. playAiToolLargeLottie also divides a
     * child index by it to get a row, so child index 7 lands in row 1.
     */
    public static final int COLUMN_NUM = 5;
    public static final boolean sDebug = false;

    /**
     * Scratch rect that isHitEmpty reuses for each child's hit rect; it keeps no state between
     * calls.
     */
    private Rect mTempRect = new Rect();
    /**
     * Scratch buffer for window locations, shared by both getViewRectRelativeToSelf overloads.
     * Each call overwrites it, so its contents mean something only inside one call.
     */
    private int[] mTempLocation = new int[2];

    private DragLayer mDragLayer;
    /**
     * Optional parent for the drag layer. It takes effect only if setDragLayerContainer is called
     * before the first getDragLayer call, because setupDragLayer returns early once the layer
     * exists.
     */
    private ViewGroup mDragLayerContainer;
    private LauncherDebugLayer mDebugLayer;
    private DragObject mDragObject;
    /**
     * While this is true, hidePlusWidgetIfNeed never hides the plus widget and
     * showPlusWidgetWithAutoHide does nothing.
     */
    private boolean mEnableDragAndDrop = false;
    /**
     * Guards enterDragState and quitDragState, so repeated calls do not run the adapter and
     * presenter hooks again.
     */
    private boolean mInDragState;
    /**
     * findDropTarget searches this list from the end. The constructor registers mDropHandler as
     * its first entry.
     */
    private ArrayList<DropTarget> mDropTargetList = new ArrayList<>();

    private LauncherGridAdapter mLauncherGridAdapter;
    private LauncherGridAdapter mAiToolAdapter;
    private LauncherGridAdapter mEvoNavigationAdapter;

    private LauncherContract.Presenter mPresenter;
    /**
     * Main grid. It stays null when the new style is on, which is why most lookups here check it
     * first.
     */
    private LauncherGridView mLauncherGridView;
    private LauncherGridView mAiGridView;
    /**
     * Created only when the new style is enabled; in that case it is the only grid the constructor
     * adds.
     */
    private LauncherGridView mEvoNavigationGridView;
    private TextView mTipView;

    private AiToolOperationLayer mAiToolOperationLayer;
    private NavigationWidget mBubbleWidget;

    private ImageView mTopBubbleView; //上面的气泡是一个图片
    private WidgetBottomBubble mBottomBubbleView; //下面的气泡是一个自定义view
    /**
     * Selects the narrower AI folder horizontal padding in place of the normal one. It applies to
     * the AI grid and, in changeAiGridViewVisibility, to the main grid as well.
     */
    private boolean mInAiToolFolder;
    private LauncherGridDropHandler mDropHandler;

    private TextView mRecentNaviBubbleTipView;

    /**
     * Never null after construction, because setCurrentState ignores null and the constructor
     * installs StateDefault. This is why the dispatch methods call it without a check.
     */
    private State mCurrentState;

    /**
     * Holds widgets whose Lottie stopAllLottieAnim cancelled. resumeAllLottieAnim marks each one
     * ready again and then empties the list.
     */
    private List<AbstractWidget> mPendingResumeLottieWidget = new ArrayList<>();

    /*
        气泡相关逻辑
     */
    private boolean mCanHideBubble = false;
    /**
     * playBubbleWithAutoHide posts this with the bubble duration, and both hide paths remove it,
     * so a manual hide stops the pending automatic one.
     */
    private final Runnable mAutoHideBubbleRunnable = this::hideNavigationBubbleViewWithAnim;

    /**
     * Pairs a widget's info with the Lottie overlay view playing for it. Entries are matched by
     * widget id, not by object identity.
     */
    public static class LottieWidget {
        public WidgetInfo widgetInfo;
        public LottieAnimationViewEx lottieView;
    }

    /**
     * Running overlays. An entry is added only once its composition has loaded in playLottie, and
     * removed on end, on cancel, or when its widget is torn down. When handleWidgetLottieEnd
     * empties the list, the grid is refreshed.
     */
    private ArrayList<LottieWidget> mRunningLottieWidgetInfos = new ArrayList<>();

    /**
     * The drop handler is registered before the grids are built, and StateDefault is entered last,
     * so its onEnter sees a view whose grids already exist. useAiToolGridView has no effect when
     * the new style is enabled.
     */
    public LauncherView(Context context, boolean useAiToolGridView, boolean inAiToolFolder) {
        super(context);
        // Lets bubble, Lottie and drag overlays extend past the bounds of their children. Lottie
        // overlays are twice the icon size, and bubbles sit partly outside the widget.
        setClipChildren(false);
        mInAiToolFolder = inAiToolFolder;
        mDropHandler = new LauncherGridDropHandler();
        mDropHandler.setLauncherView(this);
        // Field initialisers run before the constructor body wherever they appear in the file, so
        // mLauncherGridDropCallbacks is already built at this point.
        mDropHandler.setDropCallbacks(mLauncherGridDropCallbacks);
        mDropTargetList.add(mDropHandler);
        createLauncherGridView(useAiToolGridView);
        setCurrentState(StateDefault.getInstance());
    }

    /**
     * Bridges drop events from mDropHandler to the presenter and to the folder animations.
     */
    private LauncherGridDropHandler.DropCallbacks mLauncherGridDropCallbacks = new LauncherGridDropHandler.DropCallbacks() {
        @Override
        public void showFolderHighlight(View view) {
            if (view instanceof NavigationWidget) {
                NavigationWidget navigationWidget = (NavigationWidget) view;
                TextView titleLabel = navigationWidget.getTitleView();
                // Fading only the title over 160 ms while showing the selected background marks
                // the widget as a merge target. hideFolderHighlight runs the same steps back to
                // alpha 1.
                titleLabel.animate().alpha(0F).setDuration(160).start();
                navigationWidget.showSelectedBg();
            }
        }

        @Override
        public void hideFolderHighlight(View view, boolean animatePopulation) {
            if (view instanceof NavigationWidget) {
                NavigationWidget navigationWidget = (NavigationWidget) view;
                TextView titleLabel = navigationWidget.getTitleView();
                titleLabel.animate().alpha(1F).setDuration(160).start();
                navigationWidget.hideSelectedBg();
            }
        }

        @Override
        public void onDropComplete(DragObject dragObject) {
            // A plain drop commits the dragged item at the position the drop handler stored on the
            // drag object.
            mPresenter.onInsert(dragObject.widgetInfo, dragObject.position);
        }

        @Override
        public void onDropJustTap(DragObject dragObject) {
            // A drop that never moved counts as a click, but only when the anchor is a widget,
            // since onWidgetClicked needs an AbstractWidget.
            if (dragObject.anchorView instanceof AbstractWidget) {
                onWidgetClicked(dragObject.widgetInfo, (AbstractWidget) dragObject.anchorView);
            }
        }

        // Returns whether a merge happened. With no main grid, or when the target is not a
        // navigation widget, it returns false at once without asking the presenter.
        @Override
        public boolean onDropOnTarget(View target, int position, DragObject dragObject) {
            if (mLauncherGridView == null) {
                return false;
            }
            if (!(target instanceof NavigationWidget)) {
                return false;
            }
            NavigationWidget targetWidget = (NavigationWidget) target;
            // The presenter decides on the merge and applies it. Only MERGE_NEW_FOLDER and
            // MERGE_INTO_FOLDER count as success; any other result falls through to the
            // folder-full toast below.
            IDataSource.MergeResult mergeResult = mPresenter.onMerge(dragObject.widgetInfo, targetWidget.getWidgetInfo(), position);
            boolean isSuccess = mergeResult == IDataSource.MergeResult.MERGE_NEW_FOLDER || mergeResult == IDataSource.MergeResult.MERGE_INTO_FOLDER;
            if (isSuccess) {
                IAnimDesc animDesc = null;
                if (mergeResult == IDataSource.MergeResult.MERGE_NEW_FOLDER) {
                    // The target, drag object and grid are filled into the animation description
                    // before startAnim, since the animation reads them when it runs.
                    animDesc = NavigationAnimManager.getInstance().getAnimDesc(CreateFolderAnim.class);
                    CreateFolderAnim createFolderAnim = (CreateFolderAnim) animDesc;
                    createFolderAnim.navigationWidget = targetWidget;
                    createFolderAnim.dragObject = dragObject;
                    createFolderAnim.gridView = mLauncherGridView;
                } else if (mergeResult == IDataSource.MergeResult.MERGE_INTO_FOLDER) {
                    // Moving into a folder is animated only when the target view is already a
                    // FolderWidget. Otherwise animDesc stays null, no animation runs and nothing
                    // is reloaded here, though the move_in stat is still reported.
                    if (target instanceof FolderWidget) {
                        animDesc = NavigationAnimManager.getInstance().getAnimDesc(MoveIntoFolderAnim.class);
                        MoveIntoFolderAnim moveIntoFolderAnim = (MoveIntoFolderAnim) animDesc;
                        moveIntoFolderAnim.folderWidget = (FolderWidget) target;
                        moveIntoFolderAnim.dragObject = dragObject;
                        moveIntoFolderAnim.gridView = mLauncherGridView;
                    }
                    NavigationStatHelper.reportFolderEdit("move_in");
                }
                if (animDesc != null) {
                    NavigationAnimManager.getInstance().startAnim(animDesc, false);
                    // The data reload and the selection of the first widget wait for the end of
                    // the animation, so the grid is not rebuilt while the animation runs.
                    animDesc.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mPresenter.reloadData();
                            mPresenter.selectFirstWidget();
                        }
                    });
                }
            } else {
                // show navi full toast, movein or create folder failed
                ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.navigation_folder_full_toast), Toast.LENGTH_SHORT);
            }
            return isSuccess;
        }

        @Override
        public boolean onMoveOutOfFolder(DragObject dragObject) {
            // Returns the presenter's answer unchanged. The drag object is passed both whole and
            // as its widget info.
            return mPresenter.onMoveOutOfFolder(dragObject, dragObject.widgetInfo);
        }

        @Override
        public boolean canMerge(WidgetInfo moveWidget, WidgetInfo dropOnWidget) {
            return mPresenter.canMerge(moveWidget, dropOnWidget);
        }
    };

    private AbstractWidgetCallbacks mAbstractWidgetCallbacks = new AbstractWidgetCallbacks() {
        @Override
        public void onWidgetEvent(AbstractWidget widget, int event, Object data) {
            // Routes every widget event to the current state, so the same tap or long press can
            // mean different things in the default, sort and drag states.
            if (mCurrentState != null) {
                mCurrentState.onWidgetEvent(LauncherView.this, widget, event, data);
            }
        }
    };

    /**
     * Creates the full-size AI operation layer once. A layer that exists but has been detached is
     * replaced with a new one.
     */
    private void createAiOperationIfNeed(int rowIndex) {
        if (mAiToolOperationLayer != null && mAiToolOperationLayer.getParent() != null) {
            return;
        }
        mAiToolOperationLayer = new AiToolOperationLayer(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (rowIndex == 0) {
            // The top margin centres a box the size of the large Lottie on the icon centre, below
            // the AI top padding. It is the start offset plus half the icon width plus the
            // padding, minus half the Lottie size. Row 0 starts 15 dp down and every other row 16
            // dp; rowIndex changes nothing else.
            params.topMargin = ResHelper.dpToPxI(15) + ResHelper.getDimenInt(R.dimen.launcher_widget_iconview_width_portrait_evo) / 2 +
                    ResHelper.getDimenInt(R.dimen.launcher_ai_tool_top_padding) -
                    ResHelper.getDimenInt(R.dimen.launcher_ai_tool_large_lottie_size) / 2;
        } else {
            params.topMargin = ResHelper.dpToPxI(16) + ResHelper.getDimenInt(R.dimen.launcher_widget_iconview_width_portrait_evo) / 2 +
                    ResHelper.getDimenInt(R.dimen.launcher_ai_tool_top_padding) -
                    ResHelper.getDimenInt(R.dimen.launcher_ai_tool_large_lottie_size) / 2;
        }
        addView(mAiToolOperationLayer, params);
    }

    /**
     * Builds both bubble views around the given widget and replaces any earlier pair. It does
     * nothing without the main grid, because the positions are taken relative to that grid.
     */
    private void createBubbleView(NavigationWidget navigationWidget, Drawable topBubbleDrawable, WidgetBottomBubble.RadiusType radiusType) {
        if (mLauncherGridView == null) {
            return;
        }
        // The top bubble is an 80 dp square whose top-left corner lies 40 dp left of and above the
        // widget's centre point, so it is centred on that point.
        int topLeftMargin = ResHelper.dpToPxI(40);
        int bubbleSize = ResHelper.dpToPxI(80);
        int corner = ResHelper.dpToPxI(14);
        if (mTopBubbleView != null) {
            NaviBubbleLog.log("removeView mTopBubbleView");
            removeView(mTopBubbleView);
            mTopBubbleView = null;
        }
        mTopBubbleView = new ImageView(getContext());
        mTopBubbleView.setScaleType(ImageView.ScaleType.FIT_XY);
        mTopBubbleView.setImageDrawable(topBubbleDrawable);
        // dx is the widget's horizontal centre in this view's coordinates minus 40 dp. Example at
        // 1 px per dp: grid left 20, widget left 100 and width 60 give 20 + 100 + 30 - 40 = 110.
        int dx = mLauncherGridView.getLeft() + navigationWidget.getLeft() + navigationWidget.getWidth() / 2 - topLeftMargin;
        // dy uses the vertical centre of the icon rather than of the whole widget, so the bubble
        // centres on the icon.
        int dy = (int) (navigationWidget.getTop() + navigationWidget.getIconView().getTop() + Math.ceil(navigationWidget.getIconView().getHeight() / 2) - topLeftMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bubbleSize, bubbleSize);
        layoutParams.leftMargin = dx;
        layoutParams.topMargin = dy;
        mTopBubbleView.setLayoutParams(layoutParams);
        // Index 0 puts the top bubble first among the children, so it is drawn beneath the grids
        // and beneath every overlay added later.
        addView(mTopBubbleView, 0);
        if (mBottomBubbleView != null) {
            NaviBubbleLog.log("removeView mBottomBubbleView");
            removeView(mBottomBubbleView);
            mBottomBubbleView = null;
        }
        mBottomBubbleView = new WidgetBottomBubble(getContext(), radiusType, navigationWidget.getWidgetInfo());
        int sideMargin = ResHelper.dpToPxI(30);
        // The bottom bubble is 81 dp tall and spans the width minus 30 dp on each side, unless a
        // radius type pulls one edge toward the top bubble.
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(81));
        bottomLayoutParams.leftMargin = sideMargin;
        bottomLayoutParams.rightMargin = sideMargin;

        if (radiusType == WidgetBottomBubble.RadiusType.LEFT) {
            // With LEFT, the bottom bubble starts one corner radius to the right of the top
            // bubble's left edge.
            bottomLayoutParams.leftMargin = dx + corner;
        }

        if (radiusType == WidgetBottomBubble.RadiusType.RIGHT) {
            // With RIGHT, the right margin makes the bottom bubble end one corner radius inside
            // the top bubble's right edge. That edge is taken as the widget centre plus 40 dp.
            bottomLayoutParams.rightMargin = UIUtil.getScreenWidth(getContext()) - (navigationWidget.getRight() - navigationWidget.getWidth() / 2 + topLeftMargin - corner);
        }
        // The bottom bubble starts corner + 2 px above the bottom of the top bubble, so the two
        // overlap and read as one shape.
        bottomLayoutParams.topMargin = dy + bubbleSize - corner - 2;
        addView(mBottomBubbleView, bottomLayoutParams);

        // A tap on the bottom bubble goes to the presenter with the widget's info; the lambda
        // keeps the widget captured.
        mBottomBubbleView.setOnBubbleClickListener(() -> mPresenter.handleBubbleClick(navigationWidget.getWidgetInfo(), true));
    }

    /**
     * Builds exactly one of three layouts: the evo grid alone when the new style is on, the main
     * grid plus a hidden AI grid when useAiToolGridView is set, or the main grid alone.
     */
    private void createLauncherGridView(boolean useAiToolGridView) {
        if (NaviHelper.isNewStyleEnabled()) {
            mEvoNavigationGridView = new LauncherGridView(getContext());
            mEvoNavigationGridView.setVerticalSpacings(ResHelper.dpToPxI(5));
            int horizontalPadding = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
            // sEvoGridViewMarginTop is a static field initialised when the class loads, so it is
            // ready before the first constructor runs.
            mEvoNavigationGridView.setPadding(horizontalPadding, sEvoGridViewMarginTop, horizontalPadding, 0);
            mEvoNavigationGridView.setPortraitColumnNum(COLUMN_NUM);
            addView(mEvoNavigationGridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return;
        }
        if (useAiToolGridView) {
            int aiToolGridViewMarginTop = ResHelper.getDimenInt(R.dimen.launcher_ai_tool_top_padding);
            mLauncherGridView = new LauncherGridView(getContext());
            int horizontalPadding = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
            // The main grid's top padding reserves room for one AI row (AI top padding + 12 dp +
            // one widget height), so its first row starts below the AI grid.
            mLauncherGridView.setPadding(horizontalPadding, aiToolGridViewMarginTop + ResHelper.dpToPxI(12) + ResHelper.getDimenInt(R.dimen.launcher_widget_height_portrait), horizontalPadding, 0);
            mLauncherGridView.setVerticalSpacings(ResHelper.getDimenInt(R.dimen.launcher_grid_spacing_portrait));
            mLauncherGridView.setPortraitColumnNum(COLUMN_NUM);
            addView(mLauncherGridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            mAiGridView = new LauncherGridView(getContext());
            int horizontalPaddingAiGridView;
            if (mInAiToolFolder) {
                horizontalPaddingAiGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding_ai_folder);
            } else {
                horizontalPaddingAiGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
            }
            mAiGridView.setPadding(horizontalPaddingAiGridView, aiToolGridViewMarginTop,
                    horizontalPaddingAiGridView, ResHelper.dpToPxI(0));
            mAiGridView.setPortraitColumnNum(COLUMN_NUM);
            // The AI grid starts hidden and is added after the main grid. Once setAiData or
            // changeAiGridViewVisibility shows it, it draws above the main grid.
            mAiGridView.setVisibility(GONE);
            addView(mAiGridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            mLauncherGridView = new LauncherGridView(getContext());
            int horizontalPadding = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
            mLauncherGridView.setPadding(horizontalPadding, ResHelper.getDimenInt(R.dimen.launcher_vertical_padding), horizontalPadding, 0);
            mLauncherGridView.setVerticalSpacings(ResHelper.getDimenInt(R.dimen.launcher_grid_spacing_portrait));
            mLauncherGridView.setPortraitColumnNum(COLUMN_NUM);
            addView(mLauncherGridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Builds the hidden overflow tip on first use by getTipView. It is 122 x 26 dp and sits at a
     * fixed 164 dp from the top.
     */
    private void createNavigationOverflowTipView() {
        mTipView = new TextView(getContext());
        mTipView.setTextColor(ResHelper.getColor("default_maintext_white"));
        // The text size is given in pixels converted from 10 dp, so it does not follow the user's
        // font scale.
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mTipView.setText(ResHelper.getString(R.string.text_bubble_tip));
        mTipView.setPadding(0, ResHelper.dpToPxI(4), 0, 0);
        mTipView.setGravity(Gravity.CENTER_HORIZONTAL);
        int tipViewWidth = ResHelper.dpToPxI(122);
        int tipViewHeight = ResHelper.dpToPxI(26);
        mTipView.setBackground(ResHelper.getDrawable("navi_bubble_bg.png"));
        int dward_gap;
        // The left margin depends on whether recent navigation is enabled: 106 dp when it is, 38
        // dp otherwise.
        if (RecentHelper.isRecentNaviEnabled()) {
            dward_gap = 106;
        } else {
            dward_gap = 38;
        }
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(tipViewWidth, tipViewHeight);
        tipLayoutParams.leftMargin = ResHelper.dpToPxI(dward_gap);
        tipLayoutParams.topMargin = ResHelper.dpToPxI(164);
        mTipView.setLayoutParams(tipLayoutParams);
        mTipView.setVisibility(GONE);
        addView(mTipView);
    }

    /**
     * Builds the recent-navigation tip on first use by getRecentNaviBubbleTipView. It gets a size
     * but no margins, so it sits at the top-left corner until its layout params are changed.
     */
    private void createRecentNaviBubbleTipView() {
        mRecentNaviBubbleTipView = new TextView(getContext());
        mRecentNaviBubbleTipView.setTextColor(ResHelper.getColor("default_maintext_white"));
        mRecentNaviBubbleTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
        mRecentNaviBubbleTipView.setText(ResHelper.getString(R.string.recent_navi_bubble_tip));
        mRecentNaviBubbleTipView.setPadding(0, ResHelper.dpToPxI(4), 0, 0);
        mRecentNaviBubbleTipView.setGravity(Gravity.CENTER_HORIZONTAL);
        int tipViewWidth = ResHelper.dpToPxI(102);
        int tipViewHeight = ResHelper.dpToPxI(26);
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(tipViewWidth, tipViewHeight);
        mRecentNaviBubbleTipView.setLayoutParams(tipLayoutParams);
        mRecentNaviBubbleTipView.setVisibility(GONE);
        addView(mRecentNaviBubbleTipView);
    }

    /**
     * Searches the main grid's child views rather than the adapter data. Returns the first type 0
     * child whose URL equals url exactly, or null.
     */
    private AbstractWidget findWidgetByUrl(String url) {
        if (mLauncherGridView == null) {
            return null;
        }

        if (url == null) {
            return null;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View child = mLauncherGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo().getType() == 0 &&
                        url.equals(widget.getWidgetInfo().getUrl())) {
                    return widget;
                }
            }
        }
        return null;
    }

    /**
     * Shared by the end and cancel listeners in playLottie. With shouldResetApi true (the cancel
     * path), the presenter's onLottiePlayEnd is skipped, so only a natural end is reported.
     */
    private void handleLottieAnimationEnd(WidgetInfo widgetInfo, NavigationWidget navigationWidget, LottieAnimationViewEx lottieView, boolean shouldResetApi) {
        NaviLottieLog.logLottieEvent("DISPLAY", "LauncherView", "handleLottieAnimationEnd");
        // Nothing runs when the running list is empty, for example after the only entry was
        // already removed elsewhere.
        if (widgetInfo == null || mRunningLottieWidgetInfos.size() <= 0) {
            return;
        }
        try {
            if (!shouldResetApi) {
                mPresenter.onLottiePlayEnd(widgetInfo);
            }
            handleWidgetLottieEnd(widgetInfo);
            // A widget whose info carries a lottie_path gets its own Lottie view and static image
            // back before the overlay is removed.
            if (!TextUtils.isEmpty(widgetInfo.getExtendInfo("lottie_path"))) {
                navigationWidget.showLottieView();
                navigationWidget.updateLottieStaticImage();
            }
            // The overlay is removed only after the widget has been restored.
            removeView(lottieView);
        } catch (Exception e) {
            // errors while cleaning up the lottie view are ignored
        }
    }

    /**
     * Removes the first entry with the same widget id. The break right after remove stops the
     * for-each loop from continuing over the changed list.
     */
    private void handleWidgetLottieEnd(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        for (LottieWidget lottieWidget : mRunningLottieWidgetInfos) {
            if (lottieWidget.widgetInfo != null && lottieWidget.widgetInfo.getWidgetId() == widgetInfo.getWidgetId()) {
                mRunningLottieWidgetInfos.remove(lottieWidget);
                break;
            }
        }
        // The grid refresh waits until the last running overlay finishes. With three overlays
        // running, only the third end calls notifyDataSetChanged.
        if (mRunningLottieWidgetInfos.size() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 只要有气泡组件就判断为true
     */
    private boolean hasBubbleView() {
        // True only when a bubble widget is remembered and both bubble views exist and are still
        // attached. A missing or detached view on either side makes it false.
        return mBubbleWidget != null && mBottomBubbleView != null && mBottomBubbleView.getParent() != null &&
                mTopBubbleView != null && mTopBubbleView.getParent() != null;
    }

    /**
     * Looks only at the first PlusWidget child and reports whether its icon is visible. No main
     * grid, or no plus widget, gives false.
     */
    private boolean isPlusWidgetShowing() {
        if (mLauncherGridView == null) {
            return false;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof PlusWidget) {
                return ((PlusWidget) view).isIconVisible();
            }
        }
        return false;
    }

    /**
     * The comparison with 0 is exact, so an alpha of 0.01 counts as visible. Alpha 0 is how
     * playLottie and the bubble code mark an overlay that must stay hidden behind a bubble.
     */
    private boolean lottieViewIsTransparent(LottieAnimationViewEx lottieViewEx) {
        boolean isTransparent = false;
        if (lottieViewEx == null) {
            return false;
        }
        if (lottieViewEx.getAlpha() == 0.0f) {
            isTransparent = true;
        }
        return isTransparent;
    }

    /**
     * Detaches both bubble views and clears their fields, so hasBubbleView turns false.
     * mBubbleWidget itself is kept.
     */
    private void removeBubbleView() {
        NaviBubbleLog.log("removeBubbleView");
        if (mBottomBubbleView != null) {
            removeView(mBottomBubbleView);
        }

        if (mTopBubbleView != null) {
            removeView(mTopBubbleView);
        }
        mBottomBubbleView = null;
        mTopBubbleView = null;
    }

    /**
     * Hides the bubble widget's overlay by setting its alpha rather than removing it, so the
     * running animation and its list entry stay in place.
     */
    private void setLottieViewTransparent() {
        if (mBubbleWidget == null) {
            return;
        }
        WidgetInfo widgetInfo = mBubbleWidget.getWidgetInfo();
        if (widgetInfo == null) {
            return;
        }
        LottieWidget lottieWidget = getLottieWidgetByWidgetInfo(widgetInfo);
        // If the widget no longer qualifies for a bubble, its entry is dropped from the running
        // list and mBubbleWidget is cleared. Removing a null entry changes nothing.
        if (!NavigationBubbleHelper.isBubbleEligible(widgetInfo)) {
            mRunningLottieWidgetInfos.remove(lottieWidget);
            mBubbleWidget = null;
            return;
        }
        if (lottieWidget != null) {
            if (lottieWidget.lottieView != null) {
                lottieWidget.lottieView.setAlpha(0.0f);
            }
        }
    }

    /**
     * Creates the drag layer once. Its rect helper delegates to this view, so drag geometry is
     * always in LauncherView coordinates.
     */
    private void setupDragLayer() {
        if (mDragLayer != null) {
            return;
        }
        mDragLayer = new DragLayer(this.getContext(), new DragLayer.ViewRelativeRectHelper() {
            @Override
            public void getViewRectRelativeToSelf(View child, Rect rect) {
                LauncherView.this.getViewRectRelativeToSelf(child, rect);
            }

            @Override
            public void getViewRectRelativeToSelf(Rect rect) {
                LauncherView.this.getViewRectRelativeToSelf(rect);
            }
        });
        // With a container set, the layer is added there with a background colour set. Otherwise
        // it covers this view at full size.
        if (mDragLayerContainer != null) {
            mDragLayer.setBackgroundColor(0x01FFFFFF);
            mDragLayerContainer.addView(mDragLayer);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mDragLayer, lp);
        }
    }

    /**
     * Shows the first plus widget with a zero-length fade, unlike showPlusWidget, which uses the
     * default fade.
     */
    private void showPlusWidgetRightNow() {
        if (mLauncherGridView == null) {
            return;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof PlusWidget) {
                ((PlusWidget) view).fadeInNormalIcon(0);
                break;
            }
        }
    }

    /**
     * showPlusWidgetWithAutoHide posts this 3000 ms after showing the plus widget. It hides the
     * widget unless drag and drop has been enabled in the meantime.
     */
    private Runnable mAutoHidePlusWidgetRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlusWidgetIfNeed();
        }
    };

    /**
     * Shows or hides the AI row and moves the main grid down or back up to match. In the new style
     * the main grid is null and nothing happens.
     */
    public void changeAiGridViewVisibility(boolean show) {
        if (mLauncherGridView == null) {
            return;
        }
        if (show) {
            // If the AI grid is already visible, the padding and layer are already set, so showing
            // it again does nothing.
            if (mAiGridView != null && mAiGridView.getVisibility() == VISIBLE) {
                return;
            }

            // Builds the AI grid here when the constructor skipped it. Only a
            // LauncherViewPresenter is asked to create its adapter and subscribe to the CMS data;
            // with any other presenter the grid has no adapter.
            if (mAiGridView == null) {
                int aiToolGridViewMarginTop = ResHelper.getDimenInt(R.dimen.launcher_ai_tool_top_padding);
                mAiGridView = new LauncherGridView(getContext());
                int horizontalPaddingAiGridView;
                if (mInAiToolFolder) {
                    horizontalPaddingAiGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding_ai_folder);
                } else {
                    horizontalPaddingAiGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
                }
                mAiGridView.setPadding(horizontalPaddingAiGridView, aiToolGridViewMarginTop, horizontalPaddingAiGridView, ResHelper.dpToPxI(0));
                mAiGridView.setPortraitColumnNum(COLUMN_NUM);
                addView(mAiGridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (mPresenter instanceof LauncherViewPresenter) {
                    ((LauncherViewPresenter) mPresenter).initAiToolAdapter();
                    ((LauncherViewPresenter) mPresenter).subscribeAiToolCms();
                }
            }
            // The AI grid becomes visible, and the main grid is pushed below it, only when AI
            // navigation is enabled and the CMS model reports enough widgets. The padding sum
            // matches the one in createLauncherGridView.
            if (NaviHelper.isAiToolNavigationEnabled()) {
                boolean hasEnoughWidgets = HomepageAiToolCmsModel.getInstance().hasEnoughWidgets();
                if (hasEnoughWidgets) {
                    mAiGridView.setVisibility(VISIBLE);

                    int aiToolGridViewMarginTop = ResHelper.getDimenInt(R.dimen.launcher_ai_tool_top_padding);
                    int horizontalPaddingGridView;
                    if (mInAiToolFolder) {
                        horizontalPaddingGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding_ai_folder);
                    } else {
                        horizontalPaddingGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
                    }
                    mLauncherGridView.setPadding(horizontalPaddingGridView, aiToolGridViewMarginTop +
                            ResHelper.dpToPxI(12) + ResHelper.getDimenInt(R.dimen.launcher_widget_height_portrait), horizontalPaddingGridView, 0);
                }
            }
            // The operation layer is shown and its Lottie reset even when the AI grid stayed
            // hidden above.
            if (mAiToolOperationLayer != null) {
                mAiToolOperationLayer.setVisibility(VISIBLE);
                mAiToolOperationLayer.resetAllLottie();
            }
        } else {
            // Hiding restores the main grid's normal top padding only if the AI grid was visible,
            // so a second hide leaves the padding alone.
            if (mAiGridView != null && mAiGridView.getVisibility() == VISIBLE) {
                mAiGridView.setVisibility(GONE);
                int horizontalPaddingGridView;
                if (mInAiToolFolder) {
                    horizontalPaddingGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding_ai_folder);
                } else {
                    horizontalPaddingGridView = ResHelper.getDimenInt(R.dimen.launcher_horizontal_padding);
                }
                mLauncherGridView.setPadding(horizontalPaddingGridView, ResHelper.getDimenInt(R.dimen.launcher_vertical_padding), horizontalPaddingGridView, 0);
            }
            // The operation layer is hidden and reset whether or not the AI grid was visible.
            if (mAiToolOperationLayer != null) {
                mAiToolOperationLayer.setVisibility(GONE);
                mAiToolOperationLayer.resetAllLottie();
            }
        }
    }

    @Override
    public boolean cancelLottieAni(WidgetInfo fileInfo) {
        // Cancels the first overlay whose widget id matches, makes it fully transparent and
        // returns true; this method leaves the entry in the list. No match returns false. A null
        // fileInfo also returns false while any overlay is running, because the exception it
        // causes is caught.
        try {
            for (LottieWidget lottieWidget : mRunningLottieWidgetInfos) {
                if (lottieWidget.widgetInfo != null && lottieWidget.widgetInfo.getWidgetId() == fileInfo.getWidgetId()) {
                    lottieWidget.lottieView.cancelAnimation();
                    lottieWidget.lottieView.setAlpha(0);
                    return true;
                }
            }
        } catch (Exception e) {
            // errors while cancelling are ignored
        }
        return false;
    }

    @Override
    public void createBubbleViewAndPlayAnim(NavigationWidget widget, Drawable topBubbleView, WidgetBottomBubble.RadiusType radiusType, long interval) {
        // The widget is remembered first because setLottieViewTransparent reads mBubbleWidget. The
        // views must then exist before playBubbleWithAutoHide fades them in.
        if (widget == null || widget.getWidgetInfo() == null) {
            return;
        }
        this.mBubbleWidget = widget;
        // While the bubble covers the widget, the widget shows its static icon in place of its
        // Lottie view.
        mBubbleWidget.hideLottieView();
        mBubbleWidget.showIconView();
        NaviBubbleLog.log("createBubbleViewAndPlayAnim");
        setLottieViewTransparent();
        createBubbleView(widget, topBubbleView, radiusType);
        playBubbleWithAutoHide(interval);
        NaviBubbleLog.log("开始播放气泡动画");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events, like the touch events below, go entirely through the current state. A state
        // calls superDispatchTouchEvent to get FrameLayout's normal dispatch.
        return mCurrentState.dispatchKeyEvent(this, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mCurrentState.dispatchTouchEvent(this, event);
    }

    /**
     * Deletes through the presenter, then refreshes the main adapter. A null widget does nothing.
     */
    public void doDeleteWidget(AbstractWidget widget) {
        if (widget != null) {
            mPresenter.onDeleteWidget(widget.getWidgetInfo());
            if (null != mLauncherGridAdapter) {
                mLauncherGridAdapter.notifyWidgetDataSetChange();
            }
        }
    }

    /**
     * Ends a drag without moving any data. The hidden source widget is shown again, the drag layer
     * emptied and the presenter told to refresh; only then is the drag object cleared, since these
     * steps read it.
     */
    public void dropObjectToOriginalPosition() {
        if (getDragObject() == null) {
            return;
        }
        getDragObject().anchorView.setVisibility(VISIBLE);
        getDragLayer().setEmpty();
        mPresenter.notifyDataSetChange();
        setDragObject(null);
    }

    /**
     * Turns a type 0 widget into a new folder in place while editing. Any other type, a widget not
     * found among the main grid's children, or a null result from the presenter stops before any
     * animation.
     */
    public void editStatusCreateFolder(WidgetInfo widgetInfo) {
        if (mLauncherGridView == null) return;
        int position = findWidgetIndexById(widgetInfo.getWidgetId());
        if (widgetInfo.getType() != 0 || position == -1) {
            return;
        }
        if (mPresenter.createFolder(widgetInfo, position) == null) {
            return;
        }
        IAnimDesc animDesc = NavigationAnimManager.getInstance().getAnimDesc(EditStatusCreateFolderAnim.class);
        EditStatusCreateFolderAnim anim = (EditStatusCreateFolderAnim) animDesc;
        // The widget is looked up again by id after createFolder, and the cast assumes the view
        // found is a NavigationWidget.
        anim.navigationWidget = (NavigationWidget) findWidgetById(widgetInfo.getWidgetId());
        anim.gridView = mLauncherGridView;
        NavigationAnimManager.getInstance().startAnim(animDesc, false);
        // As with drop merges, the data reload and the selection of the first widget wait for the
        // end of the animation.
        animDesc.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPresenter.reloadData();
                mPresenter.selectFirstWidget();
            }
        });
    }

    /**
     * The adapter enters drag state before the presenter hears of it. A second call while already
     * dragging is ignored.
     */
    public void enterDragState() {
        if (mInDragState) {
            return;
        }
        mInDragState = true;
        if (mLauncherGridAdapter != null) {
            mLauncherGridAdapter.enterDragState(mLauncherGridView);
        }
        mPresenter.onEnterDragState();
    }

    /**
     * 渐显一次
     */
    public void fadeOut() {
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "alpha", new float[]{0f, 1f});
        in.setDuration(100);
        in.setInterpolator(new LinearInterpolator());
        in.start();
    }

    @Override
    public AbstractWidget findAiWidgetByAiKey(String aiKey) {
        // Matches type 6 children of the AI grid by biz id. TextUtils.equals lets a child with a
        // null biz id be compared without throwing.
        if (aiKey == null || mAiGridView == null) {
            return null;
        }
        for (int i = 0; i < mAiGridView.getChildCount(); i++) {
            View child = mAiGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo().getType() == 6 &&
                        TextUtils.equals(widget.getWidgetInfo().getBizId(), aiKey)) {
                    return widget;
                }
            }
        }
        return null;
    }

    /**
     * Returns the child index of the first type 6 AI widget with this biz id, or -1 for a null or
     * empty id or when nothing matches.
     */
    public int findAiWidgetIndexById(String id) {
        if (StringUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mAiGridView.getChildCount(); i++) {
            View view = mAiGridView.getChildAt(i);
            if (view instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) view;
                if (widget.getWidgetInfo().getType() == 6 &&
                        TextUtils.equals(widget.getWidgetInfo().getBizId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Walks the list from the end, so targets registered later take precedence. Null entries are
     * skipped, and a null drag object gives null.
     */
    public DropTarget findDropTarget(DragObject dragObject) {
        if (dragObject == null) {
            return null;
        }
        for (int i = mDropTargetList.size() - 1; i >= 0; i--) {
            DropTarget dropTarget = mDropTargetList.get(i);
            if (dropTarget == null) {
                continue;
            }
            Rect targetRect = LauncherUtils.getViewRect(mDragLayer);
            if (targetRect.intersect(dragObject.getScreenRect())) {
                return dropTarget;
            }
        }
        return null;
    }

    @Override
    public AbstractWidget findEvoMoreWidget() {
        // Returns the first type 3 child of the evo grid, or null when that grid does not exist.
        if (mEvoNavigationGridView == null) {
            return null;
        }
        for (int i = 0; i < mEvoNavigationGridView.getChildCount(); i++) {
            View child = mEvoNavigationGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo().getType() == 3) {
                    return widget;
                }
            }
        }
        return null;
    }

    @Override
    public AbstractWidget findEvoWidgetByBizId(String bizId) {
        // A null or empty biz id returns null before the grid is searched. Only type 7 children
        // can match.
        if (!StringUtils.isNotEmpty(bizId) || mEvoNavigationGridView == null) {
            return null;
        }
        for (int i = 0; i < mEvoNavigationGridView.getChildCount(); i++) {
            View child = mEvoNavigationGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if (widget.getWidgetInfo().getType() == 7 &&
                        TextUtils.equals(widget.getWidgetInfo().getBizId(), bizId)) {
                    return widget;
                }
            }
        }
        return null;
    }

    @Override
    public int findEvoWidgetIndexById(String id) {
        // The index is a child index in the evo grid; playAiToolLargeLottie uses it to work out a
        // row. Returns -1 for an empty id, a missing grid or no match.
        if (StringUtils.isEmpty(id)) {
            return -1;
        }
        if (mEvoNavigationGridView != null) {
            for (int i = 0; i < mEvoNavigationGridView.getChildCount(); i++) {
                View view = mEvoNavigationGridView.getChildAt(i);
                if (view instanceof AbstractWidget) {
                    AbstractWidget widget = (AbstractWidget) view;
                    if (widget.getWidgetInfo().getType() == 7 &&
                            TextUtils.equals(widget.getWidgetInfo().getBizId(), id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public AbstractWidget findWidgetById(long id) {
        // Accepts types 0, 3 and 5, while findWidgetIndexById below accepts only 0 and 3. A type 5
        // widget can therefore be found as a view but has no index there.
        if (mLauncherGridView == null) {
            return null;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View child = mLauncherGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                int type = widget.getWidgetInfo().getType();
                if ((type == 0 || type == 3 || type == 5) && id == widget.getWidgetInfo().getWidgetId()) {
                    return widget;
                }
            }
        }
        return null;
    }

    /**
     * Returns the main grid child index for a type 0 or 3 widget with this id, or -1.
     * editStatusCreateFolder uses it as the folder position.
     */
    public int findWidgetIndexById(long id) {
        if (mLauncherGridView == null) {
            return -1;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) view;
                int type = widget.getWidgetInfo().getType();
                if ((type == 0 || type == 3)
                        && id == widget.getWidgetInfo().getWidgetId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public LauncherGridView getAiGridView() {
        return mAiGridView;
    }

    @Override
    public AiToolOperationLayer getAiToolOperationLayer() {
        return mAiToolOperationLayer;
    }

    @Override
    public State getCurrentState() {
        return mCurrentState;
    }

    public LauncherDebugLayer getDebugLayer() {
        return mDebugLayer;
    }

    /**
     * This getter has a side effect: the first call builds and attaches the drag layer, so any
     * container must be set before it.
     */
    public DragLayer getDragLayer() {
        setupDragLayer();
        setupDebugLayer();
        return mDragLayer;
    }

    public DragObject getDragObject() {
        return mDragObject;
    }

    public LauncherGridView getEvoLauncherGridView() {
        return mEvoNavigationGridView;
    }

    public LauncherGridAdapter getLauncherGridAdapter() {
        return mLauncherGridAdapter;
    }

    public LauncherGridView getLauncherGridView() {
        return mLauncherGridView;
    }

    @Override
    public LottieWidget getLottieWidgetByWidgetInfo(WidgetInfo fileInfo) {
        // Linear search by widget id that returns the first match, or null for a null info.
        if (fileInfo == null) {
            return null;
        }
        for (LottieWidget lottieWidget : mRunningLottieWidgetInfos) {
            if (lottieWidget.widgetInfo != null && lottieWidget.widgetInfo.getWidgetId() == fileInfo.getWidgetId()) {
                return lottieWidget;
            }
        }
        return null;
    }

    /**
     * Returns the first PlusWidget child as a NavigationWidget. The main grid is not checked here,
     * so it must exist.
     */
    public NavigationWidget getPlusWidget() {
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof PlusWidget) {
                return (NavigationWidget) view;
            }
        }
        return null;
    }

    /**
     * The view is built and attached on the first call.
     */
    public TextView getRecentNaviBubbleTipView() {
        if (mRecentNaviBubbleTipView == null) {
            createRecentNaviBubbleTipView();
        }
        return mRecentNaviBubbleTipView;
    }

    /**
     * Returns the first RecentWidget child of the main grid, or null. It expects the main grid to
     * exist.
     */
    public RecentWidget getRecentWidget() {
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof RecentWidget) {
                return (RecentWidget) view;
            }
        }
        return null;
    }

    /**
     * Same search as getRecentWidget, but returns the child index, and -1 when there is no grid or
     * no recent widget.
     */
    public int getRecentWidgetIndex() {
        if (mLauncherGridView == null) return -1;
        int index = -1;
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof RecentWidget) {
                index = i;
                break;
            }
        }
        return index;
    }

    public TextView getTipView() {
        // The overflow tip is built and attached on the first call.
        if (mTipView == null) {
            createNavigationOverflowTipView();
        }
        return mTipView;
    }

    /**
     * Converts a rect in window coordinates into this view's coordinates by subtracting this
     * view's window position. Example: with this view at window (0, 200), a rect whose top is 250
     * ends with a top of 50.
     */
    public void getViewRectRelativeToSelf(Rect rect) {
        getLocationInWindow(mTempLocation);
        rect.offset(-mTempLocation[0], -mTempLocation[1]);
    }

    @Override
    public AbstractWidgetCallbacks getWidgetCallback() {
        return mAbstractWidgetCallbacks;
    }

    /**
     * Counts adapter items, not grid children, and returns 0 before setAdapter is called.
     */
    public int getWidgetCount() {
        if (mLauncherGridAdapter != null) {
            return mLauncherGridAdapter.getCount();
        }
        return 0;
    }

    @Override
    public boolean handleBackKey() {
        return mCurrentState.handleBackKey(this);
    }

    /**
     * The bubble widget's overlay is torn down completely: cancelled, removed from the list and
     * detached. The bubble widget is then forgotten and the grid refreshed. Every other running
     * overlay is only stopped and queued for resume by stopAllLottieAnim.
     */
    public void handleNavigationChange() {
        if (mBubbleWidget != null && mBubbleWidget.getWidgetInfo() != null) {
            LottieWidget lottieWidget = getLottieWidgetByWidgetInfo(mBubbleWidget.getWidgetInfo());
            if (lottieWidget != null) {
                if (lottieWidget.lottieView != null) {
                    lottieWidget.lottieView.setAlpha(0.0f);
                    lottieWidget.lottieView.cancelAnimation();
                    mRunningLottieWidgetInfos.remove(lottieWidget);
                    removeView(lottieWidget.lottieView);
                }
            }
            mBubbleWidget.hideLottieView();
            mBubbleWidget = null;
            notifyDataSetChanged();
        }
        stopAllLottieAnim();
    }

    /**
     * Hides the bubble immediately, without animation. The counting branch runs only for a bubble
     * that playBubbleWithAutoHide armed and that is still on screen.
     */
    public void hideNavigationBubbleView() {
        NaviBubbleLog.log("hideNavigationBubbleView");
        if (mCanHideBubble && hasBubbleView()) {
            // The flag is cleared first, so the display count rises at most once per shown bubble,
            // even if the auto-hide runnable or the animated hide runs afterwards.
            mCanHideBubble = false;
            mPresenter.plusBubbleDisplayCount(mBubbleWidget);
            ThreadManager.removeRunnable(mAutoHideBubbleRunnable);
            mBubbleWidget.showIconView();
            mBubbleWidget.showLottieView();
            setLottieViewTransparent();
            removeBubbleView();
            NavigationBubbleHelper.setBubbleVisible(false);
        } else {
            // Fallback when no armed bubble is showing: the overlay is made transparent and the
            // views removed, with no count, no timer removal and no change to the visibility flag.
            // An auto-hide still posted that runs before any new bubble finds hasBubbleView false
            // and returns.
            setLottieViewTransparent();
            if (mBubbleWidget != null) {
                mBubbleWidget.showLottieView();
            }
            removeBubbleView();
        }
    }

    /**
     * Run by the auto-hide timer and also callable directly. It does nothing unless a bubble is
     * armed and attached.
     */
    public void hideNavigationBubbleViewWithAnim() {
        NaviBubbleLog.log("hideNavigationBubbleViewWithAnim");
        if (!mCanHideBubble || !hasBubbleView()) {
            return;
        }
        mCanHideBubble = false;
        ThreadManager.removeRunnable(mAutoHideBubbleRunnable);
        mPresenter.plusBubbleDisplayCount(mBubbleWidget);

        mBubbleWidget.showIconView();

        WidgetInfo widgetInfo = mBubbleWidget.getWidgetInfo();
        if (widgetInfo == null) {
            return;
        }
        LottieWidget lottieWidget = getLottieWidgetByWidgetInfo(widgetInfo);
        // The presenter decides what happens to the widget's overlay. lottieWidget is null when no
        // overlay is running for it.
        mPresenter.handleLottieWidgetWhenHideBubble(mBubbleWidget, widgetInfo, lottieWidget);
        // The bubble views are removed only in the fade-out callback, while the visibility flag is
        // cleared right away.
        NavigationBubbleHelper.playFadeOutAnimation(mTopBubbleView, mBottomBubbleView, () -> {
            removeBubbleView();
        });
        NavigationBubbleHelper.setBubbleVisible(false);
    }

    /**
     * Fades out the first plus widget over 300 ms, and only if the adapter allows auto-hiding.
     * Unlike hidePlusWidgetIfNeed, it ignores the drag-and-drop flag.
     */
    public void hidePlusWidget() {
        if (mLauncherGridView == null) return;
        if (mLauncherGridAdapter.enableAutoHideWidget()) {
            for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
                View view = mLauncherGridView.getChildAt(i);
                if (view instanceof PlusWidget) {
                    ((PlusWidget) view).fadeOutNormalIcon(300L);
                    break;
                }
            }
        }
    }

    @Override
    public void hidePlusWidgetBeforeFirstShowing() {
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.hidePlusWidgetBeforeFirstShowing();
        }
    }

    @Override
    public void hidePlusWidgetIfNeed() {
        if (!isDragAndDropEnabled()) {
            hidePlusWidget();
        }
    }

    @Override
    public boolean isAiToolLargeLottiePlaying(String bizId) {
        if (mAiToolOperationLayer != null) {
            return mAiToolOperationLayer.isLottiePlaying(bizId);
        }
        return false;
    }

    @Override
    public boolean isDragAndDropEnabled() {
        return mEnableDragAndDrop;
    }

    public boolean isDrawLayerCreated() {
        return mDragLayer != null;
    }

    /**
     * True when the point falls on no navigation widget. getHitRect reports each child in its
     * grid's coordinates, so x and y are tested in that space.
     */
    public boolean isHitEmpty(int x, int y) {
        if (NaviHelper.isNewStyleEnabled()) {
            for (int i = 0; i < mEvoNavigationGridView.getChildCount(); i++) {
                View child = mEvoNavigationGridView.getChildAt(i);
                if (child instanceof NavigationWidget) {
                    child.getHitRect(mTempRect);
                    if (mTempRect.contains(x, y)) {
                        return false;
                    }
                }
            }
            return true;
        }
        // While the AI grid is visible, any y above its bottom counts as a hit, so taps in the AI
        // row never count as empty.
        if (mAiGridView != null && mAiGridView.getVisibility() == View.VISIBLE && y < mAiGridView.getBottom()) {
            return false;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View child = mLauncherGridView.getChildAt(i);
            if (child instanceof NavigationWidget) {
                child.getHitRect(mTempRect);
                if (mTempRect.contains(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns whether y lies below two thirds of the grid's height. Example: a height of 900 gives
     * a limit of 600, so y 601 is true and y 600 is false.
     */
    public boolean isInThreeRow(int y) {
        int divideLimitation;
        if (NaviHelper.isNewStyleEnabled()) {
            // Without an evo grid the limit is 0, so every positive y is true.
            divideLimitation = mEvoNavigationGridView != null ? mEvoNavigationGridView.getHeight() * 2 / 3 : 0;
        } else {
            // With a folder adapter the limit is the full height, so only a y past the grid's
            // bottom is true.
            if (mLauncherGridAdapter instanceof FolderLauncherGridAdapter) {
                divideLimitation = mLauncherGridView.getHeight();
            } else {
                divideLimitation = mLauncherGridView.getHeight() * 2 / 3;
            }
        }
        return y > divideLimitation;
    }

    public boolean isRunningAnimation() {
        if (mLauncherGridView == null) {
            return false;
        }
        return mLauncherGridView.isAnimating();
    }

    @Override
    public boolean isRunningLottie(WidgetInfo fileInfo) {
        // Sees only overlays whose composition has loaded, because playLottie registers them at
        // that point. A null info gives false.
        if (fileInfo == null) {
            return false;
        }
        for (LottieWidget lottieWidget : mRunningLottieWidgetInfos) {
            if (lottieWidget.widgetInfo != null && lottieWidget.widgetInfo.getWidgetId() == fileInfo.getWidgetId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isWidgetExist(String title, String url) {
        // Both title and URL must match a type 0 child. The one-argument overload near the end
        // matches on URL only.
        return findWidgetByUrl(title, url) != null;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mLauncherGridAdapter != null) {
            mLauncherGridAdapter.notifyWidgetDataSetChange();
        }
    }

    /**
     * These forwarders pass adapter callbacks straight to the presenter with no checks of their
     * own, so the presenter must already be set.
     */
    public void onAIToolClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onAIToolClicked(fileInfo, widget);
    }

    public void onAIToolLongClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onAIToolLongClicked(fileInfo, widget);
    }

    public void onAIWidgetClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onAIWidgetClicked(fileInfo, widget);
    }

    public void onAIWidgetLongClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onAIWidgetLongClicked(fileInfo, widget);
    }

    public void onClickPlusWidget(WidgetInfo fileInfo, PlusWidget widget, int position) {
        mPresenter.onClickPlusWidget(fileInfo, widget, position);
    }

    public void onEvoWidgetClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onEvoWidgetClicked(fileInfo, widget);
    }

    public void onEvoWidgetLongClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onEvoWidgetLongClicked(fileInfo, widget);
    }

    public void onFolderClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onFolderClicked(fileInfo, widget);
    }

    public void onLongClickWidgetWhenDragAndDropDisabled(WidgetInfo info, View hitView) {
        mPresenter.onLongClickWidgetWhenDragAndDropDisabled(info, hitView);
    }

    public void onRecentClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onRecentClicked(fileInfo, widget);
    }

    public void onRecentLongClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onRecentLongClicked(fileInfo, widget);
    }

    @Override
    public void onThemeChanged() {
        // Each adapter re-themes only its own grid, and the overflow tip's text colour is read
        // again from the theme.
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.onThemeChanged(mLauncherGridView);
        }
        if (mAiToolAdapter != null && mAiGridView != null) {
            mAiToolAdapter.onThemeChanged(mAiGridView);
        }
        if (mEvoNavigationAdapter != null && mEvoNavigationGridView != null) {
            mEvoNavigationAdapter.onThemeChanged(mEvoNavigationGridView);
        }
        if (mTipView != null) {
            mTipView.setTextColor(ResHelper.getColor("default_maintext_white"));
        }

        if (mAiToolOperationLayer != null) {
            mAiToolOperationLayer.onThemeChange();
        }
    }

    public void onWidgetClicked(WidgetInfo fileInfo, AbstractWidget widget) {
        // The clicked URL is recorded for startup performance before the presenter handles the
        // click.
        StartupPerfStat.recordClickUrl(fileInfo.getUrl());
        mPresenter.onWidgetClicked(fileInfo, widget);
    }

    /**
     * Widgets that are not navigation widgets are ignored. The selected background is shown on the
     * view at once; then the adapter stores the selection and is told to rebind before the
     * presenter is informed.
     */
    public void onWidgetSelected(AbstractWidget widget) {
        if (widget instanceof NavigationWidget) {
            ((NavigationWidget) widget).showSelectedBg();
            if (mLauncherGridAdapter != null) {
                mLauncherGridAdapter.setSelectedWidgetInfo(widget.getWidgetInfo());
                mLauncherGridAdapter.notifyDataSetChanged();
            }
            mPresenter.onWidgetSelected(widget);
        }
    }

    public void onWidgetTouchDown(WidgetInfo fileInfo, AbstractWidget widget) {
        mPresenter.onWidgetTouchDown(fileInfo, widget);
    }

    @Override
    public void playAiToolLargeLottie(@NonNull String bizId, NavigationWidget widget,
                                      @NonNull String imagePath, @NonNull String jsonPath, int playTimes, boolean hideIconView) {
        // Runs only in the new style. The widget's row in the evo grid, child index / 5, picks the
        // layer's offset: index 3 is row 0 and index 7 is row 1.
        if (mEvoNavigationGridView == null) {
            return;
        }
        int position = findEvoWidgetIndexById(bizId);
        if (position == -1) {
            return;
        }
        int rowIndex = position / COLUMN_NUM;
        createAiOperationIfNeed(rowIndex);
        if (mAiToolOperationLayer != null) {
            mAiToolOperationLayer.playLottie(bizId, widget, imagePath, jsonPath, playTimes, hideIconView, position);
        }
    }

    /**
     * Arms the bubble for one hide, fades both views in and hands the animated hide to
     * ThreadManager to run after duration.
     */
    public void playBubbleWithAutoHide(long duration) {
        this.mCanHideBubble = true;
        NavigationBubbleHelper.playFadeInAnimation(mTopBubbleView, mBottomBubbleView);
        ThreadManager.postDelayed(mAutoHideBubbleRunnable, duration);
    }

    /**
     * 真正播放lottie动画的入口
     */
    @Override
    public void playLottie(String previewLottiePath, String placeHolderImageLocalPath, NavigationWidget manualHideLottieWidget, WidgetInfo widgetInfo) {
        // Skips a widget that has not been measured yet (width 0) or that already has a registered
        // overlay, so an overlay never starts from zero geometry or duplicates a registered one.
        if (previewLottiePath == null || manualHideLottieWidget == null || manualHideLottieWidget.getWidth() == 0 || widgetInfo == null) {
            return;
        }
        if (isRunningLottie(widgetInfo)) {
            return;
        }
        // AI tool widgets never get these overlays, and neither does the new-style layout, where
        // the main grid is null.
        if (mLauncherGridView == null || manualHideLottieWidget instanceof AiToolWidget) {
            return;
        }
        try {
            LottieAnimationViewEx lottieAnimationViewEx = new LottieAnimationViewEx(getContext());
            // When a bubble will show for this widget, the overlay starts at alpha 0. The
            // composition listener then sees it as transparent and leaves the widget's own icon
            // visible.
            if (NavigationBubbleHelper.shouldDisplayBubble(widgetInfo)) {
                lottieAnimationViewEx.setAlpha(0f);
            }
            // The overlay is twice the icon's size and shifted up and left by half an icon, so it
            // centres on the icon. Example: a 48 px icon gives a 96 px overlay that starts 24 px
            // left of and above the icon.
            int dstWidth = (int) (manualHideLottieWidget.getIconView().getWidth() * 2.0f);
            int dstHeight = (int) (manualHideLottieWidget.getIconView().getHeight() * 2.0f);
            LayoutParams params = new LayoutParams(dstWidth, dstHeight);
            int extraWidth = (int) (manualHideLottieWidget.getIconView().getWidth() * -1.0f) / 2;
            int extraHeight = (int) (manualHideLottieWidget.getIconView().getHeight() * -1.0f) / 2;
            int left = mLauncherGridView.getLeft() + manualHideLottieWidget.getLeft() + manualHideLottieWidget.getIconView().getLeft() + extraWidth;
            int top = mLauncherGridView.getTop() + manualHideLottieWidget.getTop() + manualHideLottieWidget.getIconView().getTop() + extraHeight;
            params.leftMargin = left;
            params.topMargin = top;
            // lottie_playtimes becomes a repeat count one lower, so "3" gives 2 repeats after the
            // first pass, and 0 or less means infinite. A missing or non-numeric value throws, and
            // the catch below skips playback.
            int playTimes = Integer.valueOf(widgetInfo.getExtendInfo("lottie_playtimes"));
            playTimes = playTimes > 0 ? playTimes - 1 : ValueAnimator.INFINITE;
            // The view is added before the animation is loaded and played. Image assets come from
            // the images folder under placeHolderImageLocalPath.
            addView(lottieAnimationViewEx, params);
            lottieAnimationViewEx.configImageAssetDelegate(placeHolderImageLocalPath + File.separator + "images");
            lottieAnimationViewEx.setAnimationFromJson(previewLottiePath, placeHolderImageLocalPath);
            lottieAnimationViewEx.setRepeatCount(playTimes);
            lottieAnimationViewEx.addAnimatorListener(new AnimatorListenerAdapter() {

                // Cancel path: it reuses the end handling with shouldResetApi true, so the
                // presenter is not told that the play ended.
                private void handleCancelledLottie(WidgetInfo widgetInfo, NavigationWidget manualHideLottieWidget, LottieAnimationViewEx lottieAnimationViewEx) {
                    // 播放结束后将lottie view release掉
                    handleLottieAnimationEnd(widgetInfo, manualHideLottieWidget, lottieAnimationViewEx, true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    manualHideLottieWidget.log("LauncherView#playLottie onAnimationStart");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    manualHideLottieWidget.log("LauncherView#playLottie onAnimationCancel");
                    // The cleanup after a cancel is posted through ThreadManager rather than run
                    // inside the animator callback.
                    ThreadManager.post(2, () -> handleCancelledLottie(widgetInfo, manualHideLottieWidget, lottieAnimationViewEx));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    manualHideLottieWidget.log("LauncherView#playLottie onAnimationEnd");
                    // 播放结束后将lottie view release掉
                    handleLottieAnimationEnd(widgetInfo, manualHideLottieWidget, lottieAnimationViewEx, false);
                }
            });

            // Registration happens only when the composition loads, so isRunningLottie reports the
            // widget only from that moment on.
            lottieAnimationViewEx.addLottieOnCompositionLoadedListener(composition -> {
                LottieWidget lottieWidget = new LottieWidget();
                lottieWidget.widgetInfo = widgetInfo;
                lottieWidget.lottieView = lottieAnimationViewEx;
                mRunningLottieWidgetInfos.add(lottieWidget);

                if (lottieViewIsTransparent(lottieAnimationViewEx)) {
                    return;
                }
                // For a visible overlay, the widget hides both its Lottie view and its icon, so
                // only the overlay is seen.
                manualHideLottieWidget.hideLottieView();
                manualHideLottieWidget.hideIconView();

            });
            manualHideLottieWidget.log("LauncherView#playLottie playAnimation");
            lottieAnimationViewEx.playAnimation();
        } catch (Throwable t) {
            // a failed lottie setup is ignored
        }
    }

    @Override
    public void popOutWidget(WidgetInfo widgetInfo) {
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.popOutWidget(widgetInfo);
        }
    }

    @Override
    public void quitDragState() {
        // Ignored unless the view is in drag state. The drag layer is emptied and the adapter
        // leaves drag state and drops its selection before the presenter is told.
        if (!mInDragState) {
            return;
        }
        mInDragState = false;
        getDragLayer().setEmpty();
        if (mLauncherGridAdapter != null) {
            mLauncherGridAdapter.quitDragState(mLauncherGridView);
            mLauncherGridAdapter.setSelectedWidgetInfo(null);
        }
        mPresenter.onQuitDragState();
    }

    @Override
    public void removeRunningLottieViewByWidgetInfo(WidgetInfo widgetInfo) {
        // Drops the overlay's entry and detaches its view, without cancelling the animation or
        // restoring the widget's icon.
        if (widgetInfo == null) {
            return;
        }
        LottieWidget lottieWidget = getLottieWidgetByWidgetInfo(widgetInfo);
        if (lottieWidget != null) {
            if (lottieWidget.lottieView != null) {
                mRunningLottieWidgetInfos.remove(lottieWidget);
                removeView(lottieWidget.lottieView);
            }
        }
    }

    @Override
    public void resetAiToolLargeLottie(String bizId) {
        if (mAiToolOperationLayer != null) {
            mAiToolOperationLayer.resetLottie(bizId);
        }
    }

    @Override
    public void resetAllAiToolLargeLottie() {
        if (mAiToolOperationLayer != null) {
            mAiToolOperationLayer.resetAllLottie();
        }
    }

    /**
     * Does not start playback itself. It sets lottie_readyplay to "1" on each queued navigation
     * widget, undoing the "0" written by stopAllLottieAnim.
     */
    public void resumeAllLottieAnim() {
        try {
            for (AbstractWidget widget : mPendingResumeLottieWidget) {
                if (widget instanceof NavigationWidget) {
                    if (widget.getWidgetInfo() == null) {
                        continue;
                    }
                    widget.getWidgetInfo().addExtendInfo("lottie_readyplay", "1");
                }
            }
        } catch (Exception e) {
            // errors while resuming are ignored
        }
        // The queue is cleared outside the try block, so it is emptied even when marking a widget
        // threw.
        mPendingResumeLottieWidget.clear();
    }

    @Override
    public boolean runningLottieViewIsTransparent(WidgetInfo fileInfo) {
        // Returns false for a null info or when no overlay is running, so "not transparent" also
        // covers "not running".
        if (fileInfo == null) {
            return false;
        }
        LottieWidget lottieWidget = getLottieWidgetByWidgetInfo(fileInfo);
        if (lottieWidget == null) {
            return false;
        }
        return lottieViewIsTransparent(lottieWidget.lottieView);
    }

    @Override
    public void selectWidget(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return;
        }
        if (mLauncherGridAdapter != null) {
            mLauncherGridAdapter.setSelectedWidgetInfo(widgetInfo);
            mLauncherGridAdapter.notifyDataSetChanged();
        }
    }

    public void sendSetWallpaperMsg() {
        // Sends the two wallpaper messages in this order.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HOMEPAGE_ON_SHOW_WALLPAPER_MENU);
        MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_WALLPAPER_CONTEXT_MENU);
    }

    @Override
    public void setAdapter(LauncherGridAdapter adapter) {
        // Registers this view as the adapter's callback and binds the adapter to the main grid.
        // That grid must exist, so this applies only to the layouts without the new style.
        mLauncherGridAdapter = adapter;
        mLauncherGridAdapter.setCallback(this);
        mLauncherGridView.setAdapter(mLauncherGridAdapter);
    }

    @Override
    public void setAiData(ArrayList<WidgetInfo> widgetInfos) {
        // A null or empty list changes nothing and leaves the earlier items and visibility as they
        // were. Otherwise the AI grid is made visible before the items are set.
        if (mAiToolAdapter != null && widgetInfos != null && widgetInfos.size() > 0 && mAiGridView != null) {
            mAiGridView.setVisibility(VISIBLE);
            mAiToolAdapter.setWidgetInfos(widgetInfos);
        }
    }

    @Override
    public void setAiToolAdapter(LauncherGridAdapter adapter) {
        mAiToolAdapter = adapter;
        mAiToolAdapter.setCallback(this);
        if (mAiGridView != null) {
            mAiGridView.setAdapter(mAiToolAdapter);
        }
        // When the AI adapter reports that its widgets were cleared, the AI row is hidden and the
        // main grid's padding restored.
        if (adapter instanceof AiLauncherGridAdapter) {
            ((AiLauncherGridAdapter) adapter).setClearWidgetsListener(() -> {
                if (mAiGridView != null) {
                    changeAiGridViewVisibility(false);
                }
            });
        }
    }

    /**
     * Null and the current state are ignored. Otherwise the old state's onExit runs before the
     * field changes and the new state's onEnter runs after, so onEnter sees itself as current.
     */
    public void setCurrentState(State state) {
        if (state == null) return;
        if (state == mCurrentState) return;
        if (mCurrentState != null) {
            mCurrentState.onExit(this);
        }
        mCurrentState = state;
        mCurrentState.onEnter(this);
    }

    @Override
    public void setData(ArrayList<WidgetInfo> widgetInfos) {

        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.setWidgetInfos(widgetInfos);
        }
    }

    public void setDragLayerContainer(ViewGroup dragLayerContainer) {
        mDragLayerContainer = dragLayerContainer;
    }

    public void setDragObject(DragObject dragObject) {
        mDragObject = dragObject;
    }

    @Override
    public void setEnableDragAndDrop(boolean enableDragAndDrop) {
        // Enabling also cancels a pending auto-hide of the plus widget; disabling schedules
        // nothing.
        mEnableDragAndDrop = enableDragAndDrop;
        if (mEnableDragAndDrop) {
            removeCallbacks(mAutoHidePlusWidgetRunnable);
        }
    }

    @Override
    public void setEvoNavigationAdapter(LauncherGridAdapter adapter) {
        mEvoNavigationAdapter = adapter;
        mEvoNavigationAdapter.setCallback(this);
        if (mEvoNavigationGridView != null) {
            mEvoNavigationGridView.setAdapter(mEvoNavigationAdapter);
        }
    }

    @Override
    public void setEvoNavigationData(ArrayList<WidgetInfo> widgetInfos) {
        // A null list, or a missing adapter or grid, is ignored; an empty list is passed on to the
        // adapter.
        if (mEvoNavigationAdapter != null && widgetInfos != null && mEvoNavigationGridView != null) {
            mEvoNavigationAdapter.setWidgetInfos(widgetInfos);
        }
    }

    public void setGridViewPadding(int left, int top, int right, int bottom) {
        if (mLauncherGridView != null) {
            mLauncherGridView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setHighlightWidget(WidgetInfo widgetInfo) {
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.setHighLightWidgetInfo(widgetInfo);
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast means any MvpPresenter that is not a LauncherContract.Presenter throws
        // ClassCastException here.
        mPresenter = (LauncherContract.Presenter) presenter;
    }

    @Override
    public void setTranslationY(float translationY) {
        // Every vertical move of this view is reported to the presenter, which must be set before
        // the first call.
        super.setTranslationY(translationY);
        mPresenter.onSetTranslationY(translationY);
    }

    @Override
    public void shakeWidget(String url) {
        if (mLauncherGridAdapter != null) {
            mLauncherGridAdapter.shakeWidget(mLauncherGridView, url);
        }
    }

    @Override
    public void showMoreNavigationTipView(View bubbleView) {
        // Adds the given view with default layout params on top of all children. Nothing in this
        // class removes it again.
        addView(bubbleView);
    }

    public void showPlusWidget() {
        if (mLauncherGridView == null) return;
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View view = mLauncherGridView.getChildAt(i);
            if (view instanceof PlusWidget) {
                ((PlusWidget) view).fadeInNormalIcon();
                break;
            }
        }
    }

    @Override
    public void showPlusWidgetRightNowIfNeed() {
        if (!isDragAndDropEnabled()) {
            showPlusWidgetRightNow();
        }
    }

    @Override
    public void showPlusWidgetWithAutoHide() {
        // Toggles the plus widget: a showing one is hidden at once; otherwise it is shown and a
        // hide is scheduled 3000 ms later. The earlier callback is removed in both branches, so
        // repeated calls restart the timer instead of stacking it.
        if (mLauncherGridView == null) return;
        if (isDragAndDropEnabled()) return;
        if (isPlusWidgetShowing()) {
            removeCallbacks(mAutoHidePlusWidgetRunnable);
            hidePlusWidgetIfNeed();
        } else {
            showPlusWidget();
            removeCallbacks(mAutoHidePlusWidgetRunnable);
            postDelayed(mAutoHidePlusWidgetRunnable, 3000L);
        }
    }

    /**
     * The data is deleted only in the completion callback of the grid's delete animation, after
     * the widget has animated out.
     */
    public void startDeleteAnimation(final AbstractWidget widget) {
        getLauncherGridView().startDeleteAnimation(widget, new Runnable() {
            @Override
            public void run() {
                doDeleteWidget(widget);
            }
        });
    }

    /**
     * For each running overlay whose widget is still in the main grid, it cancels the overlay,
     * shows the widget's own Lottie view, marks it not ready with lottie_readyplay "0" and queues
     * it for resumeAllLottieAnim. This method itself leaves the entries in the running list.
     */
    public void stopAllLottieAnim() {
        try {
            for (LottieWidget lottieWidget : mRunningLottieWidgetInfos) {
                if (lottieWidget != null) {
                    if (lottieWidget.widgetInfo != null) {
                        // The widget is looked up again by id, so an entry whose widget has left
                        // the grid is skipped.
                        AbstractWidget widget = findWidgetById(lottieWidget.widgetInfo.getWidgetId());
                        if (widget instanceof NavigationWidget) {
                            if (widget.getWidgetInfo() == null) {
                                continue;
                            }
                            if (cancelLottieAni(widget.getWidgetInfo())) {
                                ((NavigationWidget) widget).showLottieView();
                                widget.getWidgetInfo().addExtendInfo("lottie_readyplay", "0");
                                mPendingResumeLottieWidget.add(widget);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // errors while stopping are ignored
        }
    }

    /**
     * Gives the states access to FrameLayout's own dispatch, since dispatchTouchEvent here hands
     * every event to the current state.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void switchToDragMode(View wrapper) {
        // Edit style is switched on before the drag starts. The touch point is the widget's centre
        // in its parent's coordinates, and StateDrag is entered after tryDrag.
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.setIsEditStyle(true);
        }
        Point point = new Point();
        point.x = wrapper.getLeft() + wrapper.getWidth() / 2;
        point.y = wrapper.getTop() + wrapper.getHeight() / 2;
        tryDrag((AbstractWidget) wrapper, point);
        setCurrentState(StateDrag.getInstance());
    }

    @Override
    public void switchToNormalMode() {
        // Leaves sort or drag mode in this order: plus widget hidden, drag state quit,
        // StateDefault entered, drag disabled and edit style off.
        hidePlusWidget();
        quitDragState();
        setCurrentState(StateDefault.getInstance());
        setEnableDragAndDrop(false);
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.setIsEditStyle(false);
        }
        // 300 ms later the paused Lottie widgets are marked ready, the grid is refreshed and the
        // default-state message is dispatched.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeAllLottieAnim();
                notifyDataSetChanged();
                MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_GO_TO_DEFAULT_STATE);
            }
        }, 300);
    }

    @Override
    public void switchToSortMode(View wrapper) {
        // Enters sort mode. Running Lottie overlays are paused and drag and drop is enabled, which
        // also cancels any auto-hide of the plus widget. The plus widget is then shown and any
        // bubble removed without animation.
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.setIsEditStyle(true);
        }
        setCurrentState(StateSort.getInstance());

        stopAllLottieAnim();
        setEnableDragAndDrop(true);
        showPlusWidget();
        hideNavigationBubbleView();
    }

    /**
     * Lifts a widget into the drag layer and always returns true.
     */
    public boolean tryDrag(AbstractWidget wrapper, Point point) {
        // A synthetic ACTION_CANCEL ends whatever press handling the widget has under way, since
        // the drag object takes over the gesture.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        wrapper.enableDeleteButton(true);
        DragObject dragObject = new DragObject();
        MirrorView mirrorView = new MirrorView(getContext());

        NavigationWidget navigationWidget = null;
        if (wrapper instanceof NavigationWidget) {
            navigationWidget = (NavigationWidget) wrapper;
        }
        int oldColor = 0;
        // In dark mode the title is switched to the dark title colour only around setSourceView
        // and then restored. The source shows that colour while the mirror is set up, and keeps
        // its own colour afterwards.
        if (navigationWidget != null && ResHelper.isDarkMode()) {
            int darkModeColor = ResHelper.getColor("navigation_widget_title_color_dark");
            oldColor = navigationWidget.getTitleColor();
            navigationWidget.setTitleColor(darkModeColor);
        }
        mirrorView.setSourceView((NavigationWidget) wrapper);
        if (navigationWidget != null && ResHelper.isDarkMode()) {
            navigationWidget.setTitleColor(oldColor);
        }

        dragObject.mirrorView = mirrorView;
        dragObject.anchorView = wrapper;
        dragObject.touchDownPoint.x = point.x;
        dragObject.touchDownPoint.y = point.y;
        dragObject.widgetInfo = wrapper.getWidgetInfo();
        // baseRect is the widget's rect in LauncherView coordinates, obtained through the drag
        // layer's helper. The touch point is applied before the object is attached, scaled up and
        // faded.
        getDragLayer().getViewRectRelativeToSelf(wrapper, dragObject.baseRect);
        dragObject.onTouchMove(point.x, point.y);
        dragObject.attachToLayer(getDragLayer());
        dragObject.scaleUp();
        dragObject.fadeOut();
        setDragObject(dragObject);
        if (null != mLauncherGridAdapter) {
            // The grid hides the original item, so only the mirror is seen while dragging.
            mLauncherGridAdapter.setItemInvisible(wrapper.getWidgetInfo());
        }
        return true;
    }

    @Override
    public void update() {
        if (null != mLauncherGridAdapter) {
            mLauncherGridAdapter.notifyWidgetDataSetChange();
        }
    }

    @Override
    public boolean isWidgetExist(String url) {
        // Matches type 0 widgets on URL only; a null URL gives false.
        return findWidgetByUrl(url) != null;
    }

    private void setupDebugLayer() {
        // intentionally empty
    }

    /**
     * Subtracts this view's window position from v's, then sizes the rect by v's measured width
     * and height. Example: this view at (0, 200), v at (30, 260) and measured 60 x 80 give (30,
     * 60, 90, 140).
     */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        this.getLocationInWindow(mTempLocation);
        int x = mTempLocation[0];
        int y = mTempLocation[1];
        v.getLocationInWindow(mTempLocation);
        int vX = mTempLocation[0];
        int vY = mTempLocation[1];
        int left = vX - x;
        int top = vY - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /**
     * Returns the first type 0 child whose URL and title both equal the arguments; a null title or
     * URL gives null.
     */
    private AbstractWidget findWidgetByUrl(String title, String url) {
        if (mLauncherGridView == null) {
            return null;
        }
        if (title == null || url == null) {
            return null;
        }
        for (int i = 0; i < mLauncherGridView.getChildCount(); i++) {
            View child = mLauncherGridView.getChildAt(i);
            if (child instanceof AbstractWidget) {
                AbstractWidget widget = (AbstractWidget) child;
                if ((widget.getWidgetInfo().getType() == 0)
                        && url.equals(widget.getWidgetInfo().getUrl()) && title.equals(widget.getWidgetInfo().getTitle())) {
                    return widget;
                }
            }
        }
        return null;
    }

    /**
     * Top padding of the evo grid, computed once when the class loads.
     */
    private static final int sEvoGridViewMarginTop = ResHelper.dpToPxI(20);
}
