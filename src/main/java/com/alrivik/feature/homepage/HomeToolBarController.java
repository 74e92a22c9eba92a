/*
 * Connects the home page toolbar to dispatched messages, notifications and CMS data callbacks,
 * pushing results into the HomeToolBarPresenter of WebWindows that show the home page. A toolbar
 * lottie request is held in mWaitingLottieDataItem when the top window is not on the home page, or
 * when a bubble has been shown. It is replayed when a visibility notification reports the home
 * page as shown. The tips manager is created lazily by the first message that needs it, gets every
 * notification while it exists, and is destroyed in onDestroy. Construction registers the CMS
 * callbacks, loads stored reading data on a worker thread and schedules a delayed bubble message.
 */
package com.alrivik.feature.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.cmbubble.HomeEvenChangeManager;
import com.alrivik.feature.homepage.toolbartips.HomePageLayerContainer;
import com.alrivik.feature.homepage.toolbartips.TipsDisplayListener;
import com.alrivik.feature.homepage.toolbartips.ToolbarTipsManager;
import com.alrivik.feature.homepage.toolbartips.ToolbarTipsManagerImpl;
import com.alrivik.feature.homepage.toolbartips.cms.ToolbarTipsCmsModel;
import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.toolbar.HomeCloudDriveToolBarCmsData;
import com.alrivik.feature.toolbar.HomeCloudDriveToolBarCmsModel;
import com.alrivik.feature.toolbar.HomeReadingToolBarCmsData;
import com.alrivik.feature.toolbar.HomeReadingToolBarCmsModel;
import com.alrivik.feature.upgrade.data.UpgradeData;
import com.alrivik.feature.webwindow.HomeToolBarPresenter;
import com.alrivik.feature.webwindow.HomeToolbar;
import com.alrivik.feature.webwindow.IHomeToolbar;
import com.alrivik.feature.webwindow.SimplifiedHomeToolbar;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.toolbar.lottie.HomePageToolBarOperationManager;
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolBarLottieDataItem;
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolbarLottieLayer;
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolbarULogUtil;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.bubble.BubbleDialogManager;
import com.alrivik.ui.bubble.CloudDriveToolBarMessageManager;
import com.alrivik.ui.bubble.model.BubbleController;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

/**
 * 和导航栏相关的业务，都可以放在这里检查，比如申请/朦层动画，CMS数据的监听等等
 * 一般下发到导航栏进行切换/设置的，需要在导航栏本身缺少的时候，缓存下来（比如winodw切走了），等到合适的时候再使用。
 */
public class HomeToolBarController extends AbstractController implements CmsUtils.IDataCallBack<HomeCloudDriveToolBarCmsData> {

    private static final String TAG = "HomeToolBarController";
    // 对首页可见性变化的重复回调去重
    private long mLastCheckHomePageShownTime = 0;
    /**
     * True until the first visibility notification with arg1 == 0. That first shown event delays
     * the cloud drive message by 300 ms, and later ones use 0.
     */
    private boolean mHomeFirstVisibility = true;

    /**
     * Posted once, 2000 ms after construction, through showBabyToast2CatchUserAttention.
     */
    private final Runnable mPostBubbleMessage = () -> CloudDriveToolBarMessageManager.getInstance().postBubbleMessage();

    // 待展示的数据，非合适时机时存起来，后面在合适的时机再展示
    private HomeToolBarLottieDataItem mWaitingLottieDataItem;
    /**
     * Created by getOrCreateTipsManager and cleared in onDestroy. While it is null, notifications
     * are not forwarded to it and the showing-tips query answers null.
     */
    private ToolbarTipsManager mToolbarTipsManager;

    public HomeToolBarController() {
        init();
    }

    /**
     * Registers this as the cloud drive CMS callback and requests that data at once, then
     * registers the reading callback. On a worker thread it subscribes the operation manager to
     * CMS data and passes locally stored reading data to the reading model.
     */
    private void init() {
        HomeCloudDriveToolBarCmsModel.getInstance().addDataCallback(this);
        HomeCloudDriveToolBarCmsModel.getInstance().requestData(this);
        HomeReadingToolBarCmsModel.getInstance().addDataCallback(mHomeReadingToolBarCmsDataCallBack);
        ThreadManager.execute(() -> {
            HomePageToolBarOperationManager.getInstance().subscribeCmsData();
            List<HomeReadingToolBarCmsData> datas = HomeReadingToolBarCmsModel.getInstance().loadResFromLocal();
            HomeReadingToolBarCmsModel.getInstance().onCMSDataChange(3, datas, false);
        });
        showBabyToast2CatchUserAttention();
    }

    @Override
    public void onDestroy() {
        // The field is nulled after destroy, so a later tips message would build a new manager
        // through getOrCreateTipsManager.
        super.onDestroy();
        if (mToolbarTipsManager != null) {
            mToolbarTipsManager.destroy();
            mToolbarTipsManager = null;
        }
    }

    /**
     * Double-checked creation under this object's monitor. The manager gets the context, the
     * window manager and a HomeEvenChangeManager built from the window and window stack managers.
     */
    private ToolbarTipsManager getOrCreateTipsManager() {
        if (mToolbarTipsManager == null) {
            synchronized (this) {
                if (mToolbarTipsManager == null) {
                    mToolbarTipsManager = new ToolbarTipsManagerImpl(getContext(), getWindowManager(), new HomeEvenChangeManager(getWindowManager(), getWindowStackManager()));
                }
            }
        }
        return mToolbarTipsManager;
    }

    @Override
    public void onMessage(int msgType, Message msg) {
        // Any obj that is not an UpgradeData, including null, passes null to every home page
        // presenter.
        if (msgType == MessageDef.MSG_UPGRADE_RED_POINT_DATA) {
            if (msg.obj instanceof UpgradeData) {
                updateUpgradeData((UpgradeData) msg.obj);
            } else {
                updateUpgradeData(null);
            }
        } else if (msgType == MessageDef.MSG_TEST_HOME_BABY_BUBBLE) {
            showUpgradeInstallBubble();
        } else if (MessageDef.MSG_APPLY_TOOLBAR_LOTTIE == msgType) {
            // msg.obj must be a non-null Bundle, because tryShowToolBarLottieFromMessage reads its
            // keys without a null check.
            tryShowToolBarLottieFromMessage((Bundle) msg.obj);
        } else if (msgType == MessageDef.MSG_INIT_HOME_BABY_TOOLBAR_CMS) {
            // 无需处理
        } else if (msgType == MessageDef.MSG_INIT_READING_UPDATE) {
            // 无需处理
        } else if (msgType == MessageDef.MSG_QUANTUM_MODE) {
            // 量子模式切换时，为每个窗口替换首页工具栏
            boolean isInQuantumMode = (Boolean) msg.obj;
            // msg.obj must be a non-null Boolean, since unboxing null throws. Every WebWindow in
            // the stack, whether on the home page or not, gets a new toolbar: simplified in
            // quantum mode, full otherwise.
            int count = getWindowStackManager().getWindowStackCount();
            for (int i = 0; i < count; i++) {
                AbsWindow absWindow = getWindowManager().getWindowInStack(i);
                if (!(absWindow instanceof WebWindow)) {
                    continue;
                }
                IHomeToolbar homeToolBar = isInQuantumMode ? new SimplifiedHomeToolbar(getContext()) : new HomeToolbar(getContext());
                ((WebWindow) absWindow).setHomeToolbar(homeToolBar);
            }
        } else if (msgType == MessageDef.MSG_SHOW_HOME_TOOLBAR_TIPS) {
            if (!(msg.obj instanceof ToolbarTips)) {
                Should.fail();
                return;
            }
            ToolbarTips tips = (ToolbarTips) msg.obj;
            // The first show creates the tips manager.
            getOrCreateTipsManager().show(tips.tipsConfig, tips.displayListener);
        } else if (msgType == MessageDef.MSG_DISMISS_HOME_TOOLBAR_TIPS) {
            if (!(msg.obj instanceof ToolbarTipsConfig)) {
                Should.fail();
                return;
            }
            ToolbarTipsConfig config = (ToolbarTipsConfig) msg.obj;
            getOrCreateTipsManager().close(config);
        } else if (msgType == MessageDef.MSG_CONFIG_HOME_TOOLBAR_TIPS_DISPLAY_CONTAINER) {
            // Nothing is configured while the home page view is absent. The tips CMS model starts
            // its background load only after a container and bottom pop manager have been set.
            Contract.View homePageView = HomePageProxyManager.getInstance().getView();
            if (homePageView == null) {
                return;
            }
            getOrCreateTipsManager().setDisplayContainer(new HomePageLayerContainer(getContext(), homePageView));
            getOrCreateTipsManager().setHomeBottomPopManager(homePageView.getBottomPopViewManager());
            ToolbarTipsCmsModel.getInstance().loadInBackground();
        } else if (msgType == MessageDef.MSG_GET_SHOWING_TOOLBAR_TIPS) {
            if (!(msg.obj instanceof ValueCallback)) {
                Should.fail();
                return;
            }
            ValueCallback<ToolbarTipsConfig> callback = (ValueCallback<ToolbarTipsConfig>) msg.obj;
            // Reads the field instead of calling getOrCreateTipsManager, so a query never builds a
            // manager. With no manager, the callback receives null.
            if (mToolbarTipsManager != null) {
                callback.onReceiveValue(mToolbarTipsManager.getShowingConfig());
            } else {
                callback.onReceiveValue(null);
            }
        } else if (msgType == MessageDef.MSG_IS_TOOLBAR_LOTTIE_SHOWING) {
            if (!(msg.obj instanceof ValueCallback)) {
                Should.fail();
                return;
            }
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) msg.obj;
            HomeToolBarPresenter presenter = getCurrentPresenter();
            // Answers false when the current window is not a WebWindow on the home page, or when
            // it has no presenter.
            callback.onReceiveValue(presenter != null && presenter.isToolbarLottieShowing());
        }
    }

    @Override
    public void onNotification(int msgType, Message msg) {
        // Every notification, of any type, goes to the tips manager first, before the branches
        // below.
        if (mToolbarTipsManager != null) {
            mToolbarTipsManager.onNotification(msgType, msg);
        }

        if (NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == msgType) {
            ULog.i(TAG, "N_ON_HOMEPAGE_VISIBILITY_CHANGED");
            if (mWaitingLottieDataItem != null) {
                long now = System.currentTimeMillis();
                // Only a shown event (arg1 == 0) more than 300 ms after the last accepted check
                // replays the pending lottie. The field starts at 0, so the first one passes. For
                // example, if checks are accepted at t=1000 and a second shown event arrives at
                // t=1200, the 200 ms gap skips it. The time is updated only when an item is
                // waiting.
                if (now - mLastCheckHomePageShownTime > 300 && msg.arg1 == 0) {
                    mLastCheckHomePageShownTime = now;
                    checkNeedShowToolBarLottie();
                }
            }
            // A non-zero arg1 is handled as hidden: the message is hidden, the cloud drive item is
            // restored if it is showing, and the lottie's continue dialog is dismissed.
            if (msg.arg1 != 0) {
                CloudDriveToolBarMessageManager.getInstance().hideMessage(3);
                HomeToolBarPresenter presenter = getCurrentPresenter();
                if (presenter != null && presenter.isCloudDriveItemShowing()) {
                    CloudDriveToolBarMessageManager.getInstance().restoreToolbarItem(presenter);
                }
                HomePageToolBarOperationManager.getInstance().dismissContinueDialog(false);
            } else {
                // 首次可见时加入延时
                long delay = mHomeFirstVisibility ? 300 : 0;
                // The singleton is fetched when the runnable runs, 300 ms after the first shown
                // event or with no delay afterwards.
                ThreadManager.postDelayed(() -> CloudDriveToolBarMessageManager.getInstance().showMessage(), delay);
            }
            AbsWindow absWindow = getWindowManager().getTopWindow();
            boolean isInHomePage = (absWindow instanceof WebWindow && ((WebWindow) absWindow).isInHomePage());

            // Set true only for a shown event while the top window is a WebWindow on the home
            // page. Every hidden event sets false.
            CloudDriveToolBarMessageManager.getInstance().setInHomePage(msg.arg1 == 0 && isInHomePage);

            // Only a shown event clears the flag, so hidden events that come before it leave the
            // 300 ms first-show delay in place.
            if (msg.arg1 == 0) {
                mHomeFirstVisibility = false;
            }
        } else if (NotificationDef.N_ON_HOMEPAGE_DISPLAY == msgType || NotificationDef.N_PAGE_GO_TO_HOME == msgType) {
            // 无需处理
        } else if (NotificationDef.N_ON_TOOLBAR_LOTTIE_FINISH == msgType) {
            // When a toolbar lottie finishes, the operation manager decides whether to show its
            // continue dialog, using the window manager.
            HomePageToolBarOperationManager.getInstance().showContinueDialogIfNeed(getWindowManager());
        } else if (NotificationDef.N_NAVI_EDIT_STATUS_CHANGE == msgType) {
            Bundle bundle = (Bundle) msg.obj;
            boolean isEditing = bundle.getBoolean("isEditingNavi");
            // The lottie's continue dialog is dismissed only when editing starts. Leaving edit mode
            // does not show it again. msg.obj must be a non-null Bundle.
            if (isEditing) {
                HomePageToolBarOperationManager.getInstance().dismissContinueDialog(true);
            }
        } else if (NotificationDef.N_THEME_CHANGE == msgType) {
            HomePageToolBarOperationManager.getInstance().onThemeChanged();
        } else if (NotificationDef.N_ON_TOOLBAR_CONFIG_CHANGE_BEFORE == msgType) {
            // Only the top window is considered. If it is not a WebWindow on the home page, no
            // progress is saved.
            AbsWindow absWindow = getWindowManager().getTopWindow();
            if (!(absWindow instanceof WebWindow) || !((WebWindow) absWindow).isInHomePage()) {
                return;
            }

            HomeToolBarPresenter presenter = ((WebWindow) absWindow).getHomeToolBarPresenter();
            if (presenter != null) {
                // 工具栏配置变化前保存两层lottie的progress
                boolean strongLayerVisible = presenter.getStrongLayerWeakReference() != null
                        && presenter.getStrongLayerWeakReference().get() != null
                        && ((HomeToolbarLottieLayer) presenter.getStrongLayerWeakReference().get()).getParent() != null
                        && ((HomeToolbarLottieLayer) presenter.getStrongLayerWeakReference().get()).getLottieView() != null
                        && ((HomeToolbarLottieLayer) presenter.getStrongLayerWeakReference().get()).getLottieView().getVisibility() == View.VISIBLE;
                // A layer counts as visible only if its weak reference and referent exist, the
                // layer has a parent and its lottie view is VISIBLE. The && chain stops at the
                // first false check, so the later casts and calls run only after the earlier null
                // checks pass.
                boolean weakLayerVisible = presenter.getWeakLayerWeakReference() != null
                        && presenter.getWeakLayerWeakReference().get() != null
                        && ((HomeToolbarLottieLayer) presenter.getWeakLayerWeakReference().get()).getParent() != null
                        && ((HomeToolbarLottieLayer) presenter.getWeakLayerWeakReference().get()).getLottieView() != null
                        && ((HomeToolbarLottieLayer) presenter.getWeakLayerWeakReference().get()).getLottieView().getVisibility() == View.VISIBLE;
                // Progress is saved only for visible layers. A layer that is not visible leaves
                // the presenter's stored progress for that layer unchanged.
                if (strongLayerVisible) {
                    float progress = ((HomeToolbarLottieLayer) presenter.getStrongLayerWeakReference().get()).getLottieView().getProgress();
                    presenter.setStrongLayerProgress(progress);
                }
                if (weakLayerVisible) {
                    float progress = ((HomeToolbarLottieLayer) presenter.getWeakLayerWeakReference().get()).getLottieView().getProgress();
                    presenter.setWeakLayerProgress(progress);
                }
            }
        } else if (NotificationDef.N_ON_TOOLBAR_ENSURE_ICON_STATUS == msgType) {
            // Icon status is refreshed only when the top window is a WebWindow on the home page.
            AbsWindow absWindow = getWindowManager().getTopWindow();
            if (!(absWindow instanceof WebWindow) || !((WebWindow) absWindow).isInHomePage()) {
                return;
            }
            HomeToolBarPresenter presenter = ((WebWindow) absWindow).getHomeToolBarPresenter();
            presenter.ensureIconStatus();
        }
    }

    /**
     * 云盘工具条CMS数据回调，设置给每个处于首页的窗口的Presenter
     */
    @Override
    public void onResult(int id, HomeCloudDriveToolBarCmsData ret) {
        // Unlike getCurrentPresenter, this walks the whole window stack, so every WebWindow on the
        // home page receives the data, not only the current one. The id argument is not used.
        int count = getWindowStackManager().getWindowStackCount();
        for (int i = 0; i < count; i++) {
            AbsWindow absWindow = getWindowManager().getWindowInStack(i);
            if (!(absWindow instanceof WebWindow) || !((WebWindow) absWindow).isInHomePage()) {
                continue;
            }
            HomeToolBarPresenter presenter = ((WebWindow) absWindow).getHomeToolBarPresenter();
            if (presenter != null) {
                presenter.updateCloudDriveCmsData(ret);
            }
        }
    }

    /**
     * Uses getCurrentWindow, while the visibility and lottie paths use getTopWindow. Returns null
     * unless that window is a WebWindow on the home page.
     */
    private HomeToolBarPresenter getCurrentPresenter() {
        AbsWindow curWindow = getWindowManager().getCurrentWindow();
        if (curWindow instanceof WebWindow && ((WebWindow) curWindow).isInHomePage()) {
            return ((WebWindow) curWindow).getHomeToolBarPresenter();
        }
        return null;
    }

    /**
     * The presenter is looked up when the 500 ms delay ends, so the dot goes to whichever home
     * page window is current then, or nowhere.
     */
    private void checkNeedShowReadingBlueDot(boolean show) {
        ThreadManager.postDelayed(() -> {
            HomeToolBarPresenter presenter = getCurrentPresenter();
            if (presenter != null) {
                presenter.showReadingBlueDot(show);
            }
        }, 500);
    }

    /**
     * Shows the pending item once the top window is a WebWindow on the home page with a presenter.
     * Otherwise the item stays pending for a later shown event.
     */
    private void checkNeedShowToolBarLottie() {
        ULog.i(TAG, "checkNeedShowToolBarLottie");
        if (mWaitingLottieDataItem == null) {
            return;
        }
        AbsWindow absWindow = getWindowManager().getTopWindow();
        if (!(absWindow instanceof WebWindow && ((WebWindow) absWindow).isInHomePage())) {
            return;
        }
        HomeToolBarPresenter presenter = ((WebWindow) absWindow).getHomeToolBarPresenter();
        if (presenter == null) {
            return;
        }

        presenter.showCMSLottieAtToolItem(mWaitingLottieDataItem, getWindowManager());

        // enabled holds the bundle's isFromLocal flag, so only non-local items are counted as
        // shown. The bundle's need_update_show_times flag is not stored on the item, so it does
        // not affect this path.
        if (!mWaitingLottieDataItem.enabled) {
            HomePageToolBarOperationManager.getInstance().onLottieShown();
        }

        // Cleared after showing, so tryShowToolBarLottieFromMessage stops ignoring new requests.
        mWaitingLottieDataItem = null;

        BubbleDialogManager.getInstance().updateBubbleState(false, 4);
    }

    /**
     * Reading CMS results go only to the current window's presenter. A result is dropped when no
     * current window is a WebWindow on the home page with a presenter.
     */
    private final CmsUtils.IDataCallBack<HomeReadingToolBarCmsData> mHomeReadingToolBarCmsDataCallBack = (id, ret) -> {
        HomeToolBarPresenter presenter = getCurrentPresenter();
        if (presenter == null) {
            return;
        }
        presenter.updateReadingCmsData(ret);
    };

    /**
     * Posts the shared runnable with postDelayedOnThread, thread argument 2 and a 2000 ms delay.
     */
    private void showBabyToast2CatchUserAttention() {
        ThreadManager.postDelayedOnThread(2, mPostBubbleMessage, 2000L);
    }

    /**
     * Builds a bubble task limited to the page_home scene, with tips text and two button labels
     * taken from resources, and a 5000 ms duration. It is then handed to the dispatcher as
     * MSG_SHOW_BUBBLE_DIALOG.
     */
    private void showUpgradeInstallBubble() {
        BubbleController.BubbleTask bubbleTask = new BubbleController.BubbleTask();
        CustomExtra.ShowScene showScene = new CustomExtra.ShowScene();
        showScene.addPage("page_home");
        bubbleTask.setShowScene(showScene);
        BubbleConfig config = BubbleConfig.create(2);
        ((BubbleConfig.SimpleUIData) config.getUIData()).setTips(ResHelper.getString(R.string.upgrade_install_bubble_tips));
        ((BubbleConfig.SimpleUIData) config.getUIData()).setLeftButtonText(ResHelper.getString(R.string.upgrade_install_bubble_left_btn));
        ((BubbleConfig.SimpleUIData) config.getUIData()).setRightButtonText(ResHelper.getString(R.string.upgrade_install_bubble_right_btn));
        ((BubbleConfig.SimpleUIData) config.getUIData()).setOnClickListener((buttonId, sceneJson) -> {
            // Only the yes button acts: it loads the upgrade introduction page through LOAD_URL.
            // Other button ids do nothing in this listener.
            if (buttonId == BubbleConfig.IBubbleOnClickListener.ID_YES_BUTTON) {
                UrlLoadParam urlParams = new UrlLoadParam();
                final String upgradePage = "https://www.portal.example/?wx_page_name=AppBaby&wx_used_dp=0&wx_is_update=1&wx_disable_rotate=true#wx_init_params={\"query\":\"应用更新介绍安卓\",\"noquery\":\"1\",\"source\":\"bubble\"}";
                urlParams.url = upgradePage;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlParams);
            }
        });
        bubbleTask.setConfig(config);
        config.setDuration(5000L);

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BUBBLE_DIALOG, bubbleTask);
    }

    /**
     * Ignored while an item is already pending, so the first pending request is kept until
     * checkNeedShowToolBarLottie shows it.
     */
    private void tryShowToolBarLottieFromMessage(Bundle bundle) {
        if (mWaitingLottieDataItem != null) {
            return;
        }
        AbsWindow tmpAbsWindow = getWindowManager().getTopWindow();
        boolean isInHomePage = tmpAbsWindow instanceof WebWindow && ((WebWindow) tmpAbsWindow).isInHomePage();
        HomeToolbarULogUtil.log(TAG, "tryShowToolBarLottie, isInHomePage:" + isInHomePage);
        // Defaults when a key is absent: need_update_show_times and stopWithEndState are true,
        // isFromLocal, retainToolbarItemIcon and onlyDayTheme are false, linkUrl is empty and
        // repeatTime is 0. A missing name or lottie_path drops the request in both branches.
        final String lottieName = bundle.getString("name");
        final int repeatTime = bundle.getInt("repeatTime");
        final String lottiePath = bundle.getString("lottie_path");
        final boolean needAddUpdateShowTimes = bundle.getBoolean("need_update_show_times", true);
        final boolean isFromLocal = bundle.getBoolean("isFromLocal", false);
        final boolean needWithEndState = bundle.getBoolean("stopWithEndState", true);
        final boolean hiddenToolBarIcon = bundle.getBoolean("retainToolbarItemIcon", false);
        final boolean onlyDayTheme = bundle.getBoolean("onlyDayTheme", false);
        final String url = bundle.getString("linkUrl", "");
        if (isInHomePage) {
            if (lottieName != null && lottiePath != null) {
                // Copies name into title, repeatTime into sortOrder, lottie_path into both
                // iconPath and url, isFromLocal into enabled, stopWithEndState into valid,
                // retainToolbarItemIcon into hidden, onlyDayTheme into visible and linkUrl into
                // subtitle. The pending branch below fills the same fields the same way.
                HomeToolBarLottieDataItem item = new HomeToolBarLottieDataItem();
                item.title = lottieName;
                item.sortOrder = repeatTime;
                item.iconPath = lottiePath;
                item.url = lottiePath;
                item.enabled = isFromLocal;
                item.valid = needWithEndState;
                item.hidden = hiddenToolBarIcon;
                item.visible = onlyDayTheme;
                item.subtitle = url;

                HomeToolBarPresenter presenter = ((WebWindow) tmpAbsWindow).getHomeToolBarPresenter();
                // Once a bubble has been shown, the item is parked and waits for a later shown
                // visibility event instead of playing now.
                if (BubbleDialogManager.getInstance().hasBubbleShown()) {
                    HomeToolbarULogUtil.log(TAG, "tryShowToolBarLottie, hasBubbleShown, waiting for next time");
                    mWaitingLottieDataItem = item;
                    return;
                }
                HomeToolbarULogUtil.log(TAG, "tryShowToolBarLottie, presenter.showCMSLottieAtToolItem: " + lottieName + ",,repeatTime:" + repeatTime);
                presenter.showCMSLottieAtToolItem(item, getWindowManager());

                // A show is counted only for a non-local item whose bundle did not set
                // need_update_show_times to false.
                if (!item.enabled && needAddUpdateShowTimes) {
                    HomePageToolBarOperationManager.getInstance().onLottieShown();
                }

                BubbleDialogManager.getInstance().updateBubbleState(false, 4);
            }
        } else if (lottieName != null && lottiePath != null) {
            // The top window is not on the home page, so the item is stored for
            // checkNeedShowToolBarLottie to show on a later shown visibility event.
            mWaitingLottieDataItem = new HomeToolBarLottieDataItem();
            mWaitingLottieDataItem.title = lottieName;
            mWaitingLottieDataItem.sortOrder = repeatTime;
            mWaitingLottieDataItem.iconPath = lottiePath;
            mWaitingLottieDataItem.url = lottiePath;
            mWaitingLottieDataItem.enabled = isFromLocal;
            mWaitingLottieDataItem.valid = needWithEndState;
            mWaitingLottieDataItem.hidden = hiddenToolBarIcon;
            mWaitingLottieDataItem.visible = onlyDayTheme;
            mWaitingLottieDataItem.subtitle = url;
            HomeToolbarULogUtil.log(TAG, "tryShowToolBarLottie, not in homepage, pending");
        }
    }

    /**
     * Same stack walk as onResult. A null data value is passed to every home page presenter.
     */
    private void updateUpgradeData(UpgradeData data) {
        int count = getWindowStackManager().getWindowStackCount();
        for (int i = 0; i < count; i++) {
            AbsWindow webWindow = getWindowManager().getWindowInStack(i);
            if (!(webWindow instanceof WebWindow) || !((WebWindow) webWindow).isInHomePage()) {
                continue;
            }
            HomeToolBarPresenter presenter = ((WebWindow) webWindow).getHomeToolBarPresenter();
            if (presenter != null) {
                presenter.updateUpgradeData(data);
            }
        }
    }

    /**
     * Carrier for MSG_SHOW_HOME_TOOLBAR_TIPS, pairing a tips config with the listener passed to
     * the tips manager's show call. The constructor accepts either value as null without checking.
     */
    public static class ToolbarTips {
        final ToolbarTipsConfig tipsConfig;
        final TipsDisplayListener displayListener;

        public ToolbarTips(ToolbarTipsConfig config, TipsDisplayListener listener) {
            this.tipsConfig = config;
            this.displayListener = listener;
        }
    }
}
