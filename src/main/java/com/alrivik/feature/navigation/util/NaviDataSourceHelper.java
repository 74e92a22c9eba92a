/*
 * Keeps one process-wide IDataSource and answers navigation queries against it. getInstance
 * returns the single instance, and setDataSource installs or replaces the source. canLoadMore and
 * hasAiTool read the source and return false while none has been set.
 */
package com.alrivik.feature.navigation.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.List;

/**
 * 导航数据管理类.
 *
 */
public class NaviDataSourceHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * This field is null until setDataSource runs. It is plain and not volatile, and setting it to
     * null again disables both queries.
     */
    private IDataSource dataSource;

    static {
        ReportUtil.addClassCallTime(36503452);
    }

    /**
     * The holder class is initialised only on the first getInstance call. JVM class initialisation
     * then guarantees exactly one instance, without explicit locking.
     */
    private static class SingletonHolder {
        static NaviDataSourceHelper INSTANCE;

        static {
            ReportUtil.addClassCallTime(590617688);
            INSTANCE = new NaviDataSourceHelper();
        }
    }

    public static NaviDataSourceHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NaviDataSourceHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NaviDataSourceHelper() {
    }

    public boolean canLoadMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (dataSource != null) {
            // This is the inverse of reachMaxCount: once the source reports its maximum count,
            // loading more stops.
            return !dataSource.reachMaxCount();
        }
        return false;
    }

    public boolean hasAiTool() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (dataSource != null) {
            // A null or empty list falls through and returns false.
            List<WidgetInfo> infos = dataSource.getWidgetInfos(0L);
            if (!CollectionUtil.isEmpty(infos)) {
                for (WidgetInfo widgetInfo : infos) {
                    // The scan stops at the first non-null widget whose type equals 5. It logs
                    // once and returns true, and null entries are skipped.
                    if (widgetInfo != null && (widgetInfo.getType() == 5)) {
                        NaviHelper.logIntelligenceNavi("\u5b58\u5728Ai\u5de5\u5177\u5bfc\u822a");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setDataSource(IDataSource dataSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dataSource});
            return;
        }
        this.dataSource = dataSource;
    }
}
