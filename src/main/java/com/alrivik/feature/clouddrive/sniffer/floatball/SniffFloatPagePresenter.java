/*
 * Drives the floating sniff ball on a web page and the panel of sniffed resources it opens. It
 * turns taps into open, play, download, deep-sniff and cloud-save actions on SnifferItem objects.
 * setSnifferData is the entry point: it stores the data, shows or hides the ball through the view
 * contract and refreshes an open dialog. A tap flows through onClickFloatBall and
 * savePanelOrSniffPanel, which either save one item directly or build a SniffDialog or
 * SniffToolboxDialog; that dialog reports back through onShow, onDismiss, onItemAction and
 * onSaveAllClick. Item state lives in flags on each SnifferItem (isPlayable, isFavorite, isLocal,
 * isChecked, deepSniffStatus), which these methods set and the dialog redraws through
 * closeOrRefresh.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.preload.SecondSavedPreloadHelper;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.saveto.DownloadInfo;
import com.alrivik.feature.clouddrive.saveto.FileInfo;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchaseHelper;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecord;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager;
import com.alrivik.feature.clouddrive.sniffer.SniffDeepManager;
import com.alrivik.feature.clouddrive.sniffer.SniffDialog;
import com.alrivik.feature.clouddrive.sniffer.SniffFloatBarManager;
import com.alrivik.feature.clouddrive.sniffer.SniffStatHelper;
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxDialog;
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper;
import com.alrivik.feature.clouddrive.sniffer.SnifferData;
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper;
import com.alrivik.feature.clouddrive.sniffer.SnifferItem;
import com.alrivik.feature.clouddrive.sniffer.SnifferSection;
import com.alrivik.feature.clouddrive.sniffer.bean.SnifferPluginItem;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsData;
import com.alrivik.feature.clouddrive.sniffer.cms.SniffToolboxStyleCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.cms.SnifferBallDirectSaveCmsDataModel;
import com.alrivik.feature.clouddrive.sniffer.plugin.SniffCommonPlugin;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.alrivik.feature.operations.taobao.TaobaoNuTaskManager;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.cache.download.VideoDownloadEntranceProxy;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.webwindow.WebPageLayer;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.files.FileFactory;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.office.OfficeFileUtil;
import com.alrivik.office.OfficeProxy;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.download.DownloaderStatHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.Network;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the float-page presenter contract and SniffDialog.ActionCallback, so one
 * instance receives view events and dialog events and shares snifferData, sniffDialog and
 * preloadVideoInfo between them.
 */
public class SniffFloatPagePresenter implements SniffFloatPageContract.Presenter, SniffDialog.ActionCallback {

    private static final String LOG_TAG = "Sniff";

    /**
     * Built lazily on the first guide request and reused after that.
     */
    private CommonDialog guideDialog;
    /**
     * Latest non-null data from setSnifferData; many methods dereference it directly, so they
     * depend on setSnifferData having stored data first.
     */
    private SnifferData snifferData;
    /**
     * The dialog this presenter currently owns; onDismiss and resetAndShowPanel clear it, and
     * showSniffPanel replaces it with a new instance.
     */
    private SniffDialog sniffDialog;
    private final SniffFloatPageContract.View floatPageView;
    private WebPageLayer webPageLayer;
    /**
     * Preload handle from the most recent successful save; onDismiss releases and clears it, and
     * the next success replaces it.
     */
    @Nullable
    private SecondSavedPreloadHelper.PreloadVideoInfo preloadVideoInfo;

    /**
     * Binds the presenter to the view; webPageLayer is read later by showSniffFloatBall to decide
     * whether the ball may appear.
     */
    public SniffFloatPagePresenter(SniffFloatPageContract.View view, WebPageLayer webPageLayer) {
        floatPageView = view;
        floatPageView.setPresenter(this);
        this.webPageLayer = webPageLayer;
    }

    @Override
    public void setSnifferData(SnifferData snifferData) {
        // Null input is ignored and keeps the previous data; empty data hides the ball and closes
        // any dialog through hideSniffFloatBall.
        if (snifferData != null) {
            this.snifferData = snifferData;
            if (!snifferData.isEmpty()) {
                // Cloud URLs start resolving before the ball shows, and each resolution refreshes
                // an open dialog.
                observeCloudSection();
                showSniffFloatBall();
                // An open dialog is handed the new data so its list matches the count on the ball.
                if (sniffDialog != null && sniffDialog.isShowing()) {
                    sniffDialog.setSnifferData(this.snifferData);
                }
            } else {
                hideSniffFloatBall();
            }
        }
    }

    @Override
    public void hideSniffFloatBall() {
        // The dialog is closed first so no panel stays open over a hidden ball.
        dismissSniffDialog();
        floatPageView.hide();
    }

    @Override
    public boolean canShowCountText() {
        return snifferData != null && !snifferData.isEmpty();
    }

    @Override
    public boolean isShowing() {
        if (floatPageView != null) {
            return floatPageView.isShowing();
        }
        return false;
    }

    @Override
    public void showSniffFloatBall() {
        // In toolbox-ball mode this returns without showing the ball or notifying the task
        // manager.
        if (SnifferHelper.isToolboxBallMode()) {
            return;
        }
        // Shows the ball with its item-count badge.
        showSniffFloatBall(true);
        TaobaoNuTaskManager.INSTANCE.onFloatBallShow();
    }

    @Override
    public void statSnifferBubbleExposure() {
        // Passes false for the count flag, unlike the exposure sent from
        // showSniffFloatBall(boolean), which passes its showCount.
        SniffStatHelper.statBubbleExposure(snifferData, false, floatPageView.getFloatBarStyle());
    }

    @Override
    public void onClickFloatBall() {
        // With toolbox-ball mode and non-empty data, the tap opens the panel with source ball and
        // tab 0, then returns before the task-manager intercept and the direct-save routing.
        if (SnifferHelper.isToolboxBallMode() && snifferData != null && !snifferData.isEmpty()) {
            showSniffPanel("ball", 0);
            SniffStatHelper.statToolboxBallClick(snifferData, floatPageView.getFloatBarStyle());
            return;
        }

        TaobaoNuTaskManager taobaoNuTaskManager = TaobaoNuTaskManager.INSTANCE;
        // 如果当前刚被大浮层拦截了，那么就不去处理其他的逻辑
        if (taobaoNuTaskManager.isEnabled() && taobaoNuTaskManager.interceptAction("0")) {
            return;
        }

        // Routes the tap to a direct save or the panel; the click stat below is sent whichever
        // branch ran.
        savePanelOrSniffPanel("ball");

        SniffStatHelper.statFloatBallClick(snifferData, floatPageView.getFloatBarStyle());
    }

    @Override
    public void savePanelOrSniffPanel(String source) {
        // With no data only a toast appears; no panel opens.
        if (snifferData == null || snifferData.isEmpty()) {
            ToastManager.getInstance().showToast(R.string.text_toolbox_no_sniff_resource_toast, 0);
            return;
        }
        // A single item with save-to enabled is handled by type: CLOUD opens its link, VIDEO_PAGE
        // opens the panel (where onShow can deep sniff it), and any other type is saved directly.
        // Example: one VIDEO item goes to handleSniffBallClick.
        if (snifferData.getItemCount() == 1 && SnifferHelper.isSaveToEnabled()) {
            SnifferItem item = snifferData.getFirstItem();
            if (item.type == SnifferItem.Type.CLOUD) {
                // 如果是网盘链接，直接唤起网盘
                SnifferHelper.openUrl(snifferData, item);
            } else if (item.type == SnifferItem.Type.VIDEO_PAGE) {
                showSniffPanel(source, 0);
            } else {
                handleSniffBallClick(item, source);
            }
        } else if (snifferData.getItemCount() >= 1 && SnifferHelper.isMultiDirectSaveEnabled()) {
            SnifferItem item = findItemInTopWindow();
            if (item != null && (item.type != SnifferItem.Type.CLOUD && item.type != SnifferItem.Type.VIDEO_PAGE)) {
                handleSniffBallClick(item, source);
            } else {
                showSniffPanel(source, 0);
            }
        } else {
            showSniffPanel(source, 0);
        }
    }

    /**
     * Picks the direct-save behaviour from CMS config for the current bar style, then sends the
     * save-click stat whichever branch ran.
     */
    private void handleSniffBallClick(SnifferItem item, String source) {
        String type = SnifferBallDirectSaveCmsDataModel.getInstance().getClickType(floatPageView.getFloatBarStyle());
        if (StringUtils.equals("show_menu", type)) {
            showSniffPanel(source, 0);
        } else if (StringUtils.equals("cloud_save_manual", type)) {
            // Manual cloud save; its result callback saves directly only when the returned plugin
            // item reports success.
            SnifferHelper.cloudSaveManually(item.url, item.title, item.type.toString(), item.getDisplayName(), item.pageUrl, "normal", "video_sniff", 1, getFloatBarStyleName(),
                    b -> saveItemIfSuccess(item, source, b));
        } else if (SniffCommonPlugin.shouldShowPlugin()) {
            SniffCommonPlugin plugin = new SniffCommonPlugin();
            plugin.loadWithDefaultDuration("正在启用云收藏", source, new SniffCommonPlugin.IPluginLifeCycleCallback() {
                @Override
                public void onFinishLoad() {
                    SnifferHelper.directSave(item, source, false);
                }
            });
        } else {
            SnifferHelper.directSave(item, source, false);
        }
        // The collect stat is 1 only when both CMS switches are on, and each defaults to false.
        boolean isClickButton = CMSServiceUtil.getBoolean("cms_sniff_compliance_switch", false) && CMSServiceUtil.getBoolean("cms_cloud_save_manual_enable", false);
        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("topspeed_style", "0");
        statMap.put("layout", "tips");
        statMap.put("save_all", "0");
        statMap.put("save_style", getFloatBarStyleName());
        statMap.put("collect", isClickButton ? "1" : "0");
        SniffStatHelper.statSaveClick(snifferData, item, statMap);
    }

    /**
     * Returns null for empty data or no sections; otherwise whatever item collectItemInWindow
     * stored.
     */
    private SnifferItem findItemInTopWindow() {
        if (snifferData == null || snifferData.isEmpty()) {
            return null;
        }
        List<SnifferSection> sections = snifferData.getSections();
        if (CollectionUtil.isEmpty(sections)) {
            return null;
        }
        // A one-element array lets the callback store its match for the return below; it stays
        // null if no item matches or the callback has not run by the time sendMessageForResult
        // returns.
        SnifferItem[] matchedItem = new SnifferItem[1];
        MsgDispatcher.getInstance().sendMessageForResult(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                (ValueCallback<AbsWindow>) window -> collectItemInWindow(matchedItem, window));
        return matchedItem[0];
    }

    /**
     * Only WebWindow instances are checked, and only against the first section's items. The loop
     * does not break, so the last matching item wins: if items A and B both belong to the window,
     * B is returned.
     */
    private void collectItemInWindow(SnifferItem[] matchedItem, AbsWindow window) {
        if (window instanceof WebWindow) {
            List<SnifferItem> items = ((SnifferSection) snifferData.getSections().get(0)).items;
            WebWindow webWindow = (WebWindow) window;
            for (SnifferItem snifferItem : items) {
                if (SniffFloatBarManager.Companion.getInstance().isItemOfWindow(webWindow, snifferItem)) {
                    matchedItem[0] = snifferItem;
                }
            }
        }
    }

    /**
     * Maps the bar style to its stat name; any other style gives an empty string.
     */
    private String getFloatBarStyleName() {
        if (floatPageView.getFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SPEED) {
            return "speed";
        } else if (floatPageView.getFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.FREEZES) {
            return "kadun";
        } else if (floatPageView.getFloatBarStyle() == IBaseFloatPageView.FloatBarStyle.SAVE_TO) {
            return "sniffer";
        }
        return "";
    }

    /**
     * Opens the sniff panel unless the deep-sniff guide must come first or a dialog is already
     * showing. Every call that gets past those checks builds a new dialog, whose class depends on
     * source, toolbox-ball mode and two CMS strings.
     */
    @Override
    public void showSniffPanel(String source, int selTabIndex) {
        // Data with a video page and an unseen guide shows the guide instead; confirming it calls
        // back into this method.
        if (snifferData.hasVideoPage() && !SnifferHelper.isDeepSniffGuideShown()) {
            showGuideDialog();
            return;
        }
        if (sniffDialog != null && sniffDialog.isShowing()) {
            return;
        }
        // A stored but hidden dialog is dropped here, so the nested null check below always builds
        // a fresh dialog.
        sniffDialog = null;
        if (snifferData != null && !snifferData.isEmpty()) {
            if (sniffDialog == null) {
                SniffToolboxStyleCmsData styleCmsData = SniffToolboxStyleCmsDataModel.getInstance().getData();
                // First match wins. Toolbox-ball mode from the ball gives the toolbox dialog. From
                // the ball with showToolEnable not "true" gives the list dialog. With
                // sniffSrcListStyle "true" and a source other than the two toolbox sources,
                // showToolEnable "true" gives the toolbox, "tips" or "ball" the list, and anything
                // else the toolbox. Every other case gives the list. Example: source tips,
                // sniffSrcListStyle "true" and showToolEnable "false" yield SniffDialog.
                if ("ball".equals(source) && SnifferHelper.isToolboxBallMode()) {
                    sniffDialog = new SniffToolboxDialog(ContextManager.getContext());
                } else if (styleCmsData != null && "ball".equals(source) && !"true".equals(styleCmsData.showToolEnable)) {
                    sniffDialog = new SniffDialog(ContextManager.getContext());
                } else if (styleCmsData != null && "true".equals(styleCmsData.sniffSrcListStyle) && !"sniff_toolbox_read_all".equals(source) && !"sniff_toolbox_sniff_icon".equals(source)) {
                    if ("true".equals(styleCmsData.showToolEnable)) {
                        sniffDialog = new SniffToolboxDialog(ContextManager.getContext());
                    } else if ("tips".equals(source) || "ball".equals(source)) {
                        sniffDialog = new SniffDialog(ContextManager.getContext());
                    } else {
                        sniffDialog = new SniffToolboxDialog(ContextManager.getContext());
                    }
                } else {
                    sniffDialog = new SniffDialog(ContextManager.getContext());
                }

                // Registering this presenter routes onShow, onDismiss and item actions back here.
                sniffDialog.setActionCallback(this);
            }
            sniffDialog.setSnifferData(snifferData);
            sniffDialog.showAndSelectTab(selTabIndex);
            // Entry stats differ by dialog class; the exposure stats below are sent for both.
            if (sniffDialog instanceof SniffToolboxDialog) {
                SniffToolboxStatHelper.reportSniffEntry(snifferData, source);
            } else {
                SniffStatHelper.statPanelShow(snifferData, source);
            }

            HashMap<String, String> statMap = new HashMap<>();
            // topspeed_style is 1 only for a VIP while the top-speed style is enabled.
            statMap.put("topspeed_style", SnifferHelper.isTopSpeedStyleEnabled() && MemberModel.getInstance().isVip() ? "1" : "0");
            statMap.put("layout", sniffDialog instanceof SniffToolboxDialog ? "tool_box" : "list");
            SniffStatHelper.statSaveExposure(snifferData, statMap);
            SniffStatHelper.statPanelExposure(snifferData);
        }
    }

    /**
     * Forces a rebuild: the current dialog is dismissed and dropped even while showing, so
     * showSniffPanel does not return early and can pick another dialog class or tab.
     */
    public void resetAndShowPanel(String source, int selTabIndex) {
        if (sniffDialog != null) {
            sniffDialog.dismiss();
            sniffDialog = null;
        }
        showSniffPanel(source, selTabIndex);
    }

    /**
     * Leaves the reference in place; only onDismiss and resetAndShowPanel clear it.
     */
    public void dismissSniffDialog() {
        if (sniffDialog != null && sniffDialog.isShowing()) {
            sniffDialog.dismiss();
        }
    }

    /**
     * Each time a dialog shows, automatic deep sniffing of video pages is attempted.
     */
    @Override
    public void onShow() {
        startDeepSniff();
    }

    /**
     * Releases any held preload and drops the dialog reference, so the next showSniffPanel builds
     * a new dialog.
     */
    @Override
    public void onDismiss() {
        if (preloadVideoInfo != null) {
            SecondSavedPreloadHelper.release(preloadVideoInfo);
            preloadVideoInfo = null;
        }
        sniffDialog = null;
    }

    /**
     * Dispatches a dialog action by type. Each handler here gets fromDialog false, so its click
     * stat is sent; action types without a branch are ignored.
     */
    @Override
    public void onItemAction(SniffDialog.ActionType actionType, SnifferItem item) {
        if (actionType == SniffDialog.ActionType.OPEN_URL) {
            SnifferHelper.openUrl(snifferData, item);
        } else if (actionType == SniffDialog.ActionType.DOWNLOAD) {
            handleDownloadAction(item, actionType, false);
        } else if (actionType == SniffDialog.ActionType.PLAY) {
            handlePlayAction(item, actionType, false);
        } else if (actionType == SniffDialog.ActionType.DEEP_SNIFF) {
            // DEEP_SNIFF starts only for an item not yet sniffed; Processing, Success and Failed
            // are left as they are.
            if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.NONE) {
                deepSniffItem(item, actionType);
            }
        } else if (actionType == SniffDialog.ActionType.SAVE_TO) {
            handleSaveToAction(item, actionType, false);
        } else if (actionType == SniffDialog.ActionType.SAVE_TO_FAST) {
            handleSaveToFastAction(item, actionType, false);
        } else if (actionType == SniffDialog.ActionType.SAVE_TO_RETRY) {
            retrySaveTo(item, actionType);
        } else if (actionType == SniffDialog.ActionType.OPEN) {
            // OPEN first tries the local file when a download succeeded and statusMessage holds
            // its path.
            if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.Success && !TextUtils.isEmpty(item.statusMessage)) {
                SniffStatHelper.statOpenClick(snifferData, item, getStatSource());
                openLocalFile(item.statusMessage);
                return;
            }
            String url;
            // A playable item opens the player URL and records the open; any other item opens the
            // drive home. Both choose the Flutter or plain URL by the same flag used for the
            // launch below.
            if (item.playInfo != null && item.playInfo.isPlayable()) {
                ConditionApolloSmartManager.getInstance().recordOpen(item.url);
                if (CloudDriveHelper.isFlutterEnabled()) {
                    url = CloudDriveEntranceConfig.getFlutterPlayUrl(item.playInfo, "video_sniff");
                } else {
                    url = CloudDriveEntranceConfig.getPlayUrl(item.playInfo);
                }
                SniffStatHelper.statOpenPlayClick(snifferData, item, getStatSource());
            } else {
                if (CloudDriveHelper.isFlutterEnabled()) {
                    url = CloudDriveEntranceConfig.getFlutterHomeUrl("video_sniff");
                } else {
                    url = CloudDriveEntranceConfig.getHomeUrl("video_sniff");
                }
                SniffStatHelper.statOpenClick(snifferData, item, getStatSource());
            }

            // Marks the held preload as opened before navigating.
            if (preloadVideoInfo != null) {
                preloadVideoInfo.setOpened(true);
            }

            if (CloudDriveHelper.isFlutterEnabled()) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
            } else {
                CloudDriveHelper.openUrl(url);
            }
        } else if (actionType == SniffDialog.ActionType.DOWNLOAD_AND_OPEN) {
            // DOWNLOAD_AND_OPEN opens the file at once when it was downloaded with a path.
            // Otherwise it starts a download only from status None; any other status does nothing.
            if (TextUtils.isEmpty(item.statusMessage) || item.getDownloadStatus() != SnifferItem.SnifferItemDownloadStatus.Success) {
                if (item.getDownloadStatus() == SnifferItem.SnifferItemDownloadStatus.None) {
                    // No download callback is passed, so no status listener is attached; the cache
                    // callback opens the file at the reported path on a runnable posted through
                    // ThreadManager.
                    checkNetworkAndDownload(item, null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String path) {
                            ThreadManager.post(new Runnable() {
                                @Override
                                public void run() {
                                    openLocalFile(path);
                                }
                            });
                        }
                    }, "即将打开文档");
                }
            } else {
                openLocalFile(item.statusMessage);
            }
        }
    }

    @Override
    public void onSaveAllClick(SnifferData data, SnifferSection section) {
        // Sets the same two flags markItemSaving uses on every item of the section, then refreshes
        // the dialog before the chain starts.
        setItemsSelected(section.items, true);
        if (sniffDialog != null && sniffDialog.isShowing()) {
            sniffDialog.closeOrRefresh(false);
        }
        // The chain uses section.order as its cursor, so resetting it restarts from the first
        // item.
        section.order = 0;
        // 顺序保存
        saveSectionItems(section);
        SniffStatHelper.statSaveAllClick(data, section, getStatSource());

        HashMap<String, String> statMap = new HashMap<>();
        statMap.put("topspeed_style", SnifferHelper.isTopSpeedStyleEnabled() && MemberModel.getInstance().isVip() ? "1" : "0");
        statMap.put("layout", sniffDialog instanceof SniffToolboxDialog ? "tool_box" : "list");
        statMap.put("save_all", "1");
        // A null item marks this stat as the section-wide save.
        SniffStatHelper.statSaveClick(snifferData, null, statMap);
    }

    /**
     * Only the CLOUD section is resolved; the callback ignores its Boolean and just refreshes a
     * showing dialog with the current data.
     */
    private void observeCloudSection() {
        SnifferSection section = snifferData.getSection(SnifferItem.Type.CLOUD);
        if (section != null) {
            ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    if (sniffDialog != null && sniffDialog.isShowing()) {
                        sniffDialog.setSnifferData(snifferData);
                    }
                }
            };
            for (SnifferItem item : section.items) {
                item.resolveCloudUrl(callback);
            }
        }
    }

    /**
     * VIDEO and VIDEO_PAGE items go to the video download proxy with no toast, tag or callback.
     * Other types get a downloader task whose state changes update the item.
     */
    private void createQuarkDownloadTask(final SnifferItem item, String filename, final ValueCallback<String> callback, final String tips) {
        if (item.type == SnifferItem.Type.VIDEO || item.type == SnifferItem.Type.VIDEO_PAGE) {
            VideoDownloadEntranceProxy.getInstance().download(item.url, filename, item.getDisplayName(), item.pageUrl);
        } else {
            Map<String, String> extra = new HashMap<>();
            extra.put("biz_type", "sniff");
            QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
                    .url(item.url)
                    .title(filename)
                    .refUrl(item.pageUrl)
                    .extraMap(extra)
                    .build();

            // The tips toast shows only on the downloader path and only when tips is non-empty.
            if (!TextUtils.isEmpty(tips)) {
                ToastManager.getInstance().showCommonToast(tips, 0);
            }

            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
            // The item is held through a WeakReference so the task does not keep the SnifferItem
            // reachable.
            task.setTag(new WeakReference<>(item));
            task.addOnStateChangeListener(new OnStateChangeListener() {
                @Override
                public void onStateChange(QuarkDownloadTask task, int state, long current, long total) {
                    // The cache callback fires only for state -3, with the task's path.
                    if (callback != null && state == -3) {
                        callback.onReceiveValue(task.getPath());
                    }
                    // Every state change is pushed into the item's progress; a failed cast or
                    // update is swallowed, so the listener never throws from here.
                    final Object tag = task.getTag();
                    if (tag != null) {
                        try {
                            SnifferItem curItem = ((WeakReference<SnifferItem>) tag).get();
                            if (curItem != null) {
                                curItem.updateProgress(task.getPath(), state, current, total);
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
            task.start();
            DownloaderStatHelper.statTaskCreate(task, "other");
        }
    }

    /**
     * Null items are ignored. Off Wi-Fi, a confirm dialog asks first and its yes button starts the
     * download. On Wi-Fi, the download starts at once only when url and title are both non-empty.
     * downloadCallback only ever receives true, right after a task is created.
     */
    private void checkNetworkAndDownload(SnifferItem item, ValueCallback<Boolean> downloadCallback, ValueCallback<String> cacheCallback, String tip) {
        if (item == null) {
            return;
        }
        // The item title becomes the download file name.
        final String filename = item.title;
        if (!Network.isWifi()) {
            final CommonDialog dialog = new CommonDialog(floatPageView.getContext());
            dialog.setTitleText(ResHelper.getString(R.string.video_mobile_network_cache_warn));
            dialog.setDialogType(1);
            dialog.setOnClickListener(new IDialogOnClickListener() {
                @Override
                public boolean onDialogClick(IProDialog iProDialog, int btnId, Object obj) {
                    if (btnId == IProDialog.ID_BUTTON_YES) {
                        createQuarkDownloadTask(item, filename, cacheCallback, tip);
                        if (downloadCallback != null) {
                            downloadCallback.onReceiveValue(true);
                        }
                    }
                    // Returns false to the dialog for every button.
                    return false;
                }
            });
            dialog.show();
        } else if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(filename)) {
            createQuarkDownloadTask(item, filename, cacheCallback, tip);
            if (downloadCallback != null) {
                downloadCallback.onReceiveValue(true);
            }
        }
    }

    /**
     * Sets isPlayable and isFavorite together; a null list is a no-op.
     */
    private void setItemsSelected(List<SnifferItem> Items, boolean selected) {
        if (Items != null) {
            for (SnifferItem item : Items) {
                item.isPlayable = selected;
                item.isFavorite = selected;
            }
        }
    }

    // 选择全部使用
    private void saveSectionItems(SnifferSection section) {
        // Each step runs 500 ms later on ThreadManager thread 2 and saves the item at
        // section.order; the callback advances the cursor and schedules the next step. A null item
        // from getItem ends the chain. Example: with five items, a needStop failure at order 2
        // deselects items 3 and 4 and stops.
        ThreadManager.postDelayedOnThread(2, new Runnable() {
            @Override
            public void run() {
                final SnifferItem item = section.getItem(section.order);
                if (item != null) {
                    saveItemToCloud(true, item, new SaveToResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Success, including an item found already saved, moves on to the next
                            // item.
                            section.order++;
                            saveSectionItems(section);
                        }

                        @Override
                        public void onFail(boolean needStop) {
                            // A non-stopping failure skips to the next item. A stopping failure
                            // deselects every later item and keeps the failed item's flags as
                            // markItemFailed set them.
                            if (!needStop) {
                                section.order++;
                                saveSectionItems(section);
                            } else {
                                setItemsSelected(section.items.subList(section.order + 1, section.items.size()), false);
                                if (sniffDialog != null && sniffDialog.isShowing()) {
                                    sniffDialog.closeOrRefresh(false);
                                }
                            }
                        }
                    });
                }
            }
        }, 500);

    }

    /**
     * Result hook for one cloud save in the save-all chain; the onFail flag tells the chain
     * whether to stop.
     */
    interface SaveToResultCallback {
        void onSuccess();

        void onFail(boolean isStop);
    }

    /**
     * Stores the deep-sniffed URL, or an empty one when nothing came back, then sets the status.
     * Any URL gives Success; an empty URL gives Failed for user-started sniffs and NONE for
     * automatic ones, so a later tap sniffs again. The original action then resumes through
     * handleDialogAction.
     */
    private void onDeepSniffResult(SnifferItem item, boolean fromDialog, SniffDialog.ActionType type, SnifferItem deepSniffItem) {
        item.url = deepSniffItem != null ? deepSniffItem.url : "";
        item.deepSniffStatus = StringUtils.isEmpty(item.url) ? (fromDialog ? SnifferItem.DeepSniffStatus.Failed : SnifferItem.DeepSniffStatus.NONE) : SnifferItem.DeepSniffStatus.Success;
        item.lastUpdateTime = System.currentTimeMillis();
        SniffStatHelper.statDeepSniffResult(snifferData, item);
        handleDialogAction(item, type);
    }

    /**
     * A VIDEO_PAGE item downloads only after a successful deep sniff. NONE starts one, whose
     * result comes back here through handleDialogAction with fromDialog true; Processing does
     * nothing.
     */
    private void handleDownloadAction(SnifferItem item, SniffDialog.ActionType actionType, boolean fromDialog) {
        if (item.type == SnifferItem.Type.VIDEO_PAGE) {
            if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Success) {
                startDownloadTask(item);
            } else if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.NONE) {
                deepSniffItem(item, actionType);
            } else if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Failed) {
                // A failed deep sniff marks the download failed and refreshes the dialog.
                item.setDownloadStatus(SnifferItem.SnifferItemDownloadStatus.Failed);
                updateDialogState(false);
                ToastManager.getInstance().showCommonToast("未成功检测到视频资源地址", 0);
            }
        } else {
            startDownloadTask(item);
        }
        // fromDialog true means a resumed action whose click was already counted.
        if (!fromDialog) {
            SniffStatHelper.statDownloadClick(snifferData, item, getStatSource());
        }
    }

    /**
     * Marks the item checked and refreshes before the network check. The status listener is
     * attached only after a task has been created, and on finish it refreshes an open dialog.
     */
    private void startDownloadTask(SnifferItem item) {
        item.isChecked = true;
        updateDialogState(false);
        ValueCallback<Boolean> downloadCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean downloadResult) {
                if (downloadResult) {
                    item.setStatusListener((status, isFinished, current, total) -> {
                        onDownloadProgress(status, isFinished, current, total);
                    });
                }
            }
        };
        checkNetworkAndDownload(item, downloadCallback, null, "开始下载任务");
    }

    /**
     * Only the finished flag is used; the progress values are ignored.
     */
    private void onDownloadProgress(SnifferItem.SnifferItemDownloadStatus status, boolean isFinished, long loadedSize, long totalSize) {
        if (isFinished && sniffDialog != null && sniffDialog.isShowing()) {
            sniffDialog.closeOrRefresh(false);
        }
    }

    /**
     * Mirrors handleDownloadAction for cloud saves: other types and deep-sniffed video pages save
     * at once, with no chain callback.
     */
    private void handleSaveToAction(SnifferItem item, SniffDialog.ActionType actionType, boolean fromDialog) {
        if (item.type == SnifferItem.Type.VIDEO_PAGE) {
            if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Success) {
                updateDialogState(false);
                saveItemToCloud(false, item, null);
            } else if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.NONE) {
                deepSniffItem(item, actionType);
            } else if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Failed) {
                // Same flags as markItemFailed, except that progressPercent keeps its previous
                // value.
                item.isPlayable = false;
                item.isFavorite = true;
                item.isLocal = true;
                updateDialogState(false);
                ToastManager.getInstance().showCommonToast("未成功检测到视频资源地址", 0);
            }
        } else {
            updateDialogState(false);
            saveItemToCloud(false, item, null);
        }

        if (!fromDialog) {
            // Any other action type reaching here, as from retrySaveTo, counts as a retry click.
            if (actionType == SniffDialog.ActionType.SAVE_TO) {
                SniffStatHelper.statSaveToClick(snifferData, item, getStatSource());
            } else {
                SniffStatHelper.statSaveToRetryClick(snifferData, item, getStatSource());
            }

            HashMap<String, String> statMap = new HashMap<>();
            // Here topspeed_style comes from the item's priority, not from membership.
            statMap.put("topspeed_style", SaveToManager.isTopSpeedPriority(item.priority) ? "1" : "0");
            statMap.put("layout", sniffDialog instanceof SniffToolboxDialog ? "tool_box" : "list");
            statMap.put("save_all", "0");
            SniffStatHelper.statSaveClick(snifferData, item, statMap);
        }
    }

    /**
     * Super VIPs take the normal save path as SAVE_TO, so stats count a save-to click. Others see
     * the purchase panel and send only a save-click stat with topspeed_style 1.
     */
    private void handleSaveToFastAction(SnifferItem item, SniffDialog.ActionType actionType, boolean fromDialog) {
        if (MemberModel.getInstance().isSuperVip()) {
            handleSaveToAction(item, SniffDialog.ActionType.SAVE_TO, fromDialog);
        } else {
            String type = SaveToPurchasePanelManager.getPanelSource("video_sniff", "normal");
            SaveToPurchasePanelManager.showPurchasePanel(floatPageView.getContext(), item.url, "kkvideo_sniffer_plus", type);
            HashMap<String, String> statMap = new HashMap<>();
            statMap.put("topspeed_style", "1");
            statMap.put("layout", sniffDialog instanceof SniffToolboxDialog ? "tool_box" : "list");
            statMap.put("save_all", "0");
            SniffStatHelper.statSaveClick(snifferData, item, statMap);
        }
    }

    /**
     * Runs the membership check only after login.
     */
    private void retrySaveTo(SnifferItem item, SniffDialog.ActionType actionType) {
        SnifferHelper.checkLoginAndRun(() -> handleSaveWithMembership(item, actionType));
    }

    private void handleSaveWithMembership(SnifferItem item, SniffDialog.ActionType actionType) {
        // The purchase panel replaces the retry only for non-VIP users with retry purchase
        // enabled, and only when progressPercent holds one of the listed codes, which
        // markItemFailed stores from the save result. Example: progressPercent 32005 opens the
        // panel, while 25005 retries the save.
        boolean showPurchasePanel = !MemberModel.getInstance().isVip() && SnifferHelper.isRetryPurchaseEnabled();
        if (showPurchasePanel) {
            showPurchasePanel = item.progressPercent == 32005
                    || item.progressPercent == 32006
                    || item.progressPercent == 32003
                    || item.progressPercent == 32004
                    || item.progressPercent == 32018;

        }
        if (showPurchasePanel) {
            // Video pages use the strong stat source and entry.
            boolean isVideoPage = item.type == SnifferItem.Type.VIDEO_PAGE;
            String statSource = isVideoPage ? "kkvideo_video_sniff_strong" : "kkvideo_sniffer";
            String entry = isVideoPage ? "video_sniff_strong" : "video_sniff";
            String type = SaveToPurchasePanelManager.getPanelSource(entry, "normal");
            SaveToPurchasePanelManager.showPurchasePanel(floatPageView.getContext(), item.url, statSource, type);
        } else {
            handleSaveToAction(item, actionType, false);
        }
    }

    /**
     * A VIDEO_PAGE item needs a successful deep sniff first: NONE starts one and Processing does
     * nothing. AUDIO items go to the audio player and the rest to the video player.
     */
    private void handlePlayAction(SnifferItem item, SniffDialog.ActionType actionType, boolean fromDialog) {
        if (item.type == SnifferItem.Type.VIDEO_PAGE && item.deepSniffStatus != SnifferItem.DeepSniffStatus.Success) {
            if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.NONE) {
                deepSniffItem(item, actionType);
            } else if (item.deepSniffStatus == SnifferItem.DeepSniffStatus.Failed) {
                updateDialogState(false);
                ToastManager.getInstance().showCommonToast("未成功检测到视频资源地址", 0);
            }
        } else if (item.type == SnifferItem.Type.AUDIO) {
            playAudioItem(item);
        } else {
            playItem(item);
        }
        if (!fromDialog) {
            SniffStatHelper.statPlayClick(snifferData, item, getStatSource());
        }
    }

    /**
     * The restored flag is passed to closeOrRefresh; play paths pass true and the others false.
     */
    private void updateDialogState(boolean restored) {
        if (sniffDialog != null && sniffDialog.isShowing()) {
            sniffDialog.closeOrRefresh(restored);
        }
    }

    /**
     * Deep sniffs started from user actions use fromDialog true, so an empty result becomes
     * Failed.
     */
    private void deepSniffItem(SnifferItem item, SniffDialog.ActionType actionType) {
        startDeepSniffItem(item, actionType, true);
    }

    /**
     * Runs when a deep sniff finishes. If the dialog is gone, the item's pending flags are cleared
     * instead of resuming the action. Otherwise the action resumes with fromDialog true;
     * DEEP_SNIFF only refreshes, and types without a case do nothing.
     */
    private void handleDialogAction(SnifferItem item, SniffDialog.ActionType actionType) {
        if (item == null) {
            return;
        }

        if (sniffDialog == null || !sniffDialog.isShowing()) {
            item.isChecked = false;
            item.isPlayable = false;
            item.isFavorite = false;
            updateDialogState(false);
            return;
        }

        switch (actionType) {
            case DOWNLOAD:
                handleDownloadAction(item, actionType, true);
                break;
            case SAVE_TO:
                handleSaveToAction(item, actionType, true);
                break;
            case PLAY:
                handlePlayAction(item, actionType, true);
                break;
            case DEEP_SNIFF:
                updateDialogState(false);
                break;
        }
    }

    /**
     * isPlayable and isFavorite both true is the in-progress save state; isAlreadySaved rejects it
     * because isPlayable is set.
     */
    private void markItemSaving(SnifferItem item) {
        if (item != null) {
            item.isPlayable = true;
            item.isFavorite = true;
        }
    }

    /**
     * The dialog refreshes with restored true, and playback starts 250 ms later on the posted
     * runnable.
     */
    private void playItem(SnifferItem item) {
        if (item == null) {
            return;
        }
        updateDialogState(true);
        ThreadManager.postDelayed(() -> {
            playVideoOnShell(item);
        }, 250);
    }

    /**
     * Fills numbered UcParams slots from the item and sends them with the shell play message; the
     * slot numbers and the 100012 argument are passed as they stand.
     */
    private static void playVideoOnShell(SnifferItem item) {
        UcParams params = UcParams.obtain();
        params.set(19, item.title);
        params.set(20, item.pageUrl);
        params.set(120, item.fileName);
        params.set(18, item.url);
        params.set(97, VideoConstant.BTypeNew.WEB_SNIFF);
        params.set(98, VideoConstant.PlayFrom.FROM_WEB_SNIFF);
        MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_PLAY_VIDEO_ON_SHELL, 100012, params);
    }

    /**
     * Opens the Flutter audio player URL at once, or opens the floating player in audio shell mode
     * 250 ms later.
     */
    private void playAudioItem(SnifferItem item) {
        updateDialogState(true);
        if (SnifferHelper.isFlutterAudioPlayerEnabled()) {
            String url = CloudDriveEntranceConfig.getAudioPlayerUrl(item.url, item.title, snifferData.getName(), item.contentLength, "web_sniff");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
        } else {
            ThreadManager.postDelayed(() -> {
                openFloatingPlayer(item);
            }, 250);
        }
    }

    private void openFloatingPlayer(SnifferItem item) {
        UcParams params = UcParams.obtain();
        params.set(19, item.title);
        // Slot 20 takes the page name from snifferData here, where video playback uses the item's
        // page URL.
        params.set(20, snifferData.getName());
        params.set(18, item.url);
        params.set(97, VideoConstant.BTypeNew.WEB_SNIFF);
        params.set(98, VideoConstant.PlayFrom.FROM_WEB_SNIFF);
        params.set(51, true);
        params.set(33, VideoConstant.ShellMode.Audio);
        MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_VIDEO_OPEN_FLOATING_PLAYER, 0, 0, params);
    }

    /**
     * The saved state is isPlayable false, isFavorite true and isLocal false, as onSuccess leaves
     * it. Failed items have isLocal true and in-progress ones isPlayable true, so both are saved
     * again.
     */
    private boolean isAlreadySaved(SnifferItem item) {
        // 顺序保存：如果当前元素已经保存过，直接忽略
        if (item != null && !item.isPlayable && item.isFavorite && !item.isLocal) {
            return true;
        }
        return false;
    }

    /**
     * The stat source depends only on the current dialog's class; with no dialog it is sniff.
     */
    private String getStatSource() {
        return sniffDialog instanceof SniffToolboxDialog ? "toolkit" : "sniff";
    }

    /**
     * Runs once per video-page section, since expanded marks it as handled. Example: a count of 2
     * with five items deep sniffs items 0 and 1 with fromDialog false.
     */
    private void startDeepSniff() {
        // 没有视频页，直接返回
        if (!snifferData.hasVideoPage()) {
            return;
        }
        // 自动深度嗅探前 n 个视频页
        int count = SnifferHelper.getAutoDeepSniffCount();
        // A count of zero or less turns automatic deep sniffing off.
        if (count <= 0) {
            return;
        }
        SnifferSection videoPageSection = snifferData.getSection(SnifferItem.Type.VIDEO_PAGE);
        if (videoPageSection == null || videoPageSection.expanded) {
            return;
        }
        videoPageSection.expanded = true;
        for (int i = 0; i < videoPageSection.items.size(); i++) {
            if (i < count) {
                startDeepSniffItem(videoPageSection.items.get(i), SniffDialog.ActionType.DEEP_SNIFF, false);
            } else {
                break;
            }
        }
    }

    /**
     * Sets the item to Processing and stamps createTime before sending the request. The action
     * type picks the flags and stat label: SAVE_TO marks saving, DOWNLOAD checks the item, and
     * every other type reports play.
     */
    private void startDeepSniffItem(final SnifferItem item, SniffDialog.ActionType actionType, boolean fromDialog) {
        item.deepSniffStatus = SnifferItem.DeepSniffStatus.Processing;
        item.createTime = System.currentTimeMillis();
        SniffDeepManager.getInstance().deepSniff(item.pageUrl, deepItem -> onDeepSniffResult(item, fromDialog, actionType, deepItem));

        String from;
        if (actionType == SniffDialog.ActionType.SAVE_TO) {
            markItemSaving(item);
            from = "save";
        } else if (actionType == SniffDialog.ActionType.DOWNLOAD) {
            item.isChecked = true;
            from = "download";
        } else {
            from = "play";
        }

        updateDialogState(false);
        SniffStatHelper.statDeepSniffStart(snifferData, item, from, getStatSource());
    }

    /**
     * Empty URLs return without calling the callback, so a save-all chain stops at such an item.
     * Already saved items report success at once. Otherwise the save goes through the login or
     * purchase check, which receives the same runnable for both of its continuations.
     */
    private void saveItemToCloud(boolean fastSave, SnifferItem item, final SaveToResultCallback callback) {

        final String url = item.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isAlreadySaved(item)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        boolean isDeepSniff = item.type == SnifferItem.Type.VIDEO_PAGE;
        String entry = isDeepSniff ? "kkvideo_video_sniff_strong" : "kkvideo_sniffer";

        Runnable saveRunnable = () -> saveToCloudWithBundle(fastSave, item, callback, url);
        SaveToPurchaseHelper.INSTANCE.checkLoginOrShowPurchasePanel(ContextManager.getContext(), url, entry, "video_sniff", saveRunnable, saveRunnable, false);
    }

    /**
     * Marks the item saving, builds the request Bundle and handles the listener's results.
     * Failures end in markItemFailed and successes in onSuccess, and each of these reports to the
     * callback.
     */
    private void saveToCloudWithBundle(boolean fastSave, SnifferItem item, final SaveToResultCallback callback, final String url) {
        markItemSaving(item);

        boolean isDeepSniff = item.type == SnifferItem.Type.VIDEO_PAGE;
        String pageType = isDeepSniff ? "kkvideo_video_sniff_strong" : "kkvideo_sniffer";
        String entry = isDeepSniff ? "video_sniff_strong" : "video_sniff";
        // 特殊场景：下载任务使用自己的请求入口
        String requestEntry = (item.type == SnifferItem.Type.VIDEO || item.type == SnifferItem.Type.VIDEO_PAGE) ? "save_to" : "download";

        // 如果是种子资源，则解析模式为20
        int parseMode = item.type == SnifferItem.Type.SEED ? 20 : (fastSave ? 2 : 1);
        // 视频资源有优先级时，使用其优先级作为解析模式
        if (item.type == SnifferItem.Type.VIDEO) {
            // 如果优先级>0，替换，否则就用默认的为好
            if (item.priority > 0) {
                // Example: a VIDEO item with priority 5 sends parse mode 5 even for a fast save,
                // while priority 0 keeps 2 or 1. SEED items keep 20, since only VIDEO reads the
                // priority.
                parseMode = item.priority;
            }
        }

        // 接手cms配置
        boolean isReplaceFirst = CMSServiceUtil.getBoolean("enable_video_cloud_duplicate_play", true)
                ? true : false;

        // 如果保存的是视频
        boolean isVideoItem = ((item.type == SnifferItem.Type.VIDEO));
        // Bundle keys carry the save request's parameters; sniff_type falls back to an empty
        // string for a null type.
        Bundle bundle = new Bundle();
        bundle.putInt("parse_mode", parseMode);
        bundle.putString("url", url);
        bundle.putString("request_entry", requestEntry);
        bundle.putString("cookie", item.mimeType);
        bundle.putString("referer", item.getDisplayName());
        bundle.putString("page_url", item.pageUrl);
        bundle.putString("title", item.title);
        bundle.putString("entry", entry);
        bundle.putString("page_type", pageType);
        bundle.putString("mode", "normal");
        bundle.putString("sniff_type", item.type != null ? item.type.toString() : "");
        bundle.putString("entry_name", "sniff");
        // conflict_mode is 4 only for VIDEO items while the CMS flag (default true) is on;
        // everything else gets 1.
        bundle.putInt("conflict_mode", (isVideoItem && isReplaceFirst) ? 4 : 1);

        // url is captured by the callbacks below to find, update and remove this save's task
        // record.
        SaveToManager.saveTo(bundle, false, new SaveToRequestListener(entry, url, entry) {
            @Override
            protected void onResult(int result, String msg) {
                // 25014 is recorded as unsupported and then also falls into the generic non-zero
                // branch below, showing the fail toast and failing without stopping.
                if (result == 25014) {
                    PlayResourceManager.getInstance().addUnsupported(url);
                }
                // Codes -3, -2, 32006, 32005, 32003 and 32004 fail with needStop true and halt a
                // save-all chain. 25005 and other non-zero codes fail without stopping, and fast
                // saves skip those toasts. Example: 32003 with save-to enabled opens the storage
                // panel and stops the chain.
                if (result == -3) {
                    showTooFastToast();
                    markItemFailed(true, result);
                } else if (result == -2) {
                    showNotLoginToast(entry);
                    markItemFailed(true, result);
                } else if (result == 25005) {
                    if (!fastSave) {
                        showParseFailToast();
                    }
                    markItemFailed(false, result);
                } else if (result == 32007) {
                    if (!fastSave) {
                        showDuplicateToast();
                    }

                    boolean isFinished = false;
                    long contentLength = 0L;
                    List<SaveToInfo> infos = null;
                    String path = null;
                    PlayInfo pInfo = null;
                    FileInfo fInfo = null;
                    String taskId = "";
                    String setCookie = "";
                    DownloadInfo dInfo = null;
                    int maxRetryCount = -1;
                    int resultCode = 0;
                    onSuccess(isFinished, contentLength, infos, path, pInfo, fInfo, taskId, setCookie, dInfo, maxRetryCount, resultCode);

                } else if (result == 32006) {
                    // Without save-to, 32006 opens the purchase panel through saveInBackground
                    // instead of the upgrade panel.
                    if (SnifferHelper.isSaveToEnabled()) {
                        SaveToManager.showUpgradePanel(url, pageType, entry, "normal");
                    } else {
                        saveInBackground(url, pageType, entry);
                    }
                    markItemFailed(true, result);
                } else if (result == 32005) {
                    SaveToManager.showVipPanel(url, entry, "normal");
                    markItemFailed(true, result);
                } else if (result == 32003) {
                    if (SnifferHelper.isSaveToEnabled()) {
                        SaveToManager.showStorageNotEnoughPanel(url, pageType, entry, "normal");
                    } else {
                        if (!fastSave) {
                            showNotEnoughToast();
                        }
                    }
                    markItemFailed(true, result);
                } else if (result == 32004) {
                    if (SnifferHelper.isSaveToEnabled()) {
                        SaveToManager.showExceedLimitPanel(url, pageType, entry, "normal");
                    } else {
                        if (!fastSave) {
                            showBigFileToast();
                        }
                    }
                    markItemFailed(true, result);
                } else if (result != 0) {
                    if (!fastSave) {
                        showSaveFailToast(entry);
                    }
                    markItemFailed(false, result);
                }
            }

            // With save-to enabled, login runs first and the same save is retried with the same
            // callback; otherwise a clickable toast offers that retry. The tab name only picks the
            // toast text.
            private void showNotLoginToast(String tabName) {
                if (SnifferHelper.isSaveToEnabled()) {
                    // 登陆
                    SnifferHelper.checkLoginAndRun(new Runnable() {
                        @Override
                        public void run() {
                            // 需要重试
                            saveItemToCloud(fastSave, item, callback);
                        }
                    });
                } else {
                    boolean isDownload = "download".equals(tabName);
                    int resId = isDownload ? R.string.cloud_offline_download_login_tip : R.string.cloud_save_not_login_tip1;
                    ToastManager.getInstance().showClickableToast(
                            ResHelper.getString(resId),
                            ResHelper.getString(R.string.cloud_save_not_login_tip2),
                            3000,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SnifferHelper.checkLoginAndRun(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 需要重试
                                            saveItemToCloud(fastSave, item, callback);
                                        }
                                    });
                                }
                            }
                    );
                }

            }

            // Sets the failed flags and stores the result code in progressPercent, which
            // handleSaveWithMembership reads on retry. It then refreshes the dialog, reports to
            // the callback and drops the task record.
            private void markItemFailed(boolean needStop, int result) {
                item.isPlayable = false;
                item.isFavorite = true;
                item.isLocal = true;
                item.progressPercent = result;

                if (sniffDialog != null && sniffDialog.isShowing()) {
                    sniffDialog.closeOrRefresh(false);
                }
                if (callback != null) {
                    callback.onFail(needStop);
                }
                SaveToTaskRecordManager.getInstance().removeRecord(url);
            }

            @Override
            protected void onStat(Map<String, String> statMap) {
                StatAgent.onEvent(WebPageStatDef.CLOUDDRIVE_SAVEFILE, statMap);
            }

            // Both play-URL callbacks only drop the task record for this URL.
            @Override
            protected void onPlayUrlReady(String uniquePlayTask, String playUrl) {
                SaveToTaskRecordManager.getInstance().removeRecord(url);
            }

            @Override
            protected void onSavePlayUrlReady(String uniquePlayTask, String savePlayUrl, String playUrl, Runnable dismissReportConfirmDialogRunnable) {
                SaveToTaskRecordManager.getInstance().removeRecord(url);
            }

            // Updates the task record when one exists and a task id came back. It then settles the
            // item's flags and play info, swaps the held preload, refreshes the dialog and reports
            // success.
            @Override
            protected void onSuccess(boolean isFinished, long contentLength, List<SaveToInfo> infos,
                                     String path, PlayInfo pInfo, FileInfo fInfo, String taskId,
                                     String setCookie, DownloadInfo dInfo, int maxRetryCount, int result) {
                SaveToTaskRecord record = SaveToTaskRecordManager.getInstance().getRecord(url);
                // replaceDuplicate is true only for VIDEO items whose result is 1; it gates the
                // status reset and the retry below.
                boolean replaceDuplicate = (result == 1 && isVideoItem);
                if (!TextUtils.isEmpty(taskId) && record != null) {
                    record.taskId = taskId;
                    record.statMap.put("finished", isFinished ? "1" : "0");
                    record.path = path;
                    boolean canPlay = pInfo != null && pInfo.isPlayable();
                    if (canPlay) {
                        record.playInfo = pInfo;
                        // Set-Cookie is stored only alongside playable info.
                        record.setCookie = getSetCookie();
                    }
                    // 上报云盘日志
                    CloudDriveStats.statSaveResult(0, record);
                    // A record at status -100 goes back to 0 for an unfinished, unplayable
                    // replace-duplicate save.
                    if (!canPlay && !isFinished) {
                        if (record.status == -100 && replaceDuplicate) {
                            record.status = 0;
                        }
                    }
                    // A finished save sets status 2. For a selected item with play info, it also
                    // preloads playback from the bar's stored position using the first audio
                    // effect.
                    if (isFinished) {
                        record.status = 2;
                        if (item.isSelected && pInfo != null) {
                            int duration = SniffFloatBarManager.Companion.getInstance().getPlayPosition(item);
                            AudioEffect effect = AudioEffect.values()[0];
                            SaveToManager.preloadPlay(pInfo.getFileId(), pInfo.getPlayUrl(), getSetCookie(), entry, effect, duration, -1, 1.0F);
                        }
                    }
                }

                // 失败重试
                if (!isFinished && replaceDuplicate && !TextUtils.isEmpty(taskId) && maxRetryCount > 0 && !isRetrying()) {
                    // Retries at most once per listener: an unfinished replace-duplicate save with
                    // a task id and a positive retry budget posts a progress notice and
                    // re-queries, leaving isPlayable as markItemSaving set it. Otherwise the item
                    // takes the saved flags.
                    final UcParams retryParam = SaveToManager.buildProgressParams(taskId, url, item.pageUrl);
                    ThreadManager.post(() -> {
                        notifyProgressStatus(retryParam);
                    });
                    setRetrying(true);
                    // The retry passes this listener, so retried results come back to these same
                    // callbacks.
                    SaveToTaskRecordManager.getInstance().retryQuery(taskId, getRequestUrl(), maxRetryCount, this);
                } else {
                    item.isPlayable = false;
                    item.isLocal = false;
                }
                item.isFavorite = true;

                // A non-positive length keeps the previous contentLength.
                if (contentLength > 0) {
                    item.contentLength = contentLength;
                }
                item.playInfo = pInfo;
                // Each success releases the held preloadVideoInfo and replaces it with one built
                // from the new play info, which may be null. onDismiss releases whatever is held
                // when the dialog closes.
                if (preloadVideoInfo != null) {
                    SecondSavedPreloadHelper.release(preloadVideoInfo);
                }
                preloadVideoInfo = SecondSavedPreloadHelper.create(pInfo, getSetCookie(), 0);
                String preloadKey = SecondSavedPreloadHelper.getPreloadKey(preloadVideoInfo);
                // The preload key is registered by file id only when play info exists.
                if (pInfo != null) {
                    SaveToManager.setPreloadKey(pInfo.getFileId(), preloadKey);
                }

                if (sniffDialog != null && sniffDialog.isShowing()) {
                    sniffDialog.closeOrRefresh(false);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Posts the retry progress params with argument -1.
     */
    private static void notifyProgressStatus(UcParams retryParam) {
        MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_ON_VIDEO_CLOUD_SAVE_TO_PROGRESS_STATUS_CHANGED, -1, retryParam);
    }

    /**
     * Posts the purchase panel through ThreadManager, passing the arguments in the order received.
     */
    private void saveInBackground(String url, String entry, String extra) {
        ThreadManager.post(() -> SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), url, entry, extra));
    }

    /**
     * The entry download picks the offline-download string; any other entry picks the cloud-save
     * one.
     */
    private void showSaveFailToast(String extra) {
        int resId = "download".equals(extra) ? R.string.cloud_offline_download_fail : R.string.cloud_save_fail;
        String msg = ResHelper.getString(resId);
        ToastManager.getInstance().showToast(msg, 2000);
    }

    private void showDuplicateToast() {
        // Tapping the toast opens the drive home with the video_cache entry and closes the sniff
        // dialog.
        ToastManager.getInstance().showClickableToast(ResHelper.getString(R.string.cloud_save_duplicate_tip1), ResHelper.getString(R.string.cloud_save_duplicate_tip2), 5000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CloudDriveHelper.isFlutterEnabled()) {
                    String url = CloudDriveEntranceConfig.getFlutterHomeUrl("video_cache");
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
                } else {
                    CloudDriveHelper.openUrl(CloudDriveEntranceConfig.getHomeUrl("video_cache"));
                }
                dismissSniffDialog();
            }
        });
    }

    private void showNotEnoughToast() {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.auto_video_cache_setting_not_enough), 2000);
    }

    private void showBigFileToast() {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.auto_video_cache_setting_big_file), 2000);
    }

    private void showParseFailToast() {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_save_parse_fail), 2000);
    }

    private void showTooFastToast() {
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_save_too_fast_fail), 2000);
    }

    /**
     * Saves directly only when the plugin result is non-null and reports success; it is static
     * because it touches no presenter state.
     */
    private static void saveItemIfSuccess(SnifferItem item, String source, SnifferPluginItem b) {
        if (b != null && b.success) {
            SnifferHelper.directSave(item, source, false);
        }
    }

    /**
     * Shows the ball only when the web view does not fill its parent, the web_page_sniffer setting
     * is on (default true) and the data is non-empty. For style, any video page gives Search;
     * otherwise save-to with exactly one item gives SaveTo and everything else gives Download.
     * Example: save-to on with three items gives Download.
     */
    @Override
    public void showSniffFloatBall(boolean showCount) {
        if (webPageLayer.isWebViewFillParent()
                || !SettingModel.getInstance().getBoolean("web_page_sniffer", true)) {
            return;
        }
        if (snifferData != null && !snifferData.isEmpty()) {
            int count = snifferData.getItemCount();
            if (showCount) {
                floatPageView.setFloatBallCount(count);
                floatPageView.setCountTextVisibility(View.VISIBLE);
            } else {
                floatPageView.setCountTextVisibility(View.GONE);
            }
            SniffFloatBall.BallStyle style;
            // 判断是否有视频网站
            if (snifferData.hasVideoPage()) {
                style = SniffFloatBall.BallStyle.Search;
            } else {
                // 判断是否需要支持保存至云盘
                if (SnifferHelper.isSaveToEnabled()) {
                    // 只有单个链接的时候才显示保存至网盘
                    if (count == 1) {
                        style = SniffFloatBall.BallStyle.SaveTo;
                    } else {
                        style = SniffFloatBall.BallStyle.Download;
                    }
                } else {
                    style = SniffFloatBall.BallStyle.Download;
                }
            }
            floatPageView.setFloatBallStyle(style);
            // Exposure stats go out only on the change from hidden to shown; later calls just
            // update the count and style.
            if (!floatPageView.isShowing()) {
                floatPageView.show();
                SniffStatHelper.statBubbleExposure(snifferData, showCount, floatPageView.getFloatBarStyle());
                HashMap<String, String> statMap = new HashMap<>();
                statMap.put("topspeed_style", "0");
                statMap.put("layout", "tips");
                SniffStatHelper.statSaveExposure(snifferData, statMap);
            }
        }
    }

    /**
     * Empty paths are ignored. The MIME-type opener runs first; if it declines or anything throws,
     * the system chooser opens with the MIME type found so far, which may be empty, and a toast
     * reports when that also fails.
     */
    private void openLocalFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        String mimeType = "";
        try {
            FileFactory.getInstance().create(file);
            mimeType = MimeTypeUtility.getInstance().getMimeType(file);
            if (openByMimeType(file, mimeType)) {
                return;
            }
        } catch (Exception e) {
        }
        //最后兜底使用Android系统自带的外部打开选择器
        boolean ret = SystemInfo.INSTANCE.startOpenFileToOthersApp(file, mimeType);
        if (!ret) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.download_open_file_fail_tips), (byte) 0);
        }
    }

    /**
     * First match wins: video or audio goes to the shell player, text and then EPUB go to the
     * local reader with novelType 1 or 2, office files go to the office viewer when it is enabled,
     * then archives. False sends the caller on to the system chooser.
     */
    private boolean openByMimeType(String path, String mimeType) {
        //是否是视频
        if (MimeTypeUtility.isVideo(mimeType, path) || MimeTypeUtility.isAudio(mimeType)) {
            UcParams params = UcParams.obtain();
            params.set(19, "");
            params.set(20, "");
            params.set(18, path);
            params.set(97, VideoConstant.BTypeNew.WEB_SNIFF);
            params.set(98, VideoConstant.PlayFrom.FROM_WEB_SNIFF);
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_PLAY_VIDEO_ON_SHELL, 100002, params);
            return true;
        } else if (MimeTypeUtility.isText(mimeType, path)) {
            //用本地阅读器打开
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            bundle.putInt("novelType", 1);
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_OPEN_LOCAL_FILE_READER, 0, bundle);
            return true;
        } else if (MimeTypeUtility.isEpub(path)) {
            //用本地阅读器打开
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            bundle.putInt("novelType", 2);
            MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_OPEN_LOCAL_FILE_READER, 0, bundle);
            return true;
        } else if (OfficeProxy.isEnabled() && OfficeFileUtil.isOfficeFile(path)) {
            //是office文件格式
            Map<String, Object> extrasMap = new HashMap<>();
            extrasMap.put("entry", "sniffer");
            OfficeProxy.openFile(ContextManager.getContext(), path, extrasMap);
            return true;
        } else if (MimeTypeUtility.isArchive(mimeType)) {
            //是压缩包格式
            openArchivePreview(path);
            return true;
        }
        return false;
    }

    private void openArchivePreview(final String filePath) {
        try {
            // The path is placed into a JSON string, URL-encoded as UTF-8 and appended as the
            // qk_params query of the archive preview page; Java always supports UTF-8, so the
            // caught exception does not occur.
            String uriString = String.format("{\"params\":{},\"statParams\":{\"entry\":\"download\"},\"archivePath\":\"%s\",\"flutter_view_mode\":{\"immerse\":true}}", filePath);
            uriString = URLEncoder.encode(uriString, "UTF-8");
            uriString = "https://www.browser.example/?qk_tech=flutter&qk_biz=filemanager&qk_module=archive_preview&qk_params=" + uriString;
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, uriString);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Builds the guide dialog once and reuses it. Confirming marks the guide as shown, which lets
     * showSniffPanel pass its guide check, then reopens the panel with source ball.
     */
    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new CommonDialog(floatPageView.getContext(), false, true);
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.setTitleText(SnifferHelper.getDeepSniffGuideTitle());
            guideDialog.setContentText(SnifferHelper.getDeepSniffGuideContent());
            ImageView imageView = new ImageView(floatPageView.getContext());
            imageView.setImageDrawable(ResHelper.getDrawable("sniff_deep_guide_img.png"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(110));
            lp.leftMargin = lp.rightMargin = ResHelper.dpToPx(30);
            lp.topMargin = ResHelper.dpToPx(20);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            guideDialog.addNewRow().addView(imageView, lp);
            guideDialog.addNewRow().addYesButton("知道了");
            guideDialog.setYesButtonDefaultStyle();
            guideDialog.setOnClickListener((iProDialog, id, obj) -> {
                if (id == IProDialog.ID_BUTTON_YES) {
                    SnifferHelper.setDeepSniffGuideShown();
                    SniffStatHelper.statGuideConfirm(snifferData);
                    guideDialog.dismiss();
                    showSniffPanel("ball", 0);
                }
                return false;
            });
        }
        // The exposure stat is sent only when the dialog actually appears.
        if (!guideDialog.isShowing()) {
            guideDialog.show();
            SniffStatHelper.statGuideExposure(snifferData);
        }
    }
}
