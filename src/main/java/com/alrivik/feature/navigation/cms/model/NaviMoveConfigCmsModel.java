/*
 * Decides whether a home navigation widget should be moved, based on the CMS key
 * cms_move_home_navigation_config, and remembers which move version has already been applied. The
 * config is read once on first use; after that, onMultiDataChanged replaces it and sends
 * MSG_MOVE_HOME_NAVIGATION_BY_CMS when the feature is on and the saved version is behind.
 * shouldRedirect matches a widget by business id or URL prefix, reporting failed checks through
 * NavigationStatHelper with the traceId that checkFuncEnabled produces. saveVersion writes the
 * current funVersion to process-safe preferences, so isMoveDone stays true until a higher version
 * arrives.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.NaviMoveConfigData;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NaviMoveConfigCmsModel implements MultiDataConfigListener<NaviMoveConfigData> {
    /**
     * File and key names for the saved move version, shared by isMoveDone and saveVersion.
     */
    private static final String prefFileKey = "F47E05A6034DCCD3";
    private static final String prefValueKey = "9E68A88BC71AA63A";
    private final AtomicBoolean fetched = new AtomicBoolean(false);
    private NaviMoveConfigData moveConfig;
    /**
     * Set to the current time in milliseconds by each checkFuncEnabled call and attached to the
     * failure reports that follow, so reports from one check share an id. It is null until the
     * first check.
     */
    private String traceId = null;

    private static class InstanceHolder {
        static NaviMoveConfigCmsModel INSTANCE = new NaviMoveConfigCmsModel();

        private InstanceHolder() {
        }
    }

    public static NaviMoveConfigCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The first read and listener registration happen once; afterwards only onMultiDataChanged
     * changes moveConfig.
     */
    private synchronized void loadConfig() {
        if (!this.fetched.compareAndSet(false, true)) {
            return;
        }
        CMSData cmsData = CMSService.getInstance().getMultiDataConfig("cms_move_home_navigation_config", NaviMoveConfigData.class);
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            this.moveConfig = (NaviMoveConfigData) cmsData.getBizDataList().get(0);
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_move_home_navigation_config", false, this);
    }

    public boolean isMoveDone() {
        // Reads the last saved version, defaulting to 0. For example, saved 2 and config
        // funVersion 3 gives 3 <= 2, which is false, so the move is not done. With no config, 0 <=
        // 0 counts as done.
        int moveFunVersion = ProcessSafeSPUtil.getInt(ContextManager.getContext(), prefFileKey, prefValueKey, 0);
        return getFunVersion() <= moveFunVersion;
    }

    /**
     * Checks run in order: switch on, some target configured, move not done, then business id,
     * then URL prefix. A failure code is reported for an empty target, a finished move and a URL
     * that does not match. A missing url or prefix returns false without a report.
     */
    public boolean shouldRedirect(String url, String bizId) {
        boolean redirected;
        loadConfig();
        if (!checkFuncEnabled()) {
            return false;
        }
        String functionBizId = getBizId();
        String functionUrlPrefix = getUrlPrefix();
        if (StringUtils.isEmpty(functionBizId) && StringUtils.isEmpty(functionUrlPrefix)) {
            NavigationStatHelper.reportMoveFailure("", "1002", true, this.traceId);
            return false;
        } else if (isMoveDone()) {
            NavigationStatHelper.reportMoveFailure(functionBizId, "1003", true, this.traceId);
            return false;
        } else if (!StringUtils.isNotEmpty(bizId) || !StringUtils.isNotEmpty(functionBizId) || !StringUtils.equals(bizId, functionBizId)) {
            if (!StringUtils.isNotEmpty(url) || !StringUtils.isNotEmpty(functionUrlPrefix)) {
                return false;
            }
            boolean urlMatched = url.startsWith(functionUrlPrefix);
            if (!urlMatched) {
                NavigationStatHelper.reportMoveFailure(bizId, "1004", true, this.traceId);
            }
            return urlMatched;
        } else {
            redirected = true;
        }
        return redirected;
    }

    public boolean checkFuncEnabled() {
        loadConfig();
        // A fresh trace id is made on every call, including the calls from shouldRedirect and
        // onMultiDataChanged, so the reports that follow group under the latest check.
        this.traceId = String.valueOf(System.currentTimeMillis());
        NaviMoveConfigData config = this.moveConfig;
        if (config == null) {
            NaviHelper.logCmsConfigNaviMove("没有拿到cms资源位");
            NavigationStatHelper.reportMoveFailureRemove("", "1000", this.traceId);
            return false;
        }
        // Only the exact string "true" enables the feature. A missing config reports code 1000 and
        // any other value reports 1001; both return false.
        boolean enabled = StringUtils.equals(config.funcEnable, "true");
        if (!enabled) {
            NaviHelper.logCmsConfigNaviMove("功能开关：关闭");
            NavigationStatHelper.reportMoveFailureRemove(getBizId(), "1001", this.traceId);
        }
        return enabled;
    }

    public String getBizId() {
        loadConfig();
        NaviMoveConfigData config = this.moveConfig;
        // Returns an empty string rather than null when unset, so shouldRedirect can test
        // emptiness directly.
        return config != null && StringUtils.isNotEmpty(config.bizId) ? this.moveConfig.bizId : "";
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getUrlPrefix() {
        loadConfig();
        NaviMoveConfigData config = this.moveConfig;
        return config != null && StringUtils.isNotEmpty(config.urlPrefix) ? this.moveConfig.urlPrefix : "";
    }

    public int getFunVersion() {
        loadConfig();
        NaviMoveConfigData config = this.moveConfig;
        if (config == null) {
            return 0;
        }
        return config.funVersion;
    }

    public boolean isInWhiteList(WidgetInfo widgetInfo) {
        loadConfig();
        NaviMoveConfigData config = this.moveConfig;
        if (config != null) {
            List<NaviMoveConfigData.WhiteItemData> whiteList = config.whiteList;
            if (whiteList != null && whiteList.size() > 0 && widgetInfo != null) {
                // An item matches by an equal non-empty bizId, or by the widget URL starting with
                // the item's non-empty urlPrefix. The first matching item ends the search.
                for (NaviMoveConfigData.WhiteItemData item : this.moveConfig.whiteList) {
                    if (!TextUtils.isEmpty(item.bizId) && TextUtils.equals(item.bizId, widgetInfo.getBizId())) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(widgetInfo.getUrl()) && !TextUtils.isEmpty(item.urlPrefix) && widgetInfo.getUrl().startsWith(item.urlPrefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void saveVersion() {
        // Saves the config's funVersion, or 0 when no config is loaded.
        ProcessSafeSPUtil.putInt(ContextManager.getContext(), prefFileKey, prefValueKey, getFunVersion());
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(String configKey, CMSMultiData<NaviMoveConfigData> data, boolean fromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.moveConfig = data.getBizDataList().get(0);
            // The update is stored before this check, so the message is sent only when the new
            // entry enables the feature and its version is above the saved one. The check itself
            // also reports any disabled state.
            if (!checkFuncEnabled() || isMoveDone()) {
                return;
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_MOVE_HOME_NAVIGATION_BY_CMS);
        }
    }

    private NaviMoveConfigCmsModel() {
    }
}
