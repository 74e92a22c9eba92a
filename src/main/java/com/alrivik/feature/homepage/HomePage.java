/*
 * Builds and runs the home screen as a hand-laid-out ViewGroup holding the logo, search bar with
 * shadow and background, preset word, camera and voice icons, bubbles, dual-mode indicator,
 * integrate card, navigation view, note view, pop layers and an AI agent task panel. Positions
 * come from a baseline at half the height plus a configured offset: the search bar sits on it, the
 * logo sits above the bar and the navigation view sits below it. User actions and lifecycle events
 * go to a Contract.Presenter, which must be set before clicks arrive because several listeners use
 * it without a null check. Touches are first tracked in dispatchTouchEvent and then offered to a
 * HomePageTouchHandler for pull gestures. Entering the navigation edit state animates a shared
 * vertical offset, scale and alpha, and direct pull transforms are ignored while that offset is
 * non-zero.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewConfigurationCompat;

import com.bririlin.browser.R;
import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.spm.SpmComponentFactory;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKHomeCameraSniffer;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.homenote.view.NoteView;
import com.alrivik.chat_native.titlebar.view.SimpleTitleBar;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.aiagenttask.AiAgentTaskFloatPanel;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;
import com.alrivik.feature.homepage.cmbubble.CameraBubbleLog;
import com.alrivik.feature.homepage.dualmode.DualModeBubbleView;
import com.alrivik.feature.homepage.dualmode.DualModeIndicator;
import com.alrivik.feature.homepage.popview.HomePageBottomPopControl;
import com.alrivik.feature.homepage.popview.HomePageBottomPopControlImpl;
import com.alrivik.feature.homepage.preset.PresetWordView;
import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.feature.homepage.widget.AbsHomeSearchShadow;
import com.alrivik.feature.homepage.widget.HomeSearchBarBgView;
import com.alrivik.feature.homepage.widget.HomeSearchBarFactory;
import com.alrivik.feature.integration.integratecard.widget.IntegrateCardWrapper;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.feature.voice.VoiceAssistantUIConfigHelper;
import com.alrivik.feature.voice.VoiceAutoWakeUpHelper;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.feature.webwindow.IHomeToolbar;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.startup.StartUpBenchmark;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.startup.mode.StartUpModeCmsModel;
import com.alrivik.ui.ViewProperty;
import com.alrivik.ui.animation.IPageTransition;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.mtransition.MTransition;
import com.alrivik.ui.mtransition.OnTransitListener;
import com.alrivik.ui.mtransition.OnTransitListenerAdapter;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.IGestureParent;
import com.alrivik.brivanix.operation.CameraIconDrawableHelper;
import com.alrivik.brivanix.operation.CameraUICase;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.automation.UiAuto;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are created in the constructor and added in a fixed order. Later additions draw above
 * earlier ones, so pop layers, the AI panel and lazily created bubbles end up on top.
 */
public class HomePage extends ViewGroup implements Contract.View {
    private static final String TAG = "HomePage";
    /**
     * Shared duration for every edit-state animator. The delayed posts in adapterNaviEditUI use
     * the same 300 ms literally, so they fire once those animations have run their course.
     */
    private static final long UI_ANIMATION_DURATION = 300;
    private HomeSearchBarBgView mSearchBarBgView;
    private AbsHomeSearchShadow mSearchBarShadow;
    private AbsHomeSearchBar mSearchBar;
    private PresetWordView mPresetWordContainer;
    private LogoViewWrapper mLogoView;
    private ImageView mCameraIcon;
    private FrameLayout mCameraContainer;
    private ImageView mVoiceIcon;
    private FrameLayout mVoiceContainer;
    private CameraBubbleView mCameraBubble;
    private ISKHomeCameraSniffer.IView mCameraSnifferView;
    private DualModeIndicator mDualModeIndicator;
    private DualModeBubbleView mDualModeBubbleView;
    private IntegrateCardWrapper mIntegrateCardWrapper;
    private View mNavigationView;
    private NoteView mNoteView;
    private Contract.Presenter mPresenter;
    /**
     * Says which anchor the camera bubble points at. setCameraUICase updates it, and the bubble
     * layout and bubble click read it.
     */
    private HomepageConfig.BubbleShowLocation mShowType = HomepageConfig.BubbleShowLocation.CAMERA;
    /**
     * Built in the constructor before init(), because createQRCodeIcon inside init() already hands
     * the camera views to this helper.
     */
    private final CameraBubbleShowHelper mCameraBubbleHelper;
    private boolean mEnableGesture = true;
    /**
     * Current animated scale. startUIScaleAni starts from this value, so an interrupted animation
     * continues from where it stopped.
     */
    private float mUIScale = 1f;
    /**
     * Current shared vertical offset. While it is non-zero, pullTransformView returns without
     * doing anything, so pull gestures cannot fight the edit-state layout.
     */
    private float mUIOffsetY;
    /**
     * Current logo and indicator alpha, kept so the next alpha animation starts from the value now
     * on screen.
     */
    private float mLogoAndDooleAlpha = 1f;
    /**
     * The animators are kept only so that a new request can cancel a running one before starting
     * its own.
     */
    private ValueAnimator mUIScaleAni;
    private ValueAnimator mUIOffsetYAni;
    private ValueAnimator mLogoAndDoodleAlphaAni;
    private ValueAnimator mSearchBarAlphaAni;

    private int mSearchBarHeight;
    private int mSearchBarMarginX;
    private int mSearchBarShadowHeight;
    private int mSearchBarShadowMarginX;
    private int mSearchBarMarginBaseLine;
    /**
     * Added to half the view height in getBaseLineY, and every vertical layout position is derived
     * from that baseline.
     */
    private int mBaseLineOffsetY;
    /**
     * mTouchX and mTouchY hold the ACTION_DOWN position. mTouchY is also read by the blank-area
     * click listener to decide whether the tap landed below the navigation view.
     */
    private float mTouchY;
    private float mTouchX;
    /**
     * Uses the paging touch slop, not the normal touch slop. It is the movement threshold that
     * cancels blank-area clicks.
     */
    private int mTouchSlop;
    /**
     * Starts from HomepageConfig and can be replaced through setLogoMarginBottom.
     */
    private int mLogoMarginBottom;
    private int mNavigationViewHeight;
    private int mNavigationViewMarginBaseLine;
    private int mChatWidgetWidth;
    private int mChatWidgetHeight;
    private int mDualModeBubbleMarginX;
    private ValueAnimator mIntegrateAlphaAni;
    /**
     * Set once a move passes the slop and cleared on every ACTION_DOWN. The click and long-click
     * listeners on this view check it, so a drag does not count as a tap.
     */
    private boolean mIgnoreClick;
    /**
     * Layers are kept in the order they were added, and measuring, layout and every transform step
     * walk this list in that order.
     */
    private final List<HomePagePopLayer> mPopLayers = new ArrayList<>();
    /**
     * Lets dispatchDraw record the first-draw timing only once.
     */
    private boolean mIsFirstDraw = true;

    /**
     * Lets the home-to-chat transition tidy up. At the start it hides the camera bubble, dual-mode
     * bubble, integrate card and every pop layer; at the end it hides the search bar background
     * and resets the indicator progress to 0.
     */
    private final OnTransitListener mHomeChatTransitListener = new OnTransitListenerAdapter() {

        @Override
        public void onTransitEnd(MTransition transition, boolean isEnter) {
            mSearchBarBgView.setVisibility(View.GONE);
            if (mDualModeIndicator != null) {
                mDualModeIndicator.setSwitchProgress(0f);
            }
        }

        @Override
        public void onTransitStart(MTransition transition, boolean isEnter) {
            if (mCameraBubble != null) {
                mCameraBubble.setVisibility(View.GONE);
            }
            dismissDualModeBubble();
            if (mIntegrateCardWrapper != null) {
                mIntegrateCardWrapper.setVisibility(View.GONE);
            }
            for (HomePagePopLayer layer : mPopLayers) {
                layer.getView().setVisibility(GONE);
            }
        }
    };
    /**
     * Created lazily by getPageTransition and reused afterwards.
     */
    private HomePageTransition mPageTransition;
    /**
     * Filled in by initHomeToolbarIfNeeded, and only when the current window is a WebWindow. Until
     * then, and otherwise, it stays null.
     */
    private IHomeToolbar mHomeToolbar;

    @NonNull
    private final HomePageBottomPopControl mPopManager = new HomePageBottomPopControlImpl();

    /**
     * Assigned after init() runs, so nothing called from init() may use it.
     */
    private final HomePageTouchHandler mTouchHandler;

    public HomePage(Context context, AbsWindowManager windowManager, IWindowStackManager stackManager) {
        super(context);
        setId(R.id.view_homepage);
        // Has to come before init(), because init() builds the camera icon, which registers its
        // views with this helper.
        mCameraBubbleHelper = new CameraBubbleShowHelper(windowManager, stackManager);
        init();
        mTouchHandler = new HomePageTouchHandler();
    }

    /**
     * Cancelling only a running animator avoids firing cancel callbacks on one that has already
     * ended.
     */
    private void cancelUIOffsetYAni() {
        if (mUIOffsetYAni != null && mUIOffsetYAni.isRunning()) {
            mUIOffsetYAni.cancel();
        }
    }

    private void cancelUIScaleAni() {
        if (mUIScaleAni != null && mUIScaleAni.isRunning()) {
            mUIScaleAni.cancel();
        }
    }

    /**
     * Creates the sniffer view only once. It starts hidden and is appended as the topmost child,
     * and a click passes its current path to the presenter, which must already be set.
     */
    private void createCameraSnifferIfNeed() {
        if (mCameraSnifferView == null) {
            mCameraSnifferView = SKModule.getInstance().createHomeSnifferView(getContext());
            mCameraSnifferView.getView().setVisibility(GONE);
            this.addView(mCameraSnifferView.getView());
            mCameraSnifferView.getView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    mPresenter.jumpPaperScanResultPage(mCameraSnifferView.getSnifferPath());
                }
            });
        }
    }

    /**
     * Created on first use and added on top of existing children. Later calls reuse the same
     * instance.
     */
    private void createDualModeBubble() {
        if (mDualModeBubbleView == null) {
            mDualModeBubbleView = new DualModeBubbleView(getContext());
            this.addView(mDualModeBubbleView);
        }
    }

    /**
     * Returns early if the indicator already exists, so the listener is attached and the exposure
     * stat is reported at most once. The stat is reported only if this view is already shown when
     * the indicator is created.
     */
    private void createDualModeIndicatorIfNeed() {
        if (mDualModeIndicator != null) return;
        mDualModeIndicator = new DualModeIndicator(getContext());
        this.addView(mDualModeIndicator);
        mDualModeIndicator.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onDualModeIndicatorClick();
            }
        });
        if (mPresenter != null && this.isShown()) {
            mPresenter.statDualModeIndicatorShow();
        }
    }

    /**
     * The card is added here, and attachNavigationView removes and re-adds it so it keeps drawing
     * above the navigation view.
     */
    private void createIntegrate() {
        mIntegrateCardWrapper = new IntegrateCardWrapper(getContext());
        this.addView(mIntegrateCardWrapper);
    }

    /**
     * The logo is tappable: a tap flips the Chinese-logo flag in HomeChineseManager and reapplies
     * the same image and tint rules that onThemeChanged uses. A long press opens the doodle
     * context menu. The benchmark callback is posted to the logo's queue, so it runs later on the
     * UI thread, not during construction.
     */
    private void createLogo() {
        mLogoView = new LogoViewWrapper(getContext());
        this.addView(mLogoView);
        mLogoView.setOnClickListener(v -> {
            final HomeChineseManager manager = HomeChineseManager.INSTANCE;
            manager.setChineseLogoEnabled(!manager.isChineseLogoEnabled());
            if (manager.isChineseLogoEnabled()) {
                mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo_chinese.png", 480));
            } else {
                mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo.svg", 480));
            }
            if (ResHelper.isWallpaperTheme()) {
                // On wallpaper themes the tint follows the wallpaper brightness: a light wallpaper
                // gets the normal icon color, otherwise the reverse color.
                int color = ResHelper.isLightWallpaper() ? ResHelper.getColor("default_iconcolor", 1.0f): ResHelper.getColor("default_icon_reverse_color", 1.0f);
                mLogoView.setColorFilter(color);
            } else if (manager.isChineseLogoEnabled()) {
                mLogoView.setColorFilter(ResHelper.getColor("Icon_Black", 1.0f));
            } else {
                // A zero color filter leaves the default logo in its own colors.
                mLogoView.setColorFilter(0);
            }
            // This check runs last, so the festival image overrides whatever image and tint were
            // applied above, but only while the Chinese logo is off.
            if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled() && !manager.isChineseLogoEnabled()) {
                mLogoView.setImageDrawable(ResHelper.getDrawable("home_logo_festival.png"));
                mLogoView.setColorFilter(0);
            }
            DoodleStatHelper.statDefaultDoodleClick();
        });
        mLogoView.setOnLongClickListener(view -> {
            showLogoContextMenu();
            return true;
        });
        mLogoView.post(() -> StartUpBenchmark.onLogoPosted());
    }

    /**
     * The preset word view is built inside the search bar. Its long-click listener returns false,
     * so the framework still performs the normal click when the finger is released after a long
     * press.
     */
    private void createPresetWordLayout() {
        mPresetWordContainer = new PresetWordView(getContext());
        mPresetWordContainer.setOnClickListener(v -> {
            mPresenter.onPresetWordClicked();
        });
        mPresetWordContainer.setOnLongClickListener(v -> {
            mPresenter.onPresetWordLongClicked();
            return false;
        });
        // The left icon acts only when the preset word manager reports a clickable Lottie.
        // Otherwise taps on it do nothing.
        mPresetWordContainer.setLeftIconViewListener(v -> {
            if (PresetWordManager.getInstance().isClickableLottie()) {
                mPresenter.onPresetWordClicked();
            }
        });

        // The view is hidden until a preset word is shown, so getPresetWord returns an empty
        // string by default.
        mSearchBar.addPresetView(mPresetWordContainer);
        mPresetWordContainer.setVisibility(GONE);
    }

    private void createQRCodeBubble() {
        if (mCameraBubble == null) {
            mCameraBubble = new CameraBubbleView(getContext());
            // Debug output of the bubble is tied to dev releases.
            mCameraBubble.setDebuggable(ReleaseConfig.isDevRelease());
            addView(mCameraBubble);
        }
    }

    /**
     * Builds a 24dp camera icon centered in a container. Because of the cast,
     * SpmComponentFactory.wrap must return a FrameLayout here. The container, not the icon,
     * receives clicks and sits in the search bar, and both are registered with the bubble helper
     * for anchoring.
     */
    private void createQRCodeIcon() {
        mCameraIcon = new ImageView(getContext());
        mCameraIcon.setFocusable(false);
        mCameraContainer = new FrameLayout(getContext());
        mCameraContainer = (FrameLayout) SpmComponentFactory.wrap(mCameraContainer, "camera_btn", ComposeProvider.CONSUMER).getView();
        mCameraContainer.setContentDescription(getResources().getString(R.string.access_qrcode));
        mCameraContainer.setId(R.id.home_searchbar_qrcode_container);
        mCameraContainer.setOnClickListener(view -> openQRCodeScan());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(24), ResHelper.dpToPx(24));
        layoutParams.gravity = Gravity.CENTER;
        mCameraContainer.addView(mCameraIcon, layoutParams);
        mSearchBar.addCameraIcon(mCameraContainer);
        mCameraBubbleHelper.setBubbleViews(mCameraContainer, mCameraIcon);
    }

    /**
     * Adds the shadow, then the background, then the bar, so the bar draws over its background and
     * the shadow draws beneath both. The background stays GONE until a pull-down shows it. The
     * preset word and icons must be created after the bar exists, because each one inserts itself
     * into it.
     */
    private void createSearchBar() {
        mSearchBarShadow = HomeSearchBarFactory.createSearchShadow(getContext());
        addView(mSearchBarShadow);
        mSearchBarBgView = HomeSearchBarFactory.createSearchBarBgView(getContext());
        mSearchBarBgView.setVisibility(GONE);
        addView(mSearchBarBgView);
        mSearchBar = HomeSearchBarFactory.createSearchBar(getContext());
        mSearchBar.setTag(R.id.ui_auto, UiAuto.Tag.INPUT_HOME_PAGE_SEARCH_BAR);
        mSearchBar.setBgView(mSearchBarBgView);
        addView(mSearchBar);
        mSearchBar.setOnClickListener(view -> mPresenter.enterSearchPage(true));
        setAiBtnClickListener();
        createPresetWordLayout();
        createQRCodeIcon();
        createVoiceIcon();
        createQRCodeBubble();

    }

    /**
     * Same structure as the camera icon. Its visibility is later controlled through the container
     * by onVoiceAssistantEntranceEnableChange.
     */
    private void createVoiceIcon(){
        mVoiceIcon = new ImageView(getContext());
        mVoiceIcon.setFocusable(false);
        mVoiceContainer = new FrameLayout(getContext());
        mVoiceContainer = (FrameLayout) SpmComponentFactory.wrap(mVoiceContainer, "voice_btn", ComposeProvider.CONSUMER).getView();
        mVoiceContainer.setId(R.id.home_searchbar_voice_container);
        mVoiceContainer.setContentDescription(getResources().getString(R.string.access_voice_search));
        mVoiceContainer.setOnClickListener(v -> mPresenter.openVoiceRecognize());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPx(24), ResHelper.dpToPx(24));
        layoutParams.gravity = Gravity.CENTER;
        mVoiceContainer.addView(mVoiceIcon, layoutParams);
        mSearchBar.addVoiceIcon(mVoiceContainer);
    }

    /**
     * Recomputed on every ACTION_DOWN. While it is true, touch interception and the fallback
     * gesture consumption are both switched off, so the panel keeps its own touches.
     */
    private boolean mIsTouchInAiAgentTaskView;
    /**
     * Reports a hit only when the panel is visible and its container has a non-zero size. The
     * container's hit rect is stretched 20dp further down before the down point is tested. For
     * example, a rect bottom of 400px at 3x density becomes 460px, so a tap at y=450 still counts
     * as inside.
     */
    private void dealWithJudgeWhetherTouchInAiAgentTaskView(float nowX, float nowY) {
        if (mAiAgentTaskFloatPanel == null || mAiAgentTaskFloatPanel.getVisibility() != View.VISIBLE) {
            mIsTouchInAiAgentTaskView = false;
            return;
        }
        View container = mAiAgentTaskFloatPanel.getContainer();
        if (container.getWidth() <= 0 || container.getHeight() <= 0) {
            mIsTouchInAiAgentTaskView = false;
            return;
        }
        Rect hitRect = new Rect();
        container.getHitRect(hitRect);
        int additionalHitBottomMargin = ResHelper.dpToPx(20);
        hitRect.bottom += additionalHitBottomMargin;
        mIsTouchInAiAgentTaskView = hitRect.contains((int) nowX, (int) nowY);
    }

    /**
     * Example: a height of 2000px with an offset of 100px puts the baseline at 1100px.
     */
    private int getBaseLineY() {
        return getHeight() / 2 + mBaseLineOffsetY;
    }

    /**
     * Reads all sizes before creating children, wires this view's own click and long-click
     * handlers, then builds the logo, the optional indicator, the search bar and the integrate
     * card. onThemeChanged must come after createSearchBar, because it uses the logo and voice
     * icon without null checks.
     */
    private void init() {
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        mSearchBarHeight = HomepageConfig.getSearchBarHeight();
        mSearchBarMarginX = ResHelper.getDimensionPixelSize(R.dimen.homepage_searchbar_marginx);
        mSearchBarMarginBaseLine = ResHelper.getDimensionPixelSize(R.dimen.homepage_searchbar_margin_baseline_super);
        mLogoMarginBottom = HomepageConfig.getLogoMarginBottom();
        mNavigationViewMarginBaseLine = ResHelper.getDimensionPixelSize(R.dimen.homepage_navigation_margin_baseline_super);
        mNavigationViewHeight = ResHelper.getDimensionPixelSize(R.dimen.homepage_navigation_view_height);
        mBaseLineOffsetY = ResHelper.getDimensionPixelSize(R.dimen.homepage_baseline_offset_y);
        mSearchBarShadowMarginX = ResHelper.dpToPx(32);
        mSearchBarShadowHeight = ResHelper.dpToPx(40);
        mChatWidgetWidth = ResHelper.dpToPx(20);
        mChatWidgetHeight = SimpleTitleBar.Companion.getTitleBarHeight();
        mDualModeBubbleMarginX = ResHelper.dpToPx(62);
        // A long press on blank space counts only when the finger did not drag past the slop and a
        // presenter is set.
        setOnLongClickListener(v -> {
            if (!mIgnoreClick && mPresenter != null) {
                mPresenter.onLongClicked();
                return true;
            }
            return false;
        });
        // A tap below the navigation view's bottom that did not drag is reported as a bottom
        // blank-area click. Whenever a presenter is set, the general blank-area click is also
        // reported, even after a drag.
        setOnClickListener(v -> {
            if (mPresenter != null && mNavigationView != null && mTouchY > mNavigationView.getBottom() && !mIgnoreClick) {
                mPresenter.onClickedBottomBlankArea();
            }
            if (mPresenter != null) {
                mPresenter.onClickHomePageBlankArea();
            }
        });
        createLogo();
        // The indicator is skipped only in startup mode 1, and the listener below adds or hides it
        // when the mode changes later.
        if (StartUpModeCmsModel.INSTANCE.getStartUpMode() != 1) {
            createDualModeIndicatorIfNeed();
        }
        // On a switch to mode 1 the existing indicator is only hidden, not removed, so a later
        // switch back just makes it visible again.
        StartUpModeCmsModel.INSTANCE.addStartUpModeListener((remote) -> {
            if (StartUpModeCmsModel.INSTANCE.getStartUpMode() != 1) {
                createDualModeIndicatorIfNeed();
                mDualModeIndicator.setVisibility(View.VISIBLE);
            } else {
                if (mDualModeIndicator != null) {
                    mDualModeIndicator.setVisibility(View.GONE);
                }
                dismissDualModeBubble();
            }
        });
        createSearchBar();
        createIntegrate();
        onThemeChanged();
        onVoiceAssistantEntranceEnableChange(VoiceAssistantUIConfigHelper.isVoiceAssistantEnabled());
    }

    /**
     * Asks the message dispatcher for the current window and keeps its toolbar only if that window
     * is a WebWindow. Otherwise the field is left as it was.
     */
    private void initHomeToolbarIfNeeded() {
        MsgDispatcher.getInstance().sendMessageWithCallback(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) window -> {
            if (window instanceof WebWindow) {
                mHomeToolbar = ((WebWindow) window).getHomeToolbar();
            }
        });
    }

    private boolean isGestureEnabled() {
        return mEnableGesture;
    }

    /**
     * 适配底部导航栏的编辑态UI
     *
     * @param enterEditState   是否进入编辑态
     * @param bottomBarHeight 底部导航栏高度
     */
    @Override
    public void adapterNaviEditUI(boolean enterEditState, int bottomBarHeight) {
        // The same duration is handed to each pop layer, so they move in step with the animators
        // started below.
        long duration = UI_ANIMATION_DURATION;
        int targetOffsetY = 0;
        if (enterEditState) {
            int defaultBottomBarHeight = ResHelper.getDimensionPixelSize(R.dimen.bottom_bar_height);
            // 反算原始底部导航栏高度
            int navigationViewOriginHeight = bottomBarHeight - defaultBottomBarHeight;
            // Example: height 2000, bottomBarHeight 300 and a default bar height of 100 give an
            // original height of 200. With a navigation bottom of 1500 and a navigation height of
            // 600, the integer steps 600/15*4 give 160, so the offset is 2000-200-1500+160 = 460px
            // downward.
            targetOffsetY = getHeight() - navigationViewOriginHeight - mNavigationView.getBottom() + mNavigationViewHeight / 15 * 4;
            if (mCameraBubble != null) {
                // The camera bubble is frozen and hidden while editing, and it is restored 300 ms
                // after leaving the edit state.
                mCameraBubble.blockVisibilityStateAndDismiss();
            }
            // The card is only set to GONE after the 300 ms alpha fade to 0 has had time to run,
            // so it fades out before it disappears.
            ThreadManager.postDelayed(() -> {
                if (mIntegrateCardWrapper != null) {
                    mIntegrateCardWrapper.setVisibility(View.GONE);
                }
            }, 300L);
        } else {
            ThreadManager.postDelayed(() -> {
                if (mCameraBubble != null) {
                    mCameraBubble.recoverState(mCameraIcon);
                }
            }, 300L);
            // The card becomes visible at once so that the alpha animation started below can fade
            // it back in.
            mIntegrateCardWrapper.setVisibility(View.VISIBLE);
        }
        // Leaving edit state targets an offset of 0, which also lets pullTransformView work again
        // once the animation finishes.
        startUIOffsetYAni(targetOffsetY);

        // 如果进入编辑态，UI 的缩放比例从 1.0f 变为 0.7f
        float uiScale = enterEditState ? 0.7f : 1.0f;
        startUIScaleAni(uiScale);

        // 如果进入编辑态，Logo和涂鸦视图的alpha值也开始变化
        float logoAndDoodleAlpha = enterEditState ? 0.05f : 1.0f;
        startLogoAndDoodleAlphaAni(logoAndDoodleAlpha);

        // 如果进入编辑态, 搜索框的alpha值也开始变化
        float searchBarAlpha = 1.0f;
        if (enterEditState) {
            // Night theme dims the bar to 0.5 alpha, other themes to 0.2.
            searchBarAlpha = ResHelper.isNightTheme() ? 0.5f : 0.2f;
        }
        startSearchBarAni(searchBarAlpha, enterEditState);

        float integrateAlpha = enterEditState ? 0f : 1.0f;
        startIntegrateAni(integrateAlpha);
        for (HomePagePopLayer layer : mPopLayers) {
            if (enterEditState) {
                layer.onEnterNaviEditState(duration);
            } else {
                layer.onExistNaviEditState(duration);
            }
        }
        if (mAiAgentTaskFloatPanel != null) {
            // The AI panel switches alpha at once instead of animating.
            mAiAgentTaskFloatPanel.setAlpha(enterEditState ? 0 : 1);
        }
    }

    @Override
    public void addNoteView(NoteView view) {
        // A null view is ignored. Otherwise the view becomes the tracked note view and is added
        // with wrap-content size on top of the current children.
        if (view == null) {
            return;
        }
        mNoteView = view;
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addPopLayer(int index, HomePagePopLayer layer) {
        // The layer is appended to the list and its view is added full size. The index argument
        // plays no part in where it goes.
        mPopLayers.add(layer);
        addView(layer.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private AiAgentTaskFloatPanel mAiAgentTaskFloatPanel;

    @Override
    public void attachAiAgentTaskView(AiAgentTaskFloatPanel aiAgentTaskView) {
        // A panel that already has any parent is ignored, and the field is not updated in that
        // case.
        if (aiAgentTaskView.getParent() != null) return;
        mAiAgentTaskFloatPanel = aiAgentTaskView;
        addView(mAiAgentTaskFloatPanel);
    }

    @Override
    public void attachNavigationView(View navigationView) {
        // As with the AI panel, a view already attached anywhere is ignored and the previous
        // reference is kept.
        if (navigationView.getParent() != null) return;
        mNavigationView = navigationView;
        this.addView(mNavigationView);
        if (mIntegrateCardWrapper != null) {
            // 重新添加，使集成卡片位于导航页之上
            removeView(mIntegrateCardWrapper);
            addView(mIntegrateCardWrapper);
        }
    }

    @Override
    public void dismissDualModeBubble() {
        if (mDualModeBubbleView != null) {
            mDualModeBubbleView.setVisibility(GONE);
        }
    }

    @Override
    public void dismissSnifferView() {
        if (mCameraSnifferView != null && mCameraSnifferView.getView().getVisibility() == VISIBLE) {
            mCameraSnifferView.getView().setVisibility(GONE);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Records the timing step only once, on the first draw pass.
        if (mIsFirstDraw) {
            mIsFirstDraw = false;
            HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_BACKGROUND_DRAW_FINISH_TIME);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event dispatched to this view, not only the first one.
        HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_FIRST_TOUCH_TIME);
        // ACTION_DOWN resets the click suppression and the AI panel hit state and stores the start
        // point. ACTION_MOVE measures straight-line distance with each axis truncated to int. For
        // example, with a slop of 32, a move of (30, 20) gives about 36 and suppresses the click.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIgnoreClick = false;
            mIsTouchInAiAgentTaskView = false;
            mTouchX = ev.getX();
            mTouchY = ev.getY();
            dealWithJudgeWhetherTouchInAiAgentTaskView(ev.getX(), ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int distanceX = (int) (ev.getX() - mTouchX);
            int distanceY = (int) (ev.getY() - mTouchY);
            double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            if (distance > mTouchSlop) {
                mIgnoreClick = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void enableQrCode(boolean enable) {
        // The whole container is toggled, so both the icon and its click area appear or disappear
        // together.
        if (enable) {
            mCameraContainer.setVisibility(VISIBLE);
        } else {
            mCameraContainer.setVisibility(GONE);
        }
    }

    @Override
    public AiAgentTaskFloatPanel getAiAgentTaskFloatPanel() {
        return mAiAgentTaskFloatPanel;
    }

    @Override
    @NonNull
    public HomePageBottomPopControl getBottomPopViewManager() {
        return mPopManager;
    }

    @Override
    public View getCameraBubble() {
        return mCameraBubble;
    }

    @Override
    public CameraBubbleShowHelper getCameraBubbleHelper() {
        return mCameraBubbleHelper;
    }

    @Override
    public HomepageConfig.BubbleShowLocation getCameraBubbleType() {
        return mShowType;
    }

    @Override
    public View getCameraIcon() {
        return mCameraIcon;
    }

    @Override
    public OnTransitListener getChatTransitionListener() {
        return mHomeChatTransitListener;
    }

    @Override
    public View getDualModeWidget() {
        return mSearchBar.getDualModeSwitchWidget();
    }

    @Override
    public View getIntegrate() {
        return mIntegrateCardWrapper;
    }

    @Override
    public IntegrateCardWrapper getIntegrateCardWrapper() {
        return mIntegrateCardWrapper;
    }

    @Override
    public View getLogo() {
        return mLogoView;
    }

    @Override
    public LogoViewWrapper getLogoView() {
        return mLogoView;
    }

    @Override
    public View getNavigationView() {
        return mNavigationView;
    }

    @Override
    public IPageTransition getPageTransition() {
        // Created on first request and reused afterwards.
        if (mPageTransition == null) {
            mPageTransition = new HomePageTransition(this);
        }
        return mPageTransition;
    }

    @Override
    public View getPickImageView() {
        return mSearchBar.getAiPickSpeaker();
    }

    @Override
    public View getPlaceholderTextView() {
        return mSearchBar.getPlaceholderTextView();
    }

    @Override
    public String getPresetWord() {
        // Returns an empty string when there is no preset word text view or when it is not
        // visible.
        if (getPresetWordView() != null && getPresetWordView().getVisibility() == VISIBLE) {
            return getPresetWordView().getText().toString();
        }
        return "";
    }

    @Override
    public LinearLayout getPresetWordContainer() {
        return mPresetWordContainer;
    }

    @Override
    public View getPresetWordLayout() {
        return mPresetWordContainer;
    }

    @Override
    public TextView getPresetWordView() {
        return mPresetWordContainer != null ? mPresetWordContainer.getPresetWordText() : null;
    }

    @Override
    public View getSearchBar() {
        return mSearchBar;
    }

    @Override
    public int getSearchBarBaseLine() {
        return getBaseLineY() + mSearchBarMarginBaseLine;
    }

    @Override
    public View getSearchBarBg() {
        return mSearchBarBgView;
    }
    @Override
    public ViewProperty getSearchBarProperty() {
        return mSearchBar.getViewProperty();
    }

    @Override
    public View getSearchBarShadow() {
        return mSearchBarShadow;
    }

    @Override
    public float getSlideProgress() {
        // Without an indicator the progress reads as 0.
        return mDualModeIndicator != null ? mDualModeIndicator.getSwitchProgress() : 0;
    }

    @Override
    public IHomeToolbar getToolbar() {
        // Asks for the toolbar again on every call. The returned value reflects that request only
        // if the dispatcher runs the callback before sendMessageWithCallback returns.
        initHomeToolbarIfNeeded();
        return mHomeToolbar;
    }

    @Override
    public View getVoiceIcon() {
        // Returns null unless the icon itself is visible. This check looks at the icon only, not
        // at its container.
        return mVoiceIcon != null && mVoiceIcon.getVisibility() == View.VISIBLE ? mVoiceIcon : null;
    }

    @Override
    public boolean isCameraBubbleShow() {
        return mCameraBubble != null && mCameraBubble.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isDualModeBubbleShowing() {
        boolean isShowing = false;
        if (mDualModeBubbleView != null) {
            isShowing = mDualModeBubbleView.getVisibility() == VISIBLE;
        }
        return isShowing;
    }

    @Override
    public boolean isTouchInAiAgentTaskView() {
        return mIsTouchInAiAgentTaskView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter != null) {
            mPresenter.onSizeChanged(newConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses mPresenter without a null check, so setPresenter must have been called before this
        // view is detached.
        mPresenter.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While gestures are enabled and the down point was outside the AI panel, the touch
        // handler decides whether to take the stream away from the children.
        if (isGestureEnabled() && !mIsTouchInAiAgentTaskView) {
            return mTouchHandler.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are ignored. Every child is placed from this view's own width, height
        // and baseline.
        layoutViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size first, because the helpers below size several
        // children from getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureLogoView();
        measureDualModeBubble();
        measureSearchBar();
        measureNavigationView(widthMeasureSpec);
        measureNoteView();
        measureQRCodeBubble(widthMeasureSpec);
        measureCameraSnifferBubble();
        measureIntegrateView(widthMeasureSpec);
        measurePopLayers(widthMeasureSpec, heightMeasureSpec);
        measureAiAgentTaskView(widthMeasureSpec);
        measureDualModeIndicator();
    }

    @Override
    public void onNotification(int notifyID, Message message) {
        // The bubble helper receives every notification before this view reacts to the whole-page
        // click.
        mCameraBubbleHelper.onNotification(notifyID, message);

        if (notifyID == NotificationDef.N_WHOLE_HOME_PAGE_CLICK_EVENT) {
            dismissSnifferView();
        }
    }

    @Override
    public void onPullDownBegin() {
        // The search bar background becomes visible during a pull only on the default,
        // non-wallpaper theme.
        if (ResHelper.isDefaultTheme() && !ResHelper.isWallpaperTheme()) {
            mSearchBarBgView.setVisibility(VISIBLE);
        }
        if (mCameraBubble != null) {
            mCameraBubble.blockVisibilityStateAndDismiss();
        }
        initHomeToolbarIfNeeded();
    }

    @Override
    public void onPullDownEnd() {
        if (mCameraBubble != null) {
            mCameraBubble.recoverState(mCameraIcon);
        }
        // Restores alpha and scale to 1. The posted check hides the background only if the bar is
        // fully opaque once the queued callback runs.
        pullTransformView(1, 1, 1, false);
        mSearchBar.post(() -> {
            if (mSearchBar.getAlpha() == 1f) {
                mSearchBarBgView.setVisibility(GONE);
            }
        });
        if (mPresenter != null) {
            mPresenter.resetWallpaperAlpha();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPresenter != null) {
            mPresenter.onSizeChanged();
        }
    }

    @Override
    public void onThemeChanged() {
        // Refreshes the voice icon first. This needs createVoiceIcon to have run already, as it
        // has when init() calls this method.
        onVoiceAutoChanged(VoiceAutoWakeUpHelper.getInstance().isAutoWakeUpSettingOn());
        final HomeChineseManager manager = HomeChineseManager.INSTANCE;
        if (manager.isChineseLogoEnabled()) {
            mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo_chinese.png", 480));
        } else {
            mLogoView.setImageDrawable(ResHelper.getDrawableForDensity("home_logo.svg", 480));
        }
        if (mSearchBar != null) {
            mSearchBar.onThemeChanged();
        }
        if (mSearchBarShadow != null) {
            mSearchBarShadow.onThemeChanged();
        }
        if (mDualModeIndicator != null) {
            mDualModeIndicator.onThemeChanged();
        }
        if (ResHelper.isWallpaperTheme()) {
            int color = ResHelper.isLightWallpaper() ? ResHelper.getColor("default_iconcolor", 1.0f): ResHelper.getColor("default_icon_reverse_color", 1.0f);
            mLogoView.setColorFilter(color);
        } else if (manager.isChineseLogoEnabled()) {
            mLogoView.setColorFilter(ResHelper.getColor("Icon_Black", 1.0f));
        } else {
            mLogoView.setColorFilter(0);
        }
        if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled() && !manager.isChineseLogoEnabled()) {
            mLogoView.setImageDrawable(ResHelper.getDrawable("home_logo_festival.png"));
            mLogoView.setColorFilter(0);
        }
        CameraIconDrawableHelper.applyScanIcon(mCameraIcon);
        // A theme change cancels any bubble loading state held by the helper.
        mCameraBubbleHelper.cancelLoading();
        if (mNoteView != null) {
            mNoteView.onThemeChange();
        }
        if (mPresetWordContainer != null) {
            mPresetWordContainer.onThemeChanged();
        }
        if (mAiAgentTaskFloatPanel != null) {
            mAiAgentTaskFloatPanel.onThemeChanged();
        }
        if (mDualModeBubbleView != null) {
            mDualModeBubbleView.onThemeChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for events that reached this view itself. The event is consumed when the
        // handler reports it finished and the down point was outside the AI panel. In every other
        // case it falls through to the normal click and long-click handling.
        if (isGestureEnabled()) {
            boolean finished = mTouchHandler.onTouchEventFallback(event);
            if (finished && !mIsTouchInAiAgentTaskView) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mPresenter != null) {
            mPresenter.onVisibilityChanged(visibility);
        }
        // The visibility value belongs to changedView, which may be this view or one of its
        // ancestors. Whenever it becomes VISIBLE, all pull transforms are reset.
        if (visibility == VISIBLE) {
            resetTransformView();
            pullTransBar(0);
        }
    }

    @Override
    public void onVoiceAssistantEntranceEnableChange(boolean enable) {
        if (enable) {
            mVoiceContainer.setVisibility(VISIBLE);
        } else {
            mVoiceContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onVoiceAutoChanged(boolean isAutoWakeUp) {
        String iconName;
        // The evo voice setting takes priority. Only without it does the auto-wake setting pick
        // between the two toolbar icons.
        if (EvoVoiceSearchConfigHelper.INSTANCE.isEvoVoiceEnabled()) {
            iconName = "searchpage_voice_icon_ai.png";
        } else {
            iconName = isAutoWakeUp ? "home_toolbar_voice_auto.svg" : "home_toolbar_voice.svg";
        }
        mVoiceIcon.setImageDrawable(ResHelper.getIconDrawable(iconName));
        // Tint priority is festival style first, then wallpaper brightness, then the default icon
        // color.
        if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled()) {
            mVoiceIcon.setColorFilter(ResHelper.getColor("Warning_Red", 1.0f));
        } else if (ResHelper.isWallpaperTheme()) {
            // Produces either default_iconcolor or default_icon_reverse_color, the same color
            // names the logo tint uses.
            String color = "default_" + (ResHelper.isLightWallpaper() ? "icon" + "color" : "icon" + "_reverse_color");
            mVoiceIcon.setColorFilter(ResHelper.getColor(color, 1.0f));
        } else {
            mVoiceIcon.setColorFilter(ResHelper.getColor("default_iconcolor", 1.0f));
        }
    }

    @Override
    public void playSearchBarLottie(int type, Animator.AnimatorListener listener) {
        if (mPresetWordContainer != null) {
            mPresetWordContainer.playLottie(type, listener);
        }
    }

    @Override
    public void pullTransBar(float threshold) {

    }

    @Override
    public void pullTransformView(float alpha, float wallpaperAlpha, float scale, boolean isHorizontal) {
        // Ignored while the edit-state offset is non-zero, so pull progress cannot override the
        // edit layout.
        if (mUIOffsetY != 0) return;
        // A vertical pull fades and scales the main views together and passes the wallpaper alpha
        // to the presenter on wallpaper themes. The indicator is faded and scaled only in this
        // branch.
        if (!isHorizontal) {
            mLogoView.setAlpha(alpha);
            mNavigationView.setAlpha(alpha);
            mIntegrateCardWrapper.setAlpha(alpha);
            mLogoView.setScaleX(scale);
            mLogoView.setScaleY(scale);
            mNavigationView.setScaleX(scale);
            mNavigationView.setScaleY(scale);
            mIntegrateCardWrapper.setScaleX(scale);
            mIntegrateCardWrapper.setScaleY(scale);
            if (mDualModeIndicator != null) {
                mDualModeIndicator.setAlpha(alpha);
                mDualModeIndicator.setScaleX(scale);
                mDualModeIndicator.setScaleY(scale);
            }
            if (mAiAgentTaskFloatPanel != null) {
                mAiAgentTaskFloatPanel.setAlpha(alpha);
                mAiAgentTaskFloatPanel.setScaleX(scale);
                mAiAgentTaskFloatPanel.setScaleY(scale);
            }
            mSearchBar.setAlpha(alpha);
            mSearchBar.setScaleX(scale);
            mSearchBar.setScaleY(scale);
            mSearchBarBgView.setScaleX(scale);
            mSearchBarBgView.setScaleY(scale);
            if (mSearchBarShadow != null) {
                mSearchBarShadow.setAlpha(alpha);
            }
            if (mPresenter != null && ResHelper.isWallpaperTheme()) {
                mPresenter.setWallpaperAlpha(wallpaperAlpha);
            }
        } else {
            // A horizontal pull fades views and slides them left instead of scaling them. For
            // example, alpha 0.5 gives -30dp and alpha 1 gives 0, so a full reset puts them back
            // at zero translation.
            final int offsetX = (int) (-ResHelper.dpToPx(60) * (1.0f - alpha));
            mLogoView.setAlpha(alpha);
            mNavigationView.setAlpha(alpha);
            mIntegrateCardWrapper.setAlpha(alpha);
            mLogoView.setTranslationX(offsetX);
            mNavigationView.setTranslationX(offsetX);
            mIntegrateCardWrapper.setTranslationX(offsetX);
            if (mAiAgentTaskFloatPanel != null) {
                mAiAgentTaskFloatPanel.setAlpha(alpha);
                mAiAgentTaskFloatPanel.setScaleX(scale);
                mAiAgentTaskFloatPanel.setScaleY(scale);
            }
            mSearchBar.setAlpha(alpha);
            mSearchBar.setTranslationX(offsetX);
            mSearchBarBgView.setTranslationX(offsetX);
            if (mSearchBarShadow != null) {
                mSearchBarShadow.setAlpha(alpha);
                mSearchBarShadow.setTranslationX(offsetX);
            }
            if (mPresenter != null && ResHelper.isWallpaperTheme()) {
                mPresenter.setWallpaperAlpha(wallpaperAlpha);
            }
            // The toolbar is faded only on horizontal pulls, and only when it is itself a View.
            if (mHomeToolbar instanceof View) {
                ((View) mHomeToolbar).setAlpha(alpha);
            }
        }

        // Pop layers receive the same values in both modes and apply them in their own way.
        for (HomePagePopLayer layer : mPopLayers) {
            layer.onPullTransformView(alpha, scale);
        }
    }

    @Override
    public void removePopLayer(HomePagePopLayer layer) {
        // Removing a layer that was never added leaves the list and the children unchanged.
        mPopLayers.remove(layer);
        removeView(layer.getView());
    }

    @Override
    public void resetTransformView() {
        // The horizontal pass clears the translations and the vertical pass then clears the
        // scales, both at full alpha. Both return at once while the edit-state offset is non-zero.
        pullTransformView(1, 1, 1, true);
        pullTransformView(1, 1, 1, false);
        mSearchBar.post(() -> {
            if (mSearchBar.getAlpha() == 1f) {
                mSearchBarBgView.setVisibility(GONE);
            }
        });
        if (mPresenter != null) {
            mPresenter.resetWallpaperAlpha();
        }
    }

    @Override
    public void setCameraUICase(@NonNull CameraUICase curCase) {
        // Must be called on the main thread, since it changes views directly.
        Should.check(ThreadManager.isMainThread());
        mShowType = curCase.getShowLocation();
        View showIcon = mCameraIcon;
        // Picks the anchor view for the requested location. If that anchor is missing or not
        // visible, the case falls back to CameraUICase.DEFAULT.
        if (mShowType == HomepageConfig.BubbleShowLocation.FILE_PICK) {
            showIcon = mSearchBar != null ? mSearchBar.getAiPickSpeaker() : null;
        } else if (mShowType == HomepageConfig.BubbleShowLocation.VOICE) {
            showIcon = mVoiceIcon;
        }
        if (showIcon == null || showIcon.getVisibility() != View.VISIBLE) {
            CameraBubbleLog.log("home", "setCameraUICase speaker null" + mShowType);
            curCase = CameraUICase.DEFAULT;
        }
        // The bubble is created only for a case that carries bubble data. Otherwise an existing
        // bubble is hidden and the shared bubble text is cleared.
        if (curCase.getBubbleData() != null) {
            createQRCodeBubble();
        } else {
            if (mCameraBubble != null) {
                mCameraBubble.changeVisibility(GONE);
            }
            CameraBubbleShowHelper.clearBubbleText();
        }
        if (mCameraBubble != null) {
            mCameraBubbleHelper.showBubbleForCase(mCameraBubble, curCase);
            // The listener reads mShowType when tapped, not when attached. Camera-anchored bubbles
            // open the scanner, and the others report the helper's current case, or DEFAULT when
            // it has none.
            mCameraBubble.setOnClickListener((view) -> {
                if (mShowType == HomepageConfig.BubbleShowLocation.CAMERA && mPresenter != null) {
                    openQRCodeScan();
                } else if (mPresenter != null) {
                    CameraUICase currentCase = mCameraBubbleHelper.getCurrentCase();
                    if (currentCase == null) {
                        currentCase = CameraUICase.DEFAULT;
                    }
                    mPresenter.onInputBoxBubbleClick(currentCase);
                }
            });
        }
        // A visible camera bubble and the sniffer view are never left showing together, so the
        // sniffer is dismissed here.
        if (mCameraBubble != null && mCameraBubble.getVisibility() == View.VISIBLE) {
            dismissSnifferView();
        }
        // Re-applies icons and tints, which also cancels any bubble loading through
        // onThemeChanged.
        onThemeChanged();
    }

    @Override
    public void setCameraUICaseStateListener(@NonNull CameraUICase.UICaseStateListener listener) {
        mCameraBubbleHelper.setStateListener(listener);
    }

    @Override
    public void setEnableGesture(boolean enable) {
        // Stores the flag locally and forwards it only to the nearest ancestor that implements
        // IGestureParent.
        mEnableGesture = enable;
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof IGestureParent) {
                ((IGestureParent) viewParent).setEnableGesture(enable);
                break;
            }
            viewParent = viewParent.getParent();
        }
    }

    @Override
    public void setLogoMarginBottom(int pxHeight) {
        // A value of -1 keeps the current margin. The new margin is used on the next layout, since
        // this method does not request one itself.
        if (pxHeight != -1) {
            mLogoMarginBottom = pxHeight;
        }
    }

    @Override
    public void setPresenter(MvpPresenter p) {
        // The presenter has to be a Contract.Presenter, or this cast throws.
        mPresenter = (Contract.Presenter) p;
    }

    @Override
    public void setSlideProgress(float progress) {
        // Values outside 0 to 1 are dropped without any effect. For example, 1.2 or -0.1 leave the
        // indicator unchanged.
        if (progress < -0f || progress > 1f) {
            return;
        }
        if (mDualModeIndicator != null) {
            mDualModeIndicator.setSwitchProgress(progress);
        }
    }

    @Override
    public void setTouchCallback(HomePageTouchHandler.PullCallback callback) {
        mTouchHandler.setPullCallback(callback);
    }

    @Override
    public void setTouchEnd() {
        mTouchHandler.cancelTouch();
    }

    @Override
    public void showDualModeBubble(String text) {
        // The bubble is reused if it exists and its text is replaced. It is set INVISIBLE so it
        // still takes part in measure and layout while hidden, and the posted callback then starts
        // the entry animation and reports the show stat.
        createDualModeBubble();
        if (mDualModeBubbleView != null) {
            mDualModeBubbleView.setText(text);
            mDualModeBubbleView.setVisibility(INVISIBLE);
            mDualModeBubbleView.post(() -> {
                mDualModeBubbleView.startAnimation();
                HomeSearchBarStatHelper.reportModelSelectBubbleShow();
            });
        }
    }

    @Override
    public void showSnifferView(String filename) {
        createCameraSnifferIfNeed();
        // The sniffer only becomes visible once the path callback fires. It then hides itself
        // after the dismiss time given by the sniffer view.
        mCameraSnifferView.setSnifferPath(filename, (tips) -> {
            mCameraSnifferView.getView().setVisibility(View.VISIBLE);
            mCameraSnifferView.getView().postDelayed(this::dismissSnifferView, mCameraSnifferView.getPhotoSnifferDismissTime());
        });
    }

    @Override
    public DualModeIndicator getDualModeIndicator() {
        return mDualModeIndicator;
    }

    @NonNull
    @Override
    public ViewGroup getAndroidView() {
        return this;
    }

    @Override
    public View getHomePage() {
        return this;
    }

    /**
     * The AI panel always covers the whole view. Tapping only its container area is handled by the
     * hit test on ACTION_DOWN.
     */
    private void layoutAiAgentTaskView() {
        if (mAiAgentTaskFloatPanel != null && mAiAgentTaskFloatPanel.getParent() == this) {
            int width = this.getWidth();
            int height = this.getHeight();
            mAiAgentTaskFloatPanel.layout(0, 0, width, height);
        }
    }

    /**
     * The bubble starts 62dp in from the search bar's left edge and is pushed back if it would
     * pass the right edge. For example, a width of 1080, a bar left of 48, a margin of 186 and a
     * bubble width of 900 give right 1134, which is clamped to 1080 with left 180. Its top sits
     * the dual-mode widget margin above the bar bottom.
     */
    private void layoutDualModeBubble() {
        if (mDualModeBubbleView != null) {
            int left = mSearchBar.getLeft() + mDualModeBubbleMarginX;
            int right = left + mDualModeBubbleView.getMeasuredWidth();
            if (right > getMeasuredWidth()) {
                right = getMeasuredWidth();
                left = right - mDualModeBubbleView.getMeasuredWidth();
            }
            int top = mSearchBar.getBottom() - AbsHomeSearchBar.Companion.getSDualModeWidgetMargin();
            int bottom = top + mDualModeBubbleView.getMeasuredHeight();
            mDualModeBubbleView.layout(left, top, right, bottom);
        }
    }

    private void layoutDualModeIndicator() {
        if (mDualModeIndicator != null) {
            // Centered horizontally and pinned to the top, using the fixed size set in
            // measureDualModeIndicator.
            int left = (getWidth() - mDualModeIndicator.getMeasuredWidth()) / 2;
            int right = left + mDualModeIndicator.getMeasuredWidth();
            int bottom = mDualModeIndicator.getMeasuredHeight();
            mDualModeIndicator.layout(left, 0, right, bottom);
        }
    }

    private void layoutIntegrateView() {
        if (mIntegrateCardWrapper != null && mIntegrateCardWrapper.getParent() == this) {
            int width = getWidth();
            // The card is anchored to the bottom at its natural measured height and spans the full
            // width.
            int top = getHeight() - mIntegrateCardWrapper.getMeasuredHeight();
            int height = getHeight();
            mIntegrateCardWrapper.layout(0, top, width, height);
        }
    }

    private void layoutLogoView() {
        if (mLogoView != null && mSearchBar != null) {
            final int left = (getWidth() - mLogoView.getMeasuredWidth()) / 2;
            final int right = left + mLogoView.getMeasuredWidth();
            // Uses the search bar's laid-out top, so layoutSearchBar must run before this method.
            final int bottom = mSearchBar.getTop() - mLogoMarginBottom;
            final int top = bottom - mLogoView.getMeasuredHeight();
            mLogoView.layout(left, top, right, bottom);
        }
    }

    private void layoutNavigationView() {
        if (mNavigationView != null && mNavigationView.getParent() == this) {
            int width = getWidth();
            // The navigation view begins a fixed margin below the search bar baseline and has the
            // fixed navigation height.
            int top = getSearchBarBaseLine() + mNavigationViewMarginBaseLine;
            int height = top + mNavigationViewHeight;
            mNavigationView.layout(0, top, width, height);
        }
    }

    private void layoutNoteView() {
        if (null != mNoteView && mNoteView.getParent() == this) {
            // Placed 20dp from the top and right edges, with every coordinate clamped so it is
            // never negative.
            int t = ResHelper.dpToPx(20);
            int r = Math.max(0, getMeasuredWidth() - ResHelper.dpToPx(20));
            int l = Math.max(r - mNoteView.getMeasuredWidth(), 0);
            int b = Math.max(t + mNoteView.getMeasuredHeight(), 0);
            mNoteView.layout(l, t, r, b);
        }
    }

    private void layoutPopLayers() {
        for (HomePagePopLayer layer : mPopLayers) {
            // GONE layers are skipped here, just as in measurePopLayers.
            if (layer.getView().getVisibility() != GONE) {
                layer.getView().layout(0, 0, layer.getView().getMeasuredWidth(), layer.getView().getMeasuredHeight());
            }
        }
    }

    private void layoutQRCodeBubble() {
        if (mCameraBubble != null) {
            View mAnchorIcon = mCameraIcon;
            if (mShowType == HomepageConfig.BubbleShowLocation.FILE_PICK && mSearchBar != null) {
                mAnchorIcon = mSearchBar.getAiPickSpeaker();
            } else  if (mShowType == HomepageConfig.BubbleShowLocation.VOICE) {
                mAnchorIcon = mVoiceIcon;
            }
            // The bar's translation includes the shared offset, and the bubble gets that offset
            // itself from setUIOffsetY. Subtracting it passes only the bar's remaining
            // translation, so the offset is not applied twice.
            float translationY = mSearchBar != null ? mSearchBar.getTranslationY() - mUIOffsetY : 0;
            mCameraBubble.layoutBubble(mAnchorIcon, translationY);
        }
    }

    private void layoutSearchBar() {
        if (mSearchBar != null) {
            // The bar is centered horizontally with its bottom on the baseline, and the background
            // gets exactly the same rectangle.
            int l = (getWidth() - mSearchBar.getMeasuredWidth()) / 2;
            int r = l + mSearchBar.getMeasuredWidth();
            int b = getSearchBarBaseLine();
            int t = b - mSearchBar.getMeasuredHeight();
            mSearchBar.layout(l, t, r, b);
            if (mSearchBarBgView != null) {
                mSearchBarBgView.layout(l, t, r, b);
            }
        }
        if (mSearchBarShadow != null) {
            int l = (getWidth() - mSearchBarShadow.getMeasuredWidth()) / 2;
            int r = l + mSearchBarShadow.getMeasuredWidth();
            // The shadow is centered on the bar's bottom edge. For example, a 120px shadow runs
            // from 60px above the baseline to 60px below it.
            int t = getSearchBarBaseLine() - mSearchBarShadowHeight / 2;
            int b = t + mSearchBarShadow.getMeasuredHeight();
            mSearchBarShadow.layout(l, t, r, b);
        }
    }

    private void layoutSnifferBubble() {
        // Places the sniffer just above the camera icon, shifted left by 18.5dp. Window
        // coordinates are converted using this view's parent's window position.
        if (mCameraSnifferView != null && mCameraIcon != null && mCameraSnifferView.getView().getParent() instanceof ViewGroup) {
            int[] cameraIconPos = new int[2];
            mCameraIcon.getLocationInWindow(cameraIconPos);
            int[] currentPos = new int[2];
            ((ViewGroup) getParent()).getLocationInWindow(currentPos);
            final int arrowOffsetX = ResHelper.dpToPx(18.5f);
            final int margin = ResHelper.dpToPx(4);
            int l = cameraIconPos[0] - currentPos[0] - arrowOffsetX;
            int b = cameraIconPos[1] - currentPos[1] - margin;
            mCameraSnifferView.getView().layout(l, b - mCameraSnifferView.getView().getMeasuredHeight(),
                l + mCameraSnifferView.getView().getMeasuredWidth(), b);
        }
    }

    private void layoutViews() {
        // Search bar layout goes first, because the logo, the camera bubble and the dual-mode
        // bubble read its laid-out bounds.
        layoutSearchBar();
        layoutLogoView();
        layoutDualModeIndicator();
        layoutNavigationView();
        layoutIntegrateView();
        layoutNoteView();
        layoutQRCodeBubble();
        layoutSnifferBubble();
        layoutPopLayers();
        layoutAiAgentTaskView();
        layoutDualModeBubble();
    }

    private void measureAiAgentTaskView(int widthMeasureSpec) {
        if (mAiAgentTaskFloatPanel != null && mAiAgentTaskFloatPanel.getParent() == this) {
            // Width follows the incoming spec and height is exactly this view's measured height,
            // so the panel can fill the page.
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            mAiAgentTaskFloatPanel.measure(widthMeasureSpec, heightSpec);
        }
    }

    private void measureCameraSnifferBubble() {
        if (mCameraSnifferView != null) {
            // Unspecified specs let the sniffer take its natural size.
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mCameraSnifferView.getView().measure(widthSpec, heightSpec);
        }
    }

    private void measureDualModeBubble() {
        if (mDualModeBubbleView != null) {
            // The bubble may grow at most to this view's size.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            mDualModeBubbleView.measure(widthSpec, heightSpec);
        }
    }

    private void measureDualModeIndicator() {
        if (mDualModeIndicator != null) {
            // Fixed size of 20dp by the title bar height.
            int widthSpec = MeasureSpec.makeMeasureSpec(mChatWidgetWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(mChatWidgetHeight, MeasureSpec.EXACTLY);
            mDualModeIndicator.measure(widthSpec, heightSpec);
        }
    }

    private void measureIntegrateView(int widthMeasureSpec) {
        if (mIntegrateCardWrapper != null && mIntegrateCardWrapper.getParent() == this) {
            int widthSpec = widthMeasureSpec;
            // An unspecified height lets the card report its natural height, which
            // layoutIntegrateView uses to anchor it at the bottom.
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mIntegrateCardWrapper.measure(widthSpec, heightSpec);
        }
    }

    private void measureLogoView() {
        if (mLogoView != null) {
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mLogoView.measure(widthSpec, heightSpec);
        }
    }

    private void measureNavigationView(int widthMeasureSpec) {
        if (mNavigationView != null && mNavigationView.getParent() == this) {
            // Width follows the parent spec and height is the fixed navigation height.
            int heightSpec = MeasureSpec.makeMeasureSpec(mNavigationViewHeight, MeasureSpec.EXACTLY);
            mNavigationView.measure(widthMeasureSpec, heightSpec);
        }
    }

    private void measureNoteView() {
        if (null != mNoteView && mNoteView.getParent() == this) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            mNoteView.measure(widthSpec, heightSpec);
        }
    }

    private void measurePopLayers(int widthMeasureSpec, int heightMeasureSpec) {
        for (HomePagePopLayer layer : mPopLayers) {
            if (layer.getView().getVisibility() != GONE) {
                // Layers get this view's own incoming specs, and layoutPopLayers places them at
                // their measured size.
                layer.getView().measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private void measureQRCodeBubble(int widthMeasureSpec) {
        if (mCameraBubble != null) {
            // Unspecified specs let the bubble take its natural size. layoutBubble then places it
            // against its anchor.
            final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mCameraBubble.measure(widthSpec, heightSpec);
        }
    }

    private void measureSearchBar() {
        if (mSearchBar != null) {
            // For example, a width of 1080 with a 48px margin gives an exact bar width of 984. The
            // background is measured with the same specs so it matches the bar.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - 2 * mSearchBarMarginX, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(mSearchBarHeight, MeasureSpec.EXACTLY);
            mSearchBar.measure(widthSpec, heightSpec);
            if (mSearchBarBgView != null) {
                mSearchBarBgView.measure(widthSpec, heightSpec);
            }
        }
        if (mSearchBarShadow != null) {
            // The shadow uses its own 32dp side margins and a fixed 40dp height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - 2 * mSearchBarShadowMarginX, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(mSearchBarShadowHeight, MeasureSpec.EXACTLY);
            mSearchBarShadow.measure(widthSpec, heightSpec);
        }
    }

    private void openQRCodeScan() {
        StartupPerfStat.recordEntry("Camera");
        // The helper is told about the click with the raw current case, which may be null. The
        // scanner only ever receives a camera-located case, and anything else becomes DEFAULT.
        CameraUICase cuic = mCameraBubbleHelper.getCurrentCase();
        mCameraBubbleHelper.notifyClick(cuic);
        if (cuic == null || cuic.getShowLocation() != HomepageConfig.BubbleShowLocation.CAMERA) {
            cuic = CameraUICase.DEFAULT;
        }
        mPresenter.openQRCodeScan(cuic);
    }

    private void setAiBtnClickListener() {
        // The left icon forwards the view, the bar, the pull-up flag and the icon type to the
        // presenter; the ifUser argument is not passed on. Tapping the AI word opens the search
        // page, and a selected AI mode is reported to the presenter.
        mSearchBar.setLeftIconClick(new AbsHomeSearchBar.OnAiIconClick() {
            @Override
            public void onClick(View view, boolean ifUser, boolean ifPullUp, HomeSearchLeftBtnCmsModel.LeftIconType type) {
                if (mPresenter != null) {
                    mPresenter.onAiIconClick(view, mSearchBar, ifPullUp, type);
                }
            }

            @Override
            public void onAiWordClick() {
                mPresenter.enterSearchPage(true);
            }
        });
        mSearchBar.setOnAiModeSelectedListener((mode) -> mPresenter.onAiModeClick(mode));
    }

    /**
     * Scales around the horizontal center and the given vertical pivot. The width is halved with
     * integer division before being set as the pivot.
     */
    private void setScale(View v, float scale, float pivotY) {
        if (v != null) {
            v.setPivotX(v.getWidth() / 2);
            v.setPivotY(pivotY);
            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    }

    /**
     * Moves the listed views and pop layers by the same amount. The AI panel and the note view are
     * not shifted.
     */
    private void setUIOffsetY(float offsetY) {
        mUIOffsetY = offsetY;
        if (mNavigationView != null) {
            mNavigationView.setTranslationY(mUIOffsetY);
        }
        if (mLogoView != null) {
            mLogoView.setTranslationY(mUIOffsetY);
        }
        if (mDualModeIndicator != null) {
            mDualModeIndicator.setTranslationY(mUIOffsetY);
        }
        if (mSearchBar != null) {
            mSearchBar.setTranslationY(mUIOffsetY);
        }
        if (mSearchBarBgView != null) {
            mSearchBarBgView.setTranslationY(mUIOffsetY);
        }
        if (mSearchBarShadow != null) {
            mSearchBarShadow.setTranslationY(mUIOffsetY);
        }
        if (mCameraBubble != null) {
            mCameraBubble.setTranslationY(mUIOffsetY);
        }
        if (mIntegrateCardWrapper != null) {
            mIntegrateCardWrapper.setTranslationY(mUIOffsetY);
        }
        for (HomePagePopLayer layer : mPopLayers) {
            layer.onSetUIOffsetY(mUIOffsetY);
        }
    }

    private void setUIScale(float scale) {
        mUIScale = scale;
        if (mLogoView != null) {
            // The logo and indicator pivot on their bottom edge, so they shrink toward the search
            // bar. The views below pivot on their top edge.
            setScale(mLogoView, mUIScale, mLogoView.getHeight());
        }
        if (mDualModeIndicator != null) {
            setScale(mDualModeIndicator, mUIScale, mDualModeIndicator.getHeight());
        }
        if (mSearchBar != null) {
            setScale(mSearchBar, mUIScale, 0);
        }
        if (mSearchBarShadow != null) {
            setScale(mSearchBarShadow, mUIScale, 0);
        }
        if (mSearchBarBgView != null) {
            setScale(mSearchBarBgView, mUIScale, 0);
        }
        if (mIntegrateCardWrapper != null) {
            setScale(mIntegrateCardWrapper, mUIScale, 0);
        }
        // The AI grid and the tool operation layer are scaled only while they are visible, which
        // is also how startSearchBarAni treats them.
        if (mNavigationView instanceof LauncherView) {
            if (((LauncherView) mNavigationView).getAiGridView() != null &&
                ((LauncherView) mNavigationView).getAiGridView().getVisibility() == VISIBLE) {
                setScale(((LauncherView) mNavigationView).getAiGridView(), mUIScale, 0);
            }
        }
        if (mNavigationView instanceof LauncherView) {
            if (((LauncherView) mNavigationView).getAiToolOperationLayer() != null &&
                    ((LauncherView) mNavigationView).getAiToolOperationLayer().getVisibility() == VISIBLE) {
                setScale(((LauncherView) mNavigationView).getAiToolOperationLayer(), mUIScale, 0);
            }
        }
        for (HomePagePopLayer layer : mPopLayers) {
            layer.onSetScale(scale);
        }
    }

    private void showLogoContextMenu() {
        // The shared menu info is cleared before the single doodle item is added. Clicking any
        // item opens the wallpaper settings, and the item is not checked.
        final ContextMenuInfo contextMenuInfo = ContextMenuManager.getInstance().getContextMenuInfo(getContext());
        contextMenuInfo.clear();
        contextMenuInfo.addItem(ResHelper.getString(R.string.goto_doodle), 30097);
        ContextMenuManager.getInstance().showContextMenu(getContext(), new IContextMenuListener() {
            @Override
            public void onContextMenuItemClick(ContextMenuItem item, Object context) {
                PersonaliseDoodleHelper.openWallpaperSettings(true);
            }

            @Override
            public void onContextMenuShow() {
            }

            @Override
            public void onContextMenuHide() {
            }
        });
    }

    private void startIntegrateAni(float alpha) {
        if (mIntegrateCardWrapper == null) {
            return;
        }
        if (null != mIntegrateAlphaAni && mIntegrateAlphaAni.isRunning()) {
            mIntegrateAlphaAni.cancel();
        }
        // Starts from the card's current alpha, so an interrupted fade continues from where it
        // stopped.
        ValueAnimator ani = ValueAnimator.ofFloat(mIntegrateCardWrapper.getAlpha(), alpha);
        ani.setDuration(UI_ANIMATION_DURATION);
        ani.addUpdateListener(animation -> {
            final float alpha1 = (float) animation.getAnimatedValue();
            if (mIntegrateCardWrapper != null) {
                mIntegrateCardWrapper.setAlpha(alpha1);
            }
        });
        ani.start();
        mIntegrateAlphaAni = ani;
    }

    private void startLogoAndDoodleAlphaAni(float alpha) {
        if (mLogoAndDoodleAlphaAni != null && mLogoAndDoodleAlphaAni.isRunning()) {
            mLogoAndDoodleAlphaAni.cancel();
        }
        // Starts from the stored field, which each frame updates, so the logo and indicator always
        // move together from their last shared value.
        ValueAnimator createQRCodeIconAni = ValueAnimator.ofFloat(mLogoAndDooleAlpha, alpha);
        createQRCodeIconAni.setDuration(UI_ANIMATION_DURATION);
        createQRCodeIconAni.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mLogoAndDooleAlpha = value;
            if (mLogoView != null) {
                mLogoView.setAlpha(value);
            }
            if (mDualModeIndicator != null) {
                mDualModeIndicator.setAlpha(value);
            }
        });
        createQRCodeIconAni.start();
        mLogoAndDoodleAlphaAni = createQRCodeIconAni;
    }

    /**
     * Cancels any running bar fade and animates from the bar's current alpha. The same value is
     * applied to the AI grid and the tool layer while they are visible. On entering edit mode the
     * shadow disappears at the start; on leaving, it returns only when the animation ends, and
     * nothing is done on cancel.
     */
    private void startSearchBarAni(float alpha, final boolean isEditing) {
        if (mSearchBar == null) {
            return;
        }
        if (mSearchBarAlphaAni != null && mSearchBarAlphaAni.isRunning()) {
            mSearchBarAlphaAni.cancel();
        }
        ValueAnimator ani = ValueAnimator.ofFloat(mSearchBar.getAlpha(), alpha);
        ani.setDuration(UI_ANIMATION_DURATION);
        ani.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (mSearchBar != null) {
                mSearchBar.setAlpha(value);
            }
            if (mNavigationView instanceof LauncherView &&
                    ((LauncherView) mNavigationView).getAiGridView() != null &&
                    ((LauncherView) mNavigationView).getAiGridView().getVisibility() == VISIBLE) {
                ((LauncherView) mNavigationView).getAiGridView().setAlpha(value);
            }
            if (mNavigationView instanceof LauncherView &&
                    ((LauncherView) mNavigationView).getAiToolOperationLayer() != null &&
                    ((LauncherView) mNavigationView).getAiToolOperationLayer().getVisibility() == VISIBLE) {
                ((LauncherView) mNavigationView).getAiToolOperationLayer().setAlpha(value);
            }
        });
        ani.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                if (isEditing) {
                    mSearchBarShadow.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                if (!isEditing) {
                    mSearchBarShadow.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        ani.start();
        mSearchBarAlphaAni = ani;
    }

    /**
     * Starts from the current offset. For example, cancelling at 200 on the way to 460 and then
     * targeting 0 animates from 200 down to 0.
     */
    private void startUIOffsetYAni(float offsetY) {
        cancelUIOffsetYAni();
        ValueAnimator am = ValueAnimator.ofFloat(mUIOffsetY, offsetY);
        am.setDuration(UI_ANIMATION_DURATION);
        am.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setUIOffsetY(value);
        });
        am.start();
        mUIOffsetYAni = am;
    }

    /**
     * Starts from the current scale and applies each frame through setUIScale, so the pop layers
     * receive every intermediate value as well.
     */
    private void startUIScaleAni(float uiScale) {
        cancelUIScaleAni();
        ValueAnimator am = ValueAnimator.ofFloat(mUIScale, uiScale);
        am.setDuration(UI_ANIMATION_DURATION);
        am.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setUIScale(value);
        });
        am.start();
        mUIScaleAni = am;
    }
}
