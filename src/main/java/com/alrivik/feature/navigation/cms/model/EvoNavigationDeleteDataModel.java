/*
 * Reads delete-operation entries from the CMS config "cms_navi_delete_operation_new2" on the first
 * initialize call and then listens for changes. Each batch goes through handleDeleteData, which
 * skips entries whose mid was already handled and entries without a bizId, records the remaining
 * mids, keeps the list for getDeletedItems and posts MSG_HOMEPAGE_DELETE_NAVIGATION with it. The
 * initial read runs on the thread that calls initialize, and updates are handled directly inside
 * the listener callback.
 */
package com.alrivik.feature.navigation.cms.model;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.data.NavigationDeleteData;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 导航删除操作模型，负责处理导航运营位删除数据
 */
public class EvoNavigationDeleteDataModel implements MultiDataConfigListener<NavigationDeleteData> {

    /**
     * Lets initialize read the config and register the listener only once.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private String dataId;
    private List<NavigationDeleteData> deletedItems;

    private EvoNavigationDeleteDataModel() {
    }

    private static class DeleteDataModelHolder {
        static EvoNavigationDeleteDataModel instance = new EvoNavigationDeleteDataModel();
    }

    public static EvoNavigationDeleteDataModel getInstance() {
        return DeleteDataModelHolder.instance;
    }

    /**
     * 初始化数据模型
     */
    public synchronized void initialize() {
        // Only the first call reads the config; later calls do nothing.
        if (initialized.compareAndSet(false, true)) {
            CMSData<NavigationDeleteData> data = CMSService.getInstance()
                    .getMultiDataConfig("cms_navi_delete_operation_new2",
                            NavigationDeleteData.class);
            if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
                // The cached batch is handled before dataId is assigned, so during this first pass
                // dataId still holds its earlier value.
                handleDeleteData(data.getBizDataList());
                dataId = data.getDataId();
            }
            registerListener();
        }
    }

    /**
     * 注册数据变更监听器
     */
    private void registerListener() {
        // Registered after the first read, so later updates reach onMultiDataChanged.
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_navi_delete_operation_new2",
                false, this);
    }

    /**
     * 处理数据变更
     * 
     * @param multiConfigKey 配置键
     * @param multiData 多级数据
     * @param isPreemptive 是否抢占
     */
    @Override
    public void onMultiDataChanged(String multiConfigKey, CMSMultiData<NavigationDeleteData> multiData,
                                  boolean isPreemptive) {
        // Empty updates are ignored and leave dataId unchanged.
        if (multiData == null || CollectionUtil.isEmpty(multiData.getBizDataList())) {
            return;
        }
        dataId = multiData.getDataId();
        handleDeleteData(multiData.getBizDataList());
        NavigationTraceManager.traceCmsResCallback(
                "cms_navi_delete_operation_new2", dataId);
    }

    /**
     * 处理删除数据
     * 
     * @param dataList 删除数据列表
     */
    private void handleDeleteData(List<NavigationDeleteData> dataList) {
        // Inside the launch window the batch is dropped without recording mids, so it can still be
        // handled later.
        if (CollectionUtil.isEmpty(dataList) || NaviHelper.isWithinLaunchWindow()) {
            return;
        }

        EvoNavigationManager.log("删除运营位数据返回，开始处理数据");

        List<NavigationDeleteData> validItems = new ArrayList<>();
        List<String> validMids = new ArrayList<>();

        for (NavigationDeleteData item : dataList) {
            if (item == null) {
                continue;
            }

            // A mid handled before is traced as "cache_mid_exist" and skipped.
            if (EvoNavigationManager.INSTANCE.hasDeletedMid(item.getMid())) {
                EvoNavigationManager.log("已经处理过，不在处理， mid = " + item.getMid());
                NavigationTraceManager.traceHomeNaviOperaDeleteFail(item.bizId,
                        item.getMid(), "cache_mid_exist");
                continue;
            }

            // Entries without a bizId are dropped silently and their mid is not recorded.
            if (StringUtils.isNotEmpty(item.bizId)) {
                validItems.add(item);
                validMids.add(item.getMid());
            }
        }

        if (validItems.isEmpty()) {
            return;
        }

        // Mids are recorded before the message is sent, so the same entries are not sent again by
        // a later update.
        EvoNavigationManager.INSTANCE.recordDeletedMids(validMids);
        // Replaces the previous list and is read through getDeletedItems.
        this.deletedItems = validItems;
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HOMEPAGE_DELETE_NAVIGATION, validItems);
    }

    /**
     * 获取数据ID
     * 
     * @return 数据ID
     */
    public String getDataId() {
        return dataId;
    }

    /**
     * 获取待删除项目列表
     * 
     * @return 待删除项目列表
     */
    public List<NavigationDeleteData> getDeletedItems() {
        return deletedItems;
    }
}
