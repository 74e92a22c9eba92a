/*
 * Loads the toolbar tip from CMS, tracks how many times it has been shown, and asks the home
 * toolbar to display it while showings remain. loadInBackground reads the current CMS config once
 * and registers for updates; that first read and later onDataChanged calls both replace the single
 * cached ToolbarTipsCmsData under one lock, then call refreshTips. refreshTips builds a
 * ToolbarTipsConfig, asks by message which tip is showing, and requests display only for a
 * different tip with showings left. The display listener feeds shows and closes back into the
 * per-id counter, saved through CmsAdditionHelper.
 */
package com.alrivik.feature.homepage.toolbartips.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.HomeToolBarController;
import com.alrivik.feature.homepage.toolbartips.TipsDisplayListener;
import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.toolbar.CmsAdditionHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Arrays;
import java.util.Locale;

public class ToolbarTipsCmsModel implements DataConfigListener<ToolbarTipsCmsItem> {

    public static class UIDataFactory {

        /**
         * Copies the CMS fields into a UI config; remaining shows is max minus already shown, e.g.
         * max 3 and shown 1 gives 2. Any exception is reported through Should.fail and yields
         * null, which refreshTips treats as nothing to show.
         */
        ToolbarTipsConfig createConfig(@NonNull ToolbarTipsCmsData data) {
            try {
                ToolbarTipsConfig config = new ToolbarTipsConfig(data.getId(), data.getToolbar());
                config.setRemainShowTimes(data.getMaxShowTimes() - data.getHasShowTimes());
                config.setSubtitle(data.getMessage());
                config.setOpenText(data.getOpenText());
                config.setStyle(data.getStyle());
                config.setTitle(data.getItem().title);
                config.setDeeplink(data.getDeeplink());
                if (!TextUtils.isEmpty(data.getItem().bold_title_spans)) {
                    // split takes a regex, so the pipe must be escaped; "AI|chat" yields two
                    // highlight words.
                    String[] spans = data.getItem().bold_title_spans.split("\\|");
                    config.setHighlightWords(Arrays.asList(spans));
                }
                return config;
            } catch (Exception e) {
                Should.fail("", e);
            }
            return null;
        }

        private UIDataFactory() {
        }
    }

    private static final String CMS_KEY = "cms_home_toolbar_tips";

    private static final String LOG_TAG = "ToolTips";

    /**
     * Guards cmsData, initialized and the Extra counter, which are touched from the background
     * load, CMS callbacks and display listener callbacks.
     */
    private final Object lock = new Object();

    private final UIDataFactory uiDataFactory = new UIDataFactory();

    private ToolbarTipsCmsData cmsData;

    /**
     * Set by whichever of initCmsData or onDataChanged stores data first, so the initial read
     * never overwrites a newer pushed update.
     */
    private boolean initialized;


    static void onTipsShown(ToolbarTipsCmsModel model, String id) {
        model.increaseShowTimes(id);
    }

    static void onTipsClosed(ToolbarTipsCmsModel model, String id) {
        model.recordClose(id);
    }

    private ToolbarTipsCmsModel() {
    }

    private static class SingletonHolder {
        static ToolbarTipsCmsModel instance = new ToolbarTipsCmsModel();
    }

    public static ToolbarTipsCmsModel getInstance() {
        return SingletonHolder.instance;
    }

    @Nullable
    private ToolbarTipsCmsData parseCmsData(CMSData<ToolbarTipsCmsItem> cmsData) {
        ToolbarTipsCmsData parsed = null;
        try {
            if (cmsData != null
                && cmsData.getBizDataList() != null
                && cmsData.getBizDataList().size() > 0
                && cmsData.getBizDataList().get(0) != null) {
                ToolbarTipsCmsItem.Extra extra = CmsAdditionHelper.getAddition(CMS_KEY, cmsData.getUniqueIdentifier(), ToolbarTipsCmsItem.Extra.class);
                if (!TextUtils.isEmpty(cmsData.getBizDataList().get(0).toolbar)) {
                    parsed = new ToolbarTipsCmsData(cmsData.getUniqueIdentifier(), cmsData.getBizDataList().get(0), extra == null ? new ToolbarTipsCmsItem.Extra() : extra);
                }
            }
        } catch (Exception e) {
            Should.fail("", e);
        }
        return parsed;
    }

    /**
     * The CMS read runs outside the lock; initialized is checked again afterwards because
     * onDataChanged may have stored newer data meanwhile, in which case this result is discarded
     * and the listener is not added here.
     */
    private void initCmsData() {
        synchronized (lock) {
            if (initialized) {
                return;
            }
        }
        CMSData<ToolbarTipsCmsItem> cmsData = CMSService.getInstance().getDataConfig(CMS_KEY, ToolbarTipsCmsItem.class);

        synchronized (lock) {
            if (initialized) {
                return;
            }
            this.cmsData = parseCmsData(cmsData);
            initialized = true;
            ULog.i(LOG_TAG, String.format(Locale.CHINA, "[%s] init cms data %s", this.cmsData != null ? this.cmsData.getId() : "null", this.cmsData));
        }
        CMSService.getInstance().addDataConfigListener(CMS_KEY, this);
    }

    public void loadInBackground() {
        ThreadManager.execute(this::loadAndRefresh);
    }

    private void loadAndRefresh() {
        initCmsData();
        refreshTips();
    }

    @Override
    public void onDataChanged(String key, CMSData<ToolbarTipsCmsItem> cmsData, boolean isFromCache) {
        synchronized (lock) {
            initialized = true;
            this.cmsData = parseCmsData(cmsData);
            ULog.i(LOG_TAG, String.format(Locale.CHINA, "[%s] receive new cms data %s", this.cmsData != null ? this.cmsData.getId() : "null", this.cmsData));
        }
        // Display happens after the lock is released so the message round trip does not hold it.
        ThreadManager.post(this::refreshTips);
    }

    private void refreshTips() {
        ToolbarTipsConfig config;
        // The config is built under the lock because it reads the Extra counter that the show and
        // close callbacks mutate.
        synchronized (lock) {
            if (cmsData == null) {
                return;
            }
            config = uiDataFactory.createConfig(cmsData);
        }
        if (config == null) {
            return;
        }
        queryShowingTips(lastConfig -> showTipsIfNeeded(config, lastConfig));
    }

    private void queryShowingTips(@NonNull ValueCallback<ToolbarTipsConfig> callback) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_SHOWING_TOOLBAR_TIPS, callback);
    }

    private void showTipsIfNeeded(ToolbarTipsConfig currentConfig, ToolbarTipsConfig lastConfig) {
        if (lastConfig != null && TextUtils.equals(lastConfig.getKey(), currentConfig.getKey())) {
            // 正在播放的是同一个 tips, 什么也不用做，继续播放
            return;
        }
        // Negative after a close: recordClose pushes the count past the maximum, e.g. max 3 gives
        // hasShowTimes 1002 and remaining -999.
        if (currentConfig.getRemainShowTimes() <= 0) {
            // not show
            return;
        }
        TipsDisplayListener tipsDisplayListener = new TipsDisplayListener() {
            @Override
            public void onShow(@NonNull ToolbarTipsConfig config, int index) {
                // Each onShow call adds one showing for this key and reports a display stat.
                onTipsShown(ToolbarTipsCmsModel.this, config.getKey());
                ToolbarTipsStat.trackDisplay(config.getStyle());
            }

            @Override
            public void onAction(ToolbarTipsConfig config, String action) {
                if (TextUtils.equals(action, "open")) {
                    // open
                    if (!TextUtils.isEmpty(config.getDeeplink())) {
                        UrlLoadParam param = new UrlLoadParam();
                        param.url = config.getDeeplink();
                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                    }
                    // Opening also retires the tip, the same way the close action does, but only
                    // opening sends a click stat.
                    onTipsClosed(ToolbarTipsCmsModel.this, config.getKey());
                    ToolbarTipsStat.trackClick(config.getStyle());
                } else if (TextUtils.equals(action, "close")) {
                    onTipsClosed(ToolbarTipsCmsModel.this, config.getKey());
                }
            }
        };
        HomeToolBarController.ToolbarTips params = new HomeToolBarController.ToolbarTips(currentConfig, tipsDisplayListener);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_HOME_TOOLBAR_TIPS, params);
    }

    private void recordClose(String id) {
        ToolbarTipsCmsItem.Extra extra;
        synchronized (lock) {
            // Ignores ids that no longer match the cached data, e.g. a callback from a tip
            // replaced by a CMS update.
            if (cmsData == null || !TextUtils.equals(cmsData.getId(), id)) {
                return;
            }
            extra = cmsData.getExtra();
            // Pushing the count beyond the maximum makes remaining shows negative, so refreshTips
            // will not show this id again while the saved Extra is kept.
            extra.hasShowTimes = cmsData.getMaxShowTimes() + 999;
            ULog.i(LOG_TAG, String.format(Locale.CHINA, "[%s] close data %d->%d", cmsData.getId(), cmsData.getHasShowTimes() - 1, cmsData.getHasShowTimes()));
        }
        // The Extra is saved outside the lock, keyed by CMS_KEY and the tip id, which is the same
        // id parseCmsData later uses to read it back.
        CmsAdditionHelper.saveAddition(CMS_KEY, id, extra);
    }

    private void increaseShowTimes(String id) {
        ToolbarTipsCmsItem.Extra extra;
        synchronized (lock) {
            if (cmsData == null || !TextUtils.equals(cmsData.getId(), id)) {
                return;
            }
            extra = cmsData.getExtra();
            // Mutates the shared Extra in place, so the next createConfig sees the new count
            // without re-reading storage.
            extra.hasShowTimes = cmsData.getExtra().hasShowTimes + 1;
            ULog.i(LOG_TAG, String.format(Locale.CHINA, "[%s] increase show times %d->%d", cmsData.getId(), cmsData.getHasShowTimes() - 1, cmsData.getHasShowTimes()));
        }
        CmsAdditionHelper.saveAddition(CMS_KEY, id, extra);
    }
}
