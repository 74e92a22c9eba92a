/*
 * Drives the browser home page. It takes gesture, click, notification and page-change callbacks
 * from the home view and turns them into view transforms, restore or slide animations, stat events
 * and dispatched messages that open the search page, the chat window, voice search, the camera or
 * a URL. Pull-down and slide gestures follow the same cycle: begin cancels the running header
 * animation, changed maps the distance to logo alpha, wallpaper alpha and background scale through
 * transformHomeView, and end either commits or animates the home view back. selectToolId holds the
 * chosen AI tool and is kept in step with AiSearchModelCache. lastClickTime and lastFileSendTime
 * throttle repeated clicks and chat opens.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKHomeCameraSniffer;
import com.uc.util.base.net.NetworkUtil;
import com.alrivik.base.monitor.smooth.FpsCal;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.chat.config.BizId;
import com.alrivik.chat.qk_export.ChatOpenHandlerKt;
import com.alrivik.chat.qk_export.ChatOpenParams;
import com.alrivik.chat.qk_export.FileData;
import com.alrivik.chat.qk_export.FileFormatType;
import com.alrivik.chat.qk_export.FileSourceType;
import com.alrivik.chat.qk_export.InputQuery;
import com.alrivik.chat.qk_export.LocalFile;
import com.alrivik.chat.qk_export.MoreInputType;
import com.alrivik.chat.qk_export.SearchMode;
import com.alrivik.chat_native.transition.HomeAndChatTransitionHelper;
import com.alrivik.chat_native.transition.HomePageViewData;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;
import com.alrivik.feature.common.EvoVoiceSearchHelper;
import com.alrivik.feature.homepage.cms.HomeChatGuideCmsData;
import com.alrivik.feature.homepage.cms.HomeChatGuideCmsModel;
import com.alrivik.feature.homepage.cms.LogoForceSwitchCmsData;
import com.alrivik.feature.homepage.dualmode.DualModeListener;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.feature.homepage.sniffer.OnSnifferShowCallBack;
import com.alrivik.feature.homepage.util.HomeFileSelectUtil;
import com.alrivik.feature.homepage.util.HomePrefUtil;
import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.feature.homepage.widget.HomeAiSuperInputBox;
import com.alrivik.feature.homepage.widget.HomeDeepThinkGuidePopup;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;
import com.alrivik.feature.searchpage.model.AiSearchModelCache;
import com.alrivik.feature.searchpage.searchbar.deepthink.DeepThinkModelPopup;
import com.alrivik.feature.searchpage.util.AiSearchModelUtil;
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.feature.voice.EvoVoiceAssistantStatHelper;
import com.alrivik.feature.wallpaper.WallpaperHelper;
import com.alrivik.feature.webwindow.HomeChineseManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.startup.mode.StartUpConfig;
import com.alrivik.startup.mode.StartUpModeCmsModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.mtransition.MTransition;
import com.alrivik.ui.mtransition.OnTransitListener;
import com.alrivik.ui.mtransition.OnTransitListenerAdapter;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.brarelor.util.VibratorHelper;
import com.alrivik.brivanix.operation.CameraEntranceManager;
import com.alrivik.brivanix.operation.CameraUICase;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.ScreenTypeHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.permission.scene.StorageScene;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Besides the view callbacks of Contract.Presenter, it listens for page changes, which drive
 * dual-mode exposure stats and the guide bubble, and for dual-mode changes, which it currently
 * ignores.
 */
public class HomePagePresenter implements Contract.Presenter, UTPageChangeManager.IPageChangeListener, DualModeListener {
    private static final String TAG = "HomePagePresenter";
    /**
     * Minimum gap in milliseconds between accepted clicks in onAiIconClick, onInputBoxBubbleClick
     * and openQRCodeScan. It is also the fallback for the CMS-configured gap between chat opens in
     * openChatWindow.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;
    private final MsgDispatcher msgDispatcher;

    private final Contract.View homeView;
    private final Activity activity;

    private final AbsWindowManager windowManager;
    private final float slideStartOffset;
    /**
     * Smallest background scale, reached in transformHomeView when the logo alpha drops to 0.
     */
    private final float maxSlideScale;
    private float searchBarSlopHeight;

    /**
     * Pull distance in pixels at which the logo has fully faded; releasing a pull longer than this
     * enters the search page.
     */
    private final int pullEnterSlop;
    private final int pullMaxDistance;
    private final Interpolator decelerateInterpolator;
    /**
     * Latest distance reported by onPullDownChanged. It is reset to 0 at both the start and the
     * end of a pull, so onPullDownEnd only sees the current gesture.
     */
    private float pullDistance;
    /**
     * Restore animators built by animateHomeRestore. Each is cancelled before a new restore
     * starts, and the header animator is also cancelled when a new gesture begins, so an old
     * animation cannot fight the finger.
     */
    private ValueAnimator headerAnimator, searchBarAnimator;
    private CameraEntranceManager cameraEntranceManager;
    private final ISKHomeCameraSniffer homeSniffer;
    /**
     * Current slide distance from onSlideChanged. Negative values move toward the chat window;
     * onSlideEnd compares -slideOffset with slideDismissDistance.
     */
    private float slideOffset;
    /**
     * In pixels: slideMaxDistance is 320 dp and slideRefDistance is 120 dp. That gives a dismiss
     * threshold of 78 dp, a half distance of 60 dp and a fade range of 320 dp.
     */
    private final float slideMaxDistance, slideRefDistance;
    private final float slideDismissDistance, slideHalfDistance;
    private final float slideRange;
    private ValueAnimator slideAnimator;
    /**
     * Tablet state seen last, so onSizeChanged(Configuration) reacts only when the device switches
     * between tablet and phone layout.
     */
    private boolean isTabletMode;

    /**
     * Weak references let the popups be collected after they close, while still allowing them to
     * be dismissed or re-themed while they are alive.
     */
    private WeakReference<DeepThinkModelPopup> deepThinkModelPopupRef;
    private WeakReference<HomeDeepThinkGuidePopup> deepThinkGuidePopupRef;
    /**
     * Tool chosen in the deep-think popup or through onAiModeClick. "ai_search" is the default and
     * the value resetSearchBarStyle falls back to.
     */
    private String selectToolId = "ai_search";
    /**
     * Set when this presenter writes the tool id to AiSearchModelCache itself. The next
     * onDeepSeekModelChange then consumes the flag and skips re-applying the value it just saved.
     */
    private boolean toolIdChangedExternally = false;
    /**
     * Time of the last accepted openChatWindow call. Non-slide opens within the throttle gap after
     * it are dropped.
     */
    private long lastFileSendTime = 0L;
    /**
     * True until the first onPageChange. That call delays the bubble check by 800 ms and registers
     * the CMS data callback once.
     */
    private boolean firstPageChangePending = true;
    /**
     * The constructor already sniffs recent photos, so the first qualifying home notification is
     * skipped to avoid a second query.
     */
    private boolean skipNextSnifferRefresh = true;

    /**
     * Derives the gesture thresholds from resources and dp values, casts the MVP view to
     * Contract.View, and registers this presenter with the logo, theme, page-change and dual-mode
     * observers. The view must implement Contract.View, otherwise the cast throws
     * ClassCastException.
     */
    public HomePagePresenter(MvpView view, Activity activity, AbsWindowManager windowManager) {
        slideStartOffset = 0;
        maxSlideScale = 0.95f;
        searchBarSlopHeight = 0;
        pullEnterSlop = ResHelper.getDimensionPixelSize(R.dimen.homepage_pull_enter_search_slop);
        // Three times the entry slop; for example, a 90 px slop gives 270 px.
        pullMaxDistance = pullEnterSlop * 3;
        decelerateInterpolator = new DecelerateInterpolator();
        pullDistance = 0;
        headerAnimator = null;
        searchBarAnimator = null;
        msgDispatcher = MsgDispatcher.getInstance();
        slideOffset = 0;
        slideMaxDistance = ResHelper.dpToPx(320);
        slideRefDistance = ResHelper.dpToPx(120);
        // With a 120 dp reference, a slide of 78 dp toward chat commits on release, and wallpaper
        // fading starts after 60 dp.
        slideDismissDistance = slideRefDistance * 0.65f;
        slideHalfDistance = slideRefDistance / 2;
        slideRange = slideMaxDistance;
        slideAnimator = null;
        this.homeView = (Contract.View) view;
        this.homeView.enableQrCode(true);
        this.activity = activity;
        this.windowManager = windowManager;
        cameraEntranceManager = new CameraEntranceManager(this.homeView);
        homeSniffer = SKModule.getInstance().createHomeSniffer();
        // First photo sniff at construction. skipNextSnifferRefresh makes onNotification skip the
        // matching refresh that follows.
        snifferRecentPhoto(false);
        this.isTabletMode = ScreenTypeHelper.isTabletScreen();
        // Both observers only ask the view to re-theme; the true argument is passed through to
        // HomeChineseManager unchanged.
        HomeChineseManager.INSTANCE.observeLogoForceSwitch(true, this::onLogoSwitchChanged);
        HomeChineseManager.INSTANCE.observeHomeChineseChange(true, this::onHomeChineseThemeChanged);
        UTPageChangeManager.getInstance().addPageChangeListener(this);
        DualModeStateManager.INSTANCE.addListener(this);
        HomeFileSelectUtil.INSTANCE.refreshInBackground();
    }


    /**
     * Callback from the RECORD_AUDIO request in openVoiceRecognize. A grant starts the evolved
     * voice search; a denial only records a failed entry stat.
     */
    private void onVoicePermissionResult(Boolean granted) {
        if (granted) {
            startVoiceSearch(true);
        } else {
            EvoVoiceAssistantStatHelper.statEnterResult("", 5, "2", 3, false);
        }
    }

    /**
     * Shows the dual-mode guide bubble at most once per CMS data id. It requires the bubble to be
     * enabled, the id to be unseen, a startup mode other than 1, and the current window to be a
     * WebWindow showing the home page.
     */
    private void checkChatGuideBubble() {
        AbsWindow window = windowManager.getCurrentWindow();
        boolean isInHomeWindow = window instanceof WebWindow && ((WebWindow) window).isInHomePage();
        HomeChatGuideCmsModel model = HomeChatGuideCmsModel.INSTANCE;
        if (model.isBubbleEnabled()
                && !HomePrefUtil.INSTANCE.hasBubbleDataId(model.getCachedDataId())
                && StartUpModeCmsModel.INSTANCE.getStartUpMode() != 1
                && isInHomeWindow
        ) {
            // This check runs from ThreadManager.postDelayed, so showing the bubble is moved to
            // the UI thread explicitly.
            ThreadManager.runOnUiThread(this::showDualModeBubbleNow);

            // The id is stored as soon as the bubble is scheduled, so a later page change with the
            // same CMS data does not show it again.
            HomePrefUtil.INSTANCE.addBubbleDataId(model.getCachedDataId());
            long bubbleTime = model.getBubbleTimeMillis();
            // With a non-positive bubble time, no auto-dismiss is scheduled; the bubble stays
            // until something else hides it, such as onVisibilityChanged.
            if (bubbleTime > 0) {
                ThreadManager.runOnUiThreadDelayed(homeView::dismissDualModeBubble, bubbleTime);
            }
        }
    }

    /**
     * Dismissing first means a repeated call replaces the bubble with the current CMS text instead
     * of adding a second one.
     */
    private void showDualModeBubbleNow() {
        homeView.dismissDualModeBubble();
        homeView.showDualModeBubble(HomeChatGuideCmsModel.INSTANCE.getBubbleText());
    }

    /**
     * Converts picker results into LocalFile entries. A source of "shoot" is marked CAMERA and
     * anything else ALBUM; the format is taken from the file name. An empty selection still
     * produces a FileData with an empty file list.
     */
    private void onImagePicked(List<ImagePickerData> images) {
        List<LocalFile> files = new ArrayList<>();
        for (ImagePickerData data : images) {
            FileSourceType sourceType = TextUtils.equals(data.source, "shoot") ? FileSourceType.CAMERA : FileSourceType.ALBUM;

            String fileFormat = SearchPageUtil.INSTANCE.getFileFormat(data.fileName);
            files.add(new LocalFile(
                    data.path,
                    null,
                    null,
                    sourceType,
                    null,
                    FileFormatType.IMAGE,
                    data.size,
                    fileFormat,
                    data.fileName,
                    data.width,
                    data.height,
                    new HashMap<>()
            ));
        }
        // Every batch gets a fresh request id and is typed as an album input.
        FileData fileData = new FileData(ChatOpenHandlerKt.generateRequestId(), MoreInputType.ALBUM, files, false, null);
        // Posted to the home view so the chat window opens on the UI thread, in a later loop than
        // the picker callback.
        homeView.getAndroidView().post(() -> openSelectedImages(fileData));
    }


    /**
     * Single entry point for opening chat. It throttles clicks, builds ChatOpenParams from the
     * default biz ids, prepares the home-to-chat transition, sends MSG_OPEN_CHAT_WINDOW and
     * records the switch stat.
     */
    private void openChatWindow(boolean reserveChatTransition, boolean triggerBySlide, boolean hasQuery,
                                String query, String enterScene, FileData fileData) {
        long currentTime = System.currentTimeMillis();
        // Only non-slide opens are throttled. With the default gap of 1000 ms, a second tap 400 ms
        // after an accepted one returns here; slides always pass.
        if (!triggerBySlide && currentTime - lastFileSendTime < CMSServiceUtil.getIntValue("cms_home_daul_click_space", (int) CLICK_INTERVAL_MS)) {
            return;
        }
        // Slide opens also update the timestamp, so a tap right after a slide is throttled.
        lastFileSendTime = currentTime;
        ChatOpenParams chatOpenParams = new ChatOpenParams(BizId.Companion.getDefault().getBizId(), BizId.Companion.getDefault().getSubBizId());
        chatOpenParams.setHasQuery(hasQuery);
        chatOpenParams.setFileData(fileData);
        // Query text is attached only when hasQuery is true; the other InputQuery fields stay
        // empty.
        if (hasQuery) {
            InputQuery inputQuery = new InputQuery("", "", "", null, null, null, query);
            chatOpenParams.setInputQuery(inputQuery);
        }
        // Slide opens always report "home_slide", whatever enterScene was passed.
        if (triggerBySlide) {
            chatOpenParams.setEnterScene("home_slide");
        } else {
            chatOpenParams.setEnterScene(enterScene);
        }
        // The transition helper receives the home views and the listener before the open message
        // is sent.
        prepareChatTransition(triggerBySlide);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_CHAT_WINDOW, chatOpenParams);
        // Only callers that reserve the transition start it here; in the other cases the helper is
        // prepared but not started.
        if (reserveChatTransition) {
            HomeAndChatTransitionHelper.INSTANCE.startTransitionToChat();
        }
        Map<String, String> clickStat = new HashMap<>();
        clickStat.put("status_after", "chat");
        clickStat.put("swith_type", triggerBySlide ? "slide" : "click");
        StatAgent.onEventWithArgs(19999, HomePageStatDef.HOME_MODEL_SELECT, clickStat);
        // The "cache" reason is later read by enterSearchPage to choose "default_memory_tab", and
        // is reported by statDualModeWidgetShow.
        HomePrefUtil.INSTANCE.setDualModeSwitchReason("cache");
    }

    /**
     * Builds a one-element list from the file-result JSON. Missing keys become "" or 0 through
     * optString and optLong. Width and height are 0 because documents have none.
     */
    private List<LocalFile> parseDocumentFiles(JSONObject jsonObject) {
        List<LocalFile> files = new ArrayList<>();
        String path = jsonObject.optString("filepath");
        long size = jsonObject.optLong("filesize");
        String docType = jsonObject.optString("format");
        String docTitle = jsonObject.optString("title");
        LocalFile localFile = new LocalFile(
                path,
                null,
                null,
                FileSourceType.UNKNOWN,
                null,
                FileFormatType.DOC,
                size,
                docType,
                docTitle,
                0, 0,
                new HashMap<>()
        );
        files.add(localFile);
        return files;
    }

    /**
     * Snapshots the window layers and home widgets that the shared transition animates, and routes
     * transition events through chatTransitListener.
     */
    private void prepareChatTransition(boolean fromSlide) {
        HomePageViewData homePageData = new HomePageViewData(
                windowManager.getRootLayer(),
                windowManager.getWallpaperLayer(),
                windowManager.getWallpaperMaskLayer(),
                homeView.getLogoView(),
                homeView.getSearchBar(),
                homeView.getSearchBarShadow(),
                homeView.getSearchBarBg(),
                homeView.getNavigationView(),
                homeView.getDualModeIndicator(),
                homeView.getAiAgentTaskFloatPanel(),
                (View) homeView.getToolbar()
        );
        HomeAndChatTransitionHelper.INSTANCE.prepare(homePageData, fromSlide);
        HomeAndChatTransitionHelper.INSTANCE.setTransitListener(chatTransitListener);
    }

    /**
     * Animates the home view back from wherever a gesture left it. Logo and wallpaper alpha go
     * linearly from their current values to 1 over 300 ms; for example, a logo alpha of 0.4 at
     * animation value 0.5 becomes 0.4 + 0.6 * 0.5 = 0.7. The search bar, camera bubble and shadow
     * slide back to translation 0 over the same time.
     */
    private void animateHomeRestore(boolean fromSlide) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        if (searchBarAnimator != null) {
            searchBarAnimator.cancel();
        }
        final float logoAlpha = homeView.getLogo().getAlpha();
        final float bgAlpha = windowManager.getWallpaperAlpha();
        final float slideProgress = homeView.getSlideProgress();
        headerAnimator = ValueAnimator.ofFloat(0, 1f);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                final float newLogoAlpha = logoAlpha + (1 - logoAlpha) * value;
                final float newBgAlpha = bgAlpha + (1 - bgAlpha) * value;
                transformHomeView(newLogoAlpha, newBgAlpha, fromSlide);
                if (fromSlide) {
                    // For slides, the gradient progress captured at the start shrinks linearly to
                    // 0 as the animation finishes.
                    float gradProgress = slideProgress * (1 - value);
                    homeView.setSlideProgress(gradProgress);
                }
                // At the last frame the wallpaper alpha is handed back to the window manager's
                // default rather than left at the animated value.
                if (value == 1) {
                    resetWallpaperAlpha();
                }
            }
        });
        headerAnimator.setDuration(300);
        headerAnimator.start();
        // Starts from the search bar's current translation. The camera bubble and shadow follow
        // the same value so they stay aligned with the bar.
        searchBarAnimator = ValueAnimator.ofFloat(homeView.getSearchBar().getTranslationY(), 0);
        searchBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                homeView.getSearchBar().setTranslationY((Float) animation.getAnimatedValue());
                if (homeView.getCameraBubble() != null) {
                    homeView.getCameraBubble().setTranslationY((Float) animation.getAnimatedValue());
                }
                if (homeView.getSearchBarShadow() != null) {
                    homeView.getSearchBarShadow().setTranslationY((Float) animation.getAnimatedValue());
                }
            }
        });
        searchBarAnimator.setDuration(300);
        searchBarAnimator.start();
    }

    /**
     * Scales the background from the logo alpha: bgScale = 1 - (1 - logoAlpha) * 0.05. Alpha 1
     * gives 1, alpha 0.5 gives 0.975 and alpha 0 gives 0.95.
     */
    private void transformHomeView(float logoAlpha, float bgAlpha, boolean hasSlide) {
        float bgScale = 1 - (1 - logoAlpha) * (1 - maxSlideScale) / 1f;
        homeView.pullTransformView(logoAlpha, bgAlpha, bgScale, hasSlide);
    }

    /**
     * Shows the deep-think guide popup when the fatigue model allows it, records the display and
     * keeps a weak reference for re-theming. Otherwise it may fall back to a toast.
     */
    private void showDeepThinkGuide(@NonNull AbsHomeSearchBar searchBar, boolean showToast) {
        if (DeepThinkGuideFatigueModel.getInstance().shouldShow()) {
            HomeDeepThinkGuidePopup popup = new HomeDeepThinkGuidePopup(ContextManager.getApplicationContext(), windowManager);
            popup.setOnGuideListener(new HomeDeepThinkGuidePopup.OnGuideListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onDetailClick(View view) {
                    UrlLoadParam urlLoadParam = new UrlLoadParam();
                    urlLoadParam.url = "https://b.example/apps/jrwzHyKac/routes/zN0y8yzZ6?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse&webCompass=true&entry=guide";
                    // Tapping the detail link opens a fixed page through a LOAD_URL message and
                    // reports the panel click.
                    MsgDispatcher.getInstance().dispatchMessage(MessageDef.LOAD_URL, urlLoadParam);
                    HomeSearchBarStatHelper.reportDeepThinkGuidePanelClick();
                }
            });
            // Anchored to the search bar with offsets of 30 dp and 20 dp.
            popup.show(searchBar, ResHelper.dpToPx(30), ResHelper.dpToPx(20));
            deepThinkGuidePopupRef = new WeakReference<>(popup);
            DeepThinkGuideFatigueModel.getInstance().recordShowAsync();
            HomeSearchBarStatHelper.reportDeepThinkGuidePanelShow();
        } else {
            Drawable icon = ResHelper.getDrawable("pop_deepseek.png");
            icon.setColorFilter(new LightingColorFilter(0xFF000000, ResHelper.getColor("default_maintext_white")));
            // The toast appears only when showToast is true and the fatigue model blocked the
            // guide popup.
            if (showToast) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.common_home_super_deep_think_open_toast), true, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Maps a slide offset to the home transform. For -160 dp: progress = -0.5, so the logo alpha
     * is 0.5; the gradient progress is -clamp(-1.33) = 1; the wallpaper alpha is 1 - (160 - 60) /
     * 320 = 0.6875. Positive offsets keep logo and wallpaper alpha at 1 and give a negative
     * gradient progress.
     */
    private void onSlideProgress(float slideOffset) {
        float progress = Math.min(Math.max(slideOffset / slideMaxDistance, -1), 1);
        float gradProgress = -Math.min(Math.max(slideOffset / slideRefDistance, -1), 1);
        float alpha = slideOffset >= 0 ? 1 : Math.max(0, Math.min(1, 1 - (Math.abs(slideOffset) - slideHalfDistance) / slideRange));
        transformHomeView(Math.min(1 + progress, 1), alpha, true);
        homeView.setSlideProgress(gradProgress);
    }

    /**
     * Forwards every transition event to the view's own listener. When a transition ends, it
     * stores in StartUpConfig whether it ended on the home page or on chat.
     */
    private final OnTransitListener chatTransitListener = new OnTransitListenerAdapter() {
        @Override
        public void onTransitStart(MTransition transition, boolean toHome) {
            homeView.getChatTransitionListener().onTransitStart(transition, toHome);
        }

        @Override
        public void onTransitProgress(MTransition transition, boolean toHome, float progress) {
            homeView.getChatTransitionListener().onTransitProgress(transition, toHome, progress);
        }

        @Override
        public void onTransitEnd(MTransition transition, boolean toHome) {
            homeView.getChatTransitionListener().onTransitEnd(transition, toHome);
            if (toHome) {
                StartUpConfig.getInstance().setStartPage("BROWSER_HOME");
            } else {
                StartUpConfig.getInstance().setStartPage("CHAT");
            }
        }
    };

    /**
     * Enters the search page in voice mode. For the evolved voice search, when the config requires
     * a network check and there is no connection, it shows a toast, records the failure and
     * returns before any message is sent.
     */
    private void startVoiceSearch(boolean evoVoice) {

        if (EvoVoiceSearchConfigHelper.INSTANCE.needNetworkCheck() && evoVoice && !NetworkUtil.isNetworkConnected()) {
            String message = ResHelper.getString(R.string.voice_evo_network_error_tip);
            ToastManager.getInstance().showToast(message, (byte) 0);
            EvoVoiceAssistantStatHelper.statEnterResult("", 6, "2", 3, false);
            return;
        }

        FpsCal.start("key_fps_enter_search_from_home_click");
        SearchPagePerfUtil.INSTANCE.startHomePerf("voice");
        // 发送消息，进入搜索页
        SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
        List<Object> params = new ArrayList<>();
        params.add(homeView);
        params.add(param);
        param.putUrlParam("transition_scene", "home_voice");
        // arg1 is 0 for evolved voice and 1 otherwise. The args list carries the home view first
        // and the search parameters second, the same order enterSearchPage uses.
        MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, evoVoice ? 0 : 1, 1, params);
        if (evoVoice) {
            EvoVoiceSearchHelper.INSTANCE.recordEnterType(3);
            VibratorHelper.INSTANCE.vibrate();
        }
    }

    /**
     * Animates the slide from the current offset to -halfRange, then runs onEnd. halfRange is 60 +
     * 320 = 380 dp in wallpaper mode and 320 dp otherwise. If the offset is already at or past
     * that point, onEnd runs at once without animating.
     */
    private void finishSlideAnimation2(float velocity, Runnable onEnd) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        final float startSlideDelta = slideOffset;
        float halfRange = ResHelper.isWallpaperMode() ? slideHalfDistance + slideRange : slideMaxDistance;
        final float endSlideDelta = -halfRange;
        if (Math.abs(startSlideDelta) >= Math.abs(endSlideDelta)) {
            onEnd.run();
            return;
        }
        // Starting at 0.1 means the first frame is already 10% of the way to the end.
        slideAnimator = ValueAnimator.ofFloat(0.1f, 1f);
        slideAnimator.addUpdateListener(animation -> updateSlideAnimation(startSlideDelta, endSlideDelta, animation));
        // onAnimationEnd also fires after a cancel, so the flag stops a cancelled slide, for
        // example one replaced by a new finishSlideAnimation2 call, from opening chat.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    ThreadManager.runOnUiThread(onEnd);
                }
            }
        });
        float delta = endSlideDelta - startSlideDelta;
        long realDuration;
        long durationOnDistance;
        if (ResHelper.isWallpaperMode()) {
            durationOnDistance = 100;
        } else {
            // Without wallpaper, the time scales with the remaining fraction: starting at -160 dp
            // with an end of -320 dp gives 100 * (1 - 0.5) = 50 ms.
            durationOnDistance = (int) (100 * (1 - startSlideDelta / endSlideDelta));
        }
        // Time needed at the release velocity: 1000 * |delta| / |velocity|. For example, 160 px at
        // -3200 px per second gives 50 ms. It is used only for negative velocities, so a zero
        // velocity never reaches it.
        long durationOnVelocity = (long) (1000 * Math.abs(delta) / Math.abs(velocity));
        // A fast flick released before the dismiss distance uses the velocity time alone. A
        // negative velocity past that distance takes the shorter of the two times. A zero or
        // positive velocity uses the distance time.
        if (velocity < 0 && -slideOffset < slideDismissDistance) {
            realDuration = durationOnVelocity;
        } else if (velocity < 0) {
            realDuration = Math.min(durationOnVelocity, durationOnDistance);
        } else {
            realDuration = durationOnDistance;
        }
        slideAnimator.setDuration(realDuration);
        slideAnimator.start();
    }

    /**
     * Linear interpolation between the captured start and end offsets, fed into the same transform
     * used while dragging.
     */
    private void updateSlideAnimation(float startSlideDelta, float endSlideDelta, ValueAnimator animation) {
        float animProgress = (Float) animation.getAnimatedValue();
        float slideDelta = startSlideDelta + (endSlideDelta - startSlideDelta) * animProgress;
        onSlideProgress(slideDelta);
    }

    private void onLogoSwitchChanged(LogoForceSwitchCmsData data) {
        homeView.onThemeChanged();
    }

    private void onHomeChineseThemeChanged(Boolean pass) {
        homeView.onThemeChanged();
    }

    /**
     * Popup callback for a chosen tool. It reports both the new and the previous tool, updates the
     * search bar only when the tool changes, and hides the preset word for tools other than AI
     * search. When the cache is enabled and differs, it saves the tool and sets the flag that
     * silences the echo in onDeepSeekModelChange. A deep-think tool also shows the guide, with the
     * toast fallback. It returns null to satisfy the Kotlin Unit return of the listener.
     */
    private Unit onDeepThinkModelSelected(AbsHomeSearchBar searchBar, String toolId) {
        HomeSearchBarStatHelper.reportDeepThinkPanelClick(toolId, selectToolId);
        if (!TextUtils.equals(toolId, selectToolId)) {
            searchBar.changeDTStatusWithToolId(toolId, true);
            if (!AiSearchModelUtil.isAiSearchTool(toolId)) {
                PresetWordManager.getInstance().hidePresetWord();
            }
        }
        selectToolId = toolId;
        if (AiSearchModelCache.isCacheEnabled() && !TextUtils.equals(AiSearchModelCache.getToolId(), selectToolId)) {
            toolIdChangedExternally = true;
            AiSearchModelCache.saveToolId(toolId);
        }
        if (AiSearchModelUtil.isDeepThinkTool(toolId)) {
            showDeepThinkGuide(searchBar, true);
        }
        return null;
    }

    /**
     * Fresh CMS guide data re-runs the bubble check at once; the seen-id check in
     * checkChatGuideBubble still stops repeats.
     */
    private void onChatGuideDataReady(HomeChatGuideCmsData newData) {
        showDualModeBubbleIfNeeded(0L);
    }

    /**
     * Document and image uploads both open chat with the default mode query and the
     * "home_search_upload" scene, so they are subject to the click throttle.
     */
    private void openSelectedDocument(FileData fileData) {
        openChatWindow(false, false, true,
                SearchMode.INSTANCE.getDefaultMode(), "home_search_upload", fileData);
    }

    private void openSelectedImages(FileData fileData) {
        openChatWindow(false, false, true,
                SearchMode.INSTANCE.getDefaultMode(), "home_search_upload", fileData);
    }

    /**
     * Runs after the slide animation reaches its end. It opens chat with a reserved,
     * slide-triggered transition, then clears the transforms the slide applied.
     */
    private void enterSearchFromSlide() {
        openChatWindow(true, true, false,
                SearchMode.INSTANCE.getDefaultMode(), "", null);
        homeView.resetTransformView();
        homeView.onPullDownEnd();
    }

    /**
     * Opens image selection with onImagePicked as the result handler. If a file-pick camera bubble
     * with text is showing, the bubble is blocked and its current case is reported as clicked.
     */
    public void showFilePicker() {
        HomeFileSelectUtil.INSTANCE.selectImages(this::onImagePicked);

        HomeSearchBarStatHelper.reportUploadClick(false);
        if (homeView != null
                && homeView.getCameraBubble() != null
                && homeView.getCameraBubbleType() == HomepageConfig.BubbleShowLocation.FILE_PICK
                && !TextUtils.isEmpty(CameraBubbleShowHelper.getBubbleText())
        ) {
            blockSuperBoxBubbleWithoutRecover();
            if (homeView.getCameraBubbleHelper() != null) {
                homeView.getCameraBubbleHelper().notifyClick(homeView.getCameraBubbleHelper().getCurrentCase());
            }
        }
    }

    @Override
    public void adapterNaviEditUI(boolean show, int bubbleType) {
        homeView.adapterNaviEditUI(show, bubbleType);
    }

    /**
     * Hides the camera bubble without letting it come back and clears the camera entrance data. It
     * does nothing when the view or the bubble is missing.
     */
    @Override
    public void blockSuperBoxBubbleWithoutRecover() {
        if (homeView == null || homeView.getCameraBubble() == null) {
            return;
        }
        ((CameraBubbleView) homeView.getCameraBubble()).blockVisibilityStateWithoutRecover();
        if (cameraEntranceManager != null) {
            cameraEntranceManager.clearCurrentData();
        }
    }

    /**
     * Chat mode means dual mode with a startup mode other than 0 and 1; in that case chat opens
     * instead of the search page. Click entry and pull entry report different stat events and FPS
     * keys. A deep-think left button, with the cache disabled and a tool other than AI search,
     * passes the tool to the search page without showing the panel.
     */
    @Override
    public void enterSearchPage(boolean clickEnter) {
        boolean isChatMode = DualModeStateManager.INSTANCE.isDualMode() && !(StartUpModeCmsModel.INSTANCE.getStartUpMode() == 1 || StartUpModeCmsModel.INSTANCE.getStartUpMode() == 0);
        StartupPerfStat.recordEntry("Search");
        HashMap<String, String> map = SearchPageStatDef.getStatParams();
        map.put("enter_scene", isChatMode ? "chat" : "search");
        if (clickEnter) {
            StatAgent.updateNextPageProperties(HomePageStatDef.SEARCH_CLICK.getSpm(), map);
            StatAgent.onControlEvent(HomePageStatDef.SEARCH_CLICK, map);
            FpsCal.start("key_fps_enter_search_from_home_click");
        } else {
            StatAgent.updateNextPageProperties(HomePageStatDef.SLIP_TO_SEARCH.getSpm(), map);
            StatAgent.onControlEvent(HomePageStatDef.SLIP_TO_SEARCH, map);
            FpsCal.start("key_fps_enter_search_from_home_drag");
        }
        SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
        List<Object> params = new ArrayList<>();
        params.add(homeView);
        params.add(param);
        if (clickEnter) {
            param.putUrlParam("transition_scene", "home_searchbar");
        }
        if (homeView != null && homeView.getSearchBar() instanceof AbsHomeSearchBar) {
            AbsHomeSearchBar searchBar = (AbsHomeSearchBar) homeView.getSearchBar();
            if (searchBar.getLeftBtnStyle() == HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK
                    && !AiSearchModelCache.isCacheEnabled() && !AiSearchModelUtil.isAiSearchTool(selectToolId)
            ) {
                param.putUrlParam("tool_id", selectToolId);
                param.putUrlParam("default_show", "0");
                param.putUrlParam("source", "home");
            }
        }
        if (isChatMode) {
            // The reason reflects the last switch: "cache" maps to the remembered-tab reason and
            // any other value to the forced-tab reason.
            String reason = TextUtils.equals("cache", HomePrefUtil.INSTANCE.getDualModeSwitchReason()) ? "default_memory_tab" : "default_forced_tab";
            openChatWindow(false, false, true, SearchMode.INSTANCE.getDefaultMode(), reason, null);
        } else {
            SearchPagePerfUtil.INSTANCE.startHomePerf("search_bar");
            msgDispatcher.sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, params);
        }
    }

    @Override
    public int getCanPullStartY() {
        return HomePageHelper.getPullStartY();
    }

    @Override
    public String getSelectToolId() {
        return selectToolId;
    }

    @Override
    public void jumpPaperScanResultPage(String ocrResult) {
        if (homeSniffer != null) {
            homeSniffer.jumpPaperScanResultPage(ocrResult);
        }
    }

    /**
     * Re-applies the logo visibility setting before asking the view to re-theme, then re-themes
     * the guide popup if it is still alive.
     */
    @Override
    public void notifyThemeChanged() {
        switchLogoVisibility();
        homeView.onThemeChanged();
        if (deepThinkGuidePopupRef != null && deepThinkGuidePopupRef.get() != null) {
            deepThinkGuidePopupRef.get().onThemeChanged();
        }
    }

    /**
     * Re-applies the left icon and the deep-think state only when the bar disagrees with the
     * super-input switcher on the icon type or on showing the AI pick button.
     */
    public void refreshSearchBarAiStyle() {
        if (homeView == null || homeView.getSearchBar() == null || !(homeView.getSearchBar() instanceof AbsHomeSearchBar)) {
            return;
        }
        AbsHomeSearchBar searchBar = (AbsHomeSearchBar) homeView.getSearchBar();
        if (searchBar.getLeftBtnStyle() != HomeAiStyleSwitcher.SuperInput.getLeftIconType() ||
                HomeAiStyleSwitcher.SuperInput.isAiSearchEnabled() != searchBar.isAiPickBtnShowing()
        ) {
            searchBar.changeLeftBtnStyle(HomeAiStyleSwitcher.SuperInput.getLeftIconType());
            searchBar.changeDTStatusWithToolId(AiSearchModelCache.getToolId(), false);
        }
    }

    @Override
    public void onAiIconClick(View button, @NonNull AbsHomeSearchBar searchBar, boolean isDeepThinkIconShowing, HomeSearchLeftBtnCmsModel.LeftIconType iconType) {
        // The absolute difference means a clock earlier than the last click by less than a second
        // also blocks the click.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        if (iconType == HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK) {
            DeepThinkModelPopup popup = new DeepThinkModelPopup(ContextManager.getContext(), true);
            popup.updateModelList(AiSearchModelCmsModel.getInstance().getModelItems());
            popup.setOnItemClickListener(toolId -> onDeepThinkModelSelected(searchBar, toolId));
            // With the cache enabled, the selection is refreshed first so the popup highlights the
            // tool stored there.
            if (AiSearchModelCache.isCacheEnabled()) {
                selectToolId = AiSearchModelCache.getToolId();
            }
            popup.showWithAnchor(
                    searchBar,
                    selectToolId,
                    false,
                    ResHelper.dpToPx(30),
                    ResHelper.dpToPx(searchBar instanceof HomeAiSuperInputBox ? 15 : 20)
            );
            deepThinkModelPopupRef = new WeakReference<>(popup);
            HomeSearchBarStatHelper.reportDeepThinkPanelShow();
        } else if (iconType == HomeSearchLeftBtnCmsModel.LeftIconType.AI_PICK) {
            // The file picker opens only when the bar has its AI layout.
            if (searchBar.getAiLayout() == null) {
                return;
            }
            showFilePicker();
        } else if (iconType == HomeSearchLeftBtnCmsModel.LeftIconType.OTHER && !TextUtils.isEmpty(HomeSearchLeftBtnCmsModel.getInstance().getDeeplink())) {
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.url = HomeSearchLeftBtnCmsModel.getInstance().getDeeplink();
            MsgDispatcher.getInstance().dispatchMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
    }

    /**
     * Stores the tool first so enterSearchPage can pass it to the search page, then enters as a
     * click.
     */
    @Override
    public void onAiModeClick(String mode) {
        selectToolId = mode;
        enterSearchPage(true);
    }

    @Override
    public void onClickChatItem() {
        // Bubble state is read before chat opens, so the stat reflects what was on screen when the
        // click happened.
        boolean showBubble = homeView.isDualModeBubbleShowing();
        openChatWindow(false, false, true, SearchMode.INSTANCE.getDefaultMode(), "home_click", null);
        HomeSearchBarStatHelper.reportDualModeBtnClick(showBubble, "chat");
    }

    @Override
    public void onClickHomePageBlankArea() {
        msgDispatcher.sendEmptyMessage(MessageDef.MSG_HIDE_NAVIGATION_BUBBLE);
    }

    @Override
    public void onClickSearchItem() {
        boolean showBubble = homeView.isDualModeBubbleShowing();
        enterSearchPage(true);
        HomeSearchBarStatHelper.reportDualModeBtnClick(showBubble, "search");
    }

    @Override
    public void onClickedBottomBlankArea() {
        NotificationCenter.getInstance().post(NotificationDef.N_ON_CLICK_HOMEPAGE_BOTTOM_BLANK_AREA);
    }

    /**
     * Shared by onAiIconClick, onInputBoxBubbleClick and openQRCodeScan, so a click on one blocks
     * the others for the throttle gap.
     */
    private long lastClickTime = 0;

    @Override
    public void onDeepSeekModelChange() {
        if (toolIdChangedExternally || homeView == null || !(homeView.getSearchBar() instanceof AbsHomeSearchBar)) {
            toolIdChangedExternally = false;
            return;
        }
        selectToolId = AiSearchModelCache.getToolId();
        ((AbsHomeSearchBar) homeView.getSearchBar()).changeDTStatusWithToolId(selectToolId, false);
        if (!AiSearchModelUtil.isAiSearchTool(selectToolId)) {
            PresetWordManager.getInstance().hidePresetWord();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        HomeAndChatTransitionHelper.INSTANCE.release();
    }

    @Override
    public void onDualModeIndicatorClick() {
        // Reserves the transition like a slide but is not marked as slide-triggered, so it is
        // throttled, while still reporting the "home_slide" scene.
        openChatWindow(true, false, false, SearchMode.INSTANCE.getDefaultMode(), "home_slide", null);
    }

    /**
     * An empty bubble URL falls back to voice or to the file picker, each of which handles its own
     * bubble and stats. Otherwise the bubble click is reported, the stat matching its location is
     * sent, and the URL is loaded with load type 1.
     */
    @Override
    public void onInputBoxBubbleClick(@NonNull CameraUICase ext) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        String url = ext.getUrl();

        if (TextUtils.isEmpty(url)) {
            if (ext.getShowLocation() == HomepageConfig.BubbleShowLocation.VOICE) {
                openVoiceRecognize();
            } else {
                showFilePicker();
            }
            return;
        }

        if (homeView.getCameraBubbleHelper() != null) {
            homeView.getCameraBubbleHelper().notifyClick(homeView.getCameraBubbleHelper().getCurrentCase());
        }
        if (ext.getShowLocation() == HomepageConfig.BubbleShowLocation.VOICE) {
            EvoVoiceAssistantStatHelper.statVoiceClick();
        } else {
            HomeSearchBarStatHelper.reportUploadClick(false);
        }
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.loadType = 1;
        urlLoadParam.url = url;
        msgDispatcher.dispatchMessage(MessageDef.LOAD_URL, urlLoadParam);
        msgDispatcher.sendEmptyMessage(MessageDef.MSG_HIDE_NAVIGATION_BUBBLE);
    }

    /**
     * Does nothing unless the wallpaper menu is enabled. It ends the current touch on the view
     * before showing the wallpaper context menu.
     */
    @Override
    public void onLongClicked() {
        if (!WallpaperHelper.isWallpaperMenuEnabled()) {
            return;
        }
        homeView.setTouchEnd();
        msgDispatcher.dispatchMessage(MessageDef.SHOW_WALLPAPER_CONTEXT_MENU);
        StatAgent.onClickEvent(HomePageStatDef.HOLD_ON);
        msgDispatcher.sendEmptyMessage(MessageDef.MSG_HIDE_NAVIGATION_BUBBLE);
    }

    /**
     * Refreshes the photo sniff when the home page becomes shown. Because && binds tighter than
     * ||, display and visibility events count only in a home WebWindow, and the visibility event
     * also needs arg1 0 (View.VISIBLE). Go-to-home counts anywhere.
     */
    @Override
    public void onNotification(int type, Message msg) {
        AbsWindow window = windowManager.getCurrentWindow();
        boolean isInHomeWindow = window instanceof WebWindow && ((WebWindow) window).isInHomePage();
        if (NotificationDef.N_ON_HOMEPAGE_DISPLAY == type && isInHomeWindow ||
                NotificationDef.N_PAGE_GO_TO_HOME == type ||
                (NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == type && isInHomeWindow && msg.arg1 == 0)
        ) {
            if (skipNextSnifferRefresh) {
                skipNextSnifferRefresh = false;
            } else {
                snifferRecentPhoto(false);
            }
        }
    }

    /**
     * Acts only for subType 0. It sends exposure stats for a visible dual-mode indicator or
     * widget, then checks the guide bubble; the first call waits 800 ms and subscribes to CMS data
     * updates.
     */
    @Override
    public void onPageChange(int pageType, int subType) {
        if (subType != 0) {
            return;
        }
        View dualModeIndicator = homeView.getDualModeIndicator();
        if (dualModeIndicator != null && (dualModeIndicator.getVisibility() == View.VISIBLE)) {
            statDualModeIndicatorShow();
        }
        View dualModeWidget = homeView.getDualModeWidget();
        if (dualModeWidget != null && (dualModeWidget.getVisibility() == View.VISIBLE)) {
            statDualModeWidgetShow();
        }
        showDualModeBubbleIfNeeded(firstPageChangePending ? 800L : 0L);
        if (firstPageChangePending) {
            firstPageChangePending = false;
            HomeChatGuideCmsModel.INSTANCE.setDataCallback(this::onChatGuideDataReady);
        }
    }

    @Override
    public void onPresetWordClicked() {
        PresetWordManager.getInstance().onPresetWordClick();
    }

    /**
     * Builds a one-item context menu. The same id 30096 is used to add the item and to recognize
     * its click, which closes the preset word.
     */
    @Override
    public void onPresetWordLongClicked() {
        ContextMenuInfo popMenu = ContextMenuManager.getInstance().getContextMenuInfo(activity);
        popMenu.clear();
        popMenu.addItem(ResHelper.getString(R.string.text_close_recommended_tips), 30096);
        ContextMenuManager.getInstance().showContextMenu(activity, new IContextMenuListener() {

            @Override
            public void onContextMenuShow() {
            }

            @Override
            public void onContextMenuItemClick(ContextMenuItem item, Object arg) {
                if (30096 == item.getItemId()) {
                    PresetWordManager.getInstance().onPresetWordLongClickClose();
                }
            }

            @Override
            public void onContextMenuHide() {
            }
        });
    }

    /**
     * Clears the previous pull, closes any context menu and stops a running header restore so the
     * pull starts from the view's current state.
     */
    @Override
    public void onPullDownBegin() {
        pullDistance = 0;
        ContextMenuManager.getInstance().hideContextMenu();
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        homeView.onPullDownBegin();
    }

    @Override
    public void onPullDownChanged(float distance) {
        pullDistance = distance;
        // The logo fades linearly over the entry slop; with a 90 px slop, a 45 px pull gives 0.5,
        // and the result is clamped to 0..1.
        float logoAlpha = 1 - distance * 1f / pullEnterSlop;
        logoAlpha = logoAlpha > 1 ? 1 : (logoAlpha < 0 ? 0 : logoAlpha);
        // The wallpaper stays opaque until the pull exceeds the 60 dp half distance, then fades
        // over 320 dp; a pull of 220 dp gives 0.5.
        float bgAlpha = distance <= 0 ? 1f : Math.max(0, Math.min(1, 1 - (distance - slideHalfDistance) / slideRange));
        transformHomeView(logoAlpha, bgAlpha, false);
    }

    @Override
    public void onPullDownEnd() {
        boolean start = false;
        // The distance must be strictly greater than the slop; a pull exactly equal to it restores
        // instead.
        if (pullDistance > pullEnterSlop) {
            // start search page
            enterSearchPage(false);
            start = true;
        } else {
            animateHomeRestore(false);
        }
        homeView.onPullDownEnd();
        pullDistance = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("suc", String.valueOf(start));
        StatAgent.onCustomEvent("homepage", "pul_ent_sea", map);
    }

    /**
     * Document-picker result: parsed into a single-file DOCUMENT FileData and opened in chat on
     * the view's UI thread.
     */
    @Override
    public void onReceiveFileResult(JSONObject jsonObject) {
        List<LocalFile> files = parseDocumentFiles(jsonObject);
        FileData fileData = new FileData(ChatOpenHandlerKt.generateRequestId(), MoreInputType.DOCUMENT, files, false, null);
        homeView.getAndroidView().post(() -> openSelectedDocument(fileData));
    }


    @Override
    public void onSizeChanged() {
        // Integer arithmetic runs before the float assignment, so a 100 px bar gives 66, not
        // 66.67.
        searchBarSlopHeight = homeView.getSearchBar().getMeasuredHeight() * 2 / 3;
    }

    /**
     * Shares the view's pull-begin handling. The offset is cleared so leftovers from an earlier
     * slide cannot leak into this one.
     */
    @Override
    public void onSlideBegin() {
        slideOffset = 0;
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        homeView.onPullDownBegin();
    }

    @Override
    public void onSlideChanged(float distance) {
        slideOffset = distance;
        onSlideProgress(slideOffset);
    }

    @Override
    public void onSlideEnd(float velocity) {
        // Commits when the slide reached 78 dp toward chat or the release velocity is below -2000.
        // finishSlideAnimation2 reads slideOffset before the reset below, so the order of these
        // lines matters.
        if (-slideOffset >= slideDismissDistance || velocity < -2000) {
            finishSlideAnimation2(velocity, this::enterSearchFromSlide);
        } else {
            animateHomeRestore(true);
        }
        slideOffset = 0;
    }

    /**
     * Broadcasts every visibility change. On hide, it records the perf event and dismisses the
     * model popup and the guide bubble so they do not outlive the page.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        NotificationCenter.getInstance().postWithArg(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, visibility);

        if (visibility != View.VISIBLE) {
            HomePagePerf.onHomePageHidden();
            if (deepThinkModelPopupRef != null && deepThinkModelPopupRef.get() != null) {
                deepThinkModelPopupRef.get().dismiss();
            }
            homeView.dismissDualModeBubble();
        }
    }

    /**
     * Opens the home camera with the case's URL. A non-null bubble on the case is passed on as
     * showing a new bubble.
     */
    @Override
    public void openQRCodeScan(@NonNull CameraUICase ext) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        String deeplink = ext.getUrl();
        boolean showNewBubble = ext.getBubble() != null;
        SKModule.getInstance().getOpenHandler().openHomeCamera(deeplink, showNewBubble);
        msgDispatcher.sendEmptyMessage(MessageDef.MSG_HIDE_NAVIGATION_BUBBLE);
    }


    /**
     * Records the voice entry stats, then chooses a path. When voice search is disabled, the
     * voice-assistant message is sent. Otherwise the evolved search is used when enabled, asking
     * for RECORD_AUDIO first if needed, and the plain voice search is used when it is not. A
     * voice-location camera bubble with text is blocked and reported as clicked afterwards.
     */
    @Override
    public void openVoiceRecognize() {
        StartupPerfStat.recordEntry("Voice");
        UtControlEvent event = UtControlEvent.create("Page_home_default", "open_speech", Spm.build("8937521", "searchbox", "micro_phone"));
        StatAgent.updateNextPageProperties(Collections.singletonMap("spm-url", event.getSpm()));
        Map<String, String> params = new HashMap<>();
        params.put("ev_ct", "searchbox");
        StatAgent.onControlEvent(event, params);

        if (EvoVoiceSearchConfigHelper.INSTANCE.isVoiceSearchEnabled()) {
            if (EvoVoiceSearchConfigHelper.INSTANCE.isEvoVoiceSearchEnabled()) {
                if (PermissionsManager.getInstance().hasPermission(ContextManager.getApplicationContext(), "android.permission.RECORD_AUDIO")) {
                    startVoiceSearch(true);
                } else {
                    RequestConfig config = EvoVoiceSearchHelper.INSTANCE.getPermissionRequestConfig();
                    PermissionsUtil.requestPermission(this::onVoicePermissionResult, config);
                }
            } else {
                startVoiceSearch(false);
            }
            EvoVoiceAssistantStatHelper.statVoiceClick();
        } else {
            msgDispatcher.dispatchMessage(MessageDef.MSG_CALL_VOICE_ASSISTANT);
        }
        msgDispatcher.sendEmptyMessage(MessageDef.MSG_HIDE_NAVIGATION_BUBBLE);

        if (homeView != null
                && homeView.getCameraBubble() != null
                && homeView.getCameraBubbleType() == HomepageConfig.BubbleShowLocation.VOICE
                && !TextUtils.isEmpty(CameraBubbleShowHelper.getBubbleText())
        ) {
            blockSuperBoxBubbleWithoutRecover();
            if (homeView.getCameraBubbleHelper() != null) {
                homeView.getCameraBubbleHelper().notifyClick(homeView.getCameraBubbleHelper().getCurrentCase());
            }
        }
    }

    /**
     * Always re-applies the switcher's left icon. Under the same deep-think condition
     * enterSearchPage uses, it also resets the tool to "ai_search" and clears the bar's tool
     * display.
     */
    public void resetSearchBarStyle() {
        if (homeView == null || homeView.getSearchBar() == null || !(homeView.getSearchBar() instanceof AbsHomeSearchBar)) {
            return;
        }
        AbsHomeSearchBar searchBar = (AbsHomeSearchBar) homeView.getSearchBar();
        searchBar.changeLeftBtnStyle(HomeAiStyleSwitcher.SuperInput.getLeftIconType());
        if (searchBar.getLeftBtnStyle() == HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK
                && !AiSearchModelCache.isCacheEnabled() && !AiSearchModelUtil.isAiSearchTool(selectToolId)) {
            selectToolId = "ai_search";
            searchBar.changeDTStatusWithToolId("", false);
        }
    }

    @Override
    public void prepareTransitionToChat() {
        prepareChatTransition(false);
    }

    @Override
    public void resetWallpaperAlpha() {
        windowManager.resetWallpaperAlpha();
    }

    @Override
    public void setLogoMarginBottom(int bottom) {
        homeView.setLogoMarginBottom(bottom);
    }

    @Override
    public void setWallpaperAlpha(float alpha) {
        windowManager.setWallpaperAlpha(alpha);
    }

    /**
     * Only schedules the check; checkChatGuideBubble decides whether the bubble actually appears.
     */
    @Override
    public void showDualModeBubbleIfNeeded(long delay) {
        ThreadManager.postDelayed(this::checkChatGuideBubble, delay);
    }

    /**
     * Skipped while a camera bubble is visible. A switch-triggered call first removes a sniffer
     * view the sniffer wants gone. The query needs camera storage permission and a sniffer
     * instance.
     */
    @Override
    public void snifferRecentPhoto(boolean bySwitch) {
        if (homeView.isCameraBubbleShow()) {
            return;
        }
        if (bySwitch && homeSniffer != null && homeSniffer.isNeedDismissSnifferView()) {
            homeView.dismissSnifferView();
        }
        if (PermissionsUtil.hasStoragePermission(StorageScene.CAMERA) && homeSniffer != null) {
            homeSniffer.queryRecentPhoto(new OnSnifferShowCallBack() {
                @Override
                public boolean canShowSnifferView() {
                    // Rechecked when the sniffer asks, so a camera bubble that appeared after the
                    // query started still wins over the sniffer view.
                    return !homeView.isCameraBubbleShow();
                }

                @Override
                public void showSnifferView(String photoPath) {
                    homeView.showSnifferView(photoPath);
                }
            });
        }
    }

    @Override
    public void statDualModeIndicatorShow() {
        StatAgent.onExposureEvent(HomePageStatDef.HOME_MODEL_SELECT_SHOW);
    }

    @Override
    public void statDualModeWidgetShow() {
        Map<String, String> args = new HashMap<>();
        // Reports "search" in single mode and "chat" otherwise, with the last stored switch
        // reason.
        args.put("btn_status", DualModeStateManager.INSTANCE.isSingleMode() ? "search" : "chat");
        args.put("last_activate_type", HomePrefUtil.INSTANCE.getDualModeSwitchReason());
        StatAgent.onExposureEventWithArgs(HomePageStatDef.SEARCH_BAR_DUAL_MODE_BTN_SHOW, args);
    }

    @Override
    public void switchLogoVisibility() {
        // The logo setting applies only in wallpaper mode; outside it the logo is always visible.
        // Visibility is changed only when it differs from the current value.
        boolean isEnable = SettingModel.getInstance().getBoolean("setting_enable_logo", true);
        int visibility = (!ResHelper.isWallpaperMode() || isEnable) ? View.VISIBLE : View.GONE;
        if (homeView.getLogo() != null && homeView.getLogo().getVisibility()!= visibility) {
            homeView.getLogo().setVisibility(visibility);
        }
    }

    @Override
    public void onSizeChanged(Configuration newConfig) {
        boolean tabletMode = ScreenTypeHelper.isTabletConfiguration(newConfig);
        if (isTabletMode != tabletMode) {
            isTabletMode = tabletMode;
            ContextMenuManager.getInstance().hideContextMenu();
            //主页右下角tip要消失
            msgDispatcher.sendEmptyMessage(MessageDef.MSG_DISMISS_HOMEPAGE_MORE_NAVIGATION_TIP);
        }
    }

    @Override
    public void onDualModeChanged(int mode, @NonNull String reason) {

    }

    @Override
    public void onPullUpBegin() {

    }

    @Override
    public void onPullUpChanged(float distance) {

    }

    @Override
    public void onPullUpEnd() {

    }
}
