/*
 * Turns dispatcher messages and notifications into operations on the home-page navigation grid. It
 * builds the launcher view and presenter, loads the widget data source, and then adds, checks,
 * edits, moves, deletes and groups widgets in that source. CREATE_NAVIGATION_VIEW starts a
 * DataLoader, and onDataLoaded later sets mDataSource. Until that happens, queries report absent
 * or zero and most writes return early. With the new style enabled, mHomePageDataSource wraps
 * mDataSource and feeds the grid, and operation pushes, category changes and the more-navigation
 * window refresh it. The controller also schedules lottie animations and bubbles, using timestamps
 * and re-posted runnables to collapse bursts, and records a data fingerprint a few seconds after
 * changes.
 */
package com.alrivik.feature.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bririlin.browser.R;
import com.uc.browser.DataService;
import com.uc.compass.base.HttpUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.chat_native.window.QuarkChatWindow;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.bandwidth.signallamp.SignalLampUtils;
import com.alrivik.feature.bussiness.BusinessMonitorFactory;
import com.alrivik.feature.bussiness.BussinessMonitorHelper;
import com.alrivik.feature.bussiness.BussinessMonitorStatHelper;
import com.alrivik.feature.bussiness.IBussinessMonitor;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.faas.FaaSStatHelper;
import com.alrivik.feature.faas.StudyFaaSHelper;
import com.alrivik.feature.homepage.HomePagePerf;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.homepage.operation.HomeOperationCommonCMSData;
import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager;
import com.alrivik.feature.navigation.addnavigation.AddNavigationPage;
import com.alrivik.feature.navigation.addnavigation.AddNavigationPresenter;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.authority.AddNavigationAuthority;
import com.alrivik.feature.navigation.biz.NaviOwnedBizManager;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.OldUserCmsNavigationHelper;
import com.alrivik.feature.navigation.cms.data.CmsNaviData;
import com.alrivik.feature.navigation.cms.data.NavigationAddData;
import com.alrivik.feature.navigation.cms.data.NavigationDeleteData;
import com.alrivik.feature.navigation.cms.data.OldUserCmsNaviWidget;
import com.alrivik.feature.navigation.cms.model.AlterNavigationModel;
import com.alrivik.feature.navigation.cms.model.CmsNuNavigationModel;
import com.alrivik.feature.navigation.cms.model.EvoNavigationAddDataModel;
import com.alrivik.feature.navigation.cms.model.EvoNavigationDeleteDataModel;
import com.alrivik.feature.navigation.cms.model.NaviMoveConfigCmsModel;
import com.alrivik.feature.navigation.database.NavigationDbHelper;
import com.alrivik.feature.navigation.edit.NavigationEditManager;
import com.alrivik.feature.navigation.evo.EvoLocalDataSource;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.evo.NavigationCateHelper;
import com.alrivik.feature.navigation.model.FolderData;
import com.alrivik.feature.navigation.model.HardCodeNavigationWidgets;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.IDataSourceObserver;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.model.TrashDataSource;
import com.alrivik.feature.navigation.model.WidgetData;
import com.alrivik.feature.navigation.more.NaviMorePresenter;
import com.alrivik.feature.navigation.more.NaviMoreWindow;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel;
import com.alrivik.feature.navigation.navilottie.AllNaviLottieCmsModel;
import com.alrivik.feature.navigation.navilottie.NaviBubbleData;
import com.alrivik.feature.navigation.navilottie.NaviIntelligenceBubbleManager;
import com.alrivik.feature.navigation.navilottie.NaviLottieManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviBubbleLog;
import com.alrivik.feature.navigation.util.NaviDataSourceHelper;
import com.alrivik.feature.navigation.util.NaviEventLog;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.util.NavigationBubbleHelper;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.AiToolOperationItem;
import com.alrivik.feature.navigation.view.AiToolWidget;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.LauncherUtils;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.navigation.view.PlusWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.navigation.view.state.StateDefault;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.sync.util.SyncLog;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.prefetch.TDPrefetchHelper;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 导航的入口类，没有ui，处理接收的消息请求，发出消息
 */
public class NavigationController extends AbstractController implements NaviIconManager.Callback,
        DataLoader.Callback,
        UTPageChangeManager.IPageChangeListener,
        WindowSwitchCallbacks {

    private static final String TAG = "NavigationController";
    /**
     * Key in process-safe shared preferences that marks the one-time folder rename in
     * renameFolderNameAndSaveIfNeed as done. The flag is written before the rename is attempted.
     */
    private static final String SP_KEY_RENAME_FOLDER_NAME = "931193B3A67BDE4F";

    /**
     * 上次同步时导航数据的指纹
     */
    private int mLastTimeSyncFp;

    /**
     * Starts true and is cleared by the first home-visible notification or the first Pop away from
     * a WebWindow into a chat window. While it is true, AI-tool lottie checks are skipped unless
     * mIsAiToolLottieWaiting was set by an early play request.
     */
    private boolean mFirstBoot = true;
    /**
     * Created lazily by getExtensionHandler on the first "ext:navifunc:" click and reused after
     * that.
     */
    private ExtensionHandler mExtensionHandler;
    /**
     * Set by MSG_NAVIGATION_FIRST_DRAW_FINISH. If the data arrives after the first draw, the
     * old-style path of onDataLoaded calls fadeOut on the launcher view.
     */
    private boolean mFirstDrawFinish;
    /**
     * Time of the last accepted showAddNavigationPage call. Calls less than 1000 ms away in either
     * direction are ignored, because the gap is taken with Math.abs.
     */
    private long mLastClickTime = 0;
    private boolean mNeedShowCloudSyncDialogByNavigation = false;
    private boolean mNeedShowCloudSyncDialogByWallpaper = false;
    /**
     * Set when the cloud-sync-setting notification arrives before any data source exists.
     * onDataLoaded checks it, so the deferred upload step still runs once loading completes.
     */
    private boolean mNeedOnDataLoadedToSync = false;
    /**
     * Only touched in the old style. It stays true until showBubbleView runs, either at once when
     * the grid is visible in its default state or later when the home page becomes visible with a
     * full root list.
     */
    private boolean mNavigationMergeOverflow = false;  // 导航合并是否溢出

    /**
     * Home page that received this controller's launcher view. It is also handed to
     * NavigationEditManager when edit mode first opens.
     */
    private IHomePage mHomePage;
    private NavigationGuidancePresenter mNavigationGuidancePresenter;
    private NavigationEditManager mEditManager;
    /**
     * Null until createLauncherView runs on CREATE_NAVIGATION_VIEW. Several public methods call it
     * without a null check, so they assume that message was handled first.
     */
    private NavigationViewPresenter mLauncherViewPresenter;
    private LauncherView mLauncherView;
    /**
     * Created only when the new style is enabled, in startLoadEvoNavigationDataIfCan. In the old
     * style it stays null, and every evo refresh, operation and exposure path checks for that and
     * skips.
     */
    private EvoLocalDataSource mHomePageDataSource;
    /**
     * Assigned only in onDataLoaded. Until then, existence checks return false, counts return 0,
     * and add, delete and modify calls return early or report failure.
     */
    private IDataSource mDataSource;
    private TrashDataSource mTrashDataSource;
    /**
     * Set when an operation add arrives while the more-navigation window is on top.
     * MSG_EXIT_MORE_NAVI_WINDOW replays it with the model's latest add data, not the data the
     * original message carried.
     */
    private final AtomicBoolean mWaitingDealWithOperationAdd = new AtomicBoolean(false);
    /**
     * The delete counterpart of mWaitingDealWithOperationAdd, replayed from
     * EvoNavigationDeleteDataModel's current deleted items.
     */
    private final AtomicBoolean mWaitingDealWithOperationDelete = new AtomicBoolean(false);
    /**
     * The first onPageChange callback does not count as a user page switch. Only later callbacks
     * with index 0 mark the page as switched.
     */
    private boolean mIsOnPageChangeFirstCallback = true;
    /**
     * Flipped to false after the first full trace. The per-widget exposure stats keep firing on
     * every exposure, but traceHomeNaviExposure runs once per controller.
     */
    private final AtomicBoolean mCanTraceNavigationExposure = new AtomicBoolean(true); // 导航整体曝光上报是否可以继续
    /**
     * Holding this gate lets only one delayed fingerprint update be pending at a time. Changes
     * made while it is taken fold into that single update.
     */
    private final AtomicBoolean mCanSyncNavigation = new AtomicBoolean(true); // 是否可以触发导航同步

    /**
     * Created only in the old-style branch of onDataLoaded. In the new style it stays null, so the
     * owned-business refresh and delete-list updates are skipped.
     */
    private NaviOwnedBizManager mNaviOwnedBizManager;
    /**
     * Set each time the add-navigation page is shown and cleared in the presenter callback's
     * onHide. The pause, resume and close messages act only while it is set.
     */
    private AddNavigationPresenter mAddNavigationPresenter;
    private AllNaviLottieCmsModel mAllNaviLottieCmsModel;
    private NaviLottieManager mNaviLottieManager;
    /**
     * Held weakly so the controller does not keep a closed window's presenter alive. Every use
     * checks get() for null before calling it.
     */
    private WeakReference<NaviMorePresenter> mNaviMorePresenterRef;

    /**
     * tryShowAiToolLottie 的防抖时间
     */
    private long mLastTryShowLottieTime;
    /**
     * checkAiToolLottie 的防抖时间
     */
    private long mLastCheckLottieTime;
    /**
     * AI工具 lottie 是否在等待首页可见后播放
     */
    private boolean mIsAiToolLottieWaiting;

    /**
     * Builds the lottie helpers and starts preloading the add-authority config at construction,
     * before any message arrives.
     */
    public NavigationController() {
        init();
    }

    /**
     * NaviLottieManager receives this controller so it can reach the data source and call back.
     * The two lottie runnables declared at the end of the class rely on both objects created here.
     */
    private void init() {
        mNaviLottieManager = new NaviLottieManager(this);
        mAllNaviLottieCmsModel = new AllNaviLottieCmsModel();
        AddNavigationAuthority.preloadAuthConfig();
    }

    /**
     * Reacts only to Pop switches that land on either chat window type coming from a WebWindow.
     * Those are the moments the home grid can reappear without a home-visibility notification.
     */
    @Override
    public void onWindowSwitch(SwitchType pType, AbsWindow from, AbsWindow to, boolean animated) {
        if (pType == SwitchType.Pop) {
            if (to instanceof QuarkChatWindow || to instanceof com.alrivik.chat.window.QuarkChatWindow) {
                if (from instanceof WebWindow) {
                    boolean inHomePage = ((WebWindow) from).isInHomePage();
                    // The check runs when the WebWindow was showing the home page and either the
                    // first boot is over or a lottie request is waiting. mFirstBoot is cleared
                    // after any such pop from a WebWindow, whether or not it was on the home page.
                    if ((!mFirstBoot || mIsAiToolLottieWaiting) && inHomePage) {
                        checkAiToolLottie(true);
                    }
                    mFirstBoot = false;
                }
            }
        }
    }

    /**
     * Dispatches on message id. Each branch reads its arguments from msg.obj, usually an Object[]
     * whose positions are fixed per message. Most branches cast without checking, so only the
     * branches wrapped in try/catch survive a wrongly shaped argument.
     */
    @Override
    public void onMessage(int msgId, Message msg) {
        // Order matters here. The view and presenter must exist before the home page attaches them
        // and before the AI and evo loaders use the presenter. mDataSource may still be null when
        // EvoLocalDataSource is built, and onDataLoaded later passes it in through setDataSource.
        if (MessageDef.CREATE_NAVIGATION_VIEW == msgId) {
            mHomePage = (IHomePage) msg.obj;
            createLauncherView();
            mHomePage.attachNavigationView(getLauncherView());
            startLoadAiData();
            startLoadData();
            startLoadEvoNavigationDataIfCan();
            NaviIntelligenceBubbleManager.getInstance().bind(this, mLauncherView);
            NavigationAnimManager.getInstance().setWindowManager(getWindowManager());
            NaviIconManager.getInstance().addCallback(this);
            HomePagePerf.recordStepTime(HomePagePerf.StepKey.HOME_INIT_NAVI_FINISH_TIME);
        } else if (MessageDef.MSG_ADD_NAVIGATION_WIDGET == msgId) {
            Should.assertNotNull(msg.obj);
            Should.assertTrue(msg.obj instanceof Object[]);
            Object[] args = (Object[]) msg.obj;
            String title = (String) args[0];
            String url = (String) args[1];
            String iconUrl = (String) args[2];
            ValueCallback<Boolean> valueCallback = (ValueCallback<Boolean>) args[3];
            // -1 marks "no numeric source given". The stat call below then uses the string source
            // from [9] instead of NaviHelper.describeSource.
            int source = -1;
            if (args.length >= 5) {
                source = (Integer) args[4];
            }
            String bizId = null;
            String sourceTag = "user";
            boolean disableCloud = false;
            // A 7-entry array switches the stat tag from "user" to "biz". For example, [t, u,
            // icon, cb, 3, "b1", false] is reported as "biz" unless [9] is present and non-empty.
            if (args.length >= 7) {
                sourceTag = "biz";
                bizId = (String) args[5];
                disableCloud = (Boolean) args[6];
            }
            // Effectively-final copies so the lambdas below can capture them.
            int finalSource = source;
            String finalSourceTag = sourceTag;
            // The result callback maps the int code to a Boolean: 1 (added) and 2 (already there)
            // both report true, and 0 reports false.
            addNavigation(title, url, iconUrl, source, bizId, disableCloud, args, res -> {
                if (valueCallback == null) {
                    return;
                }
                // 0：失败 1：成功 2：导航已存在
                valueCallback.onReceiveValue(res == 1 || res == 2);
            }, newWidgetInfo -> {
                // Called only after a widget was actually created. The null guard covers an add
                // that produced no widget.
                if (newWidgetInfo == null) {
                    return;
                }
                // Any exception from reading the optional trailing arguments or from reporting is
                // swallowed. The widget is already stored by then, so only the stat and the
                // fingerprint update are lost.
                try {
                    String tempDataId = "";
                    String tempMid = "";
                    String tempSource = "";
                    if (args.length >= 10) {
                        tempDataId = (String) args[7];
                        tempMid = (String) args[8];
                        tempSource = (String) args[9];
                    }
                    NaviHelper.addCmsExtendInfo(newWidgetInfo, tempDataId, tempMid, finalSource != -1 ? NaviHelper.describeSource(finalSource) : tempSource);
                    // When the data source returns a folder, the stat is built from a fresh
                    // WidgetInfo with the requested title and url, parented to that folder's id,
                    // so the report names the added site rather than the folder.
                    if (newWidgetInfo.isFolder()) {
                        // 是文件夹的话，上报新增导航的标题和url
                        WidgetInfo widgetInfo = new WidgetInfo();
                        widgetInfo.setUrl(url);
                        widgetInfo.setTitle(title);
                        widgetInfo.setParentWidgetId(newWidgetInfo.getWidgetId());
                        NavigationStatHelper.reportWidgetAddType(widgetInfo, !StringUtils.isEmpty(tempSource) ? tempSource : finalSourceTag, tempDataId, tempMid);
                    } else {
                        NavigationStatHelper.reportWidgetAddType(newWidgetInfo, !StringUtils.isEmpty(tempSource) ? tempSource : finalSourceTag, tempDataId, tempMid);
                    }
                    // Starts the delayed fingerprint update after a successful add.
                    navigationSyncIfNaviChange();
                } catch (Exception e) {

                }

            });
        } else if (MessageDef.MSG_ADD_CURRENT_PAGE_TO_NAVIGATION == msgId) {
            // Each of the first four entries is type-checked, so a wrong type becomes null instead
            // of throwing. The whole branch is wrapped so any other failure goes to
            // Should.failWithMessage.
            try {
                Should.assertTrue(msg.obj instanceof Object[]);
                Object[] args = (Object[]) msg.obj;
                Should.assertTrue(args.length >= 4);
                String title = (args[0] instanceof String) ? (String) args[0] : null;
                String url = (args[1] instanceof String) ? (String) args[1] : null;
                String iconUrl = (args[2] instanceof String) ? (String) args[2] : null;
                AddNavigationCallback callback = (args[3] instanceof AddNavigationCallback) ? ((AddNavigationCallback) args[3]) : null;
                // 导航空间不足，无法添加
                if (isReachMaxWidgetNum()) {
                    if (callback != null) {
                        callback.onResult(AddNavigationCallback.REACH_MAX_COUNT);
                    }
                    return;
                }
                // An empty url means "add the page being viewed". Both url and title are then
                // taken from the current window, replacing any title passed in.
                if (TextUtils.isEmpty(url)) {
                    final AbsWindow curWindow = getWindowManager().getCurrentWindow();
                    if (curWindow == null) {
                        return;
                    }
                    url = curWindow.getUrl();
                    title = curWindow.getTitle();
                }
                // Fixed source 7 and a null args array. In the new style, addNavigation therefore
                // traces an empty mid for this path.
                addNavigation(title, url, iconUrl, 7, null, false, null, res -> {
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(res);
                }, newWidgetInfo -> {
                    // Widgets added through this path are tagged "deeplink" both in their CMS
                    // extend info and in the add stat.
                    NaviHelper.addCmsExtendInfo(newWidgetInfo, "", "", "deeplink");
                    NavigationStatHelper.reportWidgetAddType(newWidgetInfo, "deeplink", "", "");
                });
            } catch (Exception e) {
                Should.failWithMessage("add navigation error", e);
            }
        } else if (MessageDef.MSG_CHECK_IF_NAVIGATION_FULL == msgId) {
            // Replies synchronously through the callback in msg.obj with whether 19 plain widgets
            // are already present.
            ValueCallback<Boolean> valueCallback = (ValueCallback<Boolean>) msg.obj;
            valueCallback.onReceiveValue(isReachMaxWidgetNum());
        } else if (MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION == msgId) {
            Object[] args = (Object[]) msg.obj;
            String url = (String) args[0];
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) args[1];
            String bizId = null;
            if (args.length >= 3) {
                bizId = (String) args[2];
            }
            // True when a widget with this exact url exists, or, when a bizId is supplied as [2],
            // a widget with that bizId.
            callback.onReceiveValue(isWidgetExist(url) || ((bizId != null) && isWidgetExistByBizID(bizId)));
        } else if (MessageDef.MSG_CHECK_IF_URL_AND_TITLE_IN_NAVIGATION == msgId) {
            // 按照 title 和 url 确认是否在导航中
            Object[] args = (Object[]) msg.obj;
            String url = (String) args[0];
            String title = (String) args[1];
            // [2] picks between regex url matching and exact url matching.
            boolean isRegExp = (Boolean) args[2];
            ValueCallback<Integer> callback = (ValueCallback<Integer>) args[3];
            String bizId = null;
            if (args.length >= 5) {
                bizId = (String) args[4];
            }
            // The result code is 0 for no match, 1 for a url match, 2 for a title match and 3 for
            // a bizId match. The checks run in that order and the first hit wins. For example, a
            // title match together with a bizId match reports 2.
            int result = 0;
            if (isRegExp ? isWidgetExistWithRegExp(url) : isWidgetExist(url)) {
                // 页面的导航中存在相同的url
                result = 1;
            } else if (isWidgetExistByTitle(title)) {
                // 页面的导航中存在相同的title
                result = 2;
            } else if ((bizId != null) && isWidgetExistByBizID(bizId)) {
                // 页面的导航中存在相同的bizId
                result = 3;
            }
            callback.onReceiveValue(result);
        } else if (MessageDef.MSG_CHECK_IF_URL_IN_NAVIGATION_WITH_REG_EXP == msgId) {
            Object[] args = (Object[]) msg.obj;
            String urlRegex = (String) args[0];
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) args[1];
            callback.onReceiveValue(isWidgetExistWithRegExp(urlRegex));
        } else if (MessageDef.MSG_CHECK_NAVIGATION == msgId) {
            // Request and reply share one Bundle. The caller supplies "url" and reads "result"
            // back from the same object.
            Bundle bundle = (Bundle) msg.obj;
            String url = bundle.getString("url");
            bundle.putBoolean("result", isWidgetExist(url));
        } else if (MessageDef.MSG_REMOVE_NAVIGATION_WIDGET == msgId) {
            Should.assertNotNull(msg.obj);
            String url = null;
            String bizId = null;
            String sourceCode = null;
            String dataId = "";
            String mid = "";
            String reason = "";
            // A bare String means remove by url. An Object[] needs at least 3 entries for url,
            // bizId and sourceCode, and at least 6 to add dataId, mid and reason. A shorter array
            // leaves url and bizId null.
            if (msg.obj instanceof String) {
                url = (String) msg.obj;
            } else if (msg.obj instanceof Object[]) {
                Object[] args = (Object[]) msg.obj;
                if (args.length >= 3) {
                    url = (String) args[0];
                    bizId = (String) args[1];
                    sourceCode = (String) args[2];
                }
                //如果参数数量大于等于6，就可以使用上报需要的字段
                if (args.length >= 6) {
                    dataId = (String) args[3];
                    mid = (String) args[4];
                    reason = (String) args[5];
                }
            }
            // The fingerprint update is scheduled whether or not a widget matched.
            deleteWidget(url, bizId, sourceCode, dataId, mid, reason);
            navigationSyncIfNaviChange();
        } else if (MessageDef.MSG_GET_NAVIGATION_URLS == msgId) {
            ((ValueCallback<ArrayList<String>>) msg.obj).onReceiveValue(getAllNavigationWidgetUrls());
        } else if (MessageDef.ON_CHOICE_NAVIGATION_ICON_FINISH == msgId) {
            handleChoiceNavigationIconFinish((Uri) msg.obj);
        } else if (MessageDef.ON_CROP_NAVIGATION_ICON_FINISH == msgId) {
            handleCropNavigationIconFinish((Uri) msg.obj);
        } else if (MessageDef.MSG_GET_NAVIGATION_COUNT == msgId) {
            Object object = msg.obj;
            // Replies with the number of plain (type 0) root widgets. Folders are not counted.
            if (object instanceof ValueCallback) {
                ((ValueCallback<Integer>) object).onReceiveValue(getWidgetCount());
            }
        } else if (MessageDef.MSG_APPLY_CMS_NAVIGATION == msg.what) {
            Object object = msg.obj;
            if (object instanceof Object[]) {
                try {
                    // Array layout: [0] widget list, [1] CMS id, [2] mid. Any cast or apply
                    // failure is swallowed.
                    applyCmsNavigation((List<WidgetInfo>) ((Object[]) object)[0], (String) ((Object[]) object)[1], (String) ((Object[]) object)[2]);
                } catch (Exception e) {
                }
            }
        } else if (MessageDef.MSG_APPLY_NAVI_LOTTIE == msg.what) {
            Object object = msg.obj;
            if (object instanceof Bundle) {
                applyNaviLottie((Bundle) object);
            }
        } else if (MessageDef.MSG_CLEAR_NAVI_LOTTIE == msg.what) {
            Object object = msg.obj;
            if (object instanceof Bundle) {
                Bundle bundle = (Bundle) object;
                // Both lists come from the Bundle and go straight to the lottie manager, which
                // decides which urls lose their lottie.
                ArrayList<String> clearUrlList = bundle.getStringArrayList("clear_url_list");
                ArrayList<String> keepUrlList = bundle.getStringArrayList("keep_url_list");
                mNaviLottieManager.clearLottieByUrls(clearUrlList, keepUrlList);
            }
        } else if (MessageDef.MSG_OPEN_PLUSNAVI == msg.what) {
            // Opens the add-navigation page, subject to the 1000 ms debounce in
            // showAddNavigationPage.
            showAddNavigationPage();
        } else if (MessageDef.MSG_REFRESH_PLUSNAVI == msg.what) {
            Object args = msg.obj;
            if (args instanceof Boolean) {
                // A non-Boolean argument is ignored. A Boolean sets whether the open add page may
                // be dismissed.
                refreshAddNavigationPage((Boolean) args);
            }
        } else if (MessageDef.MSG_GET_ALL_NAVIGATION == msgId) {
            Object object = msg.obj;
            if (object instanceof ValueCallback) {
                ((ValueCallback<ArrayList<WidgetInfo>>) object).onReceiveValue(getAllNavigationWidget());
            }
        } else if (MessageDef.MSG_REMOVE_NAVIGATION_WIDGET_BY_CMSID == msgId) {
            Should.assertNotNull(msg.obj);
            String cmsId;
            String dataId;
            String mid;
            // Array layout: [0] CMS id, [1] dataId, [2] mid. Failures are swallowed, and a
            // non-array argument does nothing.
            if (msg.obj instanceof Object[]) {
                try {
                    Object[] args = (Object[]) msg.obj;
                    cmsId = (String) args[0];
                    dataId = (String) args[1];
                    mid = (String) args[2];
                    deleteWidgetByCmsId(cmsId, dataId, mid);
                } catch (Exception e) {
                }
            }
        } else if (MessageDef.MSG_ADD_NAVIGATION_WIDGET_FOR_CMS == msgId) {
            final Object cmsNaviWidget = msg.obj;
            Should.assertTrue(msg.obj instanceof OldUserCmsNaviWidget);
            // The return value of addWidget is ignored, so callers of this message get no result.
            addWidget((OldUserCmsNaviWidget) cmsNaviWidget);
        } else if (MessageDef.MSG_NAVIGATION_FIRST_DRAW_FINISH == msgId) {
            mFirstDrawFinish = true;
        } else if (MessageDef.MSG_CHECK_NAVIGATION_NAVI_LOTTIE == msgId) {
            postCheckAllNaviLottieIfNeed();
        } else if (MessageDef.MSG_MODIFY_NAVIGATION == msgId) {
            // Entries [0] to [9] are required. [10] (from) and [11] (UI source) are optional: if
            // [10] is missing, both stay empty through the caught exception, and if only [11] is
            // missing, from keeps its value.
            Should.assertNotNull(msg.obj);
            Object[] arg = (Object[]) msg.obj;
            String originBizId = (String) arg[0];
            String originTitle = (String) arg[1];
            String originUrl = (String) arg[2];
            String originRegexUrl = (String) arg[3];
            String title = (String) arg[4];
            String url = (String) arg[5];
            String iconUrl = (String) arg[6];
            String bizId = (String) arg[7];
            boolean disableCloud = (boolean) arg[8];
            ValueCallback<Boolean> callback = (ValueCallback<Boolean>) arg[9];
            String from = "";
            String showUiFrom;
            try {
                from = (String) arg[10];
                showUiFrom = (String) arg[11];
            } catch (Exception e) {
                showUiFrom = "";
            }
            // Argument order matches the signature, with url before title. The caller's callback
            // fires only for a non-null result, and the fingerprint update starts only on success.
            modifyNavigation(originBizId, originTitle, originUrl, originRegexUrl, url, title, iconUrl, bizId, disableCloud, from, showUiFrom, result -> {
                if (result != null) {
                    callback.onReceiveValue(result);
                    if (result) {
                        navigationSyncIfNaviChange();
                    }
                }
            });
        } else if (MessageDef.MSG_NAVIGATION_RELOAD_DATA == msgId) {
            // 无需处理
        } else if (MessageDef.MSG_ADD_FOLDER_FROM_JSON == msgId) {
            addFolderFromJSON(msg);
        } else if (((MessageDef.MSG_OPEN_CLOUD_NAVIGATION == msgId)
                || (MessageDef.MSG_HAD_EDIT_NAVIGATION == msgId)
                || (MessageDef.MSG_HAD_CHANGED_WALLPAPER == msgId)
                || (MessageDef.MSG_GO_TO_DEFAULT_STATE == msgId))) {
            // 无需处理
        } else if (MessageDef.MSG_SYNC_NAVIGATION == msgId) {
            syncNavigation();
        } else if (MessageDef.MSG_UPLOAD_AND_SYNC_NAVIGATION == msgId) {
            handleUploadAndUpdateNavigation();
        } else if (msgId == MessageDef.MSG_NAVIGATION_MERGE_OVERFLOW) {
            // Ignored in the new style. If the grid is visible in its default state, the bubble
            // shows now and the flag clears. Otherwise the flag stays set until the home-visible
            // notification.
            if (NaviHelper.isNewStyleEnabled()) {
                return;
            }
            mNavigationMergeOverflow = true;
            if (isLauncherViewOnShow()) {
                if (mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                    mNavigationMergeOverflow = false;
                    showBubbleView();
                }
            }
        } else if (msgId == MessageDef.CLOSE_ADD_NAVIGATION_VIEW) {
            if (mAddNavigationPresenter != null) {
                mAddNavigationPresenter.hide();
            }
        } else if (MessageDef.MSG_APPLY_NAVI_BUBBLE == msgId) {
            Object object = msg.obj;
            if (object instanceof NaviBubbleData) {
                NaviBubbleData data = (NaviBubbleData) object;
                // Bubble data is queued in the lottie manager, which decides when it is shown.
                mNaviLottieManager.addBubbleData(data);
            }
        } else if ((MessageDef.MSG_NAVIGATION_CHANGE == msgId)) {
            if (mLauncherView != null) {
                // Also reached through the data-source observer registered in onDataLoaded, which
                // posts MSG_NAVIGATION_CHANGE after each data change.
                mLauncherView.handleNavigationChange();
            }
        } else if ((MessageDef.MSG_HIDE_NAVIGATION_BUBBLE == msgId)) {
            // 隐藏气泡
            if (mLauncherView != null) {
                mLauncherView.hideNavigationBubbleViewWithAnim();
            }
        } else if (MessageDef.MSG_SHOW_NAVIGATION_BUBBLE == msgId) {
            // 显示气泡
            if (isLauncherViewOnShow()) {
                // The bubble is only considered while the home grid is visible.
                // handleBubbleIfHomeVisible itself does nothing in the new style.
                handleBubbleIfHomeVisible();
            }
        } else if (MessageDef.MSG_ADD_FOLDER == msgId) {
            addFolder(msg);
        } else if (MessageDef.MSG_REFRESH_NAVIGATION == msgId) {
            if (mLauncherView != null) {
                Object object = msg.obj;
                // An optional Boolean toggles the AI grid's visibility. The data-set refresh runs
                // either way.
                if (object instanceof Boolean) {
                    mLauncherView.changeAiGridViewVisibility((Boolean) object);
                }
                mLauncherView.notifyDataSetChanged();
            }
        } else if (MessageDef.MSG_SHOW_RECENT_NAVI_GUIDE_BUBBLE == msgId) {
            if (isLauncherViewOnShow()) {
                // The recent-navigation bubble is shown only on a visible grid in its default
                // state, not while editing or dragging.
                if (mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                    showRecentNaviBubbleView();
                }
            }
        } else if (MessageDef.MSG_MOVE_HOME_NAVIGATION_BY_CMS == msgId) {
            handleMoveHomeNavigationByCms();
        } else if (msgId == MessageDef.MSG_PLAY_AI_TOOL_NAVI_LOTTIE) {
            // The Bundle may be null. tryShowAiToolLottie then only marks the request as waiting.
            tryShowAiToolLottie((Bundle) msg.obj);
        } else if (msgId == MessageDef.MSG_CLOSE_AI_TOOL_NAVI_LOTTIE) {
            closeAiToolLottie();
        } else if (msgId == MessageDef.MSG_APPLY_CMS_NU_NAVIGATION) {
            CmsNaviData data = (CmsNaviData) msg.obj;
            applyCmsNuNavigation(data);
        } else if (msgId == MessageDef.MSG_HOMEPAGE_DELETE_NAVIGATION) {
            // The handlers below are posted to the UI thread. They read mHomePageDataSource and
            // the window stack, which they may only touch there.
            if (msg.obj instanceof List) {
                ThreadManager.postOnUiThread(() -> dealWithDeleteHomePageNavigation((List<NavigationDeleteData>) msg.obj));
            }
        } else if (msgId == MessageDef.MSG_HOMEPAGE_ADD_NAVIGATION) {
            if (msg.obj instanceof NavigationAddData) {
                ThreadManager.postOnUiThread(() -> dealWithAddHomePageNavigation((NavigationAddData) msg.obj));
            }
        } else if (msgId == MessageDef.MSG_OPEN_MORE_NAVI_WINDOW) {
            Object object = msg.obj;
            boolean openWithEdit = false;
            if (object instanceof Boolean) {
                openWithEdit = (boolean) object;
            }
            // An optional Boolean argument opens the more window straight into edit mode.
            openMoreNaviWindow(openWithEdit);
        } else if (msgId == MessageDef.MSG_NAVI_CATE_DATA_CHANGE) {
            // 更多页面分类数据变更，刷新首页数据
            if (mHomePageDataSource != null && !(mNaviMorePresenterRef != null && mNaviMorePresenterRef.get() != null && mNaviMorePresenterRef.get().isEditing())) {
                EvoNavigationManager.log("更多页面数据源改动，刷新首页数据 start");
                prepareDealWithWhenCateChange();
            }
        } else if (MessageDef.MSG_EXIT_MORE_NAVI_WINDOW == msgId) {
            // Leaving the more window reloads home data only if the window reports changes. It
            // then re-enables the AI-tool operation manager, redraws the grid and replays any
            // operation add or delete deferred while the window was on top.
            boolean changed = false;
            Object object = msg.obj;
            if (object instanceof Boolean) {
                changed = (boolean) object;
            }
            // 更多页数据有变更时重新加载
            if (changed) {
                if (mHomePageDataSource != null) {
                    mHomePageDataSource.refreshNavigationData();
                }
            }
            HomeAiToolOperationManager.getInstance().setEnabled(true);
            refreshEvoNavigationGridView();
            dealWithOperationDataIfCan();
        } else if (MessageDef.MSG_REFRESH_EVO_NAVIGATION == msgId) {
            boolean refresh = false;
            Object object = msg.obj;
            if (object instanceof Boolean) {
                refresh = (boolean) object;
            }
            // The data reload and redraw happen only for an explicit true with an existing home
            // source.
            if (refresh && mHomePageDataSource != null) {
                mHomePageDataSource.refreshNavigationData();
                refreshEvoNavigationGridView();
            }
        } else if (MessageDef.MSG_DISMISS_HOMEPAGE_MORE_NAVIGATION_TIP == msgId) {
            dismissHomepageMoreNavigationTipViewIfCan();
        } else if (MessageDef.MSG_INIT_HOME_PAGE_NAVIGATION_CMS_SRC == msgId) {
            // The add model needs the home data source, so it is initialized only when that
            // exists. The delete model has no such dependency.
            if (mHomePageDataSource != null) {
                EvoNavigationAddDataModel.getInstance().initialize(mHomePageDataSource);
            }
            EvoNavigationDeleteDataModel.getInstance().initialize();
        } else if (MessageDef.MSG_GET_HOME_NAVIGATION_DB_DATA == msgId) {
            // 数据监控：获取本地数据库数据
            if (msg.obj instanceof ValueCallback && mHomePageDataSource != null) {
                ((ValueCallback) msg.obj).onReceiveValue(mHomePageDataSource.getNavigationItems());
            }
        } else if (MessageDef.MSG_ONLY_REFRESH_EVO_NAVIGATION_UI == msgId) {
            if (mHomePageDataSource != null) {
                refreshEvoNavigationGridView();
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        if (notificationId == NotificationDef.N_THEME_CHANGE) {
            onThemeChanged();
        } else if (notificationId == NotificationDef.N_ON_CLICK_HOMEPAGE_BOTTOM_BLANK_AREA) {
            // Tapping empty home space briefly shows the plus widget again, but only once it has
            // been shown before, and it closes any bubble.
            if (LauncherUtils.isPlusWidgetShown()) {
                mLauncherViewPresenter.showPlusWidgetWithAutoHide2();
            }
            if (mLauncherView != null) {
                mLauncherView.hideNavigationBubbleViewWithAnim();
            }
        } else if (notificationId == NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_WEBPAGE) {
            // Switching to a web page ends edit mode and closes an open folder so neither stays
            // open off-screen.
            if (mEditManager != null) {
                mEditManager.exitEditMode();
            }
            if (mLauncherViewPresenter != null) {
                mLauncherViewPresenter.hideFolder(false);
            }
        } else if (notificationId == NotificationDef.N_PAGE_GO_TO_HOME) {
            // Both checks are re-posted. Each post removes the pending one first, so a burst of
            // home notifications runs the checks once, 100 ms after the last.
            postCheckPlayNaviLottieIfNeed();
            postCheckAllNaviLottieIfNeed();
        } else if (notificationId == NotificationDef.N_ON_CURRENT_WEBWINDOW_VISIBILITY_CHANGED) {
            postCheckPlayNaviLottieIfNeed();
            postCheckAllNaviLottieIfNeed();
        } else if (notificationId == NotificationDef.N_NAVI_LOTTIE_DISPLAY) {
            // The Bundle carries "lottie_id" and "lottie_mid", which identify the lottie whose
            // display is counted.
            Should.assertTrue(msg.obj instanceof Bundle);
            Bundle bundle = (Bundle) msg.obj;
            String lottieId = bundle.getString("lottie_id");
            String lottieMid = bundle.getString("lottie_mid");
            mAllNaviLottieCmsModel.handleDisplay(lottieId, lottieMid);
        } else if (notificationId == NotificationDef.N_NAVI_LOTTIE_CLICKED) {
            Bundle bundle = (Bundle) msg.obj;
            String lottieId = bundle.getString("lottie_id");
            String lottieMid = bundle.getString("lottie_mid");
            mAllNaviLottieCmsModel.statClick(lottieId, lottieMid);
        } else if (NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED == notificationId) {
            // arg1 == 0 is treated as the home page becoming visible. Any other value goes to the
            // leave branch below.
            if (msg.arg1 == 0) {
                // The guidance presenter is built on first need and kept, and its fetch is delayed
                // by 100 ms after the visibility change.
                if (NavigationGuidancePresenter.shouldShowGuidance()) {
                    if (mNavigationGuidancePresenter == null) {
                        mNavigationGuidancePresenter = new NavigationGuidancePresenter(this, mLauncherView, getWindowManager());
                    }
                    ThreadManager.postDelayed(() -> mNavigationGuidancePresenter.fetchGuidanceData(), 100);
                }
                // Shows the merge-overflow bubble deferred by MSG_NAVIGATION_MERGE_OVERFLOW, once
                // the grid is in its default state and the root list holds at least
                // NaviHelper.getRootMaxWidgetCount() entries.
                if (!NaviHelper.isNewStyleEnabled() && mNavigationMergeOverflow) {
                    if (mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                        if (mDataSource != null && mDataSource.getWidgetInfos().size() >= NaviHelper.getRootMaxWidgetCount()) {
                            mNavigationMergeOverflow = false;
                            showBubbleView();
                        }
                    }
                }
                handleBubbleIfHomeVisible();
                NaviIntelligenceBubbleManager.getInstance().showBubbleWhenHomeVisible(mLauncherView, false);
                // The delay is chosen when the runnable is posted: 300 ms if the search page is
                // current and 0 otherwise. The window and home-page conditions are checked again
                // when it runs.
                ThreadManager.postDelayed(() -> {
                    if ((!mFirstBoot || mIsAiToolLottieWaiting) && (getWindowManager() != null) && getWindowManager().getCurrentWindow() instanceof WebWindow && ((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
                        checkAiToolLottie(true);
                    }
                }, getWindowManager() != null && ((getWindowManager().getCurrentWindow() instanceof SearchPageWindow)) ? 300 : 0);
                mFirstBoot = false;
            } else {
                if (mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                    if ((mDataSource != null) && (mLastTimeSyncFp != mDataSource.fp())) {
                        handleUploadAndUpdateNavigation();
                        new StringBuilder("离开首页 ， mLastTimeSyncFp ").append(mLastTimeSyncFp)
                                .append("， mDataSource.fp ").append(mDataSource.fp());
                    }
                }
                // On leaving, bubbles are hidden, the intelligence bubble is updated, AI-tool
                // lotties outside the default keys are stopped and the more-navigation tip is
                // dismissed.
                if (mLauncherView != null) {
                    mLauncherView.hideNavigationBubbleView();
                }
                NaviIntelligenceBubbleManager.getInstance().updateBubbleWhenHomeInvisible(mLauncherView);
                closeAiToolLimitLottieWhenLeave();
                dismissHomepageMoreNavigationTipViewIfCan();
            }
        } else if (NotificationDef.N_CLOUD_SYNC_SETTING_SYNC_FINISH == notificationId) {
            // With data already loaded, the upload step runs now. Otherwise the flag makes
            // onDataLoaded run it.
            if (mDataSource != null) {
                mNeedOnDataLoadedToSync = false;
                handleUploadAndUpdateNavigation();
            } else {
                mNeedOnDataLoadedToSync = true;
            }
        } else if (NotificationDef.ACCOUNT_LOGIN_SUCCESS == notificationId) {
            if (mDataSource != null) {
                // After a login, the data source clears the per-widget sync ids and fids.
                mDataSource.clearWidgetInfoSyncIdAndFid();
            }
        } else if (NotificationDef.N_FOREGROUND_CHANGE == notificationId) {
            // Exposure is reported only on a return to the foreground with data loaded and a home
            // data source. While the CMS switch is on (its default is true), it is further limited
            // to a home WebWindow being current.
            if (RuntimeSettings.sIsForeground && mDataSource != null) {
                if (RuntimeSettings.sWhetherToFrontDesk && mHomePageDataSource != null) {
                    boolean isHome = getWindowManager().getCurrentWindow() != null && (getWindowManager().getCurrentWindow()) instanceof WebWindow && ((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage();
                    if (CMSServiceUtil.getBoolean("cms_fix_navi_expo_stat_enable", true)) {
                        if (isHome) {
                            onWidgetExpose(mHomePageDataSource.getWidgets());
                        }
                    } else {
                        onWidgetExpose(mHomePageDataSource.getWidgets());
                    }
                }
            }
        }
    }

    /**
     * Pushes a theme change to every open navigation surface, then re-checks AI-tool lotties if
     * the home page is visible after first boot, because a theme switch can rebuild widget views.
     */
    private void onThemeChanged() {
        LauncherViewPresenter presenter = mLauncherViewPresenter;
        if (presenter != null) {
            presenter.onThemeChanged();
        }
        if (mEditManager != null) {
            mEditManager.onThemeChanged();
        }
        if (mNaviMorePresenterRef != null && mNaviMorePresenterRef.get() != null) {
            mNaviMorePresenterRef.get().getWindow().onThemeChanged();
        }
        if (!mFirstBoot && getWindowManager() != null && (getWindowManager().getCurrentWindow() instanceof WebWindow) && ((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
            checkAiToolLottie(true);
        }
    }

    /**
     * The list is copied before the background task runs, so later changes to the caller's list do
     * not alter the report. The widget count covers every entry, but per-widget exposure skips
     * null and type 1 entries.
     */
    private void onWidgetExpose(List<WidgetInfo> list) {
        if (list == null) {
            return;
        }
        List<WidgetInfo> infoList = new ArrayList<>(list);
        ThreadManager.execute(() -> {
            NavigationStatHelper.reportWidgetCountStat(infoList.size());
            for (WidgetInfo info : infoList) {
                if (info == null || info.getType() == 1) {
                    continue;
                }
                NavigationStatHelper.reportWidgetExposureNew(info);
            }
            // The full-list trace runs only for the first exposure. Once the flag is cleared,
            // later calls stop after the per-widget stats.
            if (!mCanTraceNavigationExposure.get()) {
                return;
            }

            mCanTraceNavigationExposure.set(false);
            NavigationTraceManager.traceHomeNaviExposure(infoList);
        });

    }

    /**
     * Widgets come from CmsNuNavigationModel, not from the data argument, which only supplies the
     * CMS id for stats. An empty model list returns before anything is marked or written.
     */
    public void applyCmsNuNavigation(CmsNaviData data) {
        List<WidgetInfo> widgetInfoList = CmsNuNavigationModel.getInstance().getNaviWidgets();
        if (CollectionUtil.isEmpty(widgetInfoList)) {
            EvoNavigationManager.logNu("applyCmsNuNavigation 数据为空");
            return;
        }
        // 先设置已经存过镜像导航数据
        NaviHelper.markNuNavigationShown();
        // Always false here and passed to the add-source stat as is.
        boolean hasPlus = false;
        // Without a home data source, each widget's bizId is appended to the database for the home
        // page to load later. For example, 8 CMS widgets produce 8 appendItem calls and 8
        // add-source stats.
        if (mHomePageDataSource == null) {
            // 如果没有创建首页 直接存储数据库
            EvoNavigationManager.logNu("直接存储数据库，待创建首页时候加载");
            NavigationDbHelper dbHelper = EvoNavigationManager.INSTANCE.getDbHelper();
            for (WidgetInfo widgetInfo : widgetInfoList) {
                if (widgetInfo == null) {
                    continue;
                }
                dbHelper.appendItem(widgetInfo.getBizId(), true);
                NavigationStatHelper.reportWidgetAddSource(widgetInfo, hasPlus, data.getId(), widgetInfo.getExtendInfo("cms_mid"));
            }
        } else {
            // With a home data source, the content is replaced: the hardcoded fallback is turned
            // off, the database and in-memory widgets are cleared, the CMS widgets are stored and
            // the grid is rebuilt.
            EvoNavigationManager.logNu("applyCmsNuNavigation 开始替换NU导航数据");
            mHomePageDataSource.setHardcodeFallback(false);
            // 清理数据库
            EvoNavigationManager.INSTANCE.clearDb();
            mHomePageDataSource.deleteAll();
            // 存储CMS 数据DB
            mHomePageDataSource.addWidgets(widgetInfoList, true);
            // 刷新首页UI
            refreshAndSetDataEvoNavigationGridView();
            NavigationTraceManager.traceNuNavigationAdd(widgetInfoList);
        }
    }

    /**
     * Deletes pushed operation items from the home grid. If the more window is on top, the flag is
     * set and the work is replayed on exit.
     */
    private void dealWithDeleteHomePageNavigation(List<NavigationDeleteData> deleteDatas) {
        if (inNaviMoreWindow()) {
            mWaitingDealWithOperationDelete.set(true);
            return;
        }
        EvoNavigationManager.log("dealWithDeleteHomePageNavigation start");
        if (mHomePageDataSource == null || CollectionUtil.isEmpty(deleteDatas)) {
            return;
        }

        // bizIds collects the ids to delete and midMap keeps each id's mid for the stat. When an
        // id repeats, the last entry's mid is used.
        List<String> bizIds = new ArrayList<>();
        Map<String, String> midMap = new HashMap<>();
        for (NavigationDeleteData data : deleteDatas) {
            bizIds.add(data.bizId);
            midMap.put(data.bizId, data.getMid());
        }
        // Only widgets the home source actually removed are reported. An empty result returns
        // without refreshing the grid.
        Set<WidgetInfo> deletedInfos = mHomePageDataSource.deleteNavigationByIds(bizIds);
        if (deletedInfos == null || deletedInfos.isEmpty()) {
            return;
        }

        for (WidgetInfo info : deletedInfos) {
            if (info == null) {
                continue;
            } else {
                NavigationStatHelper.reportWidgetDeleteNew(info, "operation", EvoNavigationDeleteDataModel.getInstance().getDataId(), midMap.get(info.getBizId()));
                EvoNavigationManager.log("dealWithDeleteHomePageNavigation title = " + info.getTitle() + ", bizId = " + info.getBizId());
            }
        }
        dismissHomepageMoreNavigationTipViewIfCan();
        refreshEvoNavigationGridView();
        NavigationTraceManager.traceHomeNaviRefresh("operation_delete", "删除运营位返回");
    }

    /**
     * Inserts pushed operation items into the home grid. Like the delete path, it defers while the
     * more window is on top.
     */
    private void dealWithAddHomePageNavigation(NavigationAddData addData) {
        if (inNaviMoreWindow()) {
            mWaitingDealWithOperationAdd.set(true);
            return;
        }
        if (mHomePageDataSource == null || CollectionUtil.isEmpty(addData.naviItemList)) {
            return;
        }

        EvoNavigationManager.log("dealWithAddHomePageNavigation start");

        List<String> newAddBizIds = new ArrayList<>();
        // The per-bizId placement data (position, whitelist, mid) is indexed first. Entries
        // without a bizId are dropped, and a repeated bizId keeps the later entry.
        Map<String, NavigationAddData.NaviData> dataMap = new LinkedHashMap<>();
        for (NavigationAddData.NaviData data : addData.dataList) {
            if (data == null) {
                continue;
            }
            if (StringUtils.isNotEmpty(data.bizId)) {
                dataMap.put(data.bizId, data);
            }
        }
        // Items without a bizId are skipped. Each remaining item is inserted at the position given
        // by calculateInsertIndex, where -1 means no explicit position.
        for (NaviCateCmsData.NaviItem item : addData.naviItemList) {
            if (item == null) {
                continue;
            }
            if (StringUtils.isEmpty(item.getBizId())) {
                continue;
            }
            newAddBizIds.add(item.getBizId());
            NavigationAddData.NaviData naviData = dataMap.get(item.getBizId());
            int insertIndex = calculateInsertIndex(naviData);

            // When the home grid is full, widgets outside the item's whitelist are removed first
            // to make room. Without placement data, the whitelist is empty.
            boolean needSetWhiteList = mHomePageDataSource.isFull();
            if (needSetWhiteList) {
                List<String> whiteList = new ArrayList<>();
                if (naviData != null) {
                    if (!CollectionUtil.isEmpty(naviData.whitelist)) {
                        whiteList.addAll(naviData.whitelist);
                    }
                }
                mHomePageDataSource.retainWhitelist(whiteList);
                mHomePageDataSource.addNavigation(item.getBizId(), item.getTitle(), item.getUrl(), item.getIcon(), insertIndex, true);
            } else {
                mHomePageDataSource.addNavigation(item.getBizId(), item.getTitle(), item.getUrl(), item.getIcon(), insertIndex, true);
            }
            // A missing mid is reported as an empty string, not null.
            String mid = "";
            if (naviData != null && naviData.mid != null) {
               mid = naviData.mid;
            }
            EvoNavigationManager.log("dealWithAddHomePageNavigation addNavigation bizId = " + item.getBizId() + ", title = " + item.getTitle());
            WidgetInfo info = new WidgetInfo();
            info.setTitle(item.getTitle());
            info.setBizId(item.getBizId());
            info.setUrl(item.getUrl());
            NavigationStatHelper.reportWidgetAddSource(info, false, "", mid);
            NavigationTraceManager.traceHomeNaviOperaAddSuccess(info, mid);
        }
        // The grid is refreshed once after the loop, and only if at least one item had a bizId.
        if (!CollectionUtil.isEmpty(newAddBizIds)) {
            dismissHomepageMoreNavigationTipViewIfCan();
            refreshEvoNavigationGridView();
            NavigationTraceManager.traceHomeNaviRefresh("operation_add", "添加运营位处理完毕，刷新首页");
        }

    }

    /**
     * Shows a clickable five-second toast after an add in the new style. A business navigation
     * links to the more window in edit mode. Any other add links to the more window in view mode,
     * unless that window is already on top.
     */
    private void dealWithEvoAddNavigationLogic(boolean isBusinessNavi) {
        if (isBusinessNavi) {
            ToastManager.getInstance().showClickableToast(ResHelper.getString(R.string.navigation_go_my_navigation_page),
                    ResHelper.getString(R.string.navigation_add_navigation_now), 5000, new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            openMoreNaviWindow(true);
                        }
                    });
            return;
        }
        if (!(getWindowManager().getCurrentWindow() instanceof NaviMoreWindow)) {
            ToastManager.getInstance().showClickableToast(ResHelper.getString(R.string.navigation_already_add_to_website),
                    ResHelper.getString(R.string.text_go_review), 5000, new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            openMoreNaviWindow(false);
                        }
                    });
        }
    }

    /**
     * Each flag is cleared before its replay. If the more window is still on top, the called
     * method sets the flag again and returns, so nothing is lost.
     */
    private void dealWithOperationDataIfCan() {
        if (mWaitingDealWithOperationAdd.get()) {
            mWaitingDealWithOperationAdd.set(false);
            NavigationAddData data = EvoNavigationAddDataModel.getInstance().getAddData();
            if (data != null) {
                dealWithAddHomePageNavigation(data);
            }

        }

        if (mWaitingDealWithOperationDelete.get()) {
            mWaitingDealWithOperationDelete.set(false);
            List<NavigationDeleteData> datas = EvoNavigationDeleteDataModel.getInstance().getDeletedItems();
            if (!CollectionUtil.isEmpty(datas)) {
                dealWithDeleteHomePageNavigation(datas);
            }
        }
    }

    /**
     * Final step of a category change, run once all icons are ready: reload home data, drop the
     * tip, rebuild the grid and trace the refresh.
     */
    private void dealWithWhenCateChangeResult() {
        EvoNavigationManager.log("更多页面数据源改动，刷新首页数据 start real");
        mHomePageDataSource.refreshNavigationData();
        dismissHomepageMoreNavigationTipViewIfCan();
        refreshAndSetDataEvoNavigationGridView();
        NavigationTraceManager.traceHomeNaviRefresh("cate_change", "更多页面数据源改动，刷新首页数据");
    }

    private void dismissHomepageMoreNavigationTipViewIfCan() {
        LauncherViewPresenter presenter = mLauncherViewPresenter;
        if (presenter != null) {
            presenter.dismissMoreNavigationTip();
        }
    }

    /**
     * Collects category items that have an icon url whose hashed key is not in the icon cache.
     * With none, the grid refreshes at once. Otherwise the refresh runs from the icon download
     * callback, so it does not draw missing icons.
     */
    private void prepareDealWithWhenCateChange() {
        if (mHomePageDataSource == null) {
            return;
        }

        List<NaviCateCmsData.NaviItem> items = mHomePageDataSource.getNaviCateItems();
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        List<NaviCateCmsData.NaviItem> limitItems = new ArrayList<>();
        for (NaviCateCmsData.NaviItem item : items) {
            if (item == null) {
                continue;
            }
            if (StringUtils.isEmpty(item.getIcon())) {
                continue;
            }
            String key = EvoNavigationManager.hashIconUrl(item.getIcon());
            if (NaviIconManager.getInstance().getCachedIcon(key) != null) {
                continue;
            }
            limitItems.add(item);
        }

        if (limitItems.isEmpty()) {
            dealWithWhenCateChangeResult();
        } else {
            NavigationCateHelper.INSTANCE.downloadIcons(limitItems, ignoreKey ->
                    dealWithWhenCateChangeResult())
            ;
        }
    }

    /**
     * Runs on the UI thread. After the rebuild on a visible home page past first boot, large
     * AI-tool overlays are reset and re-checked 400 ms later without force, because the rebuilt
     * widgets need fresh anchors.
     */
    private void refreshAndSetDataEvoNavigationGridView() {
        ThreadManager.runOnUiThread(() -> {
            LauncherViewPresenter presenter = mLauncherViewPresenter;
            if (presenter != null) {
                presenter.refreshAndSetDataEvoNavigationGridView();
            }
            if (!mFirstBoot && getWindowManager() != null && getWindowManager().getCurrentWindow() instanceof WebWindow
                    && ((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
                mLauncherView.resetAllAiToolLargeLottie();
                ThreadManager.postDelayed(() -> checkAiToolLottie(false), 400L);
            }
        });
    }

    /**
     * Same flow as refreshAndSetDataEvoNavigationGridView, but calls the presenter's refresh
     * instead of refresh-and-set-data.
     */
    private void refreshEvoNavigationGridView() {
        ThreadManager.runOnUiThread(() -> {
            LauncherViewPresenter presenter = mLauncherViewPresenter;
            if (presenter != null) {
                presenter.refreshEvoNavigationGridView();
            }
            if (!mFirstBoot && getWindowManager() != null && getWindowManager().getCurrentWindow() instanceof WebWindow
                    && ((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
                mLauncherView.resetAllAiToolLargeLottie();
                ThreadManager.postDelayed(() -> checkAiToolLottie(false), 400L);
            }
        });
    }

    /**
     * Turns the pushed position into an insert index. No data gives -1, and any position above 9
     * also gives -1. For example, position 3 gives 3 and position 12 gives -1. Values of 9 or
     * below, including negative ones, pass through unchanged.
     */
    private static int calculateInsertIndex(NavigationAddData.NaviData naviData) {
        int insertIndex = -1;
        if (naviData == null) {
            return insertIndex;
        }
        insertIndex = naviData.getPosition();
        if (insertIndex > 9) {
            insertIndex = -1;
        }

        return insertIndex;
    }

    /**
     * Plays AI-tool lotties for whatever HomeAiToolOperationManager marks as displayable. force
     * means a user-visible return to home; it is passed inverted to takeDisplayableData and also
     * records a click for each played entry.
     */
    private void checkAiToolLottie(boolean force) {
        if (!HomeAiToolOperationManager.getInstance().isEnabled()) {
            if (mLauncherView != null) {
                mLauncherView.resetAllAiToolLargeLottie();
            }
            return;
        }
        long time = System.currentTimeMillis();
        // 短时防抖
        if (time - mLastCheckLottieTime > 300) {
            mLastCheckLottieTime = time;
            AbsWindow currentWindow = getWindowManager().getCurrentWindow();
            if (!(currentWindow instanceof WebWindow) || !((WebWindow) currentWindow).isInHomePage()) {
                return;
            }
            // Each entry targets the widget found by its aiToolKey. Entries whose key does not
            // resolve to an AiToolWidget only have their large overlay reset.
            List<HomeOperationCommonCMSData> cmsDataList = HomeAiToolOperationManager.getInstance().takeDisplayableData(!force);
            if (cmsDataList != null && !cmsDataList.isEmpty()
                    && mLauncherView != null && mLauncherView.getEvoLauncherGridView() != null) {
                for (HomeOperationCommonCMSData data : cmsDataList) {
                    if (data == null) {
                        continue;
                    }
                    String bizId = data.aiToolKey;
                    AbstractWidget aiToolItem = EvoNavigationManager.INSTANCE.findAiToolWidget(mLauncherView, bizId);
                    if (aiToolItem instanceof AiToolWidget) {
                        // For a large entry, the widget's own lottie is stopped and every large
                        // overlay is reset before playing. For example, with two large entries in
                        // one call, the second reset ends the first overlay, so only the last one
                        // stays on screen.
                        if (TextUtils.equals(data.lottieSize, "1")) { // 大图
                            if (aiToolItem.isLottiePlaying()) {
                                aiToolItem.resetLottie();
                            }
                            mLauncherView.resetAllAiToolLargeLottie();
                            // A null, empty or non-numeric lottieRepeatTime counts as one play.
                            // lottieSize "1" selects the large overlay; any other value plays on
                            // the widget itself.
                            mLauncherView.playAiToolLargeLottie(bizId, (NavigationWidget) aiToolItem, data.lottieDestPath, data.lottieDestPath, HomeAiToolOperationManager.parseRepeatTime(data.lottieRepeatTime), TextUtils.equals(data.lottieEndStatus, "1"));
                            if (force) {
                                HomeAiToolOperationManager.getInstance().recordAiToolClick(bizId);
                            }
                        } else {  // 小图
                            // A small lottie starts only when the widget is not already playing,
                            // which avoids restarting it. Any large overlay for the same key is
                            // removed first so the two do not overlap.
                            if (!aiToolItem.isLottiePlaying()) { // 如果没有在播放
                                if (mLauncherView.isAiToolLargeLottiePlaying(bizId)) {
                                    mLauncherView.resetAiToolLargeLottie(bizId);
                                }
                                aiToolItem.playAiLottie(data.lottieDestPath, data.lottieDestPath, HomeAiToolOperationManager.parseRepeatTime(data.lottieRepeatTime), TextUtils.equals(data.lottieEndStatus, "1"));
                                if (force) {
                                    HomeAiToolOperationManager.getInstance().recordAiToolClick(bizId);
                                }
                            }
                        }
                    } else {
                        mLauncherView.resetAiToolLargeLottie(bizId);
                    }
                }
                return;
            }
            // With no displayable data or no grid, every large overlay is reset so no stale
            // overlay remains.
            if (mLauncherView != null) {
                mLauncherView.resetAllAiToolLargeLottie();
            }
        }
    }

    /**
     * Runs when the home page is left. It stops lotties only for AI-tool entries whose bizId is
     * not in the manager's default keys. A null key list counts as empty, which stops every
     * playing one.
     */
    private void closeAiToolLimitLottieWhenLeave() {
        List<String> defaultKeys = HomeAiToolOperationManager.getInstance().getAiToolKeys();
        if (defaultKeys == null) {
            defaultKeys = new ArrayList<>();
        }
        if (mLauncherView != null && mLauncherView.getAiGridView() != null) {
            for (int i = 0; i < mLauncherView.getAiGridView().getChildCount(); ++i) {
                View child = mLauncherView.getAiGridView().getChildAt(i);
                if (child instanceof AbstractWidget) {
                    // Only type 6 entries in the AI grid are considered, and their small-lottie
                    // reset is posted to the UI thread.
                    if (((AbstractWidget) child).getWidgetInfo().getType() != 6) {
                        continue;
                    }
                    AbstractWidget widget = (AbstractWidget) child;
                    if (!defaultKeys.contains(widget.getWidgetInfo().getBizId())) {
                        if (((AiToolWidget) widget).isLottiePlaying()) {
                            ThreadManager.runOnUiThread(() -> {
                                ((AiToolWidget) widget).resetLottie();
                            });
                        }
                    }
                }
            }
        }
        // Also stops overlay items held in the operation layer's map. Entries whose weak reference
        // has been cleared are skipped.
        if (mLauncherView != null && mLauncherView.getAiToolOperationLayer() != null) {
            if (mLauncherView.getAiToolOperationLayer().getOperationItemHashMap() != null) {
                if (!mLauncherView.getAiToolOperationLayer().getOperationItemHashMap().isEmpty()) {
                    for (String bizId : mLauncherView.getAiToolOperationLayer().getOperationItemHashMap().keySet()) {
                        WeakReference itemRef = (WeakReference) mLauncherView.getAiToolOperationLayer().getOperationItemHashMap().get(bizId);
                        if (itemRef != null) {
                            if (itemRef.get() != null) {
                                if (!defaultKeys.contains(bizId)) {
                                    if (((AiToolOperationItem) itemRef.get()).isLottiePlaying()) {
                                        ((AiToolOperationItem) itemRef.get()).resetLottie();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops every AI-tool lottie in the AI grid, without the default-key exemption. For each
     * widget it resets the small lottie if that is playing, and otherwise the large overlay for
     * its bizId.
     */
    private void closeAiToolLottie() {
        if (mLauncherView != null && mLauncherView.getAiGridView() != null) {
            for (int i = 0; i < mLauncherView.getAiGridView().getChildCount(); ++i) {
                View child = mLauncherView.getAiGridView().getChildAt(i);
                if (child instanceof AbstractWidget) {
                    if (((AbstractWidget) child).getWidgetInfo() == null) {
                        continue;
                    }
                    if (((AbstractWidget) child).getWidgetInfo().getType() != 6) {
                        continue;
                    }
                    AbstractWidget widget = (AbstractWidget) child;
                    String bizId = widget.getWidgetInfo().getBizId();
                    if (!(widget instanceof AiToolWidget)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(bizId)) {
                        continue;
                    }
                    if (widget.isLottiePlaying()) {
                        widget.resetLottie();
                    } else if (!widget.isLottiePlaying()) {
                        if (mLauncherView.isAiToolLargeLottiePlaying(bizId)) {
                            mLauncherView.resetAiToolLargeLottie(bizId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays one AI-tool lottie described by the Bundle. If the view, Bundle, evo grid or home page
     * is not ready, it only sets mIsAiToolLottieWaiting, which lets the next home-visible or pop
     * check run checkAiToolLottie even during first boot.
     */
    private void tryShowAiToolLottie(Bundle bundle) {
        if (mLauncherView == null || bundle == null) {
            mIsAiToolLottieWaiting = true;
            return;
        }
        if (mLauncherView.getEvoLauncherGridView() == null) {
            mIsAiToolLottieWaiting = true;
            return;
        }
        AbsWindow currentWindow = getWindowManager().getCurrentWindow();
        if (!(currentWindow instanceof WebWindow) || !((WebWindow) currentWindow).isInHomePage()) {
            mIsAiToolLottieWaiting = true;
            return;
        }
        long time = System.currentTimeMillis();
        // Calls within 500 ms of the last accepted one are dropped. The timestamp only moves after
        // the readiness checks pass.
        if (time - mLastTryShowLottieTime < 500) { // 防抖处理
            return;
        }
        mLastTryShowLottieTime = time;
        // Bundle keys: "key" (the AI-tool bizId), "repeatTime" (0 when absent), "lottiePath",
        // "lottieSize" and "stopWithEndState" (true when absent).
        String operateKey = bundle.getString("key");
        int repeatTime = bundle.getInt("repeatTime");
        String lottiePath = bundle.getString("lottiePath");
        String lottieSize = bundle.getString("lottieSize");// "1" 为大图
        boolean endWithLastState = bundle.getBoolean("stopWithEndState", true);

        AbstractWidget aiToolItem = EvoNavigationManager.INSTANCE.findAiToolWidget(mLauncherView, operateKey);
        // Nothing happens without a lottie path or when the key does not resolve to an
        // AiToolWidget. Unlike checkAiToolLottie, the large branch here does not reset other large
        // overlays before playing.
        if (lottiePath != null && aiToolItem instanceof AiToolWidget) {
            if (TextUtils.equals(lottieSize, "1")) {
                // 大图
                if (aiToolItem.isLottiePlaying()) {
                    aiToolItem.resetLottie();
                }
                mLauncherView.playAiToolLargeLottie(operateKey, (NavigationWidget) aiToolItem, lottiePath, lottiePath, repeatTime, endWithLastState);
                HomeAiToolOperationManager.getInstance().recordAiToolClick(operateKey);
            } else {
                // 小图
                if (!aiToolItem.isLottiePlaying()) { // 如果没有在播放
                    if (mLauncherView.isAiToolLargeLottiePlaying(operateKey)) {
                        mLauncherView.resetAiToolLargeLottie(operateKey);
                    }
                    aiToolItem.playAiLottie(lottiePath, lottiePath, repeatTime, endWithLastState);
                    HomeAiToolOperationManager.getInstance().recordAiToolClick(operateKey);
                }
            }
        }
    }

    /**
     * Moves one CMS-chosen widget out of its folder to the root. It needs loaded data, the default
     * grid state and the CMS feature switch. Failures are reported with codes: 1002 when neither
     * bizId nor prefix is set, 1004 when nothing matches, 1005 when the widget is already at root,
     * and 1003 when the move was already done.
     */
    private void handleMoveHomeNavigationByCms() {
        if (mDataSource == null) {
            return;
        }
        if (mLauncherView == null || mLauncherView.getCurrentState() != StateDefault.getInstance()) {
            return;
        }
        if (!NaviMoveConfigCmsModel.getInstance().checkFuncEnabled()) {
            return;
        }
        String traceId = NaviMoveConfigCmsModel.getInstance().getTraceId();
        String bizId = NaviMoveConfigCmsModel.getInstance().getBizId();
        String urlPrefix = NaviMoveConfigCmsModel.getInstance().getUrlPrefix();
        if (StringUtils.isEmpty(bizId) && StringUtils.isEmpty(urlPrefix)) {
            NaviHelper.logCmsConfigNaviMove("cms配置, bizId = " + bizId + ", urlPrefix = " + urlPrefix);
            NavigationStatHelper.reportMoveFailureRemove(bizId, "1002", traceId);
            return;
        }

        WidgetInfo indexNaviInfo = null;
        // The widget is found by bizId first. Only if that misses, the first root entry whose url
        // starts with the CMS prefix is used.
        if (StringUtils.isNotEmpty(bizId)) {
            indexNaviInfo = mDataSource.findWidgetInfoByBizId(bizId);
            if (indexNaviInfo != null) {
                NaviHelper.logCmsConfigNaviMove("命中 bizId");
            }
        }
        if ((indexNaviInfo == null) && StringUtils.isNotEmpty(urlPrefix)) {
            List<WidgetInfo> rootWidgetList = mDataSource.getWidgetInfos();
            if (!CollectionUtil.isEmpty(rootWidgetList)) {
                for (WidgetInfo info : rootWidgetList) {
                    if (info == null) {
                        continue;
                    }
                    String url = info.getUrl();
                    if (!StringUtils.isNotEmpty(url)) {
                        continue;
                    }
                    if (!url.startsWith(urlPrefix)) {
                        continue;
                    }
                    indexNaviInfo = info;
                    NaviHelper.logCmsConfigNaviMove("命中 urlPrefix");
                    break;
                }
            }

        }
        if (indexNaviInfo == null) {
            NaviHelper.logCmsConfigNaviMove("没有找到cms配置导航, bizId = " + bizId + ", urlPrefix = " + urlPrefix);
            NavigationStatHelper.reportMoveFailureRemove(bizId, "1004", traceId);
            return;
        }
        if (indexNaviInfo.getParentWidgetId() == 0) {
            NaviHelper.logCmsConfigNaviMove("目标导航在文件夹外面, 不需要处理");
            NavigationStatHelper.reportMoveFailureRemove(bizId, "1005", traceId);
            return;
        }

        if (NaviMoveConfigCmsModel.getInstance().isMoveDone()) {
            NaviHelper.logCmsConfigNaviMove("已经操作移动配置的导航");
            NavigationStatHelper.reportMoveFailureRemove(bizId, "1003", traceId);
            return;
        }

        // When the root has room, the widget is simply moved out and the CMS version is saved, so
        // the move is not repeated.
        if (!mDataSource.reachMaxCount(0L)) {
            // 如果根元素没满，则插入根元素
            mDataSource.moveOutOfFolder(indexNaviInfo);
            NaviHelper.logCmsConfigNaviMove("外面还有位置, 直接把目标导航移出外面");
            NavigationStatHelper.reportMoveSuccess(bizId, false, traceId);
            NaviMoveConfigCmsModel.getInstance().saveVersion();
            return;
        } else {
            // 先找到外面最后一个可以移动的元素
            List<WidgetInfo> rootWidgetList = mDataSource.getWidgetInfos(0L);
            WidgetInfo lastCanMoveRootWidgetInfo = null;
            if (!CollectionUtil.isEmpty(rootWidgetList)) {
                for (int i = rootWidgetList.size() - 1; i >= 0; i--) {
                    WidgetInfo info = rootWidgetList.get(i);
                    if (info == null) {
                        continue;
                    }
                    if (info.getType() != 0) {
                        continue;
                    }
                    if (NaviMoveConfigCmsModel.getInstance().isInWhiteList(info)) {
                        // 已经移动过不再移动第二次
                        continue;
                    }
                    lastCanMoveRootWidgetInfo = info;
                    break;
                }
            }
            if (lastCanMoveRootWidgetInfo != null) {
                // 存在可以移动的元素
                NaviMoveConfigCmsModel.getInstance().saveVersion();
                // 原来的文件夹id
                long originParentFolderId = indexNaviInfo.getParentWidgetId();
                // 先删除移动元素
                mDataSource.delete(lastCanMoveRootWidgetInfo);
                // 把要移动的元素移出
                mDataSource.moveOutOfFolder(indexNaviInfo);
                // 添加移动元素到原文件夹中
                mDataSource.addWidgetInfo(originParentFolderId, lastCanMoveRootWidgetInfo);
                NaviHelper.logCmsConfigNaviMove("外面没有位置，把外面最后一个导航移入文件夹，把目标导航移出文件夹");
                if (mLauncherViewPresenter != null) {
                    mLauncherViewPresenter.notifyDataSetChange();
                }
                saveDataSource();
                NavigationStatHelper.reportMoveSuccess(bizId, false, traceId);
            } else {
                // When every root entry is a folder, another type or whitelisted, nothing is moved
                // and no stat is sent.
                NaviHelper.logCmsConfigNaviMove("lastCanMoveRootWidgetInfo == null");
            }
            return;
        }
    }


    /**
     * 导航变化后延迟记录同步指纹
     */
    private void navigationSyncIfNaviChange() {
        // The first call takes the gate and schedules a fingerprint capture 3000 ms later. Calls
        // made within those 3 s are absorbed. For example, an add at 0 s and a delete at 1 s give
        // one capture at 3 s that covers both.
        if (mCanSyncNavigation.get()) {
            mCanSyncNavigation.set(false);
            ThreadManager.postDelayed(() -> {
                if (mDataSource != null) {
                    if (mLastTimeSyncFp != mDataSource.fp()) {
                        mLastTimeSyncFp = mDataSource.fp();
                    }
                }
                mCanSyncNavigation.set(true);
            }
            , 3000);
        }
    }

    /**
     * Loading runs synchronously or asynchronously depending on NaviHelper. Either way the result
     * reaches this controller through onDataLoaded.
     */
    private void startLoadData() {
        DataLoader loader = new DataLoader(this);
        if (NaviHelper.isAsyncLoad()) {
            loader.loadAsync();
        } else {
            loader.load();
        }
    }

    /**
     * New style only, and it needs the presenter from createLauncherView. The reported cost is the
     * time spent building EvoLocalDataSource and attaching it, in milliseconds.
     */
    private void startLoadEvoNavigationDataIfCan() {
        if (NaviHelper.isNewStyleEnabled()) {
            if (mLauncherViewPresenter != null) {
                // 加载耗时统计
                long timeDelay = System.currentTimeMillis();
                mHomePageDataSource = new EvoLocalDataSource(mDataSource);
                mLauncherViewPresenter.setEvoDataSource(mHomePageDataSource);
                NavigationStatHelper.reportNavigationLoadCostTime(System.currentTimeMillis() - timeDelay);
                mLauncherViewPresenter.showMoreNavigationTipIfNeeded();
                HomeAiToolOperationManager.getInstance().refreshLottieData();
                EvoNavigationAddDataModel.getInstance().initialize(mHomePageDataSource);
            }
        }
    }

    /**
     * Old style only. Shows the bubble for the first plain widget in the grid that has
     * "bubble_content_text", so at most one bubble opens per call.
     */
    private void handleBubbleIfHomeVisible() {
        if (NaviHelper.isNewStyleEnabled()) {
            return;
        }
        NaviBubbleLog.log("handleBubbleIfHomeVisible");
        if (mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
            LauncherGridView gridView = mLauncherView.getLauncherGridView();
            if (gridView == null) {
                return;
            }
            for (int i = 0; i < gridView.getChildCount(); i++) {
                AbstractWidget widget = (AbstractWidget) gridView.getChildAt(i);
                WidgetInfo widgetInfo = widget.getWidgetInfo();
                if (widgetInfo != null && widgetInfo.getType() == 0) {  // 普通导航，不包括文件夹
                    NavigationWidget navigationWidget = (NavigationWidget) widget;
                    String tipName = widgetInfo.getBubbleInfo("bubble_content_text");
                    if (StringUtils.isNotEmpty(tipName)) {
                        LauncherViewPresenter presenter = mLauncherViewPresenter;
                        if (presenter != null) {
                            presenter.displayNavigationBubbleView(gridView, navigationWidget);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * View and presenter reference each other. The AI-tool flag is read once here, and both
     * objects are created with the same value.
     */
    private void createLauncherView() {
        mLauncherView = new LauncherView(getContext(), NaviHelper.isAiToolNavigationEnabled(), false);
        mLauncherView.setId(R.id.home_navigation_view);
        mLauncherViewPresenter = new NavigationViewPresenter(this, mLauncherView, NaviHelper.isAiToolNavigationEnabled());
        mLauncherView.setPresenter(mLauncherViewPresenter);
    }

    /**
     * Only the old-style grid subscribes to AI-tool CMS data here.
     */
    private void startLoadAiData() {
        // 拉取AI文件夹的数据
        if (!NaviHelper.isNewStyleEnabled()) {
            if (NaviHelper.isAiToolNavigationEnabled()) {
                LauncherViewPresenter presenter = mLauncherViewPresenter;
                if (presenter != null) {
                    presenter.subscribeAiToolCms();
                }
            }
        }
    }

    public void saveDataSource() {
        if (mDataSource != null) {
            mDataSource.save();
        }
    }

    /**
     * Saves both the widget data and the edit manager's state. saveDataSource saves only the
     * former.
     */
    public void save() {
        // 保存数据源和编辑状态
        if (mDataSource != null) {
            mDataSource.save();
        }
        if (mEditManager != null) {
            mEditManager.save();
        }
    }

    /**
     * Adds a widget after its icon loads. A missing widget, no data or a full grid reports null at
     * once. If the url turns out to be present when the icon callback runs, the callback is never
     * invoked.
     */
    public void addWidget(WidgetInfo info, String iconUrl, ValueCallback<WidgetInfo> callback) {
        if (info == null || mDataSource == null || isReachMaxWidgetNum()) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        SyncLog.log("addWidget title = " + info.getTitle() + " , url = " + info.getUrl() + " , source = " + info.getSource());
        // Registers this controller for onIconUpdate, so a later icon download refreshes the
        // stored icon name.
        NaviIconManager.getInstance().addCallback(this);
        NaviIconManager.getInstance().loadIcon(info, info.getUrl(), iconUrl, (widgetInfo, url, iconName, loadSucess) -> {
            final boolean isRepeat = checkIfUrlInNavigation(url);
            if (isRepeat) {
                return;
            }
            widgetInfo.setIconName(iconName);
            WidgetInfo newWidget;
            // With a full root and a CMS redirect match in the default state, root space is made
            // before adding. The last root navigation widget L is deleted, the new widget is
            // added, and then L is added back. The CMS version is saved first, and the move is
            // reported as a success.
            if (mDataSource.reachMaxCount(0L)) {
                if (NaviMoveConfigCmsModel.getInstance().shouldRedirect(widgetInfo.getUrl(), widgetInfo.getBizId()) && mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                    NaviMoveConfigCmsModel.getInstance().saveVersion();
                    // 总空间满了
                    NaviHelper.logCmsConfigNaviMove("添加导航 - addWidget");
                    WidgetInfo lastCanMoveRootWidgetInfo = mDataSource.getRootFolderLastNavigationWidget();
                    if (lastCanMoveRootWidgetInfo != null) {
                        NaviHelper.logCmsConfigNaviMove("最外层没有空间,先删除外层最后的一个导航 - delete");
                        mDataSource.delete(lastCanMoveRootWidgetInfo);
                    }
                    newWidget = mDataSource.addWidgetInfo(widgetInfo, false);
                    if (lastCanMoveRootWidgetInfo != null) {
                        NaviHelper.logCmsConfigNaviMove("把删除外层的导航，重新添加");
                        mDataSource.addWidgetInfo(lastCanMoveRootWidgetInfo, false);
                    }
                    NavigationStatHelper.reportMoveSuccess(NaviMoveConfigCmsModel.getInstance().getBizId(), true, NaviMoveConfigCmsModel.getInstance().getTraceId());
                } else {
                    newWidget = mDataSource.addWidgetInfo(widgetInfo, false);
                }
            } else {
                newWidget = mDataSource.addWidgetInfo(widgetInfo, false);
            }
            // The grid is redrawn and MSG_HAD_EDIT_NAVIGATION is broadcast before the callback
            // receives the new widget, which may be null if the data source rejected it.
            mLauncherViewPresenter.notifyDataSetChange();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
            if (callback != null) {
                callback.onReceiveValue(newWidget);
            }
        });

    }

    public boolean isWidgetExistByTitle(String title) {
        return mDataSource != null && mDataSource.findWidgetInfoByTitle(title) != null;
    }

    /**
     * Unlike the single-argument version, this asks the presenter to match the url and title.
     */
    public boolean isWidgetExist(String urlStr, String title) {
        return mLauncherViewPresenter.isWidgetExistByIds(urlStr, title);
    }

    public void updateWidgetInfo(WidgetInfo info, String title, String urlStr) {
        if (mDataSource == null) {
            return;
        }
        // The widget is marked as user-edited before its title and url change, then redrawn and
        // saved.
        mDataSource.updateUserState(info, IDataSource.WidgetUserState.WIDGET_USER_STATE_EDIT);
        mDataSource.updateTitleAndUrl(info, title, urlStr);
        mLauncherViewPresenter.notifyDataSetChange();
        saveDataSource();
    }

    public boolean isWidgetExist(String urlStr) {
        return mDataSource != null && mDataSource.findWidgetInfoByUrl(urlStr) != null;
    }

    public boolean isWidgetExistWithRegExp(String urlRegex) {
        return mDataSource != null && mDataSource.findWidgetInfoByUrlWithRegExp(urlRegex) != null;
    }

    public boolean isWidgetExistByBizID(String bizId) {
        return mDataSource != null && mDataSource.findWidgetInfoByBizId(bizId) != null;
    }

    public void notifyLauncherViewUpdate() {
        mLauncherViewPresenter.notifyDataSetChange();
    }

    /**
     * callback 结果：0 失败，1 成功，2 导航已存在
     */
    private void addNavigation(String title, String url, String iconUrl, int source,
                               String bizId, boolean disableCloud, Object[] args,
                               ValueCallback<Integer> callback,
                               ValueCallback<WidgetInfo> widgetCallback) {
        // Returns 2 when the url is already stored and 0 for the home-page scheme, before any
        // other work. With the new style on, a bizId listed in category CMS data counts as a
        // business navigation: a toast and trace are issued, and the method returns without
        // calling either callback.
        if (checkIfUrlInNavigation(url)) {
            if (callback != null) {
                callback.onReceiveValue(2);
            }
            return;
        }
        if (TextUtils.equals(url, "ext:lp:home")) {
            if (callback != null) {
                callback.onReceiveValue(0);
            }
            return;
        }

        if (NaviHelper.isNewStyleEnabled()) {
            boolean isBusinessNavi = NaviCateCmsModel.INSTANCE.getNaviData().containsKey(bizId);
            dealWithEvoAddNavigationLogic(isBusinessNavi);
            String mid = "";
            // The trace mid comes from args[8], and only when the full 10-entry array was sent.
            if (args != null && args.length >= 10) {
                mid = (String) args[8];
            }
            NavigationTraceManager.traceAddWebsiteNavigation(title, url, bizId, source, isBusinessNavi, mid);
            if (isBusinessNavi) {
                return;
            }
        }
        // With async icons, a draft WidgetInfo whose widget id and add time are the current millis
        // goes through the icon-loading addWidget. Otherwise the synchronous addWidget runs, with
        // the toast turned off.
        if (NaviHelper.isAsyncIconEnable()) {
            final WidgetInfo info = new WidgetInfo();
            info.setBizId(bizId);
            info.setWidgetId(System.currentTimeMillis());
            info.setTitle(title);
            info.setUrl(url);
            info.setSource(source);
            info.setAddTime(System.currentTimeMillis());
            addWidget(info, iconUrl, (pWidgetInfo) -> addNavigationInner(pWidgetInfo, callback, widgetCallback));
        } else {
            WidgetInfo widgetInfo = addWidget(title, url, source, bizId, false, iconUrl, disableCloud);
            addNavigationInner(widgetInfo, callback, widgetCallback);
        }
    }

    /**
     * Turns the added widget into the result codes: null gives 0, a widget gives 1. On success the
     * widget callback then runs, and after that everything is saved and the owned-business list is
     * refreshed.
     */
    private void addNavigationInner(WidgetInfo widgetInfo, ValueCallback<Integer> callback, ValueCallback<WidgetInfo> widgetCallback) {
        if (widgetInfo == null) {
            if (callback != null) {
                //失败了
                callback.onReceiveValue(0);
            }
        } else {
            if (callback != null) {
                callback.onReceiveValue(1);
            }

            if (widgetCallback != null) {
                widgetCallback.onReceiveValue(widgetInfo);
            }

            save();
            if (mNaviOwnedBizManager != null) {
                if (widgetInfo.getSource() != 11 || widgetInfo.getSource() != 4 || widgetInfo.getSource() != 3) {
                    mNaviOwnedBizManager.removeFromDeleteList(widgetInfo.getBizId());
                }
                // The refresh sees the data just saved, including the new widget.
                mNaviOwnedBizManager.refresh(mDataSource, true);
            }
        }
    }

    /**
     * Queues the lottie and schedules a play check, so it can start while the grid is visible.
     */
    private void applyNaviLottie(Bundle bundle) {
        mNaviLottieManager.addLottie(bundle);
        postCheckPlayNaviLottieIfNeed();
    }

    /**
     * Removing before posting keeps at most one pending check of each kind. The same runnable
     * instance makes the removal work.
     */
    private void postCheckPlayNaviLottieIfNeed() {
        ThreadManager.removeRunnable(mCheckPlayNaviLottieRunnable);
        ThreadManager.postDelayed(mCheckPlayNaviLottieRunnable, 100);
    }

    private void postCheckAllNaviLottieIfNeed() {
        ThreadManager.removeRunnable(mCheckAllNaviLottieRunnable);
        ThreadManager.postDelayed(mCheckAllNaviLottieRunnable, 100);
    }

    /**
     * The launch stat records whether the home page and the data source exist. Before data loads,
     * only new installs keep the CMS widgets: they are built into WidgetData and saved on a
     * background thread. An existing install ignores the push.
     */
    public void applyCmsNavigation(List<WidgetInfo> widgetInfoList, String id, String mid) {
        NavigationStatHelper.reportNavigationLaunch(true, "", mHomePage != null, mDataSource != null);
        if (mDataSource == null) {
            if (!VersionHelper.isNewInstall()) {
                return;
            }
            WidgetData cmsData = CmsNavigationProcessUtils.buildWidgetData(widgetInfoList);
            // The saved data is marked empty when the CMS list produced no widget beans.
            cmsData.setEmpty(cmsData.getWidgetInfoBeans().isEmpty());
            com.uc.util.base.thread.ThreadManager.post(3, () -> DataService.save("navigation", "data", cmsData));
            return;
        }

        // With data loaded, the widgets are stored, each url is sent to the signal lamp, each
        // widget is reported as "cms_home_navi", and the grid redraws.
        CmsNavigationProcessUtils.saveWidgetsToSource(mDataSource, widgetInfoList);
        sendSignalLampMsg(widgetInfoList);
        if (!CollectionUtil.isEmpty(widgetInfoList)) {
            for (WidgetInfo info : widgetInfoList) {
                NavigationStatHelper.reportWidgetAddType(info, "cms_home_navi", id, mid);
            }
        }
        if (mLauncherViewPresenter != null) {
            mLauncherViewPresenter.notifyDataSetChange();
        }
    }

    /**
     * Sends one "navigation" signal per widget url.
     */
    private void sendSignalLampMsg(List<WidgetInfo> widgetInfoList) {
        for (WidgetInfo info : widgetInfoList) {
            SignalLampUtils.sendSignal(info.getUrl(), "navigation");
        }
    }

    /**
     * Builds a new page and presenter for each accepted call and drops the previous presenter
     * reference. The presenter callback clears the field again on hide.
     */
    private void showAddNavigationPage() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = currentTime;
        AddNavigationPage addNavigationPage = new AddNavigationPage(getContext());
        mAddNavigationPresenter = new AddNavigationPresenter(addNavigationPage, getWindowManager(), mAddNavigationPresenterCallback);
        mAddNavigationPresenter.show();
    }

    private void refreshAddNavigationPage(boolean dismissible) {
        if (mAddNavigationPresenter != null) {
            mAddNavigationPresenter.setDismissible(dismissible);
        }
    }

    /**
     * Adds one widget from the old-user CMS. It returns null without data, when full, or when the
     * url exists. The prepared icon file is copied into the icon directory under a generated name,
     * and a failed copy aborts the add through the IOException path.
     */
    public WidgetInfo addWidget(OldUserCmsNaviWidget widget) {
        if ((mDataSource == null) || (widget == null)) {
            return null;
        }
        if (isReachMaxWidgetNum()) {
            return null;
        }
        if (isWidgetExist(widget.url)) {
            return null;
        }
        try {
            NaviIconManager.getInstance().getIconDir();
            String iconName = CmsNavigationProcessUtils.generateIconName(widget.getTitle(), widget.getUrl());
            File source = new File(widget.getIconSavePath());
            File dest = new File(NaviIconManager.getInstance().getIconPath(iconName));
            if (!FileUtil.copyFile(source, dest)) throw new IOException("icon not copied: " + source);

            WidgetInfo info = new WidgetInfo();
            // Source 4, a "no_hardcode" marker and the CMS extend info tag it as an old-user CMS
            // widget. deleteWidgetByCmsId later finds it again by the CMS id set here.
            info.setWidgetId(System.currentTimeMillis());
            info.setCmsId(widget.getId());
            info.setTitle(widget.getTitle());
            info.setUrl(widget.getUrl());
            info.setIconName(iconName);
            info.setHardcodeIconName("no_hardcode");
            info.setSource(4);
            NaviHelper.addCmsExtendInfo(info, widget.getDataId(), widget.getMid(), "cms_old_user");
            mDataSource.addWidgetInfo(info);

            NavigationStatHelper.reportWidgetAddType(info, "cms_old_user", widget.getDataId(), widget.getMid());
            mLauncherViewPresenter.notifyDataSetChange();
            save();
            return info;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Synchronous add. It returns null when full (with an optional max-count toast) or before data
     * loads. The icon name is the first entry of updateNavigationIcon's result, and the hardcoded
     * icon name is kept as the backup.
     */
    public WidgetInfo addWidget(String title, String urlStr, int source, String bizId, boolean showToast, String iconUrl, boolean disableCloud) {
        SyncLog.log("addWidget title = " + title + " , url = " + urlStr + " , source = " + source);
        if (isReachMaxWidgetNum()) {
            if (showToast) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.navigation_max_num_tip), (byte) 0);
            }
            return null;
        }
        if (mDataSource == null) {
            return null;
        }

        String hardCode = NaviIconManager.getHardcodeIconName(title, urlStr);
        String iconName = updateNavigationIcon(title, urlStr, iconUrl)[0];
        WidgetInfo info;
        // Same full-root handling as the asynchronous addWidget: free a root slot, add the new
        // widget, then add back the widget that was removed. saveVersion runs first, so this happens
        // at most once.
        if (mDataSource.reachMaxCount(0L)) {
            if (NaviMoveConfigCmsModel.getInstance().shouldRedirect(urlStr, bizId) && mLauncherView != null && mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                NaviMoveConfigCmsModel.getInstance().saveVersion();
                // 总空间满了
                NaviHelper.logCmsConfigNaviMove("添加导航 - addWidget");
                WidgetInfo lastCanMoveRootWidgetInfo = mDataSource.getRootFolderLastNavigationWidget();
                if (lastCanMoveRootWidgetInfo != null) {
                    NaviHelper.logCmsConfigNaviMove("最外层没有空间,先删除外层最后的一个导航 - delete");
                    mDataSource.delete(lastCanMoveRootWidgetInfo);
                }
                info = mDataSource.addWidgetInfo(title, urlStr, iconName, hardCode, source, bizId, disableCloud, false);
                if (lastCanMoveRootWidgetInfo != null) {
                    NaviHelper.logCmsConfigNaviMove("把删除外层的导航，重新添加");
                    mDataSource.addWidgetInfo(lastCanMoveRootWidgetInfo, false);
                }
                NavigationStatHelper.reportMoveSuccess(NaviMoveConfigCmsModel.getInstance().getBizId(), true, NaviMoveConfigCmsModel.getInstance().getTraceId());
            } else {
                info = mDataSource.addWidgetInfo(title, urlStr, iconName, hardCode, source, bizId, disableCloud, false);
            }
        } else {
            info = mDataSource.addWidgetInfo(title, urlStr, iconName, hardCode, source, bizId, disableCloud, false);
        }

        // A folder returned here means the data source grouped the new widget on its own, so
        // folder creation is reported as "auto".
        if (info != null && info.isFolder()) {
            NavigationStatHelper.reportFolderCreate("auto");
        }
        mLauncherViewPresenter.notifyDataSetChange();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
        return info;
    }

    public ExtensionHandler getExtensionHandler() {
        if (mExtensionHandler == null) {
            mExtensionHandler = new ExtensionHandler();
        }
        return mExtensionHandler;
    }

    /**
     * Counts the children of the first type 3 root entry only, and returns 0 when there is no such
     * entry or no data.
     */
    public int getWidgetCountInFolder() {
        if (mDataSource == null) {
            return 0;
        }
        ArrayList<WidgetInfo> list = mDataSource.getWidgetInfos();
        for (WidgetInfo info : list) {
            if (info.getType() == 3) {
                return mDataSource.getFolderWidgetCount(info.getWidgetId());
            }
        }

        return 0;
    }

    /**
     * Counts only plain (type 0) root entries. For example, 17 sites plus one folder gives 17.
     * Reading the field once into a local means a concurrent reassignment cannot swap the source
     * mid-count.
     */
    public int getWidgetCount() {
        final IDataSource dataSource = mDataSource;
        if (dataSource == null) {
            return 0;
        }
        int count = 0;
        ArrayList<WidgetInfo> list = dataSource.getWidgetInfos();
        for (WidgetInfo info : list) {
            if (info.getType() != 0) {
                continue;
            }
            ++count;
        }
        return count;
    }

    /**
     * Only urls containing the fixed fragment checked here trigger the touch-down stat and the
     * FaaS preload, ahead of the click.
     */
    public void onWidgetTouchDown(WidgetInfo widgetInfo, AbstractWidget widget) {
        if (widgetInfo != null && !TextUtils.isEmpty(widgetInfo.getUrl())) {
            if (widgetInfo.getUrl().contains("quark.sm.cn/api/rest?method=learning_mode.home")) {
                FaaSStatHelper.statTouchDown();
                StudyFaaSHelper.getInstance().preloadOnResume();
            }
        }
    }

    public boolean inNaviMoreWindow() {
        return getWindowManager().getCurrentWindow() instanceof NaviMoreWindow;
    }

    /**
     * If a more window is already showing and on top, nothing happens. If it is showing under
     * other windows, it is removed and a fresh one is built, so at most one remains in the stack.
     */
    private void openMoreNaviWindow(boolean enterEdit) {
        if (mNaviMorePresenterRef != null && mNaviMorePresenterRef.get() != null
                && mNaviMorePresenterRef.get().isWindowShowing()) {
            if (getWindowManager() != null && getWindowManager().getCurrentWindow() instanceof NaviMoreWindow) {
                return;
            }
            // 已打开的更多页不在最上层，先移除
            if (getWindowManager() != null) {
                getWindowManager().removeWindow(mNaviMorePresenterRef.get().getWindow());
            }
        }
        AbsWindowManager windowManager = getWindowManager();
        NaviMoreWindow window = new NaviMoreWindow(getContext(), windowManager);
        NaviMorePresenter presenter = new NaviMorePresenter(window, window.getContainer(), windowManager, this);
        presenter.setLauncherViewPresenter(mLauncherViewPresenter);
        // The presenter gets the home page's added widgets and, when loaded, the full widget data.
        // The same source is also set on EvoNavigationManager.
        if (mHomePageDataSource != null) {
            presenter.updateAddedData(mHomePageDataSource, mHomePageDataSource.getWidgets());
        }
        if (mDataSource != null) {
            EvoNavigationManager.INSTANCE.setDataSource(mDataSource);
            presenter.updateMineData(mDataSource, mDataSource.getWidgetInfos());
        }
        window.getContainer().setPresenter(presenter);
        presenter.initData();
        if (enterEdit) {
            presenter.onEnterEdit();
        }
        presenter.openWindow();
        // Only a weak reference is kept. NaviHelper.sHasInMorePage records that the more page has
        // been opened.
        mNaviMorePresenterRef = new WeakReference<>(presenter);
        NaviHelper.sHasInMorePage = true;
    }

    /**
     * args[0] is a JSON folder description and args[1] the result callback; without a callback
     * nothing runs. Results: 1 when the call is refused (a folder exists, the grid is full, no
     * data, null JSON, a parse failure or an exception), 2 when nothing is left to add or the
     * folder cannot be created, and 0 on success.
     */
    private void addFolderFromJSON(Message msg) {
        Object[] args = (Object[]) msg.obj;
        ValueCallback<Integer> valueCallback = (ValueCallback<Integer>) args[1];
        if (valueCallback == null) {
            return;
        }
        try {
            if (hasFolderWidget() || isReachMaxWidgetNum() || mDataSource == null) {
                valueCallback.onReceiveValue(1);
                return;
            }
            String jsonStr = (String) args[0];
            if (jsonStr != null) {
                FolderData data = JSON.parseObject(jsonStr, FolderData.class);
                if (data == null) {
                    valueCallback.onReceiveValue(1);
                    return;
                }
                List<FolderData.FolderBean> folderBeanList = data.navigations;
                List<WidgetInfo> widgetInfoList = new ArrayList<>();
                // Urls already stored are skipped. For example, a 3-site JSON with 2 known urls
                // creates a folder holding 1 site.
                for (FolderData.FolderBean bean : folderBeanList) {
                    if (isWidgetExist(bean.url)) {
                        continue;
                    }
                    WidgetInfo info = new WidgetInfo();
                    String hardcodeIconName = NaviIconManager.getHardcodeIconName(bean.title, bean.url);
                    String iconName = updateNavigationIcon(bean.title, bean.url, bean.icon)[0];
                    info.setTitle(bean.title);
                    info.setUrl(bean.url);
                    info.setIconName(iconName);
                    info.setBackIconName(hardcodeIconName);
                    widgetInfoList.add(info);
                }
                if (widgetInfoList.isEmpty()) {
                    valueCallback.onReceiveValue(2);
                    return;
                }
                // The folder goes at an index equal to the current plain-widget count. The
                // callback fires before the save and the redraw.
                valueCallback.onReceiveValue(mDataSource.createFolder(widgetInfoList, getWidgetCount(), data.folderName, null, false) != null ? 0 : 2);
                saveDataSource();
                mLauncherViewPresenter.notifyDataSetChange();
                return;
            }
        } catch (Exception e) {
            valueCallback.onReceiveValue(1);
            return;
        }
        valueCallback.onReceiveValue(1);
    }

    /**
     * args[0] is the widget list, [1] the folder name and [2] the callback. The result is 1 when
     * refused, 2 when creation returns null or throws, and 0 otherwise. With a null list the
     * callback is never called.
     */
    private void addFolder(Message msg) {
        Object[] args = (Object[]) msg.obj;
        ValueCallback<Integer> valueCallback = (ValueCallback<Integer>) args[2];
        try {
            if (hasFolderWidget() || isReachMaxWidgetNum() || mDataSource == null) {
                ULog.i(TAG, "addFolder, result.onReceiveValue(1)");
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(1);
                }
                return;
            }
            List<WidgetInfo> widgetInfoList = (List<WidgetInfo>) args[0];
            if (widgetInfoList != null && mDataSource != null && mLauncherViewPresenter != null) {
                ULog.i(TAG, "addFolder, widgetInfo size: " + widgetInfoList.size());
                String folderName = (String) args[1];
                int result = 0;
                if (mDataSource.createFolder(widgetInfoList, getWidgetCount(), folderName, null, false) == null) {
                    result = 2;
                }
                ULog.i(TAG, "addFolder, result:" + result);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(result);
                }
                saveDataSource();
                mLauncherViewPresenter.notifyDataSetChange();
            }
        } catch (Exception e) {
            ULog.i(TAG, "add folder unknown error" + e.toString());
            if (valueCallback != null) {
                valueCallback.onReceiveValue(2);
            }
        }
    }

    public void setEnterNaviEditClick(boolean enterNaviEditClick) {
        if (mEditManager != null) {
            mEditManager.setEnterNaviEditClick(enterNaviEditClick);
        }
    }

    public boolean isEnterNaviEditClick() {
        return mEditManager != null && mEditManager.isEnterNaviEditClick();
    }

    public boolean isOnAddNavigationPage() {
        return getWindowManager().getCurrentWindow() instanceof AddNavigationPage;
    }

    /**
     * True only when the current window is a WebWindow that is shown and displaying the home page.
     */
    public boolean isLauncherViewOnShow() {
        final AbsWindow window = getWindowManager().getCurrentWindow();
        return (window instanceof WebWindow) && window.isShown() && ((WebWindow) window).isInHomePage();
    }

    /**
     * Returns null before data loads, so callers must handle null.
     */
    private ArrayList<WidgetInfo> getAllNavigationWidget() {
        if (mDataSource != null) {
            return mDataSource.getWidgetInfos();
        }
        return null;
    }

    /**
     * Returns null before data loads. Otherwise it returns the urls in root-list order.
     */
    private ArrayList<String> getAllNavigationWidgetUrls() {
        ArrayList<String> arrayList = null;
        if (mDataSource != null && mDataSource.getWidgetInfos() != null) {
            arrayList = new ArrayList<>();
            for (int i = 0; i < mDataSource.getWidgetInfos().size(); i++) {
                arrayList.add(mDataSource.getWidgetInfos().get(i).getUrl());
            }
        }
        return arrayList;
    }

    public LauncherViewPresenter getLauncherViewPresenter() {
        return mLauncherViewPresenter;
    }

    public LauncherView getLauncherView() {
        return mLauncherView;
    }

    public boolean checkIfUrlInNavigation(String url) {
        if (mDataSource == null) {
            return false;
        }
        WidgetInfo info = mDataSource.findWidgetInfoByUrl(url);
        return (info != null);
    }

    public IDataSource getDataSource() {
        return mDataSource;
    }

    public TrashDataSource getTrashDataSource() {
        return mTrashDataSource;
    }

    /**
     * The stat is sent before the delete, while the widget is still stored. markWidgetSaved then
     * records the deletion with the old-user CMS helper.
     */
    public void deleteWidgetByCmsId(String cmsId, String dataId, String mid) {
        if (mDataSource == null) {
            return;
        }

        WidgetInfo info = mDataSource.findWidgetInfoByCmsId(cmsId);
        if (info != null) {
            NavigationStatHelper.reportWidgetDeleteExisting(info, "cms_old_user", dataId, mid);
            mDataSource.delete(info);
            mLauncherViewPresenter.refreshView();
            mDataSource.save();
            OldUserCmsNavigationHelper.markWidgetSaved(info);
        }
    }

    /**
     * Without a bizId the widget is found by url. With a bizId, sourceCode "0" limits deletion to
     * widgets with source 11. For example, bizId "a" with sourceCode "0" leaves a source-4 widget
     * in place.
     */
    public void deleteWidget(String urlStr, String bizId, String sourceCode, String dataId, String mid, String reason) {
        if (mDataSource == null) {
            return;
        }
        WidgetInfo info;
        if (TextUtils.isEmpty(bizId)) {
            info = mDataSource.findWidgetInfoByUrl(urlStr);
        } else {
            info = mDataSource.findWidgetInfoByBizId(bizId);
            if ((info != null && sourceCode != null) && ("0".equals(sourceCode) && info.getSource() != 11)
            ) {
                info = null;
            }
        }

        if (info != null) {
            // An empty reason defaults to "biz" when a bizId was given and "user" otherwise.
            if (!StringUtils.isNotEmpty(reason)) {
                if (StringUtils.isNotEmpty(bizId)) {
                    reason = "biz";
                } else {
                    reason = "user";
                }
            }
            mDataSource.delete(info);
            NavigationStatHelper.reportWidgetDeleteExisting(info, reason, dataId, mid);
            mLauncherViewPresenter.refreshView();
            mDataSource.save();
            OldUserCmsNavigationHelper.markWidgetSaved(info);

            mLauncherViewPresenter.reloadData();
            // After a delete in edit mode, edit mode ends once no plain widget remains. Otherwise,
            // when there is no folder, the first root entry becomes the current selection.
            if (mEditManager != null) {
                if (getWidgetCount() == 0) {
                    mEditManager.exitEditMode();
                } else {
                    if (!hasFolderWidget() && getAllNavigationWidget() != null) {
                        mEditManager.setCurrentWidgetInfo(getAllNavigationWidget().get(0));
                    }
                }
            }
        }
        // Broadcast even when nothing matched.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
    }

    public void enterEditView(View backGroundView) {
        if (mEditManager == null) {
            // The edit manager is built on first entry and reused, so its state persists between
            // edit sessions.
            mEditManager = new NavigationEditManager(getContext(), getWindowManager(), this, mHomePage);
        }
        mEditManager.enter(backGroundView);
    }

    public boolean isEditViewShowing() {
        return (mEditManager != null) && mEditManager.isEditing();
    }

    public void selectWidget(WidgetInfo selectWidget) {
        mLauncherViewPresenter.selectWidget(selectWidget);
    }

    public void onWidgetSelected(WidgetInfo widgetInfo) {
        if (mEditManager != null && widgetInfo != null) {
            mEditManager.setCurrentWidgetInfo(widgetInfo);
        }
    }

    public void quitEditNaviMode() {
        if (mEditManager != null) {
            mEditManager.exitEditMode();
        }
    }

    public void switchNavigationViewToNormalMode() {
        mLauncherViewPresenter.switchToNormalMode();
    }

    public void onCloudSyncComplete() {
        if (mNaviOwnedBizManager != null) {
            mNaviOwnedBizManager.refresh(mDataSource, true);
        }
    }

    /**
     * Reloads the home source after a cloud sync and rebuilds the grid. Nothing happens in the old
     * style.
     */
    public void onRefreshWhenCloudSyncComplete() {
        if (mHomePageDataSource != null) {
            mHomePageDataSource.refreshNavigationData();
            refreshAndSetDataEvoNavigationGridView();
        }
    }

    /**
     * A missing bizId is derived from the url. The grid is refreshed only if the home source holds
     * that widget.
     */
    public void onRefreshWhenFidIconDownloadComplete(WidgetInfo needRefreshIconInfo) {
        if (needRefreshIconInfo == null) {
            return;
        }
        if (mHomePageDataSource != null) {
            String bizId = needRefreshIconInfo.getBizId();
            if (StringUtils.isEmpty(bizId)) {
                String url = needRefreshIconInfo.getUrl();
                bizId = EvoNavigationManager.getBizIdFromUrl(url);
            }
            if (mHomePageDataSource.findWidgetByBizId(bizId) != null) {
                refreshEvoNavigationGridView();
            }
        }
    }

    public void onQuitDragState() {
    }

    public void onEnterDragState() {
        setNaviHasModify();
    }

    /********************* 同步导航 start ***************************************/
    private void handleUploadAndUpdateNavigation() {
    }

    /**
     * Unlike navigationSyncIfNaviChange, this is not gated: every call schedules its own capture
     * 3000 ms later.
     */
    private void syncNavigation() {
        ThreadManager.postDelayed(() -> {
            if (mDataSource != null) {
                mLastTimeSyncFp = mDataSource.fp();
            }
        }, 3000);
    }

    /********************* 同步导航 end ***************************************/

    public boolean handleBackKey() {
        return mLauncherViewPresenter.handleBackKey2();
    }

    /**
     * Only new installs record that the user changed the hardcoded navigation.
     */
    public void setNaviHasModify() {
        if (VersionHelper.isNewInstall()) {
            SettingModel.getInstance().setBoolean("setting_navi_modified_hardcode", true);
        }
    }

    public void switchNavigationViewToDragMode(View folderBackView) {
        mLauncherViewPresenter.switchToDragMode2(folderBackView);
    }

    public void switchNavigationViewToSortMode(View folderBackView) {
        mLauncherViewPresenter.switchToSortMode2(folderBackView);
    }

    public void setWidgetHighLight(WidgetInfo widgetInfo) {
        mLauncherViewPresenter.highlightWidget(widgetInfo);
    }

    public WidgetInfo getNextSelectWidgetAfterDelete() {
        return mLauncherViewPresenter.getNextSelectWidgetAfterDelete();
    }

    public void onWidgetSelected(AbstractWidget widget) {
        if (mEditManager != null && widget != null) {
            mEditManager.setCurrentWidgetInfo(widget.getWidgetInfo());
        }
    }

    /**
     * True when the root list has no plain (type 0) or folder (type 3) entry, including a null
     * list. It is false before data loads.
     */
    private boolean isOnlyPlusWidget() {
        if (mDataSource == null) {
            return false;
        }
        ArrayList<WidgetInfo> list = mDataSource.getWidgetInfos();
        boolean onlyPlus = true;
        if (list != null) {
            for (WidgetInfo info : list) {
                if (info != null && (info.getType() == 0 || info.getType() == 3)) {
                    onlyPlus = false;
                }
            }
        }
        return onlyPlus;
    }

    /**
     * True if any root entry is a folder (type 3). It is false before data loads.
     */
    public boolean hasFolderWidget() {
        if (mDataSource == null) {
            return false;
        }

        boolean hasFolder = false;
        ArrayList<WidgetInfo> list = mDataSource.getWidgetInfos();
        if (list != null) {
            for (WidgetInfo info : list) {
                if (info == null) {
                    continue;
                }
                if (info.getType() == 3) {
                    hasFolder = true;
                }
            }
        }
        return hasFolder;
    }

    /**
     * The limit counts plain root widgets only. For example, 18 sites and a folder gives false,
     * and 19 sites gives true.
     */
    public boolean isReachMaxWidgetNum() {
        return getWidgetCount() >= 19;
    }

    /**
     * In normal mode, a clickable bubble takes the click in place of opening the widget. The click
     * stat, the lottie click, folder hiding and url prefetch follow either way. In edit mode, a
     * plain widget reports the edit-box stat unless it is an extension, and a folder opens.
     */
    public void onWidgetClicked(WidgetInfo info, View widgetView) {
        if (!isEditViewShowing()) {
            if (NavigationBubbleHelper.isClickableBubble(info)) {
                mLauncherViewPresenter.handleBubbleClick(info, false);
            } else {
                handleWidgetClicked(info);
                mLauncherViewPresenter.markBubbleShown(info);
            }

            NavigationStatHelper.reportWidgetClick(info);
            mNaviLottieManager.onLottieClick(mDataSource, info);
            mLauncherViewPresenter.hideFolder(false);
            if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                // 数据预下载
                TDPrefetchHelper.prefetch(info.getUrl());
                if (info.getUrl().contains("quark.sm.cn/api/rest?method=learning_mode.home")) {
                    FaaSStatHelper.statClick();
                }
            }
        } else {
            if (info.getType() == 0) {
                if (!isExtensionWidgetInfo(info)) {
                    NavigationStatHelper.reportWidgetEditBoxShow();
                }
            } else if (info.getType() == 3) {
                onFolderClicked(info, (AbstractWidget) widgetView);
            }
        }

    }

    /**
     * Folders open only from a WebWindow showing the home page. The folder click is also reported
     * together with the full root list.
     */
    public void onFolderClicked(WidgetInfo info, AbstractWidget widget) {
        if (!(getWindowManager().getCurrentWindow() instanceof WebWindow) || !((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
            return;
        }
        mLauncherViewPresenter.openFolder(info, widget, true);
        NavigationStatHelper.reportWidgetClick(info);
        if (mDataSource != null) {
            NavigationStatHelper.reportWidgetList(mDataSource.getWidgetInfos(), info);
        }
    }

    /**
     * Same home-page guard as onFolderClicked, for the AI-tool folder.
     */
    public void onAiToolFolderClicked(WidgetInfo widgetInfo, AbstractWidget widget) {
        if (!(getWindowManager().getCurrentWindow() instanceof WebWindow) || !((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
            return;
        }
        mLauncherViewPresenter.openAiToolFolder(widgetInfo, widget, true);

    }

    public void onIntelligenceClick(WidgetInfo widgetInfo, AbstractWidget widget) {
        if (!(getWindowManager().getCurrentWindow() instanceof WebWindow) || !((WebWindow) getWindowManager().getCurrentWindow()).isInHomePage()) {
            return;
        }
        mLauncherViewPresenter.openIntelligenceFolder(widgetInfo, widget, true);
    }

    public void onLottiePlayEnd(WidgetInfo info) {
        mNaviLottieManager.markPlayHasEnd(mDataSource, info);

    }

    /**
     * The url is first rewritten by AlterNavigationModel. Then an extension url goes to the
     * extension handler, a deep link is handled if supported, and http(s) opens normally. Any
     * other scheme goes through the business-monitor rules. A deep link that parses but cannot be
     * handled opens nothing.
     */
    public void handleWidgetClicked(WidgetInfo info) {
        if (info == null) {
            return;
        }
        String url = info.getUrl();
        url = AlterNavigationModel.getInstance().resolveUrl(url, info.getTitle(), info.getBizId());
        if (isExtensionWidgetInfo(info)) {
            handleExtensionClicked(url);
        } else {
            DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(url);

            if (deepLink != null) {
                if (DeepLinkManager.getInstance().canHandleDeepLink(deepLink)) {
                    mLauncherViewPresenter.hideFolder(false);
                    DeepLinkManager.getInstance().handleDeepLink(deepLink);
                }
            } else if (HttpUtil.isHttpScheme(url)) {
                openUrlNormally(url);
            } else {
                // 处理特殊规则的导航
                if (BussinessMonitorHelper.isMonitored("home_navi", url)) {
                    IBussinessMonitor bussinessMonitor = BusinessMonitorFactory.getInstance().getMonitor("home_navi", url);
                    if (bussinessMonitor == null) {
                        openUrlNormally(url);
                        return;
                    }
                    boolean openResult = false;
                    if (isAppInstalled(getContext(), url)) {
                        String reallyUrl = bussinessMonitor.convertUrl(url);
                        openResult = SystemInfo.INSTANCE.openUrlByOtherApp(getContext(), reallyUrl);
                        BussinessMonitorStatHelper.statOpenApp(openResult ? "0" : "1", reallyUrl);
                    }
                    if (!openResult) {
                        UrlLoadParam loadParam = new UrlLoadParam();
                        loadParam.url = bussinessMonitor.convertUrl(BussinessMonitorHelper.getOriginalUrl(url));
                        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.LOAD_URL, loadParam);
                        BussinessMonitorStatHelper.statOpenWeb(loadParam.url);
                    }
                } else {
                    openUrlNormally(url);
                }
            }
        }

        // The click is recorded on the widget whatever path opened it.
        if (mDataSource != null) {
            mDataSource.updateUserState(info, IDataSource.WidgetUserState.WIDGET_USER_STATE_CLICK);
        }
    }

    private boolean isAppInstalled(Context context, String url) {
        return SystemInfo.INSTANCE.canResolveActivityInfo(context, url);
    }

    /**
     * Hardcoded navigation urls get the "ext:a:" prefix after formatting when the CMS switch is
     * on. Every other url is only formatted. The load is tagged as coming from navigation.
     */
    private void openUrlNormally(String url) {
        UrlLoadParam loadParam = new UrlLoadParam();
        if (HardCodeNavigationWidgets.isHardcodeUrl(url) && isNaviExtAEnable()) {
            url = URLUtil.formatUrl(url);
            loadParam.url = "ext:a:" + url;
        } else {
            loadParam.url = URLUtil.formatUrl(url);
        }
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NAVI;
        MsgDispatcher.getInstance().sendMessageWithObj(MessageDef.LOAD_URL, loadParam);
    }

    /**
     * Only the exact CMS value "1" enables the prefix, and the default is "0".
     */
    private boolean isNaviExtAEnable() {
        String cmsValue = CMSService.getInstance().getParamConfig("navi_exta_enable", "0");
        return "1".equals(cmsValue);
    }

    private boolean isExtensionWidgetInfo(WidgetInfo widgetInfo) {
        return widgetInfo != null && widgetInfo.getUrl() != null && widgetInfo.getUrl().startsWith("ext:navifunc:");
    }

    private void handleExtensionClicked(String url) {
        getExtensionHandler().handle(url);
    }

    /**
     * Adds a copy of the given widget's fields through the data source, not the object itself. It
     * returns null when full, with an optional toast, or before data loads.
     */
    public WidgetInfo addWidget(WidgetInfo info, boolean showTips) {
        if (isReachMaxWidgetNum()) {
            if (showTips) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.navigation_max_num_tip), (byte) 0);
            }
            return null;
        }
        IDataSource pDatasource = getDataSource();
        if (pDatasource == null) {
            return null;
        }
        WidgetInfo pNewWidget = pDatasource.addWidgetInfo(info.getTitle(), info.getUrl(), info.getIconName(), info.getBackupIconName(), info.getSource(), info.getBizId(), info.disableCloud(), info.getTipName(), info.isShowGuidance(), false);
        saveDataSource();
        mLauncherViewPresenter.notifyDataSetChange();
        return pNewWidget;
    }

    /**
     * Returns [0] as the icon name to show and [1] as "true" when no local icon was found.
     * "ext:navifunc:" urls keep the name built from the url and skip lookup. A missing icon is
     * downloaded when an icon url is given, or else a default icon is created and the site is
     * saved for a later fetch.
     */
    private String[] updateNavigationIcon(String title, String url, String iconUrl) {
        SyncLog.log("处理下载图标逻辑， updateNavigationIcon title = " + title + " , url = " + url + " , iconUrl = " + iconUrl);
        String showIconName = NaviIconManager.buildIconName(url);
        String hardcodeIconName = NaviIconManager.getHardcodeIconName(title, url);
        String[] results = new String[2];
        if (url == null || !url.startsWith("ext:navifunc:")) {
            String fid = NaviIconManager.getFid(url);
            String hardcodePath = NaviIconManager.getInstance().findIcon(getContext(), showIconName, null, fid);
            if (hardcodePath == null) {
                results[1] = "true";
                if (!TextUtils.isEmpty(iconUrl)) {
                    SyncLog.log("有图标的地址，则直接去下载图标");
                    NaviIconManager.getInstance().createDefaultIcon(getContext(), hardcodeIconName);
                    showIconName = NaviIconManager.getInstance().downloadIcon(url, iconUrl);
                    NaviIconManager.getInstance().addCallback(this);
                } else {
                    NaviIconManager.getInstance().createDefaultIcon(getContext(), hardcodeIconName);
                    NaviIconManager.getInstance().saveNavigation(title, url);
                    NaviIconManager.getInstance().addCallback(this);
                }
            }
        }
        results[0] = showIconName;
        return results;
    }

    /**
     * Edits an existing widget and can change it only once, since getHasEdited blocks later calls.
     * It refuses when data is not loaded or edit mode is open. The target is found by regex when
     * one is given, otherwise by url, then title, then bizId.
     */
    private void modifyNavigation(String originBizId, final String originTitle, final String originUrl, final String originRegexUrl,
                                  String urlStr, final String title, String iconUrl, String bizId, boolean disableCloud,
                                  String from, final String fromUI, ValueCallback<Boolean> callback) {
        SyncLog.log("modifyNavigation originBizId" + originBizId + " originTitle = " + originTitle + " , originUrl = " + originUrl +
                " , originUrlRegex = " + originRegexUrl + ", url = " + urlStr + " , = title = " + title +
                " , iconUrl = " + iconUrl + ", bizId = " + bizId + ", disableCloud = " + disableCloud);
        if ((mDataSource == null) || isEditViewShowing()) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }

        WidgetInfo widgetInfo = null;
        if (!TextUtils.isEmpty(originRegexUrl)) {
            widgetInfo = mDataSource.findWidgetInfoByUrlWithRegExp(originRegexUrl);
        } else {
            if (!TextUtils.isEmpty(originUrl) && isWidgetExist(originUrl)) {
                widgetInfo = mDataSource.findWidgetInfoByUrl(originUrl);
            } else if (!TextUtils.isEmpty(originTitle) && isWidgetExistByTitle(originTitle)) {
                widgetInfo = mDataSource.findWidgetInfoByTitle(originTitle);
            } else if (!TextUtils.isEmpty(originBizId) && isWidgetExistByBizID(originBizId)) {
                widgetInfo = mDataSource.findWidgetInfoByBizId(originBizId);
            }
        }

        if (widgetInfo == null) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        } else {
            if (widgetInfo.getHasEdited()) {
                // 已经编辑过一次了，不让再操作了
                if (callback != null) {
                    callback.onReceiveValue(false);
                }
                return;
            }
        }
        mDataSource.updateTitleAndUrl(widgetInfo, title, urlStr);

        // The bizId is replaced only when a non-empty one is given. An empty urlStr keeps the
        // widget's current url for icon loading.
        if (!TextUtils.isEmpty(bizId)) {
            mDataSource.updateBizInfo(widgetInfo, bizId, null);
        }

        String url = StringUtils.isEmpty(urlStr) ? widgetInfo.getUrl() : urlStr;

        // In the async-icon path the callback fires only when the icon load succeeds, so a failed
        // load leaves the caller without a reply. Only the synchronous path applies disableCloud.
        if (NaviHelper.isAsyncIconEnable()) {
            String finalUrl = url;
            NaviIconManager.getInstance().loadIcon(widgetInfo, finalUrl, iconUrl, (pWidgetInfo, url1, iconName, result) -> {
                if (result) {
                    pWidgetInfo.setIconName(iconName);
                    NavigationStatHelper.reportWidgetModify(pWidgetInfo, "biz", from, fromUI);
                    mLauncherViewPresenter.notifyDataSetChange();
                    saveDataSource();
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                }
            });
        } else {
            String[] iconNames = updateNavigationIcon(title, url, iconUrl);
            // The stored icon names change only when a new icon url was supplied.
            if (!TextUtils.isEmpty(iconUrl)) {
                String showIconName = iconNames[0];
                String hardcodeIconName = NaviIconManager.getHardcodeIconName(title, urlStr);
                mDataSource.updateIconName(widgetInfo, showIconName, hardcodeIconName);
            }
            mDataSource.setDisableCloud(widgetInfo, disableCloud);
            NavigationStatHelper.reportWidgetModify(widgetInfo, "biz", from, fromUI);
            mLauncherViewPresenter.notifyDataSetChange();
            saveDataSource();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }

    }

    @Override
    public void onPageChange(int index, int state) {
        if (state == 0) {
            if (mDataSource != null && mHomePageDataSource != null) {
                onWidgetExpose(mHomePageDataSource.getWidgets());
            }
        }
        if (!mIsOnPageChangeFirstCallback) {
            if (index == 0) {
                NaviHelper.setPageSwitched(true);
            }
        }
        mIsOnPageChangeFirstCallback = false;
    }

    public void hideFolderIfExist() {
        if (mLauncherViewPresenter != null) {
            mLauncherViewPresenter.hideFolder(false);
        }
    }

    /**
     * Called for deletes made inside the grid. It tells the edit manager, records the deletion for
     * the old-user CMS and adds the bizId to the owned-business delete list.
     */
    public void onDeleteWidget(WidgetInfo info) {
        if (mEditManager != null) {
            mEditManager.onWidgetDeleted(info);
        }
        OldUserCmsNavigationHelper.markWidgetSaved(info);
        if (mNaviOwnedBizManager != null) {
            if (info != null) {
                mNaviOwnedBizManager.addToDeleteList(info.getBizId());
            }
        }
    }

    @Override
    public void onDataLoaded(IDataSource result, boolean initoptimize) {
        mDataSource = result;
        if (NaviHelper.isNewStyleEnabled()) {
            EvoNavigationManager.INSTANCE.setDataSource(mDataSource);
            mLauncherViewPresenter.setDataSource(mDataSource);
            if (mHomePageDataSource != null) {
                mHomePageDataSource.setDataSource(mDataSource);
                mHomePageDataSource.refreshNavigationData();
                mLauncherViewPresenter.refreshEvoNavigationGridView();
                NavigationTraceManager.traceHomeNaviRefresh("data_loaded", "导航数据加载完成，刷新首页");
            }
            mTrashDataSource = new TrashDataSource();
            UpdateNewIconHelper.scheduleDelayedIconUpdate(this, mDataSource);
            if (mNeedOnDataLoadedToSync) {
                handleUploadAndUpdateNavigation();
            }
            UTPageChangeManager.getInstance().addPageChangeListener(this);
            if (UTPageChangeManager.getInstance().getCurrentIndex() == 0) {
                if (mHomePageDataSource != null) {
                    onWidgetExpose(mHomePageDataSource.getWidgets());
                }
            }
            // Window-switch callbacks are registered only in the new style, so onWindowSwitch runs
            // only there.
            getWindowManager().addWindowSwitchCallbacks(this);
            return;
        }

        // 重命名文件夹名称
        renameFolderNameAndSaveIfNeed();
        // 保存窗口导航缓存数据
        NaviDataSourceHelper.getInstance().setDataSource(mDataSource);

        // The first fingerprint is taken at load, so a later difference means the user changed the
        // navigation.
        mLastTimeSyncFp = mDataSource.fp();
        new StringBuilder("onDataLoaded = ").append(mLastTimeSyncFp);

        // 创建回收站维护的datasource实例
        mTrashDataSource = new TrashDataSource();
        int widgetInfoCount = 0;
        int folderCount = 0;
        // 数据回调，更新ui
        if (mDataSource != null && mDataSource.getWidgetInfos() != null) {
            widgetInfoCount = mDataSource.getWidgetInfos().size();
            // getFolderCount() minus one is reported as the folder count, clamped at 0 before
            // reporting. For example, a count of 1 reports 0.
            folderCount = mDataSource.getFolderCount() - 1;
        }
        mLauncherViewPresenter.setDataSource(mDataSource);
        notifyLauncherViewUpdate();
        sendSignalLampMsg(mDataSource.getWidgetInfos());
        // On the first load the plus widget is marked as shown. On later loads it is hidden before
        // its first display.
        if (LauncherUtils.isPlusWidgetShown()) {
            mLauncherViewPresenter.hidePlusWidgetBeforeFirstShow();
        } else {
            // 已经显示过一次
            LauncherUtils.setPlusWidgetShown(true);
        }
        if (mFirstDrawFinish) {
            mLauncherView.fadeOut();
        }
        final int finalWidgetInfoCount = widgetInfoCount;
        final int finalFolderCount = folderCount;
        ThreadManager.execute(() -> {
            NavigationStatHelper.reportWidgetCount(finalWidgetInfoCount);
            NavigationStatHelper.reportFolderCount(finalFolderCount < 0 ? 0 : finalFolderCount);
        });

        UpdateNewIconHelper.scheduleDelayedIconUpdate(this, mDataSource);
        // 监听页面切换
        UTPageChangeManager.getInstance().addPageChangeListener(this);
        UTPageChangeManager.getInstance().getCurrentIndex();

        LightAppCompatibleHelper.postLightAppUpdate(mDataSource, new Runnable() {
            @Override
            public void run() {
                if (mLauncherViewPresenter != null) {
                    mLauncherViewPresenter.notifyDataSetChange();
                }
            }
        });
        // Lotties queued before data existed are applied now, then a play check is scheduled.
        mNaviLottieManager.flushPending(result);
        postCheckPlayNaviLottieIfNeed();
        mNaviOwnedBizManager = new NaviOwnedBizManager();
        mNaviOwnedBizManager.refresh(mDataSource, initoptimize);

        if (mDataSource != null && !CollectionUtil.isEmpty(mDataSource.getWidgetInfos())) {
            SyncLog.log("本地导航加载完成，本地导航数量，size = " + mDataSource.getWidgetInfos().size());
        } else {
            SyncLog.log("本地导航加载完成，本地导航数量为空（或加载失败）");
        }
        if (mNeedOnDataLoadedToSync) {
            handleUploadAndUpdateNavigation();
        }

        if (mDataSource != null) {
            // Every later data change posts MSG_NAVIGATION_CHANGE, which makes the launcher view
            // handle the change.
            IDataSourceObserver.getInstance().addCallback(() -> MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVIGATION_CHANGE));
            NavigationStatHelper.reportEmptyIconNames(mDataSource);
        }


        if (NaviEventLog.isLogEnabled()) {
            for (WidgetInfo info : result.getWidgetInfos()) {
                if (info != null) {
                    NaviEventLog.log("本地导航：" + info.toString());
                }
            }
        }

        // The CMS move runs 1000 ms after load, giving the view time to reach its default state,
        // which that method requires.
        ThreadManager.postDelayed(() -> {
            handleMoveHomeNavigationByCms();
        }, 1000);
    }

    @Override
    public void onIconUpdate(String url, String iconName) {
        // 刷新下载的图标
        SyncLog.log("图标下载完成返回，onIconUpdate pageUrl = " + url);
        // Runs 300 ms later on worker thread 2. For a matching url, it stores the new icon name if
        // one was given, clears the backup icon and fid and saves. The presenter is notified
        // whenever data is loaded, even if the url matched nothing.
        ThreadManager.postDelayedOnThread(2, new Runnable() {
            @Override
            public void run() {
                if (getDataSource() != null) {
                    final WidgetInfo info = getDataSource().findWidgetInfoByUrl(url);
                    SyncLog.log("图标下载完成返回，onIconUpdate() widgetInfo = " + info);
                    if (info != null) {
                        if (StringUtils.isNotEmpty(iconName)) {
                            info.setIconName(iconName);
                        }
                        info.setBackIconName(null);
                        info.setFid(null);
                        saveDataSource();
                    }
                    mLauncherViewPresenter.notifyDataSetChange();
                    SyncLog.log("图标下载完成返回，onIconUpdate() 开始上传图标");
                }
            }
        }, 300);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAddNavigationPresenter != null) {
            mAddNavigationPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAddNavigationPresenter != null) {
            mAddNavigationPresenter.onResume();
        }
    }

    /**
     * Renames the first root folder to the localized default name, once per install. The flag is
     * set before the data check, so a missing data source also uses up the single attempt.
     */
    private void renameFolderNameAndSaveIfNeed() {
        if (ProcessSafeSPUtil.getBoolean(SP_KEY_RENAME_FOLDER_NAME, false)) {
            return;
        }
        ProcessSafeSPUtil.setBoolean(SP_KEY_RENAME_FOLDER_NAME, true);
        if (mDataSource == null) {
            return;
        }
        List<WidgetInfo> widgetInfos = mDataSource.getWidgetInfos(0L);
        if (CollectionUtil.isEmpty(widgetInfos)) {
            return;
        }
        for (WidgetInfo info : widgetInfos) {
            if (info == null || !info.isFolder()) {
                continue;
            }
            info.setTitle(ResHelper.getString(R.string.text_navigation_rename_folder_name));
            saveDataSource();
            return;
        }
    }

    /**
     * A cropped icon goes to the edit manager while editing, otherwise to the more window. Any
     * throwable is routed to Should.fail.
     */
    private void handleCropNavigationIconFinish(Uri resultUri) {
        try {
            if (mEditManager != null && mEditManager.isEditing()) {
                mEditManager.handleCropResult(resultUri);
            } else {
                if (mNaviMorePresenterRef != null && mNaviMorePresenterRef.get() != null) {
                    mNaviMorePresenterRef.get().applyIconUri(resultUri);
                }
            }
        } catch (Throwable throwable) {
            Should.fail();
        }
    }

    /**
     * A picked icon starts cropping while editing. Otherwise the more window receives the uri.
     */
    private void handleChoiceNavigationIconFinish(Uri resultUri) {
        try {
            if (mEditManager != null && mEditManager.isEditing()) {
                mEditManager.startCropIcon(resultUri);
            } else {
                if (mNaviMorePresenterRef != null && mNaviMorePresenterRef.get() != null) {
                    mNaviMorePresenterRef.get().onIconUriSelected(resultUri);
                }
            }
        } catch (Throwable throwable) {
            Should.fail();
        }
    }

    /**
     * A tap on the first plus slot while the tip is visible hides the tip and the plus widget and
     * sends MSG_OPEN_CLOUD_NAVIGATION, for which this controller's onMessage takes no action.
     * Other taps go through handleClickPlusWidget.
     */
    public void onClickPlusWidget(WidgetInfo info, PlusWidget widget, int position) {
        if (mLauncherView != null && mLauncherView.getTipView() != null
                && mLauncherView.getTipView().getVisibility() == View.VISIBLE && position == 0) {
            mLauncherView.getTipView().setVisibility(View.GONE);
            mLauncherView.hidePlusWidget();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_CLOUD_NAVIGATION);
        } else {
            handleClickPlusWidget(widget, position);
        }
    }

    private void handleClickPlusWidget(PlusWidget widget, int position) {
        // A plus widget whose icon is hidden, after the first display, is only revealed briefly
        // instead of opening the add page.
        if (!widget.isIconVisible() && LauncherUtils.isPlusWidgetShown()) {
            mLauncherViewPresenter.showPlusWidgetWithAutoHide2();
            return;
        }
        showAddNavigationPage();
        LauncherUtils.setPlusWidgetShown(true);
        if (!NaviHelper.isNewStyleEnabled()) {
            mLauncherViewPresenter.showPlusWidgetNow();
        } else {
            // 隐藏加号位
            mLauncherViewPresenter.hidePlusWidget();
        }
        NavigationStatHelper.reportAddButtonClick(position);
    }

    /**
     * Places the bubble over the recent widget. With 5 per row, the row is index / 5 and the
     * column is index % 5 + 1. For example, index 7 is row 1, column 3, aligned left with a top
     * margin of 86 dp.
     */
    private void showRecentNaviBubbleView() {
        ThreadManager.postOnUiThread(() -> {
            if (mLauncherView == null) {
                return;
            }
            int recentNaviIndex = mLauncherView.getRecentWidgetIndex();
            View recentWidgetView = mLauncherView.getRecentWidget();
            if (recentNaviIndex < 0 || recentWidgetView == null) {
                return;
            }
            int[] position = new int[2];
            recentWidgetView.getLocationOnScreen(position);
            int recentWidgetX = position[0];
            View bubbleView = mLauncherView.getRecentNaviBubbleTipView();
            int firstLineLastIndex = 5;
            int line = recentNaviIndex / (firstLineLastIndex);
            int column = recentNaviIndex % firstLineLastIndex + 1;
            int horizontalSpace;
            // Columns 1 to 4 anchor the bubble to the left at 5 dp left of the widget. Column 5
            // anchors it right, with the margin measured from the screen's right edge, and uses
            // the mirrored background.
            if (column < 5) {
                horizontalSpace = recentWidgetX - ResHelper.dpToPxI(5f);
            } else {
                int widgetWidth = recentWidgetView.getMeasuredWidth();
                horizontalSpace = SystemInfo.INSTANCE.getScreenWidth() - recentWidgetX - widgetWidth - ResHelper.dpToPxI(5f);
            }
            int verticalSpace = ResHelper.dpToPxI(8f + 78 * line);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
            if (column < 5) {
                //非一行的最后一个
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.leftMargin = horizontalSpace;
                bubbleView.setBackground(ResHelper.getDrawable("recent_navi_bubble_left.png"));
            } else {
                //一行的最后一个
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.rightMargin = horizontalSpace;
                bubbleView.setBackground(ResHelper.getDrawable("recent_navi_bubble_right.png"));
            }
            layoutParams.topMargin = verticalSpace;
            bubbleView.setLayoutParams(layoutParams);
            bubbleView.setVisibility(View.VISIBLE);

            // Hidden again after 3000 ms. The display stat is sent once per showing.
            ThreadManager.postDelayed(() -> bubbleView.setVisibility(View.GONE), 3000);
            RecentStat.statBubbleDisplay();
        });
    }


    private void showBubbleView() {
        if (mLauncherView != null) {
            TextView tipView = mLauncherView.getTipView();
            // 显示时长，单位秒
            int delay = CMSServiceUtil.getIntValue("cms_plus_navigation_bubble_showtime_config", 3);
            tipView.setVisibility(View.VISIBLE);
            mLauncherView.showPlusWidget();
            ThreadManager.postDelayed(() -> {
                tipView.setVisibility(View.GONE);
                mLauncherView.hidePlusWidget();
            }, delay * 1000);

        }
    }

    /**
     * Pushes only a window that is not yet attached to a parent, which avoids adding the same view
     * twice.
     */
    private void showWindow(AbsWindow pWindow) {
        if (pWindow != null && pWindow.getParent() == null) {
            getEnv().getWindowManager().pushWindow(pWindow, true);
        }
    }

    public void onRecentClicked(WidgetInfo widgetInfo, AbstractWidget widget) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_RECENT_WINDOW);
        NavigationStatHelper.reportWidgetClick(widgetInfo);
    }

    public void onRecentLongClicked(WidgetInfo widgetInfo, AbstractWidget widget) {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.recent_navi_long_click_tip), false, 1);
        RecentStat.statNaviLongpress(widgetInfo != null ? widgetInfo.getTitle() : "");
    }

    /**
     * Kept as fields so postCheckPlayNaviLottieIfNeed can cancel the pending instance before
     * posting it again.
     */
    private Runnable mCheckPlayNaviLottieRunnable = new ThreadManager.StartUpRunnable() {
        @Override
        public String getName() {
            return "CheckPlayNaviLottie";
        }

        @Override
        public void run() {
            mNaviLottieManager.checkPlayLottie();
        }
    };
    /**
     * Checks all navigation lotties against CMS data, passing false.
     */
    private Runnable mCheckAllNaviLottieRunnable = new Runnable() {
        @Override
        public void run() {
            mAllNaviLottieCmsModel.checkData(false);
        }
    };

    /**
     * When the add page hides, the plus widget is hidden, the presenter reference is cleared and,
     * in the default state, MSG_GO_TO_DEFAULT_STATE is broadcast.
     */
    private AddNavigationPresenter.Callabck mAddNavigationPresenterCallback = new AddNavigationPresenter.Callabck() {
        @Override
        public void onHide() {
            mLauncherViewPresenter.hidePlusWidget();
            mAddNavigationPresenter = null;
            if (mLauncherView != null) {
                if (mLauncherView.getCurrentState() == StateDefault.getInstance()) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GO_TO_DEFAULT_STATE);
                }
            }
        }
    };

    /**
     * Result codes for MSG_ADD_CURRENT_PAGE_TO_NAVIGATION. addNavigation reports 0, 1 and 2. Only
     * the message branch reports REACH_MAX_COUNT, before any add is tried.
     */
    public interface AddNavigationCallback {
        int REACH_MAX_COUNT = -1;
        int ADD_ERROR = 0;
        int SUCCESS = 1;
        int EXIST_SAME_NAVI = 2;

        void onResult(int result);
    }
}
