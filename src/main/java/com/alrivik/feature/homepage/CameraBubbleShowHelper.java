/*
 * Drives the camera bubble and the icon shake on the home page, and reports case lifecycle events
 * to a CameraUICase.UICaseStateListener. A change manager chosen by CMS feeds page changes into
 * onPageChange, which hops to the UI thread. There onPageSwitched tracks whether the home page is
 * showing, renews a session id, and either replays a bubble held while away or schedules an icon
 * shake. showBubbleForCase shows a case's text through CameraBubbleView and may start a Lottie
 * animation that briefly replaces the static icon.
 */
package com.alrivik.feature.homepage;

import android.animation.Animator;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.homepage.cmbubble.CameraBubbleLog;
import com.alrivik.feature.homepage.cmbubble.HomeEvenChangeManager;
import com.alrivik.feature.homepage.cmbubble.IHomeChangeManager;
import com.alrivik.feature.homepage.cmbubble.UTHomeChangeManager;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.alrivik.brivanix.operation.CameraUICase;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.UUID;

public class CameraBubbleShowHelper implements UTPageChangeManager.IPageChangeListener {
    /**
     * Static; set once any bubble text has actually been displayed, so later bubbles skip the
     * entry animation unless a new case has share_appearance.
     */
    private static boolean bubbleShown;
    private ImageView bubbleIcon;
    private FrameLayout bubbleContainer;
    /**
     * Reused Lottie load, created on the first startIconAnimation and cleared by cancelLoading or
     * resetAnimation, so the next load picks up the current theme.
     */
    private LottieTask<LottieComposition> compositionTask;
    private CameraUICase currentCase;
    private CameraUICase.UICaseStateListener stateListener;
    /**
     * Case and view kept when showBubble ran off the home page; taken and cleared on the next home
     * page entry.
     */
    private PendingBubble pendingBubble;
    private LottieListener<LottieComposition> compositionListener;
    private Animator.AnimatorListener animatorListener;
    private LottieAnimationViewEx lottieView;
    /**
     * Static id for the current home visit, null while away; built by updateHomeSession.
     */
    private static String homeSession = null;
    public static String sHomeSession = null;
    /**
     * Last shown location and text, exposed through getShowLocation and getBubbleText;
     * clearBubbleText resets only the text.
     */
    private static HomepageConfig.BubbleShowLocation showLocation = null;
    private static String bubbleText = "";
    private final IHomeChangeManager changeManager;
    private boolean inHomePage = false;
    /**
     * True once a shake was scheduled during the current home visit and reset on leaving. So
     * showBubble shakes at most once per visit unless a new case has share_appearance.
     */
    private boolean shakeStarted = false;
    /**
     * Blocks overlapping startIconAnimation calls; set while a composition loads or plays, cleared
     * by resetAnimation or cancelLoading.
     */
    private boolean animationLoading = false;
    private final AbsWindowManager windowManager;
    /**
     * Static; once any shake was scheduled, the startup shake window in onPageSwitched no longer
     * applies.
     */
    private static boolean animationPending = false;
    /**
     * Counts home page entries and prefixes the session id.
     */
    public static int sHomeIndex = 0;
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1294055568);
        ReportUtil.addClassCallTime(1673998024);
    }

    public CameraBubbleShowHelper(AbsWindowManager windowManager, IWindowStackManager windowStackManager) {
        this.windowManager = windowManager;
        // CMS cd_camera_bubble_change_event "1" (the default) selects the window-event based
        // manager; any other value selects the UT page tracker.
        if ("1".equals(CMSService.getInstance().getParamConfig("cd_camera_bubble_change_event", "1"))) {
            this.changeManager = new HomeEvenChangeManager(windowManager, windowStackManager);
        } else {
            this.changeManager = new UTHomeChangeManager();
        }
        this.changeManager.registerListener(this);
        int page = this.changeManager.getPage();
        // Already on page 0 means no change event will arrive for this entry, so it is simulated
        // as -1 to 0.
        if (page == 0) {
            onPageChange(-1, 0);
        }
        CameraBubbleLog.info("camera_bubble", "construct in main_page " + (page == 0));
    }

    @Override
    public void onPageChange(final int fromPage, final int toPage) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(fromPage), Integer.valueOf(toPage)});
        } else {
            // Change events may come from any thread; all state and view work runs on the UI
            // thread.
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    onPageSwitched(fromPage, toPage);
                }
            });
        }
    }

    private void onPageSwitched(int oldPage, int newPage) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(oldPage), Integer.valueOf(newPage)});
            return;
        }
        // Only moves into or out of page 0 matter: 2 to 3 is ignored, while 0 to 3 and 3 to 0 are
        // handled.
        if (oldPage != 0 && newPage != 0) {
            return;
        }
        boolean pageMainOld = this.inHomePage;
        boolean pageMain = newPage == 0;
        this.inHomePage = pageMain;
        if (!pageMain) {
            // the page event may disagree with the current window; trust the window
            this.inHomePage = isWebWindowInHomePage();
            if (this.inHomePage) {
                CameraBubbleLog.debug("camera_bubble", "re correct home page state ");
            }
        }
        // No change in home state, for example 0 to 3 while the web window still reports home,
        // leaves the session and listeners untouched.
        if (pageMainOld == this.inHomePage) {
            return;
        }
        updateHomeSession(this.inHomePage);
        // Leaving lets a shake start again on the next visit. The listener gets LEFT_SHOW_PAGE
        // with the current case as both new and old.
        if (!this.inHomePage) {
            this.shakeStarted = false;
            notifyShowFinish(getCurrentCase(), getCurrentCase(), CameraUICase.ShowFinishScene.LEFT_SHOW_PAGE);
            notifyLeftShowPage(getCurrentCase());
            return;
        }
        CameraUICase targetCase = null;
        // Incremented after updateHomeSession, so the session above carries the previous count: 0
        // on the first visit, 1 on the second.
        sHomeIndex++;
        notifyShowPage();
        // Without both views nothing is shown and onShow is not sent; any pending bubble stays for
        // a later entry.
        if (this.bubbleContainer != null && this.bubbleIcon != null) {
            if (this.pendingBubble != null) {
                PendingBubble pending = this.pendingBubble;
                this.pendingBubble = null;
                targetCase = pending.uiCase;
                // Replayed with continueShake true, so no DATA_CHANGE finish is reported, and it
                // appears after 500 ms.
                showBubble(pending.bubbleView, pending.uiCase, true, 500L);
            } else {
                CameraUICase cuic = this.currentCase;
                // shake on the first visit shortly after startup, or when the case carries a shake config
                if (((!animationPending && SystemClock.elapsedRealtime() - RuntimeSettings.sFirstDrawTime < 10000L)
                        || (cuic != null && cuic.getData() != null)) && isShakeAnimationEnabled()) {
                    // Example: 3 s after first draw with no earlier shake and the CMS shake switch
                    // on, showBubbleIcon runs 500 ms later. The same happens at any time when the
                    // current case carries data.
                    ThreadManager.postMainDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            showBubbleIcon();
                        }
                    }, 500L);
                }
                targetCase = cuic;
            }
            // May report null when no case was ever shown.
            notifyShow(targetCase);
        }
    }

    private void notifyShow(CameraUICase newCase) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, newCase});
        } else if (this.stateListener != null) {
            this.stateListener.onShow(newCase);
        }
    }

    private static class PendingBubble {
        private final CameraUICase uiCase;
        private final CameraBubbleView bubbleView;

        static {
            ReportUtil.addClassCallTime(377465340);
        }

        PendingBubble(CameraUICase cuic, CameraBubbleView bubbleView) {
            this.uiCase = cuic;
            this.bubbleView = bubbleView;
        }
    }

    /**
     * Restores the static icon when the Lottie animation ends or is cancelled; start and repeat do
     * nothing locally.
     */
    private static class IconAnimatorListener implements Animator.AnimatorListener {
        private static transient ISurgeon $surgeonFlag;
        private final CameraBubbleShowHelper helper;
        private final ImageView icon;

        IconAnimatorListener(CameraBubbleShowHelper helper, ImageView icon) {
            this.helper = helper;
            this.icon = icon;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animation});
                return;
            }
            // The icon was made INVISIBLE in onCompositionLoaded; it is shown again before
            // resetAnimation hides the Lottie view.
            icon.setVisibility(View.VISIBLE);
            helper.resetAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animation});
                return;
            }
            icon.setVisibility(View.VISIBLE);
            helper.resetAnimation();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animation});
            }
        }
    }

    private void notifyShowFinish(CameraUICase newCase, CameraUICase oldCase, @NonNull CameraUICase.ShowFinishScene reason) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, newCase, oldCase, reason});
        } else if (this.stateListener != null) {
            this.stateListener.onShowFinish(newCase, oldCase, reason);
        }
    }

    /**
     * Detaches the result listener from a pending load so onCompositionLoaded will not run, and
     * allows a new start. Does nothing when no task exists.
     */
    public void cancelLoading() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        } else if (this.compositionTask != null) {
            this.compositionTask.removeListener(this.compositionListener);
            this.compositionTask = null;
            this.animationLoading = false;
        }
    }

    /**
     * Runs after the animation ends or is cancelled. It hides the Lottie view and drops the task,
     * so the next start loads the composition again with the current theme.
     */
    private void resetAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        this.animationLoading = false;
        if (this.lottieView != null) {
            // Posted to the view's queue, so the hide happens after the current animator callback
            // returns.
            this.lottieView.post(new Runnable() {
                @Override
                public final void run() {
                    hideLottieView();
                }
            });
        }
        if (this.compositionTask != null) {
            this.compositionTask.removeListener(this.compositionListener);
            this.compositionTask = null;
        }
        this.compositionListener = null;
    }

    /**
     * CMS cd_shake_main_page_camera_icon_every_time, default "1"; only "1" lets showBubbleIcon
     * start the animation.
     */
    private static boolean isShakeEveryTime() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return "1".equals(CMSService.getInstance().getParamConfig("cd_shake_main_page_camera_icon_every_time", "1"));
    }

    /**
     * Returns true when the bubble was handled on the home page, and false when it was stored in
     * pendingBubble instead. continueShake true marks a replay: no DATA_CHANGE finish is sent and
     * the share_appearance override is skipped.
     */
    private boolean showBubble(@NonNull CameraBubbleView bubbleView, @NonNull CameraUICase newCase, boolean continueShake, long delay) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, bubbleView, newCase, Boolean.valueOf(continueShake), Long.valueOf(delay)})).booleanValue();
        }
        Should.assertTrue(this.bubbleContainer != null);
        Should.assertTrue(this.bubbleIcon != null);
        // Cleared first and set again below only if still off the home page.
        this.pendingBubble = null;
        if (this.inHomePage) {
            boolean needShowAnimation = !bubbleShown;
            boolean needShowShake = !this.shakeStarted;
            if (!continueShake) {
                // The replaced case is reported before currentCase is overwritten, so
                // getCurrentCase still returns the old case here.
                notifyShowFinish(newCase, getCurrentCase(), CameraUICase.ShowFinishScene.DATA_CHANGE);
                if ("share_appearance".equals(newCase.getAppearance())) {
                    needShowAnimation = true;
                    needShowShake = true;
                }
            }
            this.currentCase = newCase;
            // A shake needs three things: no shake yet this visit or one forced by
            // share_appearance, a case with data, and the CMS shake switch. So a second ordinary
            // bubble in the same visit does not shake.
            if (needShowShake && newCase.getData() != null && isShakeAnimationEnabled()) {
                ThreadManager.postMainDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        startLottie();
                    }
                }, delay);
                this.shakeStarted = true;
                animationPending = true;
            }
            String scene = newCase.getData() != null ? newCase.getData().getSource() : null;
            // Index 1 of getAnimationSwitches gates the bubble text animation.
            boolean animation = needShowAnimation && getAnimationSwitches()[1];
            // bubbleShown only flips when the view reports that it displayed the text.
            if (bubbleView.showBubbleText(newCase.getBubble(), animation, delay, scene)) {
                bubbleShown = true;
            }
            // Text and location are recorded even when showBubbleText returns false.
            bubbleText = newCase.getBubble();
            showLocation = newCase.getShowLocation();
            return true;
        }
        CameraBubbleLog.info("camera_bubble", "not update ui, because of not in main page " + newCase.getBubble());
        // remembered and shown once the home page is entered again
        this.pendingBubble = new PendingBubble(newCase, bubbleView);
        return false;
    }

    /**
     * The session is sHomeIndex, an underscore and a UUID without dashes, for example "0_"
     * followed by 32 hex characters. If UUID creation throws, the current milliseconds are used
     * instead.
     */
    private void updateHomeSession(boolean inHome) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(inHome)});
            return;
        }
        if (inHome) {
            String newSession = System.currentTimeMillis() + "";
            try {
                newSession = UUID.randomUUID().toString().replace("-", "");
            } catch (Exception e) {
                // keep the timestamp based session
            }
            homeSession = sHomeIndex + "_" + newSession;
        } else {
            homeSession = null;
        }
        CameraBubbleLog.info("camera_bubble", "update home session " + homeSession);
    }

    public static void clearBubbleText() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[0]);
        } else {
            bubbleText = "";
        }
    }

    /**
     * Parses CMS cms_enable_camera_bubble_animation as "icon;bubble" flags: index 0 gates the icon
     * Lottie, index 1 the bubble text animation. Both default to true, and an empty or missing
     * part keeps its default. "0;1" gives {false, true}, and "1" gives {true, true} unless
     * festival style is on, which turns index 0 off. Each call builds a new array.
     */
    @NonNull
    public static boolean[] getAnimationSwitches() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (boolean[]) $surgeonFlag.surgeon$dispatch("17", new Object[0]);
        }
        String switchesCfg = CMSService.getInstance().getParamConfig("cms_enable_camera_bubble_animation", null);
        boolean[] switches = {true, true};
        if (TextUtils.isEmpty(switchesCfg)) {
            return switches;
        }
        String[] split = switchesCfg.split(";");
        if (split.length >= 1 && !TextUtils.isEmpty(split[0])) {
            switches[0] = "1".equals(split[0].trim()) && !HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled();
        }
        if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
            switches[1] = "1".equals(split[1].trim());
        }
        return switches;
    }

    private boolean isShakeAnimationEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this})).booleanValue();
        }
        // Off unless CMS turns it on.
        return CMSServiceUtil.getBooleanConfig("cms_show_homepage_camera_shake_animation_switch", false);
    }

    /**
     * Chooses the Lottie asset folder. Custom backgrounds follow their lightness; otherwise day
     * mode decides between "day" and "night".
     */
    private String getLottieTheme() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        if (ResHelper.isCustomBackground()) {
            return ResHelper.isLightBackground() ? "day" : "night";
        } else if (ResHelper.isDayMode()) {
            return "day";
        } else {
            return "night";
        }
    }

    public static HomepageConfig.BubbleShowLocation getShowLocation() {
        return InstrumentAPI.support($surgeonFlag, "23") ? (HomepageConfig.BubbleShowLocation) $surgeonFlag.surgeon$dispatch("23", new Object[0]) : showLocation;
    }

    public static String getBubbleText() {
        return InstrumentAPI.support($surgeonFlag, "24") ? (String) $surgeonFlag.surgeon$dispatch("24", new Object[0]) : bubbleText;
    }

    /**
     * Only a WebWindow can report being on the home page; any other current window, or none, gives
     * false.
     */
    private boolean isWebWindowInHomePage() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        AbsWindow curWindow = this.windowManager.getCurrentWindow();
        if (curWindow instanceof WebWindow) {
            return ((WebWindow) curWindow).isInHomePage();
        }
        return false;
    }

    /**
     * Marks the startup shake as used even when isShakeEveryTime keeps the animation from
     * starting.
     */
    private void showBubbleIcon() {
        animationPending = true;
        if (isShakeEveryTime()) {
            startIconAnimation(this.bubbleContainer, this.bubbleIcon);
        }
    }

    /**
     * Reached only through the post in resetAnimation, which checks lottieView first.
     */
    private void hideLottieView() {
        this.lottieView.setVisibility(View.GONE);
    }

    private void startLottie() {
        startIconAnimation(this.bubbleContainer, this.bubbleIcon);
    }

    private void playLottie() {
        this.lottieView.playAnimation();
    }

    /**
     * Swaps the static icon for the Lottie view and attaches an IconAnimatorListener to swap it
     * back. Playback starts on the view's next queued run.
     */
    private void onCompositionLoaded(final ImageView view, LottieComposition composition) {
        if (this.lottieView == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        this.lottieView.setVisibility(View.VISIBLE);
        this.lottieView.setComposition(composition);
        this.animatorListener = new IconAnimatorListener(this, view);
        this.lottieView.addAnimatorListener(this.animatorListener);
        this.lottieView.post(new Runnable() {
            @Override
            public final void run() {
                playLottie();
            }
        });
    }

    private static void onCompositionError(Throwable error) {
        // loading failures are ignored, the static icon stays visible
    }

    private void notifyLeftShowPage(CameraUICase oldCase) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, oldCase});
        } else if (this.stateListener != null) {
            this.stateListener.onLeftShowPage(oldCase);
        }
    }

    public void notifyClick(CameraUICase currentCase) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, currentCase});
        } else if (this.stateListener != null) {
            this.stateListener.onClick(currentCase);
        }
    }

    public void setBubbleViews(FrameLayout bubbleContainer, ImageView bubbleIcon) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, bubbleContainer, bubbleIcon});
            return;
        }
        this.bubbleIcon = bubbleIcon;
        this.bubbleContainer = bubbleContainer;
    }

    /**
     * Returns false without doing anything when the icon switch is off, the icon is null or a load
     * is in progress. Otherwise it prepares the Lottie view and attaches a new result listener,
     * returning true before anything has loaded.
     */
    public boolean startIconAnimation(FrameLayout bubbleContainer, final ImageView bubbleIcon) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this, bubbleContainer, bubbleIcon})).booleanValue();
        }
        if (!getAnimationSwitches()[0] || bubbleIcon == null || this.animationLoading) {
            return false;
        }
        if (this.lottieView == null) {
            this.lottieView = new LottieAnimationViewEx(bubbleContainer.getContext());
            // Added to the container with the icon's layout params, so it takes the icon's place.
            bubbleContainer.addView(this.lottieView, bubbleIcon.getLayoutParams());
        } else {
            // On reuse the previous end listener is removed before cancelling, so the cancel does
            // not run IconAnimatorListener's reset.
            this.lottieView.removeAnimatorListener(this.animatorListener);
            this.lottieView.cancelAnimation();
        }
        this.animationLoading = true;
        this.compositionListener = new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                onCompositionLoaded(bubbleIcon, composition);
            }
        };
        if (this.compositionTask == null) {
            // The path depends on the theme: in night mode it is
            // lottie/camera_icon_ai/night/data.json. The task is kept for reuse until reset.
            this.compositionTask = LottieCompositionFactory.fromAsset(bubbleContainer.getContext(), String.format("lottie/camera_icon_ai/%s/data.json", getLottieTheme()));
            this.compositionTask.addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable error) {
                    onCompositionError(error);
                }
            });
        }
        this.compositionTask.removeListener(this.compositionListener);
        this.compositionTask.addListener(this.compositionListener);
        return true;
    }

    public CameraUICase getCurrentCase() {
        return InstrumentAPI.support($surgeonFlag, "15") ? (CameraUICase) $surgeonFlag.surgeon$dispatch("15", new Object[]{this}) : this.currentCase;
    }

    /**
     * Entry point for a new case: it shows with continueShake false and no delay, and sends onShow
     * only when the bubble appeared on the home page.
     */
    public boolean showBubbleForCase(@NonNull CameraBubbleView bubbleView, @NonNull CameraUICase uiCase) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, bubbleView, uiCase})).booleanValue();
        }
        boolean shown = showBubble(bubbleView, uiCase, false, 0L);
        if (shown) {
            notifyShow(this.currentCase);
        }
        return shown;
    }

    public void notifyShowPage() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else if (this.stateListener != null) {
            this.stateListener.onShowPage();
        }
    }

    /**
     * Forwards notifications to the change manager chosen in the constructor.
     */
    public void onNotification(int notification, Message args) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(notification), args});
        } else {
            this.changeManager.onNotification(notification, args);
        }
    }

    /**
     * While no listener is set, every notify call is a no-op.
     */
    public void setStateListener(CameraUICase.UICaseStateListener stateListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, stateListener});
        } else {
            this.stateListener = stateListener;
        }
    }
}
