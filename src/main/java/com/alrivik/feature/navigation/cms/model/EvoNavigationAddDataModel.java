/*
 * Turns add-operation entries from the CMS config "cms_navi_add_operation_new" into navigation
 * items for the home page: it reads the cached config on a background thread, then listens for
 * changes. prepareAddData drops entries whose mid was already handled, stamps each item with its
 * entry's mid and whitelist bizIds, and records the new mids. processNavigationData keeps at most
 * nine items, maps their bizIds to category items, drops ones already present locally or deleted
 * by the user, and downloads their icons. The first round commits when every callback has arrived
 * or after five seconds, whichever is first, and failed icons get one retry three seconds later
 * that commits again. Each commit posts MSG_HOMEPAGE_ADD_NAVIGATION with only the successfully
 * downloaded items and keeps that data for getAddData.
 */
package com.alrivik.feature.navigation.cms.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.NavigationAddData;
import com.alrivik.feature.navigation.evo.EvoLocalDataSource;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 导航添加操作模型，负责处理导航运营位添加数据
 */
public class EvoNavigationAddDataModel implements MultiDataConfigListener<NavigationAddData> {

    private static final String TAG = "EvoNaviAdd";
    /**
     * Upper bound on waiting for the first download round; after it the round commits with
     * whatever has succeeded so far.
     */
    private static final long DOWNLOAD_TIMEOUT_MS = 5000L;
    /**
     * Delay before the single retry of icons that failed in the first round.
     */
    private static final long RETRY_DELAY_MS = 3000L;

    /**
     * Makes initialize act once, so only the first data source is kept and only one load is
     * scheduled; later calls are ignored even with a different source.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private EvoLocalDataSource localDataSource;
    /**
     * Id of the latest CMS data, set by loadConfigData and onMultiDataChanged and attached to
     * every failure report.
     */
    private String dataId;
    /**
     * Data from the latest commit, whose naviItemList holds only items with a downloaded icon.
     */
    private NavigationAddData addData;

    private EvoNavigationAddDataModel() {
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class AddDataModelHolder {
        static EvoNavigationAddDataModel instance = new EvoNavigationAddDataModel();
    }

    public static EvoNavigationAddDataModel getInstance() {
        return AddDataModelHolder.instance;
    }

    /**
     * 初始化数据模型
     * 
     * @param dataSource 本地数据源
     */
    public synchronized void initialize(EvoLocalDataSource dataSource) {
        if (initialized.compareAndSet(false, true)) {
            localDataSource = dataSource;
            // The data source is stored before the load is posted because filterNewItems reads it
            // during processing.
            ThreadManager.post(this::loadConfigData);
        }
    }

    /**
     * 加载配置数据
     */
    private void loadConfigData() {
        CMSData<NavigationAddData> data = CMSService.getInstance()
                .getMultiDataConfig("cms_navi_add_operation_new",
                        NavigationAddData.class);
        // An empty cached config processes nothing now, but the listener is still registered
        // below.
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            dataId = data.getDataId();
            prepareAddData(data.getBizDataList());
        }
        // Registered after the first read, so later updates reach onMultiDataChanged.
        registerListener();
    }

    /**
     * 注册数据变更监听器
     */
    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_navi_add_operation_new",
                false, this);
    }

    /**
     * 处理导航添加数据
     * 
     * @param data 要处理的导航数据
     */
    private void processNavigationData(NavigationAddData data) {
        if (data == null || CollectionUtil.isEmpty(data.dataList)) {
            ULog.i(TAG, "Invalid navigation data, skipping");
            return;
        }

        // The trimmed copy is what flows on to the download and commit steps.
        NavigationAddData trimmedData = trimDataList(data);
        List<NaviCateCmsData.NaviItem> allItems = resolveNaviItems(trimmedData);

        if (CollectionUtil.isEmpty(allItems)) {
            ULog.i(TAG, "No valid navigation items found");
            return;
        }

        // The untrimmed data is passed only so its mid can go into the traces.
        List<NaviCateCmsData.NaviItem> itemsToDownload = filterNewItems(allItems, data);
        if (CollectionUtil.isEmpty(itemsToDownload)) {
            ULog.i(TAG, "No items to download, skipping ");
            return;
        }

        // Only the filtered items are downloaded, but trimmedData is the object whose naviItemList
        // the commit replaces.
        downloadIconsWithTimeout(itemsToDownload, trimmedData);
    }

    /**
     * 解析导航项
     * 
     * @param addData 添加数据
     * @return 解析后的导航项列表
     */
    private List<NaviCateCmsData.NaviItem> resolveNaviItems(NavigationAddData addData) {
        List<NaviCateCmsData.NaviItem> items = new ArrayList<>();
        // Category items keyed by bizId; each entry's bizId is looked up here.
        Map<String, NaviCateCmsData.NaviItem> itemMap = NaviCateCmsModel.INSTANCE.getCmsDataMap();

        if (itemMap == null || itemMap.isEmpty()) {
            ULog.i(TAG, "Navi item map is empty");
            // Without any category data the whole batch fails, reported once with an empty bizId
            // and a map size of 0.
            NavigationStatHelper.reportOperationAddFail("", "invalid", 0, dataId, addData.getMid());
            return items;
        }

        int mapSize = itemMap.size();
        for (NavigationAddData.NaviData naviData : addData.dataList) {
            if (naviData == null || StringUtils.isEmpty(naviData.bizId)) {
                continue;
            }

            // For bizIds a, b and c with a map holding only a and c, the result is [a, c], and b
            // is traced as "cate_noexist" and reported with the map size.
            NaviCateCmsData.NaviItem item = itemMap.get(naviData.bizId);
            if (item != null) {
                items.add(item);
            } else {
                ULog.i(TAG, "No navi item found for bizId: " + naviData.bizId);
                NaviCateCmsData.NaviItem emptyItem = new NaviCateCmsData.NaviItem();
                emptyItem.setBizId(naviData.bizId);
                NavigationTraceManager.traceHomeNaviOperaAddFail(emptyItem, addData.getMid(), "cate_noexist");
                NavigationStatHelper.reportOperationAddFail(naviData.bizId, "invalid", mapSize, dataId,
                        addData.getMid());
            }
        }

        return items;
    }

    /**
     * 过滤出新项目
     * 
     * @param allItems 所有项目
     * @param addData 添加数据
     * @return 需要下载的项目列表
     */
    private List<NaviCateCmsData.NaviItem> filterNewItems(List<NaviCateCmsData.NaviItem> allItems,
                                                         NavigationAddData addData) {
        List<NaviCateCmsData.NaviItem> items = new ArrayList<>();

        for (NaviCateCmsData.NaviItem item : allItems) {
            if (item == null || StringUtils.isEmpty(item.getBizId())) {
                continue;
            }

            String bizId = item.getBizId();
            // An item whose bizId already has a widget locally is not added again.
            if (localDataSource.findWidgetByBizId(bizId) != null) {
                ULog.i(TAG, "Item already exist: " + item.getBizId());
                NavigationTraceManager.traceHomeNaviOperaAddFail(item, addData.getMid(), "exist");
                continue;
            }

            // Items the user removed before are not re-added by an operation push.
            if (EvoNavigationManager.INSTANCE.isDeletedByUser(bizId)) {
                ULog.i(TAG, "Item already deleted by user : " + item.getBizId());
                NavigationTraceManager.traceHomeNaviOperaAddFail(item, addData.getMid(), "already deleted");
                continue;
            }

            items.add(item);
        }

        return items;
    }

    /**
     * 下载图标并设置超时
     * 
     * @param items 待下载的项目
     * @param addData 添加数据
     */
    private void downloadIconsWithTimeout(List<NaviCateCmsData.NaviItem> items, NavigationAddData addData) {
        ULog.i(TAG, "downloadIconsWithTimeout download size : " + items.size());
        // returnTimes counts callbacks. callFlag marks that the first round has been committed,
        // either by the last callback or by the timeout task.
        AtomicInteger returnTimes = new AtomicInteger(0);
        AtomicBoolean callFlag = new AtomicBoolean(false);
        // Collects first-round failures from every callback; the same list is handed to the retry.
        List<NaviCateCmsData.NaviItem> failItems = new ArrayList<>();

        for (NaviCateCmsData.NaviItem item : items) {
            downloadIcon(item, new ValueCallback<NaviCateCmsData.NaviItem>() {
                @Override
                public void onReceiveValue(NaviCateCmsData.NaviItem naviItem) {
                    returnTimes.incrementAndGet();
                    if (!naviItem.getDownloadSuccess()) {
                        failItems.add(naviItem);
                        ULog.i(TAG, "downloadIconsWithTimeout 下载失败 title = " + naviItem.getTitle());
                    }
                    // With three items, the third callback brings the count to 3; if the timeout
                    // has not fired, this compareAndSet wins and commits, and the timeout task
                    // later finds the flag set and returns, so the round commits once.
                    if (returnTimes.get() >= items.size() && callFlag.compareAndSet(false, true)) {
                        ULog.i(TAG, "downloadIconsWithTimeout 下载回调次数full");
                        commitDownloadResults(items, addData);
                        scheduleDownloadTimeout(addData, failItems);
                    }
                }
            });
        }

        // If some callbacks have not arrived within five seconds, the round is committed anyway,
        // and items still waiting are judged by the success flag they currently hold.
        ThreadManager.postDelayed(() -> {
            if (!callFlag.compareAndSet(false, true)) {
                return;
            }
            ULog.i(TAG, "downloadIconsWithTimeout 超时");
            commitDownloadResults(items, addData);
            scheduleDownloadTimeout(addData, failItems);
        }, DOWNLOAD_TIMEOUT_MS);
    }

    /**
     * 安排下载超时重试
     * 
     * @param addData 添加数据
     * @param failItems 失败的项目列表
     */
    private void scheduleDownloadTimeout(NavigationAddData addData, List<NaviCateCmsData.NaviItem> failItems) {
        // No retry is scheduled when nothing failed.
        if (CollectionUtil.isEmpty(failItems)) {
            return;
        }
        // Only one retry: downloadIcons commits its own results and schedules nothing further.
        ThreadManager.postDelayed(() -> downloadIcons(failItems, addData), RETRY_DELAY_MS);
    }

    /**
     * 下载单个图标
     * 
     * @param item 导航项
     * @param callback 下载完成回调
     */
    private void downloadIcon(NaviCateCmsData.NaviItem item, ValueCallback<NaviCateCmsData.NaviItem> callback) {
        String iconUrl = item.getIcon();
        EvoNavigationManager.INSTANCE.downloadIcon(iconUrl, isSuccess -> {
            // The result is written onto the item itself, so commitDownloadResults reads success
            // from the item, not from the callback.
            item.setDownloadSuccess(isSuccess);
            callback.onReceiveValue(item);
        });
    }

    /**
     * 重试下载图标
     * 
     * @param items 待下载的项目
     * @param addData 添加数据
     */
    private void downloadIcons(List<NaviCateCmsData.NaviItem> items, NavigationAddData addData) {
        // The retry has its own counter and no timeout, so it commits only after every retried
        // icon reports back.
        AtomicInteger returnTimes = new AtomicInteger(0);

        for (NaviCateCmsData.NaviItem item : items) {
            downloadIcon(item, new ValueCallback<NaviCateCmsData.NaviItem>() {
                @Override
                public void onReceiveValue(NaviCateCmsData.NaviItem naviItem) {
                    returnTimes.incrementAndGet();
                    // Previously committed successes (naviItemList from the first commit) are
                    // merged with the retried items and committed again; retried items that fail
                    // again are traced as download_fail a second time.
                    if (returnTimes.get() >= items.size()) {
                        ULog.i(TAG, "retryDownloadIcon 下载回调次数full");
                        List<NaviCateCmsData.NaviItem> allItems = new ArrayList<>();
                        if (addData.naviItemList != null) {
                            allItems.addAll(addData.naviItemList);
                        }
                        allItems.addAll(items);
                        commitDownloadResults(allItems, addData);
                    }
                }
            });
        }
    }

    /**
     * 提交下载结果
     * 
     * @param items 导航项列表
     * @param addData 添加数据
     */
    private void commitDownloadResults(List<NaviCateCmsData.NaviItem> items, NavigationAddData addData) {
        List<NaviCateCmsData.NaviItem> successItems = new ArrayList<>();
        List<NaviCateCmsData.NaviItem> failItems = new ArrayList<>();

        for (NaviCateCmsData.NaviItem item : items) {
            if (item.getDownloadSuccess()) {
                successItems.add(item);
            } else {
                failItems.add(item);
            }
        }

        // Replaces the item list with successes only, which is what a later retry merges with.
        addData.naviItemList = successItems;
        this.addData = addData;
        // The message carries the same addData object kept in the field.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HOMEPAGE_ADD_NAVIGATION, addData);
        // Failure tracing is moved to another thread so the commit is not held up by it.
        ThreadManager.execute(() -> reportDownloadFailures(failItems, addData));
    }

    /**
     * 报告下载失败
     * 
     * @param failItems 失败的项目列表
     * @param addData 添加数据
     */
    private static void reportDownloadFailures(List<NaviCateCmsData.NaviItem> failItems,
                                               NavigationAddData addData) {
        for (NaviCateCmsData.NaviItem item : failItems) {
            NavigationTraceManager.traceHomeNaviOperaAddFail(item, addData.getMid(), "download_fail");
        }
    }

    /**
     * 处理数据变更
     * 
     * @param multiConfigKey 配置键
     * @param multiData 多级数据
     * @param isPreemptive 是否抢占
     */
    @Override
    public void onMultiDataChanged(String multiConfigKey, CMSMultiData<NavigationAddData> multiData,
                                  boolean isPreemptive) {
        // Empty updates are ignored and leave dataId unchanged.
        if (multiData == null || CollectionUtil.isEmpty(multiData.getBizDataList())) {
            return;
        }
        dataId = multiData.getDataId();
        // Preparation runs on a background thread, while the callback trace is sent at once.
        ThreadManager.post(() -> prepareAddData(multiData.getBizDataList()));
        NavigationTraceManager.traceCmsResCallback(
                "cms_navi_add_operation_new", dataId);
    }

    /**
     * 裁剪数据列表
     * 
     * @param data 原始数据
     * @return 裁剪后的数据
     */
    private NavigationAddData trimDataList(NavigationAddData data) {
        // A list of 12 entries yields a new object holding entries 0 to 8 and a copy of the
        // whitelist; other fields of the original are not carried over.
        if (data.dataList.size() <= 9) {
            ULog.i(TAG, "Using full navigation list: " + data.dataList.size() + " items");
            return data;
        }

        NavigationAddData trimmedData = new NavigationAddData();
        // subList is a view backed by the original list, not a copy.
        trimmedData.dataList = data.dataList.subList(0, 9);

        if (!CollectionUtil.isEmpty(data.whitelist)) {
            trimmedData.whitelist = new ArrayList<>(data.whitelist);
        }

        return trimmedData;
    }

    /**
     * 获取添加数据
     * 
     * @return 导航添加数据
     */
    public NavigationAddData getAddData() {
        return addData;
    }

    /**
     * 准备添加数据
     * 
     * @param dataList 数据列表
     */
    private void prepareAddData(List<NavigationAddData> dataList) {
        // Inside the launch window the batch is dropped before any mid is recorded, so the same
        // mids can still be handled on a later call.
        if (NaviHelper.isWithinLaunchWindow()) {
            return;
        }

        NavigationAddData newAddData = new NavigationAddData();
        List<NavigationAddData.NaviData> naviDataList = new ArrayList<>();
        List<String> addedMids = new ArrayList<>();

        for (NavigationAddData data : dataList) {
            if (data == null) {
                continue;
            }

            String mid = data.getMid();
            // Each mid is handled once; repeats are traced as "previously_added" with an empty
            // item.
            if (EvoNavigationManager.INSTANCE.hasAddedMid(mid)) {
                ULog.i(TAG, "Item already added: " + data.getMid());
                NavigationTraceManager.traceHomeNaviOperaAddFail(new NaviCateCmsData.NaviItem(), mid,
                        "previously_added");
                continue;
            }

            // The mid is recorded even when the entry carries no items.
            addedMids.add(mid);
            List<String> whiteList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(data.whitelist)) {
                for (NavigationAddData.Whitelist item : data.whitelist) {
                    if (item != null && StringUtils.isNotEmpty(item.bizId)) {
                        whiteList.add(item.bizId);
                    }
                }
            }

            if (!CollectionUtil.isEmpty(data.dataList)) {
                for (NavigationAddData.NaviData naviData : data.dataList) {
                    // Every item of an entry gets that entry's whitelist bizIds and mid, set
                    // directly on the CMS objects.
                    naviData.whitelist = whiteList;
                    naviData.mid = mid;
                    naviDataList.add(naviData);
                }
            }
        }

        if (!CollectionUtil.isEmpty(addedMids)) {
            // Mids are recorded before any download, so an entry is not processed again even if
            // all of its icons fail.
            EvoNavigationManager.INSTANCE.recordAddedMids(addedMids);
        }

        newAddData.dataList = naviDataList;
        // Only dataList is set on the combined data passed on.
        processNavigationData(newAddData);
    }
}
