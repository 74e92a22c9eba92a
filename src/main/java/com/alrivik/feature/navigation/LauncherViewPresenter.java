/*
 * Presents the home page navigation grid. It builds either the newer evo grid adapter or the
 * classic grid adapter, plus an optional AI tool adapter, feeds them widget data, and turns
 * clicks, long clicks, drags and deletes from the view into navigation, page loads and statistics.
 * It holds two data sources: the evo local source, edited from the more-navigation page, and the
 * classic IDataSource, which is saved after bubble and lottie counters change. AI tool and evo
 * widget clicks share one 800 ms debounce, a bubble is only placed when none is already visible,
 * and the more-navigation tip is shown at most once per stored flag and hidden five seconds after
 * it appears. Most contract methods forward straight to the view or the NavigationController, and
 * folder merging and insertion are switched off here.
 */
package com.alrivik.feature.navigation;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.homepage.operation.ainavilottie.HomeAiToolOperationManager;
import com.alrivik.feature.navigation.cms.HomepageAiToolCmsModel;
import com.alrivik.feature.navigation.dynamic.AiToolNaviDynamicManager;
import com.alrivik.feature.navigation.evo.EvoLocalDataSource;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.interceptor.NaviInterceptorManager;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviBubbleLog;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.util.NavigationBubbleHelper;
import com.alrivik.feature.navigation.util.NavigationBubbleStatHelper;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.AiLauncherGridAdapter;
import com.alrivik.feature.navigation.view.AiToolWidget;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.EvoLauncherGridAdapter;
import com.alrivik.feature.navigation.view.HomepageMoreNavigationTipView;
import com.alrivik.feature.navigation.view.LauncherGridAdapter;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.navigation.view.PlusWidget;
import com.alrivik.feature.navigation.view.WidgetBottomBubble;
import com.alrivik.feature.navigation.view.WidgetFactory;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.navigation.view.state.StateDefault;
import com.alrivik.feature.navigation.view.state.StateDrag;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class LauncherViewPresenter implements LauncherContract.Presenter {

    /**
     * Row width of the grid, used only to pick the bubble's corner style from a widget's position.
     */
    private static final int COLUMN_COUNT = 5;
    /**
     * Process-safe preference key that records whether the more-navigation tip has already been
     * handled.
     */
    private static final String MORE_NAVI_TIP_SHOWN_KEY = "F345EBF1C952949A";
    /**
     * Only set in new-style mode; while it is null, the evo refresh methods do nothing.
     */
    private LauncherGridAdapter evoAdapter;
    private LauncherGridAdapter aiToolAdapter;
    /**
     * Only set in classic mode, so isEditMode and selectFirstWidget return false in new-style
     * mode.
     */
    protected LauncherGridAdapter gridAdapter;
    /**
     * Set through setEvoDataSource; add, delete and replace on the more page do nothing while it
     * is null, and showMoreNavigationTip needs it to be set.
     */
    private EvoLocalDataSource evoDataSource;
    private HomepageMoreNavigationTipView moreNavigationTipView;

    /**
     * Shared by onAIToolClicked and onEvoWidgetClicked, so a tap on one list also debounces the
     * other.
     */
    private long lastClickTime = 0;
    protected final LauncherContract.View view;
    protected final NavigationController navigationController;
    protected WidgetFactory widgetFactory;
    /**
     * Only stored in classic mode; in new-style mode it stays null, so deletes and bubble counter
     * saves are skipped.
     */
    protected IDataSource dataSource;
    protected boolean showAiTool;

    /**
     * init runs inside the constructor, so the view must already accept adapters, and a subclass
     * override of initNormalGridAdapter runs before that subclass's own fields are set.
     */
    public LauncherViewPresenter(NavigationController navigationController, LauncherContract.View view, boolean showAiTool) {
        this.navigationController = navigationController;
        this.view = view;
        this.showAiTool = showAiTool;
        init();
    }

    private void playLottieAnimation(NavigationWidget widget, WidgetInfo widgetInfo) {
        if (widget == null || widgetInfo == null) {
            return;
        }
        // A missing style counts as 1, and only style 1 is played here.
        int lottieStyle = widgetInfo.getIntExtendInfo("lottie_style", 1);
        if (lottieStyle != 1) {
            return ;
        }
        //是否预加载好
        boolean readyToPlay = "1".equals(widgetInfo.getExtendInfo("lottie_readyplay"))
                && isStateDefault();
        //是否播放过
        boolean haveHadPlay = "1".equals(widgetInfo.getExtendInfo("lottie_play_has_end"));
        // Needs the preload flag, the default (non-drag) view state and no earlier end of play; if
        // any of these fails, nothing is played.
        if (!readyToPlay || haveHadPlay) {
            return;
        }

        //播放lottie
        LauncherView.LottieWidget adaptedLottieWidget = view.getLottieWidgetByWidgetInfo(widgetInfo);
        if (adaptedLottieWidget == null || adaptedLottieWidget.lottieView == null) {
            return;
        }
        // Hides the widget's own lottie view before the separate layer copy is shown at full
        // alpha, so only one copy of the animation is visible.
        widget.hideLottieView();
        adaptedLottieWidget.lottieView.setAlpha(1.0f);
        adaptedLottieWidget.lottieView.playAnimation();
        //这里不需要标记为播放完毕
    }

    private void updateAiToolData() {
        ArrayList<WidgetInfo> list = HomepageAiToolCmsModel.getInstance().getHomeWidgets();
        // An empty or missing CMS list leaves whatever the view already shows unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        view.setAiData(list);
    }

    private void showEditContextMenu(AbstractWidget widget){
        // Any open menu is closed first, and the shared menu info is cleared, because
        // ContextMenuManager hands back one info object that is reused between menus.
        ContextMenuManager.getInstance().hideContextMenu();

        ContextMenuInfo info = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        info.clear();
        ContextMenuItem item = new ContextMenuItem();
        item.setText(ResHelper.getString(R.string.homepage_navigation_edit_text));
        info.addItem(item);
        int[] location = new int[2];
        widget.getLocationOnScreen(location);
        // Anchors the menu 25 dp left of and 15 dp below the widget's top-left screen corner.
        ContextMenuManager.getInstance().setDisplayPosition(location[0] - ResHelper.convertDipToPixels(25.0f),location[1] + ResHelper.convertDipToPixels(15.0f));
        // The callback ignores which item was picked; the single edit item always opens the
        // more-navigation window.
        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(),LauncherViewPresenter::openMoreNaviWindow);
    }

    private static void openMoreNaviWindow(ContextMenuItem item,Object obj) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_MORE_NAVI_WINDOW,true);
    }

    //关闭“更多页NaviTip”
    private void hideMoreNavigationTip() {
        // Only reached from the delayed post in showMoreNavigationTip, which has already created
        // the view.
        moreNavigationTipView.setVisibility(View.GONE);
    }

    //显示“更多页NaviTip”
    private void showMoreNavigationTip() {
        // If the more widget is not on screen, no tip appears, and the shown flag that
        // showMoreNavigationTipIfNeeded already stored keeps it from being tried again.
        AbstractWidget evoMoreWidget = view.findEvoMoreWidget();
        if (evoMoreWidget == null) {
            return;
        }
        moreNavigationTipView = new HomepageMoreNavigationTipView(ContextManager.getContext());
        // Passes the current evo widget count so the tip can place itself against the anchor.
        moreNavigationTipView.showWithAnchor(evoMoreWidget, evoDataSource.getWidgets().size());
        view.showMoreNavigationTipView(moreNavigationTipView);
        // Auto-hides after 5000 ms; dismissMoreNavigationTip can hide it earlier.
        ThreadManager.postDelayed(this :: hideMoreNavigationTip, 5000L);
        NavigationStatHelper.reportMoreNavigationTipShow();
    }

    private boolean isStateDefault() {
        return view.getCurrentState() == StateDefault.getInstance();
    }

    public boolean isMoreNavigationTipShowing() {
        return moreNavigationTipView != null && moreNavigationTipView.getVisibility() == View.VISIBLE;
    }

    public void popOutWidget2(WidgetInfo wi) {
        view.popOutWidget(wi);
    }

    private void handleBubbleJump(WidgetInfo widgetInfo) {
        String bubbleJumpLink = widgetInfo.getBubbleInfo("bubble_jump_link");
        // With no bubble link, the bubble click behaves like a plain widget click.
        if (StringUtils.isEmpty(bubbleJumpLink)) {
            // 没有气泡跳转链接时，走原有点击跳转链接
            navigationController.handleWidgetClicked(widgetInfo);
        } else {
            //解析跳转链接1:deeplink
            DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(bubbleJumpLink);
            // A link that parses as a deep link never falls through to the web load, even when no
            // handler accepts it.
            if (deepLink != null ) {
                if (DeepLinkManager.getInstance().canHandleDeepLink(deepLink)) {
                    DeepLinkManager.getInstance().handleDeepLink(deepLink);
                }
                return;
            }
            //解析跳转链接2:webview逻辑
            UrlLoadParam loadParam = new UrlLoadParam();
            loadParam.url = bubbleJumpLink;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
        }
    }

    private boolean isWidgetLottiePlaying(WidgetInfo info) {
        // False when there is no operation layer or the widget has no bizId, so widgets without an
        // id never count as playing.
        return view.getAiToolOperationLayer() != null
            && !(StringUtils.isEmpty(info.getBizId()))
            && view.getAiToolOperationLayer().isLottiePlaying(info.getBizId());
    }

    private void init() {
        // Exactly one layout is built: the evo adapter in new-style mode, or the classic grid
        // (plus, optionally, the AI tool grid) otherwise.
        if (NaviHelper.isNewStyleEnabled()) {
            NaviIconManager.getInstance().preloadIcons();
            // Icons are preloaded before the evo adapter exists so cached icons can be ready when
            // the first cells bind.
            evoAdapter = new EvoLauncherGridAdapter(10, view);
            widgetFactory = new WidgetFactory(((View)view).getContext(), view.getWidgetCallback());
            evoAdapter.setWidgetFactory(widgetFactory);
            view.setEvoNavigationAdapter(evoAdapter);
        } else {
            initNormalGridAdapter();
        }
    }

    protected void initNormalGridAdapter(){
        // The same widget factory instance is later handed to the AI tool adapter, so both grids
        // build their cells from one factory.
        gridAdapter = new LauncherGridAdapter(10);
        widgetFactory = new WidgetFactory(((View)view).getContext(), view.getWidgetCallback());
        gridAdapter.setWidgetFactory(widgetFactory);
        view.setAdapter(gridAdapter);
        // The AI tool grid is only built here when the constructor flag was set; it can also be
        // built later through initAiToolAdapter.
        if (showAiTool) {
            initAiToolAdapter();
        }
    }

    public void initAiToolAdapter(){
        // Reuses widgetFactory, so it must run after initNormalGridAdapter or the new-style branch
        // of init has created the factory.
        aiToolAdapter = new AiLauncherGridAdapter(10,view);
        aiToolAdapter.setWidgetFactory(widgetFactory);
        view.setAiToolAdapter(aiToolAdapter);
    }

    public void subscribeAiToolCms() {
        // Shows the current CMS list at once, then redraws on every later CMS change, whether or
        // not that change succeeded.
        updateAiToolData();
        HomepageAiToolCmsModel.getInstance().setDataChangedCallback(this::onAiToolCmsChanged);
    }

    private void onAiToolCmsChanged(Boolean isSuccess) {
        updateAiToolData();
    }

    public void switchToDragMode2(View v) {
        view.switchToDragMode(v);
    }

    public void switchToSortMode2(View v) {
        view.switchToSortMode(v);
    }

    @Override
    public void quitDragState() {
        view.quitDragState();
    }

    public void refreshView() {
        view.update();
    }

    public void onThemeChanged() {
        view.onThemeChanged();
    }

    public boolean isEditMode() {
        if (gridAdapter == null) {
            return false;
        }
        return gridAdapter.isEditStyle();
    }

    public boolean isWidgetExistByIds(String bizId, String url) {
        return view.isWidgetExist(bizId, url);
    }

    public boolean isWidgetExistById(String bizId) {
        return view.isWidgetExist(bizId);
    }

    public LauncherGridAdapter getAiToolAdapter() {
        return aiToolAdapter;
    }

    @Override
    public void refreshAndSetDataEvoNavigationGridView() {
        // Pushes the full evo list into the adapter, while refreshEvoNavigationGridView only asks
        // the adapter to redraw the data it already holds.
        if (evoAdapter != null && evoDataSource != null) {
            evoAdapter.setWidgetInfos(evoDataSource.getWidgets());
        }
    }

    @Override
    public void refreshEvoNavigationGridView() {
        if (evoAdapter != null) {
            evoAdapter.notifyWidgetDataSetChange();
        }
    }

    public void setEvoDataSource(EvoLocalDataSource evoDataSource) {
        this.evoDataSource = evoDataSource;
        if (this.evoDataSource != null) {
            // Passing null keeps the view's current evo data and clears the field.
            view.setEvoNavigationData(this.evoDataSource.getWidgets());
        }
    }

    public void setDataSource(IDataSource dataSource) {
        // In new-style mode the source only goes to the evo adapter and is not stored, so methods
        // that read dataSource treat it as absent.
        if (NaviHelper.isNewStyleEnabled()) {
            if (evoAdapter != null) {
                evoAdapter.setDataSource(dataSource);
                evoAdapter.notifyWidgetDataSetChange();
            }
            return;
        }

        this.dataSource = dataSource;
        if (this.dataSource != null) {
            // The view gets its list before the grid adapter gets the source.
            view.setData(this.dataSource.getWidgetInfos(0L));
            if (gridAdapter != null) {
                gridAdapter.setDataSource(this.dataSource);
            }
        }
    }

    @Override
    public void selectWidget(WidgetInfo widget) {
        view.selectWidget(widget);
    }

    @Override
    public boolean selectFirstWidget() {
        if (gridAdapter == null) {
            return false;
        }
        if (gridAdapter.getWidgetInfos() == null || gridAdapter.getWidgetInfos().isEmpty()) {
            return false;
        }
        WidgetInfo widget = gridAdapter.getWidgetInfos().get(0);
        // The first entry is only selected when it exists and its type is not 1, 4, 5 or 6; the
        // controller is told before the view highlights it.
        if (widget == null || widget.getType() == 4
                || widget.getType() == 1
                || widget.getType() == 5
                || widget.getType() == 6) {
            return false;
        }
        navigationController.onWidgetSelected(widget);
        selectWidget(widget);
        return true;
    }

    public WidgetInfo getNextSelectWidgetAfterDelete() {
        // Returns the first entry only when at least two remain; with zero or one entry it returns
        // null.
        if (dataSource == null || dataSource.getWidgetInfos() == null || dataSource.getWidgetInfos().size() <= 1) {
            return null;
        }
        return dataSource.getWidgetInfos().get(0);
    }

    /**
     * Needs a non-null dataSource; onDeleteWidget checks this before calling.
     */
    protected void exitIfNoNormalWidgets() {
        ArrayList<WidgetInfo> infos = dataSource.getWidgetInfos();
        if (infos != null) {
            for (WidgetInfo widget : infos) {
                // Any single type 0 entry keeps the edit view open.
                if (widget.getType() == 0) {
                    return;
                }
            }
        }
        // When no type 0 entry remains, or the list is null, the back-key handling is posted
        // instead of run inline, so it happens after the current delete call returns.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                view.handleBackKey();
            }
        });
    }

    @Override
    public void addNavigation(WidgetInfo newWidget) {
        if (evoDataSource == null || newWidget == null) {
            return;
        }
        // The widget is stored before its icon is fetched: with no icon URL an icon is requested,
        // otherwise the icon at that URL is downloaded.
        evoDataSource.addWidget(newWidget, -1, false);
        if (StringUtils.isEmpty(newWidget.getIconUrl())) {
            EvoNavigationManager.INSTANCE.requestIcon(newWidget);
        } else {
            EvoNavigationManager.INSTANCE.downloadIcon(newWidget.getIconUrl(), null);
        }
        dismissMoreNavigationTip();
        EvoNavigationManager.log("用户更多页面添加导航 title = " + newWidget.getTitle() + ", bizId = " + newWidget.getBizId());
        NavigationStatHelper.reportWidgetAddSource(newWidget, true, "", "");
    }

    @Override
    public void deleteNavigation(WidgetInfo widget) {
        if (evoDataSource == null || widget == null) {
            return;
        }
        String bizId = widget.getBizId();
        // Widgets without a bizId are removed by an id derived from their URL; the log line uses
        // that derived id too.
        if (StringUtils.isEmpty(bizId)) {
            bizId = EvoNavigationManager.getBizIdFromUrl(widget.getUrl());
        }
        evoDataSource.removeWidget(bizId);
        dismissMoreNavigationTip();
        NavigationStatHelper.reportWidgetDeleteNew(widget, "user", "", "");
        EvoNavigationManager.log("用户更多页面删除导航 title = " + widget.getTitle() + ", bizId = " + bizId);
    }

    @Override
    public void replaceAllNavigation(List<WidgetInfo> widgetInfoList) {
        EvoNavigationManager.log("用户更多页面删除拖动过导航 replaceAllNavigation");
        if (evoDataSource != null) {
            NavigationTraceManager.traceReplaceAll("user_drag");
            // deleteAll must run before appendWidgets, so the evo source ends with exactly the
            // dragged order and no duplicates from the old list.
            evoDataSource.deleteAll();
            evoDataSource.appendWidgets(widgetInfoList);
            dismissMoreNavigationTip();
            // After a reorder, only icons missing from the cache are fetched again.
            cacheEvoIcons(widgetInfoList);
        }
    }

    private void cacheEvoIcons(List<WidgetInfo> widgetInfoList) {
        if (CollectionUtil.isEmpty(widgetInfoList)) {
            return;
        } else {
            // Null entries are skipped; for each other entry the cache key comes from
            // generateIconUrlHash, and nothing is fetched when that key already has an icon.
            for (WidgetInfo info : widgetInfoList) {
                if (info == null) {
                    continue;
                }
                String key = EvoNavigationManager.generateIconUrlHash(info);
                if (NaviIconManager.getInstance().getCachedIcon(key) == null) {
                    String iconUrl = info.getIconUrl();
                    if (StringUtils.isEmpty(iconUrl)) {
                        EvoNavigationManager.INSTANCE.requestIcon(info);
                    } else {
                        EvoNavigationManager.INSTANCE.downloadIcon(info.getIconUrl(), null);
                    }
                }
            }
        }
    }


    /**
     * Aitool图标点击后，需要更新其疲劳度数据
     */
    private void updateFatigueAfterClick(AbstractWidget widget) {
        //判断是否在AI工具中 做了lottie 动效
        boolean isAiToolPlayLottie = false;
        // Only AI tool widgets can count; a lottie counts as playing if the widget reports it or
        // the operation layer reports it for the widget's bizId.
        if (widget instanceof AiToolWidget) {
            isAiToolPlayLottie = ((AiToolWidget) widget).isLottiePlaying()
                || (view != null && view.getAiToolOperationLayer() != null
                    && widget.getWidgetInfo() != null
                    && view.getAiToolOperationLayer().isLottiePlaying(widget.getWidgetInfo().getBizId()));
        }
        ULog.i("HomeAiToolOperation", "updateFatigueDateAfterClick:" + isAiToolPlayLottie);
        if (isAiToolPlayLottie) {
            // The fatigue update only happens when a lottie was playing at click time.
            HomeAiToolOperationManager.getInstance().handleAiToolClick(widget.getWidgetInfo().getBizId(), (AiToolWidget) widget, view);
        }
    }

    @Override
    public void onQuitDragState() {
         navigationController.onQuitDragState();
    }

    @Override
    public void onEnterDragState() {
        navigationController.onEnterDragState();
    }

    @Override
    public void onLongClickWidgetWhenDragAndDropDisabled(WidgetInfo widget, View view) {
        // The parameter named view shadows the presenter's view field, so this check tests the
        // pressed widget; plus widgets never open the edit view.
        if (!(view instanceof PlusWidget)) {
            navigationController.enterEditView(view);
        }
    }

    @Override
    public void onAIToolClicked(WidgetInfo widget, AbstractWidget widgetView) {
        if (widget == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // A suppressed tap still moves lastClickTime, so steady tapping stays blocked: taps at 0,
        // 500 and 1000 ms open only the first, because each gap is 500 ms.
        if (Math.abs(now - lastClickTime) < 800) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;
        // Any open folder is hidden before either branch; folder clicks skip the click statistics
        // and the fatigue update.
        if (widget.isFolder()) {
            navigationController.hideFolderIfExist();
            navigationController.onAiToolFolderClicked(widget, widgetView);
        } else {
            navigationController.hideFolderIfExist();
            // Source 1 opens the search page on this tool; the message list must hold the home
            // view first and the parameters second.
            if (widget.getSource() == 1) {
                SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
                param.putUrlParam("tool_id" , widget.getBizId());
                param.putUrlParam("default_show" , "1");
                param.putUrlParam("source", "launcher");

                List<Object> list = new ArrayList<>();
                list.add(HomePageProxyManager.getInstance().getView());
                list.add(param);
                SearchPagePerfUtil.INSTANCE.startHomePerf("launcher");
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, list);
            } else if (StringUtils.isNotEmpty(widget.getUrl())) {
                UrlLoadParam loadParam = new UrlLoadParam();
                loadParam.loadType = 1;
                loadParam.url = widget.getUrl();
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
            }
            AiToolNaviDynamicManager.INSTANCE.onWidgetShown(widget);
            NavigationStatHelper.reportAiToolClick(widget);
            NavigationStatHelper.reportWidgetClick(widget);
            updateFatigueAfterClick(widgetView);
        }
    }

    @Override
    public void onWidgetClicked(WidgetInfo widget, View widgetView) {
        navigationController.onWidgetClicked(widget, widgetView);
    }

    @Override
    public void onClickPlusWidget(WidgetInfo widget, PlusWidget widgetView, int position) {
        navigationController.onClickPlusWidget(widget, widgetView, position);
    }

    @Override
    public void onWidgetTouchDown(WidgetInfo widget, AbstractWidget widgetView) {
        navigationController.onWidgetTouchDown(widget, widgetView);
    }

    @Override
    public void onFolderClicked(WidgetInfo widget, AbstractWidget widgetView) {
        if (NaviHelper.isNewStyleEnabled()) {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_OPEN_MORE_NAVI_WINDOW);
            NavigationStatHelper.reportWidgetClickDetail(widget, false, isMoreNavigationTipShowing());
        } else {
            navigationController.onFolderClicked(widget, widgetView);
        }
    }

    @Override
    public void onRecentClicked(WidgetInfo widget, AbstractWidget widgetView) {
        navigationController.onRecentClicked(widget, widgetView);
    }

    @Override
    public void onRecentLongClicked(WidgetInfo widget, AbstractWidget widgetView) {
        navigationController.onRecentLongClicked(widget, widgetView);
    }

    @Override
    public void onEvoWidgetClicked(WidgetInfo widget, AbstractWidget widgetView) {
        if (widget == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) < 800) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;

        HashMap<String, String> kv = new HashMap<>();
        kv.put("entry", "home");
        // The interceptor can swallow the click entirely, in which case no statistics are sent;
        // the debounce time has already been updated.
        if (NaviInterceptorManager.Companion.getInstance().intercept(widget.getBizId(), kv)) {
            return;
        }

        // Same search-page entry as in onAIToolClicked; otherwise, widgets with a URL go through
        // the controller's normal click handling.
        if (widget.getSource() == 1) {
            SearchPageController.SearchActionParam param = new SearchPageController.SearchActionParam();
            param.putUrlParam("tool_id" , widget.getBizId());
            param.putUrlParam("default_show" , "1");
            param.putUrlParam("source", "launcher");

            List<Object> list = new ArrayList<>();
            list.add(HomePageProxyManager.getInstance().getView());
            list.add(param);
            SearchPagePerfUtil.INSTANCE.startHomePerf("launcher");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_HOME, list);
        } else if (StringUtils.isNotEmpty(widget.getUrl())) {
            navigationController.handleWidgetClicked(widget);
        }
        // Fatigue is updated before the stats call reads whether a lottie is playing.
        updateFatigueAfterClick(widgetView);
        NavigationStatHelper.reportWidgetClickDetail(widget, isWidgetLottiePlaying(widget), isMoreNavigationTipShowing());
    }

    @Override
    public void onEvoWidgetLongClicked(WidgetInfo widget, AbstractWidget widgetView) {
        // Long press on an evo widget offers only the edit menu; nothing is dragged or deleted
        // here.
        showEditContextMenu(widgetView);
    }

    @Override
    public void onAIToolLongClicked(WidgetInfo widget, AbstractWidget widgetView) {
        // AI tool long press only shows a tip toast.
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.ai_navi_tool_long_click_tip), false, 1);
    }


    @Override
    public void onAIWidgetClicked(WidgetInfo widget, AbstractWidget widgetView) {
        navigationController.onIntelligenceClick(widget, widgetView);
    }

    @Override
    public void onAIWidgetLongClicked(WidgetInfo widget, AbstractWidget widgetView) {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.ai_navi_long_click_tip), false, 1);
    }


    @Override
    public void onDeleteWidget(WidgetInfo widget) {
        // Has no effect in new-style mode, because dataSource is only set in classic mode.
        if (dataSource == null) {
            return;
        }
        // The deletion is reported while the widget is still in the source; after removal the
        // controller is notified, the edit view may close, and an edited broadcast is sent.
        NavigationStatHelper.reportWidgetDeleteExisting(widget, "edit_page", "", "");
        dataSource.delete(widget);
        navigationController.onDeleteWidget(widget);
        exitIfNoNormalWidgets();
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_HAD_EDIT_NAVIGATION);
    }

    @Override
    public IDataSource.MergeResult onMerge(WidgetInfo dragWidget, WidgetInfo targetWidget, int hoverState) {
        // Merging is always refused, and the folder, move-out and insert hooks below do nothing,
        // so drags here can reorder widgets but never build folders.
        return IDataSource.MergeResult.MERGE_FAIL;
    }

    @Override
    public WidgetInfo createFolder(WidgetInfo info, int position) {
        return null;
    }

    @Override
    public boolean onMoveOutOfFolder(DragObject dragObject, WidgetInfo widget) {
        return false;
    }

    @Override
    public void onInsert(WidgetInfo dragWidget, int hoverState) {
    }

    @Override
    public void onSetTranslationY(float offsetY) {
    }

    @Override
    public void onWidgetSelected(AbstractWidget widgetView) {
        navigationController.onWidgetSelected(widgetView);
    }

    @Override
    public void onLottiePlayEnd(WidgetInfo widget) {
        navigationController.onLottiePlayEnd(widget);
    }

    public boolean isDuringDragState() {
        // Any drag sub-state counts, because the check uses instanceof rather than identity,
        // unlike isStateDefault.
        return view.getCurrentState() instanceof StateDrag;
    }

    public boolean handleBackKey2() {
        return view.handleBackKey();
    }

    public void switchToNormalMode() {
        // The view leaves edit or drag mode before data is reloaded, so the reload draws into
        // normal mode.
        view.switchToNormalMode();
        reloadData();
    }

    public void highlightWidget(WidgetInfo widget) {
        view.setHighlightWidget(widget);
    }

    public void shakeWidgetById(String bizId) {
        view.shakeWidget(bizId);
    }

    @Override
    public void notifyDataSetChange() {
        view.notifyDataSetChanged();
    }

    public void showMoreNavigationTipIfNeeded() {
        // Nothing happens unless the CMS switch is on; its default is off.
        if (!CMSServiceUtil.getBooleanConfig("cms_homepage_more_navigation_tip_switch", false)) {
            return;
        }

        //新版本首次启动时，记下不需要弹气泡
        if (VersionHelper.isNewVersionFirstStart()) {
            // On the first start of a new version the tip is marked as shown without appearing.
            ProcessSafeSPUtil.putBoolean(MORE_NAVI_TIP_SHOWN_KEY, true);
            return;
        }

        if (ProcessSafeSPUtil.getBoolean(MORE_NAVI_TIP_SHOWN_KEY, false)) {
            return;
        }

        // The flag is stored before the delayed show, so even a tip that later finds no anchor
        // counts as shown.
        ProcessSafeSPUtil.putBoolean(MORE_NAVI_TIP_SHOWN_KEY, true);
        // The tip appears 500 ms later rather than at once.
        ThreadManager.postDelayed(this :: showMoreNavigationTip, 500L);
    }

    @Override
    public void displayNavigationBubbleView(final LauncherGridView grid, final NavigationWidget widget) {
        if (grid == null) {
            return;
        }
        if (widget == null) {
            return;
        }
        WidgetInfo widgetInfo = widget.getWidgetInfo();
        if (widgetInfo == null) {
            return;
        }
        // While another bubble is up, only a custom stat event is logged and no second bubble is
        // placed.
        if (NavigationBubbleHelper.isBubbleVisible()) {
            StatAgent.onCustomEvent(null,19999,"navi_appworker_bubble_displaying",null, null,null,new HashMap<>());
            return;
        }

        //气泡判断逻辑
        NaviBubbleLog.log("displayNavigationBubbleView");
        if (NavigationBubbleHelper.isBubbleEligible(widgetInfo)) {
            // 在两次播放的时间间隔内
            if (NavigationBubbleHelper.isInCooldown(widgetInfo)) {
                playLottieAnimation(widget, widgetInfo);
                NaviBubbleLog.log("在气泡的有效期内，但在处理两次播放的时间间隔内");
            } else {
                //首次设置气泡
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View child = grid.getChildAt(i);
                    if (!(child instanceof AbstractWidget)) {
                        continue;
                    }
                    WidgetInfo expectedNextWidgetInfo = ((AbstractWidget) child).getWidgetInfo();
                    if (expectedNextWidgetInfo == null
                        || expectedNextWidgetInfo.getType() != 0
                    ) {
                        continue;
                    }

                    if (expectedNextWidgetInfo.getWidgetId() != widgetInfo.getWidgetId()) {
                        continue;
                    }

                    //只有前10个图标才显示气泡
                    if (i < 10) {
                        WidgetBottomBubble.RadiusType radiusType;
                        Drawable bubbleDrawable;
                        int remainder = i % COLUMN_COUNT;
                        if (remainder == 0) {
                            radiusType = WidgetBottomBubble.RadiusType.LEFT;
                            bubbleDrawable = ResHelper.getDrawable("navi_bubble_left.png");
                        } else if (remainder == (COLUMN_COUNT - 1)) {
                            radiusType = WidgetBottomBubble.RadiusType.RIGHT;
                            bubbleDrawable = ResHelper.getDrawable("navi_bubble_right.png");
                        } else {
                            radiusType = WidgetBottomBubble.RadiusType.CENTER;
                            bubbleDrawable = ResHelper.getDrawable("navi_bubble_center.png");
                        }

                        //动画停留时间，转为毫秒
                        long bubbleDisplayTime = widget.getWidgetInfo().getIntBubbleInfo("bubble_display_time", 3) * 1000;
                        view.createBubbleViewAndPlayAnim(widget, bubbleDrawable, radiusType, bubbleDisplayTime);

                        //导航统计
                        lastBubbleShowTime = System.currentTimeMillis();
                        NavigationBubbleHelper.setBubbleVisible(true);
                        NavigationBubbleStatHelper.logBubbleDisplay(expectedNextWidgetInfo, "long");
                    }
                    break;
                }
            }
        }
        NaviBubbleLog.log("气泡已经失效！！");
    }

    @Override
    public void plusBubbleDisplayCount(NavigationWidget widget) {
        if (widget == null) {
            return;
        }
        //气泡显示后的间隔在限度内，不计入到消耗次数中
        long clickInterval = System.currentTimeMillis() - lastBubbleShowTime;
        // Reset to 0 so that a later call measures from zero and is always counted unless a new
        // bubble stamps a new time.
        lastBubbleShowTime = 0L;
        int limit = CMSServiceUtil.getIntConfig("cms_navigation_bubble_count_config", 500);
        if (clickInterval < limit) {
            return;
        }

        // The global show time is recorded before the widget-info check, so it is updated even
        // when the widget has no info.
        NavigationBubbleHelper.recordShowTime();
        WidgetInfo widgetInfo = widget.getWidgetInfo();
        if (widgetInfo == null) {
            return;
        }
        // Adds one to the stored count, e.g. 2 becomes "3", and saves it only when a classic data
        // source exists.
        int bubbleDisplayCount = widgetInfo.getIntBubbleInfo("bubble_had_show_count", 0);
        bubbleDisplayCount = bubbleDisplayCount + 1;
        widgetInfo.addBubbleInfo("bubble_had_show_count", String.valueOf(bubbleDisplayCount));
        if (dataSource != null) {
            dataSource.save();
        }
    }

    @Override
    public void handleLottieWidgetWhenHideBubble(NavigationWidget widget, WidgetInfo widgetInfo, LauncherView.LottieWidget adaptedLottieWidget) {
        if (widget == null || widgetInfo == null) {
            return;
        }
        // With a layer copy available it plays that copy; otherwise it falls back to the widget's
        // own static image for styles 0 and 1, and other styles are left as they are.
        if (adaptedLottieWidget != null) {
            widget.hideLottieView();
            adaptedLottieWidget.lottieView.setAlpha(1f);
            adaptedLottieWidget.lottieView.playAnimation();
        } else {
            int lottieStyle = widgetInfo.getIntExtendInfo("lottie_style", 1);
            //两种支持的形式下，都显示静态图片
            if (lottieStyle == 1
                || lottieStyle == 0) {
                widget.showLottieView();
                widget.updateLottieStaticImage();
            }
        }

    }

    public void markBubbleShown(WidgetInfo cachedWidgetInfo) {
        if (cachedWidgetInfo == null) return;

        // Only bubbles that are still eligible are overwritten.
        if (!NavigationBubbleHelper.isBubbleEligible(cachedWidgetInfo)) {
            return;
        }
        // Writes the same count of 1000 that handleBubbleClick uses, then drops any running lottie
        // for this widget and saves.
        cachedWidgetInfo.addBubbleInfo("bubble_had_show_count", "1000");
        view.removeRunningLottieViewByWidgetInfo(cachedWidgetInfo);
        if (dataSource != null) {
            dataSource.save();
        }
    }

    @Override
    public void handleBubbleClick(WidgetInfo adaptedNextWidgetInfo, boolean clickBubble) {
        if (adaptedNextWidgetInfo == null) {
            return;
        }
        // The count is overwritten before the jump, whether the bubble itself or the widget was
        // tapped.
        adaptedNextWidgetInfo.addBubbleInfo("bubble_had_show_count", "1000");
        view.removeRunningLottieViewByWidgetInfo(adaptedNextWidgetInfo);
        // Only a tap on the bubble itself raises the badge click count by one and logs the bubble
        // click.
        if (clickBubble) {
            //增加 【角标图标点击数】
            adaptedNextWidgetInfo.addExtendInfo(
                "lottie_click_count",
                String.valueOf(adaptedNextWidgetInfo.getIntExtendInfo("lottie_click_count", 0) + 1)
            );
            //气泡图标点击统计
            NavigationBubbleStatHelper.logBubbleClick(adaptedNextWidgetInfo, "long");
        }

        // Saved before the jump, so the updated counters are kept even if the jump leaves the
        // page.
        if (dataSource != null) {
            dataSource.save();
        }

        handleBubbleJump(adaptedNextWidgetInfo);
    }

    @Override
    public boolean canMerge(WidgetInfo info1, WidgetInfo info2) {
        // Pairs of widgets are never reported as mergeable.
        return false;
    }

    /**
     * Written by displayNavigationBubbleView and read and reset by plusBubbleDisplayCount.
     */
    private long lastBubbleShowTime;

    public void dismissMoreNavigationTip() {
        // Safe to call whether or not the tip was ever created; add, delete and replace on the
        // more page all call it.
        if (moreNavigationTipView != null && moreNavigationTipView.getVisibility() == View.VISIBLE) {
            moreNavigationTipView.setVisibility(View.GONE);
        }
    }

    public void showPlusWidgetNow() {
        view.showPlusWidgetRightNowIfNeed();
    }

    public void showPlusWidgetWithAutoHide2() {
        view.showPlusWidgetWithAutoHide();
    }

    public void hidePlusWidget() {
        view.hidePlusWidgetIfNeed();
    }

    public void hidePlusWidgetBeforeFirstShow() {
        view.hidePlusWidgetBeforeFirstShowing();
    }

    public void cancelLottieAnimation(WidgetInfo widgetInfo) {
        view.cancelLottieAni(widgetInfo);
    }

    /** The widget that shows info is bound to it again (its title, icon and animation as they are now). */
    public void refreshWidget(WidgetInfo info) {
        if (info == null || view == null) {
            return;
        }
        // Looks the widget up by widget id; when it is not on screen nothing is rebound.
        AbstractWidget widget = view.findWidgetById(info.getWidgetId());
        if (widget != null) {
            widget.bindData(info);
        }
    }
}
