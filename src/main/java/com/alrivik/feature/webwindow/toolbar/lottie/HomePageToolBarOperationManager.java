/*
 * Decides whether the home toolbar should play a Lottie animation configured through the CMS
 * model, and can then show a follow-up "continue" dialog above the toolbar. subscribeCmsData
 * registers onCmsDataReady with the model and starts the model's init through ThreadManager. Each
 * data callback runs verifyAndDisplay, which re-reads and filters the model data into the shared
 * cmsData field. Unless the auditor blocks the data or a Lottie was already shown, it then sends
 * MSG_APPLY_TOOLBAR_LOTTIE. The show, click, action and stat methods all read that same cmsData,
 * so they describe whatever verifyAndDisplay stored last. The dialog is held only through weak
 * references and is tied to the home page bottom pop control, a fold-state callback and a 5-second
 * auto-dismiss task.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.bussiness.BusinessMonitorFactory;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager;
import com.alrivik.feature.homepage.popview.HomePageBottomPopControl;
import com.alrivik.feature.homepage.popview.PopControl;
import com.alrivik.feature.homepage.popview.PopEntity;
import com.alrivik.feature.webwindow.HomeToolBarPresenter;
import com.alrivik.feature.webwindow.ToolbarItemView;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.folding.FoldStateManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HomePageToolBarOperationManager {
    /**
     * Each method below first asks InstrumentAPI whether this flag supports its index string. If
     * it does, the call is handed to surgeon$dispatch with the receiver and arguments, and the
     * method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "HomeToolBarOperation";

    /**
     * Passed to the bottom pop control in showContinueDialogIfNeed, so that control can later
     * close the dialog through dismissContinueDialog(true).
     */
    private final ContinuePopControl continuePopControl;
    /**
     * Last result of extractData. It is null when the model has no data, is disabled, or lacks a
     * required field; in that case the stat maps carry only "login" and handleLottieAction does
     * nothing.
     */
    private HomeToolBarOperationCMSData cmsData;

    /**
     * Registered with FoldStateManager while a dialog is attached. onDismiss unregisters it and
     * sets it back to null.
     */
    private FoldStateChangeCallback foldStateCallback;
    /**
     * The pending auto-dismiss runnable. onDismiss removes it from ThreadManager, so it does not
     * fire after the dialog has already closed.
     */
    private Runnable hideTask;
    /**
     * Records each show and click, and can veto a given cmsData in verifyAndDisplay.
     */
    private final HomeToolbarLottieAuditor lottieAuditor;
    /**
     * Latch set by onLottieShown. While it is true, verifyAndDisplay never sends another apply
     * message.
     */
    private boolean lottieShown;
    /**
     * A weak reference, so this static singleton does not keep a dialog view alive after the home
     * page layer drops it.
     */
    WeakReference<HomeToolbarContinueDialog> dialogRef;
    /**
     * Filled lazily from the home page view's bottom pop view manager, and refilled whenever the
     * referent has been collected.
     */
    private WeakReference<HomePageBottomPopControl> popControlRef;

    static {
        ReportUtil.addClassCallTime(2064497882);
    }

    /**
     * Holder idiom: the singleton is built when getInstance first touches this class, and JVM
     * class initialisation runs that construction only once, even across threads.
     */
    private static class InstanceHolder {
        static HomePageToolBarOperationManager instance;

        static {
            ReportUtil.addClassCallTime(1332356920);
            instance = new HomePageToolBarOperationManager();
        }
    }

    public static HomePageToolBarOperationManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomePageToolBarOperationManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private HomePageToolBarOperationManager() {
        this.lottieShown = false;
        this.continuePopControl = new ContinuePopControl();
        this.lottieAuditor = new HomeToolbarLottieAuditor();
    }

    public void subscribeCmsData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The callback is registered before init is scheduled, so any data the model reports
        // during init already has a listener.
        HomeToolBarOperationCMSModel.getInstance().setCallback(homeToolBarOperationCMSData -> onCmsDataReady(homeToolBarOperationCMSData));
        ThreadManager.execute(() -> initCmsModel());
    }

    /**
     * cmsData is replaced on every call, even with null. Once lottieShown is true, nothing is
     * displayed again until setLottieShown(false). needUpdateShowTimes becomes
     * "need_update_show_times".
     */
    public void verifyAndDisplay(boolean needUpdateShowTimes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, needUpdateShowTimes});
            return;
        }
        // A null result also drops the previous campaign. Later clicks, stats and dialog checks
        // therefore stop using stale data.
        this.cmsData = extractData();
        HomeToolbarULogUtil.log(TAG, "displayVerify");
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        // The auditor is consulted only for non-null data, and the latch is tested last.
        if (homeToolBarOperationCMSData != null && !this.lottieAuditor.isBlocked(homeToolBarOperationCMSData) && !this.lottieShown) {
            HomeToolbarULogUtil.log(TAG, "displayVerify entryAllow");
            displayReal(this.cmsData, needUpdateShowTimes);
        }
    }

    /**
     * Returns null and schedules clearLottieCacheAsync when there is no data, the model is
     * disabled, or lottieUrl, taskId or lottieDestPath is empty. For example, data with a
     * lottieUrl but an empty taskId clears the cache and yields null.
     */
    private HomeToolBarOperationCMSData extractData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (HomeToolBarOperationCMSData) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        HomeToolBarOperationCMSData data = HomeToolBarOperationCMSModel.getInstance().getData();
        HomeToolbarULogUtil.log(TAG, "extractData");
        if (data == null || !HomeToolBarOperationCMSModel.getInstance().isEnabled() || TextUtils.isEmpty(data.lottieUrl) || TextUtils.isEmpty(data.taskId) || TextUtils.isEmpty(data.lottieDestPath)) {
            HomeToolBarLottieFileUtil.clearLottieCacheAsync();
            return null;
        }
        HomeToolbarULogUtil.log(TAG, "extractData has data");
        return data;
    }

    /**
     * Packs the display fields into a Bundle for MSG_APPLY_TOOLBAR_LOTTIE. The "name" key carries
     * lottieSpeaker, the same key showContinueDialogIfNeed uses to find the toolbar item view.
     */
    private void displayReal(HomeToolBarOperationCMSData homeToolBarOperationCMSData, boolean needUpdateShowTimes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, homeToolBarOperationCMSData, needUpdateShowTimes});
            return;
        }
        HomeToolbarULogUtil.log(TAG, "displayReal");
        if (!StringUtils.isNotEmpty(homeToolBarOperationCMSData.lottieUrl) || !StringUtils.isNotEmpty(homeToolBarOperationCMSData.lottieDestPath)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", homeToolBarOperationCMSData.lottieSpeaker);
        // A null, empty or non-numeric lottieRepeatTime counts as one play.
        bundle.putInt("repeatTime", HomeAiToolOperationManager.parseRepeatTime(homeToolBarOperationCMSData.lottieRepeatTime));
        bundle.putBoolean("need_update_show_times", needUpdateShowTimes);
        bundle.putString("lottie_path", homeToolBarOperationCMSData.lottieDestPath);
        // True only when lottieEndStatus is exactly "1". A status of "2" is instead what lets
        // showContinueDialogIfNeed offer the continue dialog.
        bundle.putBoolean("stopWithEndState", TextUtils.equals(homeToolBarOperationCMSData.lottieEndStatus, "1"));
        HomeToolbarULogUtil.log(TAG, "displayReal apply lottie");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_APPLY_TOOLBAR_LOTTIE, bundle);
    }

    /**
     * Sets the latch so later verifyAndDisplay calls skip the display, and tracks the exposure.
     * Each of the two BusinessMonitor exposures fires only when its flag in cmsData equals "1".
     */
    public void onLottieShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        this.lottieAuditor.recordShow(this.cmsData);
        this.lottieShown = true;
        StatAgent.trackExposure(HomePageStatDef.TOOLBAR_LOTTIE_SHOW_NEW, buildLottieStatParams());
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        if (homeToolBarOperationCMSData != null && TextUtils.equals(homeToolBarOperationCMSData.useDongFStat, "1")) {
            BusinessMonitorFactory.getInstance().getMonitor("home_toolbar", "dongfeng").onExposure("");
        }
        HomeToolBarOperationCMSData homeToolBarOperationCMSData2 = this.cmsData;
        if (homeToolBarOperationCMSData2 != null && TextUtils.equals(homeToolBarOperationCMSData2.useMiaoZhenStat, "1")) {
            BusinessMonitorFactory.getInstance().getMonitor("home_toolbar", "miaozhen").onExposure("");
        }
    }

    /**
     * Records the click in the auditor and sends click stats, guarding the two monitors by the
     * same "1" flags as onLottieShown. It leaves lottieShown unchanged, and performLottieAction
     * calls it on every path.
     */
    public void onLottieClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        this.lottieAuditor.recordClick();
        StatAgent.trackClick(HomePageStatDef.TOOLBAR_LOTTIE_CLICK_NEW, buildLottieStatParams());
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        if (homeToolBarOperationCMSData != null && TextUtils.equals(homeToolBarOperationCMSData.useDongFStat, "1")) {
            BusinessMonitorFactory.getInstance().getMonitor("home_toolbar", "dongfeng").onClick("", false);
        }
        HomeToolBarOperationCMSData homeToolBarOperationCMSData2 = this.cmsData;
        if (homeToolBarOperationCMSData2 != null && TextUtils.equals(homeToolBarOperationCMSData2.useMiaoZhenStat, "1")) {
            BusinessMonitorFactory.getInstance().getMonitor("home_toolbar", "miaozhen").onClick("", false);
        }
    }

    public HomeToolBarOperationCMSData getCurrentCmsData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (HomeToolBarOperationCMSData) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.cmsData;
    }

    /**
     * The skip flag is true whenever cmsData has a non-null lottieAction, even an empty one. So
     * lottieAction "" still reports skip "2".
     */
    public HashMap<String, String> buildLottieStatParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (HashMap) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        return buildStatParams(homeToolBarOperationCMSData != null && homeToolBarOperationCMSData.lottieAction != null);
    }

    /**
     * "login" is always present. The other keys are added only when cmsData is non-null, with null
     * strings written as "". lottie_status is "1" when lottieSpeaker is a key of
     * HomeToolBarPresenter.sOperationToItem, else "2"; skip is "2" for z true, else "1". For
     * example, a logged-out user with no cmsData gets {login=0}.
     */
    public HashMap<String, String> buildStatParams(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (HashMap) surgeon.surgeon$dispatch("11", new Object[]{this, z});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login", AccountManager.getInstance().isLogin() ? "1" : "0");
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        if (homeToolBarOperationCMSData != null) {
            hashMap.put("business", homeToolBarOperationCMSData.business == null ? "" : this.cmsData.business);
            hashMap.put("lottie_status", HomeToolBarPresenter.sOperationToItem.containsKey(this.cmsData.lottieSpeaker) ? "1" : "2");
            hashMap.put("skip", z ? "2" : "1");
            hashMap.put("user_status", this.cmsData.taskId == null ? "" : this.cmsData.taskId);
            hashMap.put("lottie_speaker", this.cmsData.lottieSpeaker != null ? this.cmsData.lottieSpeaker : "");
        }
        return hashMap;
    }

    /**
     * Passes lottieAction as url and deeplink as appUrl. When cmsData is null, nothing runs: the
     * callback is never invoked and no click is recorded.
     */
    public void handleLottieAction(ValueCallback<Boolean> valueCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, valueCallback});
            return;
        }
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        if (homeToolBarOperationCMSData != null) {
            performLottieAction(homeToolBarOperationCMSData.lottieAction, homeToolBarOperationCMSData.deeplink, valueCallback);
        }
    }

    /**
     * appUrl wins when it is non-empty and some activity can resolve it; otherwise url goes to
     * DeepLinkManager, falling back to a URL load. The callback gets TRUE when either path was
     * taken and FALSE when both are empty. onLottieClick runs in every case.
     */
    public void performLottieAction(String url, String appUrl, ValueCallback<Boolean> valueCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, url, appUrl, valueCallback});
            return;
        }
        // The app URL is opened only if some activity resolves it. The "result" stat records
        // whether the open succeeded, but the callback still receives TRUE when it did not.
        if (!TextUtils.isEmpty(appUrl) && SystemInfo.INSTANCE.canResolveActivityInfo(ContextManager.getContext(), appUrl)) {
            boolean openUrlByOtherApp = SystemInfo.INSTANCE.openUrlByOtherApp(ContextManager.getContext(), appUrl);
            HashMap<String, String> buildLottieStatParams2 = buildLottieStatParams();
            buildLottieStatParams2.put("result", openUrlByOtherApp ? "1" : "0");
            StatAgent.trackClick(HomePageStatDef.TOOLBAR_LOTTIE_OPEN_OTHER_APP, buildLottieStatParams2);
            if (valueCallback != null) {
                valueCallback.onReceiveValue(Boolean.TRUE);
            }
        } else if (!TextUtils.isEmpty(url)) {
            // If DeepLinkManager does not take the URL, it is loaded in the browser as a LOAD_URL
            // message with loadType 1.
            if (!DeepLinkManager.getInstance().handleDeepLink(url)) {
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = url;
                urlLoadParam.loadType = 1;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
            }
            if (valueCallback != null) {
                valueCallback.onReceiveValue(Boolean.TRUE);
            }
        } else if (valueCallback != null) {
            valueCallback.onReceiveValue(Boolean.FALSE);
        }
        onLottieClick();
    }

    /**
     * Reached only from showContinueDialogIfNeed, after cmsData has been checked as non-null. It
     * returns early when the window has no home page layer.
     */
    private void showContinueDialogInner(@NonNull final ToolbarItemView toolbarItemView, @NonNull final WebWindow webWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, toolbarItemView, webWindow});
            return;
        }
        HomeToolbarULogUtil.log(TAG, "showContinueDialogInner");
        if (webWindow.getHomePageLayer() == null) {
            return;
        }
        final int dialogHeight = ResHelper.getDimenInt(R.dimen.bottom_bar_continue_dialog_height);
        // The last argument is the dialog's vertical offset: layer measured height minus bottom
        // bar height minus dialog height. For example, 2000 - 150 - 300 = 1550.
        final HomeToolbarContinueDialog homeToolbarContinueDialog = new HomeToolbarContinueDialog(ContextManager.getContext(), dialogHeight, (webWindow.getHomePageLayer().getMeasuredHeight() - ResHelper.getDimenInt(R.dimen.bottom_bar_height)) - dialogHeight, toolbarItemView, this.cmsData);
        // Each call replaces the weak reference, so the timeout, fold and theme handlers reach
        // only the newest dialog.
        this.dialogRef = new WeakReference<>(homeToolbarContinueDialog);
        this.foldStateCallback = state -> onFoldStateChanged(state);
        // A view can have only one parent, so the dialog is detached from any current parent
        // before it is added to the home page layer.
        if (homeToolbarContinueDialog.getParent() instanceof ViewGroup) {
            ((ViewGroup) homeToolbarContinueDialog.getParent()).removeView(homeToolbarContinueDialog);
        }
        webWindow.getHomePageLayer().addLayerView(homeToolbarContinueDialog);
        FoldStateManager.getInstance().addCallback(this.foldStateCallback);
        homeToolbarContinueDialog.setOnDialogListener(new HomeToolbarContinueDialog.OnDialogListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDialogClick() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                // Reads cmsData when the click happens, not when the dialog was built. The stat's
                // skip flag is "2" exactly when a dialog deeplink was loaded.
                boolean isEmpty = TextUtils.isEmpty(cmsData.dialogDeeplink);
                if (!isEmpty) {
                    UrlLoadParam urlLoadParam = new UrlLoadParam();
                    urlLoadParam.url = cmsData.dialogDeeplink;
                    urlLoadParam.loadType = 1;
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                }
                StatAgent.trackClick(HomePageStatDef.TOOLBAR_POPUP_CLICK_NEW, HomePageToolBarOperationManager.this.buildStatParams(!isEmpty));
            }

            @Override
            public void onDismiss() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                webWindow.getHomePageLayer().removeLayerView(homeToolbarContinueDialog);
                if (hideTask != null) {
                    ThreadManager.removeRunnable(hideTask);
                    hideTask = null;
                }
                HomePageBottomPopControl homePageBottomPopControl = popControlRef.get();
                if (homePageBottomPopControl != null) {
                    homePageBottomPopControl.onDismissView(new ContinueEntity());
                }
                if (foldStateCallback != null) {
                    FoldStateManager.getInstance().removeCallback(foldStateCallback);
                }
                foldStateCallback = null;
            }
        });
        HomeToolbarULogUtil.log(TAG, "showContinueDialogInner setIconContent before");
        // Chooses the dark or light icon path by the current mode. The dialog is shown, and its
        // exposure tracked, only when the icon callback reports true.
        homeToolbarContinueDialog.setIconContent(ResHelper.isDarkMode() ? this.cmsData.dialogIconDarkPath : this.cmsData.dialogIconPath, bool -> onIconContentReady(homeToolbarContinueDialog, bool));
        // dismiss the dialog automatically after 5 seconds
        this.hideTask = () -> dismissDialogTimeout();
        // The 5000 ms delay counts from this call, not from when onIconContentReady shows the
        // dialog.
        ThreadManager.postDelayed(this.hideTask, 5000L);
    }

    public void dismissContinueDialog(boolean startAnimation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, startAnimation});
            return;
        }
        // Acts only on a dialog that is currently showing. popControlRef is refilled afterwards if
        // it was cleared, from the home page view.
        WeakReference<HomeToolbarContinueDialog> weakReference = this.dialogRef;
        if (weakReference != null && weakReference.get() != null && this.dialogRef.get().isShowing()) {
            this.dialogRef.get().dismiss(startAnimation);
            WeakReference<HomePageBottomPopControl> weakReference2 = this.popControlRef;
            if (weakReference2 == null || weakReference2.get() == null) {
                this.popControlRef = new WeakReference<>(HomePageProxyManager.getInstance().getView().getBottomPopViewManager());
            }
        }
    }

    /**
     * Shows the dialog only when every condition holds. The current window must be a WebWindow on
     * the home page, lottieEndStatus must be "2", dialogIconPath must be non-empty, and the app
     * must be in the foreground. A presenter and an item view for lottieSpeaker must exist, and
     * the pop control, if any, must accept the entry. For example, lottieEndStatus "1" stops here
     * at once.
     */
    public void showContinueDialogIfNeed(AbsWindowManager absWindowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, absWindowManager});
            return;
        }
        if (absWindowManager == null) {
            return;
        }
        AbsWindow currentWindow = absWindowManager.getCurrentWindow();
        boolean isInHomePage = (currentWindow instanceof WebWindow) && ((WebWindow) currentWindow).isInHomePage();
        HomeToolBarOperationCMSData homeToolBarOperationCMSData = this.cmsData;
        boolean equals = homeToolBarOperationCMSData != null ? TextUtils.equals(homeToolBarOperationCMSData.lottieEndStatus, "2") : false;
        HomeToolbarULogUtil.log(TAG, "showContinueDialogIfNeed:" + isInHomePage + "lottieEndStatus:" + equals + "foreground：" + RuntimeSettings.sIsForeground);
        // Dereferencing cmsData is safe here because the first condition is true only when cmsData
        // was non-null.
        if (equals && !TextUtils.isEmpty(this.cmsData.dialogIconPath) && isInHomePage && RuntimeSettings.sIsForeground) {
            WebWindow webWindow = (WebWindow) currentWindow;
            HomeToolBarPresenter homeToolBarPresenter = webWindow.getHomeToolBarPresenter();
            if (homeToolBarPresenter == null) {
                HomeToolbarULogUtil.log(TAG, "showContinueDialogIfNeed:presenter null");
                return;
            }
            String lottieSpeaker = this.cmsData.lottieSpeaker;
            ToolbarItemView itemView = (ToolbarItemView) homeToolBarPresenter.getItemView(lottieSpeaker);
            if (itemView == null) {
                HomeToolbarULogUtil.log(TAG, "showContinueDialogIfNeed:view to show null：" + (lottieSpeaker == null ? "" : lottieSpeaker));
                return;
            }
            ContinueEntity continueEntity = new ContinueEntity();
            WeakReference<HomePageBottomPopControl> weakReference = this.popControlRef;
            if (weakReference == null || weakReference.get() == null) {
                this.popControlRef = new WeakReference<>(HomePageProxyManager.getInstance().getView().getBottomPopViewManager());
            }
            WeakReference<HomePageBottomPopControl> weakReference2 = this.popControlRef;
            HomePageBottomPopControl homePageBottomPopControl = weakReference2 != null ? weakReference2.get() : null;
            // With no pop control available, the dialog proceeds without any check. Otherwise
            // check decides for a ContinueEntity of priority 500.
            boolean z = homePageBottomPopControl == null || homePageBottomPopControl.check(continueEntity);
            HomeToolbarULogUtil.log(TAG, "showContinueDialogIfNeed popControl check：" + z);
            if (z) {
                if (homePageBottomPopControl != null) {
                    // Registers continuePopControl, so the pop control can later close this dialog
                    // through dismissContinueDialog(true).
                    homePageBottomPopControl.onShowView(this.continuePopControl, continueEntity);
                }
                showContinueDialogInner(itemView, webWindow);
            }
        }
    }

    /**
     * The only way to clear the display latch. Passing true suppresses future displays without
     * recording a show in the auditor.
     */
    public void setLottieShown(boolean lottieShown) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, lottieShown});
            return;
        }
        this.lottieShown = lottieShown;
    }

    /**
     * Forwards the theme change to any dialog still referenced, whether or not it is currently
     * showing.
     */
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        WeakReference<HomeToolbarContinueDialog> weakReference = this.dialogRef;
        if (weakReference != null && weakReference.get() != null) {
            this.dialogRef.get().onThemeChange(true);
        }
    }

    private static void initCmsModel() {
        HomeToolBarOperationCMSModel.getInstance().init();
    }

    /**
     * Ignores the delivered object and calls verifyAndDisplay(true). The display therefore
     * re-reads the model through extractData and applies the same filtering.
     */
    private void onCmsDataReady(HomeToolBarOperationCMSData homeToolBarOperationCMSData) {
        verifyAndDisplay(true);
    }

    /**
     * Holds no state of its own and reaches the dialog through the singleton, with animation
     * enabled.
     */
    public static class ContinuePopControl implements PopControl {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(745660174);
            ReportUtil.addClassCallTime(1191094216);
        }

        @Override
        public void dismiss(PopEntity popEntity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, popEntity});
                return;
            }
            HomePageToolBarOperationManager.getInstance().dismissContinueDialog(true);
        }
    }

    /**
     * A new entity is created for each show check and for each dismiss notice. Each one has type
     * ToolbarContinue and priority 500.
     */
    public static class ContinueEntity extends PopEntity {
        static {
            ReportUtil.addClassCallTime(803293943);
        }

        ContinueEntity() {
            super(Type.ToolbarContinue, null);
            setPriority(500);
        }
    }

    /**
     * Run by hideTask. It dismisses with animation without checking isShowing, and unlike
     * dismissContinueDialog it never refills popControlRef.
     */
    private void dismissDialogTimeout() {
        WeakReference<HomeToolbarContinueDialog> weakReference = this.dialogRef;
        if (weakReference != null && weakReference.get() != null) {
            this.dialogRef.get().dismiss(true);
        }
    }

    /**
     * Any fold state change closes an attached dialog without animation. The state value itself is
     * only logged.
     */
    private void onFoldStateChanged(int state) {
        HomeToolbarULogUtil.log(TAG, "showContinueDialogInner foldStateChangeCallback:" + state);
        WeakReference<HomeToolbarContinueDialog> weakReference = this.dialogRef;
        if (weakReference != null && weakReference.get() != null && this.dialogRef.get().getParent() != null) {
            this.dialogRef.get().dismiss(false);
        }
    }

    /**
     * On false, the dialog is never shown and no exposure is tracked. The exposure's skip flag is
     * "2" when dialogDeeplink is non-empty, matching onDialogClick.
     */
    private void onIconContentReady(HomeToolbarContinueDialog homeToolbarContinueDialog, Boolean bool) {
        if (bool) {
            HomeToolbarULogUtil.log(TAG, "showContinueDialogInner setIconContent");
            homeToolbarContinueDialog.show();
            StatAgent.trackExposure(HomePageStatDef.TOOLBAR_POPUP_SHOW_NEW, buildStatParams(!TextUtils.isEmpty(this.cmsData.dialogDeeplink)));
        }
    }
}
