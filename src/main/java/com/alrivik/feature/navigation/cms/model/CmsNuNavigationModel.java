/*
 * Holds the single model for the new home navigation CMS resource and turns its config into
 * WidgetInfo lists. The first call to a getter or to getNavigationDataAsync runs loadOnce.
 * loadOnce fetches the config, parses it and subscribes for later pushes. Parsing builds main and
 * folder widget lists using the category map from NaviCateCmsModel and tags every non-null entry
 * with the same flags. Pushed changes go through the same parse, then notify the single change
 * listener and record a trace with the config's data id.
 */
package com.alrivik.feature.navigation.cms.model;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.data.CmsNaviData;
import com.alrivik.feature.navigation.cms.data.CmsNaviWidget;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData;
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CmsNuNavigationModel implements MultiDataConfigListener<CmsNaviWidget> {

    public static final String RES_CODE = "cms_home_navigation_new";

    private static final String TAG = "CmsNuNavigation";

    private CmsNuNavigationChangeListener changeListener;

    private CmsNaviData naviData;

    private final AtomicBoolean loadStarted = new AtomicBoolean(false);

    /**
     * Main and folder entries built by parseData and read by the getters. A parse that yields no
     * widgets leaves the previous lists in place rather than clearing them.
     */
    List<WidgetInfo> naviWidgets;
    List<WidgetInfo> folderWidgets;

    private CmsNuNavigationModel() {

    }

    public static CmsNuNavigationModel getInstance() {
        return InstanceHolder.instance;
    }

    private synchronized void loadOnce() {
        // The flag flips before the fetch, so a load that throws is not retried. Because the
        // method is synchronized, a second caller waits until the first load finishes, then finds
        // the flag already set.
        if (loadStarted.compareAndSet(false, true)) {
            CMSMultiData<CmsNaviWidget> cmsData = CMSService.getInstance().getMultiDataConfig(RES_CODE, CmsNaviWidget.class);
            parseData(cmsData);
            registerListener();
        }
    }

    public void getNavigationDataAsync(final ValueCallback<CmsNaviData> callback) {
        ThreadManager.execute(() -> {
            deliverData(callback);
        });
    }

    private void deliverData(final ValueCallback<CmsNaviData> callback) {
        loadOnce();
        if (callback != null) {
            callback.onReceiveValue(naviData);
        }
    }

    private void parseData(CMSMultiData<CmsNaviWidget> cmsData) {
        EvoNavigationManager.log("NU 数据返回，开始解析数据");
        naviData = CmsNavigationProcessUtils.parseNaviData(cmsData);

        if (naviData != null && !CollectionUtil.isEmpty(naviData.getWidgets())) {
            Map<String, NaviCateCmsData.NaviItem> cmsDataMap = NaviCateCmsModel.INSTANCE.getCmsDataMap();
            Map<String, List<WidgetInfo>> widgetMap = CmsNavigationProcessUtils.convertCmsNavi2UserNaviWithFolder(naviData, cmsDataMap);
            // A key missing from the map sets that list to null, while a null map keeps both
            // previous lists.
            if (widgetMap != null) {
                naviWidgets = widgetMap.get("widgets");
                folderWidgets = widgetMap.get("folderName");
            }
            // Both lists are tagged the same way; null entries are skipped so one gap does not
            // stop the loop.
            if (naviWidgets != null) {
                for (WidgetInfo widgetInfo : naviWidgets) {
                    if (widgetInfo == null) {
                        continue;
                    }
                    widgetInfo.setBizNavigation(true);
                    widgetInfo.setType(7);
                }
            }
            if (folderWidgets != null) {
                for (WidgetInfo widgetInfo : folderWidgets) {
                    if (widgetInfo == null) {
                        continue;
                    }
                    widgetInfo.setBizNavigation(true);
                    widgetInfo.setType(7);
                }
            }
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    /**
     * Triggers the one-time load, then returns the shared list itself. It stays null if no parse
     * has produced it.
     */
    public List<WidgetInfo> getFolderWidgets() {
        loadOnce();
        return folderWidgets;
    }

    public List<WidgetInfo> getNaviWidgets() {
        loadOnce();
        return naviWidgets;
    }

    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<CmsNaviWidget> multiDataConfig, boolean isRecall) {
        // Runs outside the lock that loadOnce holds, and overwrites the cached data and both
        // lists.
        parseData(multiDataConfig);
        if (changeListener != null) {
            changeListener.onNuNavigationChange(naviData);
        }
        // The trace needs the config's data id, so a null push is only parsed and forwarded.
        if (multiDataConfig != null) {
            NavigationTraceManager.traceCmsResCallback(RES_CODE, multiDataConfig.getDataId());
        }
    }

    public interface CmsNuNavigationChangeListener {

        void onNuNavigationChange(CmsNaviData data);
    }

    public void setChangeListener(CmsNuNavigationChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Created when getInstance first touches this holder. Class initialization ensures a single
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        static CmsNuNavigationModel instance = new CmsNuNavigationModel();
    }
}
