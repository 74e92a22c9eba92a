/*
 * Routes dispatcher messages to open the recent, tools-detail and website-detail windows, to add
 * or retitle website records, and to clear all recent data. The first homepage notification that
 * passes the setting and home-page checks runs boot work once: a delayed bubble, an icon refresh
 * and an expired-record purge. Later notifications refresh icons only if the tool-record listener
 * has flagged a change since the last refresh. Both icon-refresh completion and CMS changes end in
 * a navigation refresh message.
 */
package com.alrivik.feature.recent;

import android.os.Message;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.tools.RecentToolsDetailWindow;
import com.alrivik.feature.recent.tools.RecentToolsRecordManager;
import com.alrivik.feature.recent.website.RecentWebsiteDetailWindow;
import com.alrivik.feature.recent.website.WebsiteBlackListModel;
import com.alrivik.feature.recent.website.WebsiteRecordManager;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class RecentController extends AbstractController implements RecentNaviIconCacheManager.UpdateListener,
    RecentConfigCmsModel.OnDataChangedListener {
    private static final String TAG = "RecentController";

    /**
     * Stays true until a homepage notification passes both guards in onNotification.
     */
    private boolean mIsFirstBoot = true;
    /**
     * Set by the tool-record listener and cleared only after a posted refresh runs while recent
     * navi is enabled.
     */
    private boolean mRecentToolDataHasChanged = false;
    /**
     * Set only when a change altered the record count. It makes the posted refresh also try to
     * show the bubble.
     */
    private boolean mRecentToolDataSizeChanged = false;
    private RecentWindow mRecentWindow;
    private RecentToolsDetailWindow mRecentToolsDetailWindow;
    private RecentWebsiteDetailWindow mWebsiteDetailWindow;

    @Override
    protected void onCreate(Environment environment) {
        super.onCreate(environment);
        RecentToolsRecordManager.getInstance().addListener(this::handleRecentToolDataChanged);
        RecentConfigCmsModel.getInstance().setOnDataChangedListener(this);
    }

    @Override
    public void onMessage(int msg, Message message) {
        if (msg == MessageDef.MSG_OPEN_RECENT_WINDOW) {
            openRecentWindow();
        } else if (msg == MessageDef.MSG_OPEN_RECENT_TOOLS_DETAIL_WINDOW) {
            openRecentToolsDetailWindow();
        } else if (msg == MessageDef.MSG_ADD_OR_UPDATE_RECENT_WEBSITE_RECORD) {
            // message.obj is read as {title, url}. A null array or one with fewer than two entries
            // is ignored.
            String[] info = (String[]) message.obj;
            if (info != null && info.length >= 2) {
                String title = info[0];
                String url = info[1];
                addOrUpdateRecentWebsiteRecord(title, url, false);
            }
        } else if (msg == MessageDef.MSG_UPDATE_RECENT_WEBSITE_RECORD_TITLE) {
            String[] info = (String[]) message.obj;
            if (info != null && info.length >= 2) {
                String pageTitle = info[0];
                String url = info[1];
                // Passes true so the title is updated even when a record already exists for this
                // url.
                addOrUpdateRecentWebsiteRecord(pageTitle, url, true);
            }
        } else if (msg == MessageDef.MSG_OPEN_RECENT_WEBSITE_DETAIL_WINDOW) {
            openRecentWebsiteDetailWindow();
        } else if (msg == MessageDef.MSG_CLEAR_RECENT_DATA) {
            handleClearRecentData();
        }
    }

    @Override
    public void onNotification(int id, Message message) {
        if (id == NotificationDef.N_ON_HOMEPAGE_DISPLAY
            || id == NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE) {
            // Both guards run before the first-boot flag is consumed, so boot work waits for a
            // home page display with the setting on.
            if (!RecentHelper.isRecentNaviSettingOn()) {
                return;
            }
            if (!isInHomePage()) {
                return;
            }
            // Snapshot taken because mIsFirstBoot is cleared below. This keeps the first display
            // to boot work only, without the change-driven refresh as well.
            boolean isFirstBoot = mIsFirstBoot;
            if (mIsFirstBoot) {
                mIsFirstBoot = false;
                showRecentNaviBubbleAfterBootIfNeed();
                updateRecentNaviIconsAfterBoot();
                clearExpiredRecentWebsiteRecords();
            }
            if (!isFirstBoot) {
                // For example, a tool change with a size change sets both flags. The next display
                // posts this task, which updates icons, tries the bubble and resets both flags.
                // While navi is disabled the flags remain set.
                ThreadManager.post(() -> {
                    if (RecentHelper.isRecentNaviEnabled() && mRecentToolDataHasChanged) {
                        RecentNaviIconCacheManager.getInstance().updateRecentNaviIcons(this);
                        if (mRecentToolDataSizeChanged) {
                            RecentNaviBubbleHelper.tryShowBubble();
                        }
                        mRecentToolDataHasChanged = false;
                        mRecentToolDataSizeChanged = false;
                    }
                });
            }
        }
    }

    /**
     * Both flags only go from false to true here. A later change without a size change leaves an
     * earlier size flag set.
     */
    private void handleRecentToolDataChanged(boolean isSizeChanged) {
        mRecentToolDataHasChanged = true;
        if (isSizeChanged) {
            mRecentToolDataSizeChanged = true;
        }
    }

    @Override
    public void onUpdateRecentNaviIconsFinish(boolean changed) {
        // A navigation refresh is requested only when the icon update reports a change.
        if (changed) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION);
        }
    }

    private void updateRecentNaviIconsAfterBoot() {
        // Waits 3000 ms after the first qualifying homepage display.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecentNaviIconCacheManager.getInstance().updateRecentNaviIcons(RecentController.this);
            }
        }, 3000);
    }

    private void showRecentNaviBubbleAfterBootIfNeed() {
        // Skipped on upgrade launches. The home page is checked again after the 1000 ms
        // main-thread delay, because the user may have left it.
        if (VersionHelper.isUpgradeLaunch()) {
            return;
        }
        if (!RecentHelper.isRecentNaviEnabled()) {
            return;
        }
        ThreadManager.postMainDelayed(() -> {
            if (!isInHomePage()) {
                return;
            }
            RecentNaviBubbleHelper.checkAndShowBubble();
        }, 1000);
    }

    private boolean isInHomePage() {
        AbsWindow topWindow = getWindowManager().getCurrentWindow();
        if (topWindow == null) {
            return false;
        }
        // True only when the top window is a WebWindow that reports it is on its home page.
        return !(!(topWindow instanceof WebWindow) || !((WebWindow) topWindow).isInHomePage());
    }

    private void handleClearRecentData() {
        // Clears tool records, then website records, then the icon cache, all on a background
        // thread.
        ThreadManager.post(() -> {
            RecentToolsRecordManager.getInstance().clearRecords();
            WebsiteRecordManager.getInstance().clearAllRecords();
            RecentNaviIconCacheManager.getInstance().clearCache();
            ULog.i(TAG, "clear recent data");
        });
    }

    private void clearExpiredRecentWebsiteRecords() {
        // Purges website records 5000 ms after the first qualifying homepage display.
        ThreadManager.postDelayed(() -> {
            WebsiteRecordManager.getInstance().purgeRecords();
        }, 5000);
    }

    private void openRecentToolsDetailWindow() {
        // A new window is pushed only when one of this type is not already on top. The field keeps
        // the latest instance.
        if (!(getWindowManager().getCurrentWindow() instanceof RecentToolsDetailWindow)) {
            mRecentToolsDetailWindow = new RecentToolsDetailWindow(getContext(), getWindowManager());
            getWindowManager().pushWindow(mRecentToolsDetailWindow, true);
        }
    }

    private void openRecentWindow() {
        if (!(getWindowManager().getCurrentWindow() instanceof RecentWindow)) {
            mRecentWindow = new RecentWindow(getContext(), getWindowManager());
            getWindowManager().pushWindow(mRecentWindow, true);
        }
    }

    private void openRecentWebsiteDetailWindow() {
        if (!(getWindowManager().getCurrentWindow() instanceof RecentWebsiteDetailWindow)) {
            mWebsiteDetailWindow = new RecentWebsiteDetailWindow(getContext(), getWindowManager());
            getWindowManager().pushWindow(mWebsiteDetailWindow, true);
        }
    }

    private void addOrUpdateRecentWebsiteRecord(String pageTitle, String url, boolean forceUpdateTitle) {
        // The record is written on an executor thread only if the setting is on, the url is a
        // network URL and its host is not blacklisted.
        if (!RecentHelper.isRecentNaviSettingOn()) {
            return;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        boolean inBlacklist = WebsiteBlackListModel.getInstance().isBlacklisted(URLUtil.getHost(url));
        if (inBlacklist) {
            return;
        }
        ThreadManager.execute(() -> {
            WebsiteRecordManager.getInstance().addOrUpdateRecord(pageTitle, url, forceUpdateTitle);
        });
    }

    @Override
    public void onCmsDataChanged() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_NAVIGATION);
    }
}
