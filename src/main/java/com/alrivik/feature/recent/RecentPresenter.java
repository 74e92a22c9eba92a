/*
 * Drives the recent panel: loadRecentData gathers tools, recent websites, novels and a video flag
 * on a background thread, then posts the result to the view on the UI thread and reports panel
 * statistics. Click handlers open URLs or detail windows and usually close the panel. Long presses
 * fill the shared context menu with ids that onContextMenuItemClick later switches on. The pressed
 * item travels as the menu extra, and its position is kept in toolPosition or websitePosition for
 * the stat report. toolRecords is kept from the last query, so pinning can re-sort and redraw it
 * in place before saving the record on the IO thread.
 */
package com.alrivik.feature.recent;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.model.AbsRecentItem;
import com.alrivik.feature.recent.model.NovelHistoryItem;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.novel.RecentNovelHelper;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.recent.tools.RecentToolsHelper;
import com.alrivik.feature.recent.tools.RecentToolsRecordManager;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.feature.recent.video.RecentVideoHelper;
import com.alrivik.feature.recent.website.RecentWebsiteHelper;
import com.alrivik.feature.recent.website.WebsiteBlackListModel;
import com.alrivik.feature.recent.website.WebsiteRecordManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.prodialog.CheckBoxDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentPresenter implements RecentWindowContract.Presenter, IContextMenuListener {

    /**
     * Caps how many recent websites are queried, and is the upper bound on tool count for the
     * tool-guide stat.
     */
    private static final int MAX_RECENT_ITEMS = 5;
    public RecentWindowContract.View view;
    /**
     * Last tool list loaded by queryRecentData; setToolPinned sorts this same list and pushes it
     * back to the view.
     */
    private List<RecentToolRecord> toolRecords;
    /**
     * Position of the last long-pressed tool, held until the menu choice is reported; -1 before
     * any long press.
     */
    private int toolPosition = -1;
    private int websitePosition = -1;
    /**
     * True until the first load has sent the panel-show stats; after that, loads report only the
     * data-load timings.
     */
    private boolean shouldReportStat = true;
    private AbsWindowManager windowManager;

    public RecentPresenter(RecentWindowContract.View view, AbsWindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void loadRecentData() {
        // Querying reads stored records, so it runs off the UI thread; queryRecentData posts its
        // own view update back to the UI thread.
        ThreadManager.runInBackground(this::queryRecentData);
    }

    @Override
    public void onRecommendToolsViewClick() {
        closeRecentWindow();
        RecentConfigCmsData cmsConfigData = RecentConfigCmsModel.getInstance().getConfigData();

        // Default target used when the CMS config gives no recommend-tool URL.
        String url = "https://www.browser.example/?qk_tech=flutter&qk_biz=camera_assets&qk_module=home_page&window_tag=camera_asset&replace_window=true&qk_params=%7B%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%2C%22entry%22%3A%22visual%22%2C%22index%22%3A%222%22%7D";
        // The config URL wins only when the config, its tool entry and the URL are all present and
        // non-empty.
        if (cmsConfigData != null && cmsConfigData.recommendToolConfig != null
                && !TextUtils.isEmpty(cmsConfigData.recommendToolConfig.url)) {
            url = cmsConfigData.recommendToolConfig.url;
        }
        RecentHelper.openRecentUrl(url);

        RecentStat.statGuideClick("panel");
    }

    @Override
    public void onToolItemClick(RecentToolRecord recentToolRecord, int position) {
        // Only a record with a non-empty value opens it and closes the panel; the click stat below
        // is still sent for a null or empty record.
        if (recentToolRecord != null && !TextUtils.isEmpty(recentToolRecord.getToolIcon())) {
            RecentHelper.openRecentUrl(recentToolRecord.getToolIcon());
            closeRecentWindow();
        }
        RecentStat.statToolItemClick(recentToolRecord, position);
    }

    @Override
    public void onToolItemLongClick(RecentToolRecord data, int position) {
        if (data == null) {
            return;
        }
        // Kept so reportMenuClick can attach the position when a menu item is chosen later.
        toolPosition = position;
        ContextMenuInfo menuInfo = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        // The menu info comes shared from the manager, so it is cleared before this tool's single
        // pin or unpin item is added.
        menuInfo.clear();
        if (data.isPinned()) {
            menuInfo.addItem(ResHelper.getString(R.string.recent_tool_unpin), 140002);
        } else {
            menuInfo.addItem(ResHelper.getString(R.string.recent_tool_pin), 140001);
        }
        // The record rides along as the menu extra and comes back as userData in
        // onContextMenuItemClick.
        menuInfo.setExtra(data);
        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(), this);
        RecentStat.statToolLongpressShow(data, position);
    }

    @Override
    public void onRecentToolTitleClick() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_RECENT_TOOLS_DETAIL_WINDOW);
        RecentStat.statMoreClick(RecentType.TOOL);
    }

    @Override
    public void onSectionTitleClick(RecentSectionItem sectionItem) {
        if (sectionItem == null) {
            return;
        }
        RecentType type = sectionItem.getType();
        // Types other than these three open nothing, but the more-click stat below is still sent.
        switch (type) {
            case WEBSITE:
                openWebsiteDetailWindow();
                break;
            case NOVEL:
                openNovelHistory();
                break;
            case VIDEO:
                openRecentVideo();
                break;
        }
        RecentStat.statMoreClick(sectionItem.getType());
    }

    private void openWebsiteDetailWindow() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_RECENT_WEBSITE_DETAIL_WINDOW);
    }

    private void openNovelHistory() {
        DeepLink deepLink = DeepLinkManager.getInstance().makeDeepLink(null, "novel", "bookhostory", null, false, null);
        DeepLinkManager.getInstance().handleDeepLink(deepLink);
    }

    private void openRecentVideo() {

    }

    @Override
    public void onRecentVideoTitleClick() {
        openRecentVideo();
        closeRecentWindow();
        RecentStat.statMoreClick(RecentType.VIDEO);
    }

    @Override
    public void onRecentItemClick(RecentDataItemWrapper data, int position) {
        // data and its item must be non-null, since the URL is read before any check; the panel
        // closes after the URL is opened.
        RecentHelper.openRecentUrl(data.getItem().getItemUrl());
        closeRecentWindow();
        reportItemClick(data, position);
    }

    private void closeRecentWindow() {
        // With no view attached, closing is skipped.
        if (view != null) {
            view.popRecentWindow(false);
        }
    }

    @Override
    public void onRecentItemLongClick(RecentDataItemWrapper data, int position) {
        AbsRecentItem item = data.getItem();
        // Only website items get a context menu; other item kinds ignore long presses.
        if (item instanceof RecentWebsiteItem) {
            websitePosition = position;
            showWebsiteContextMenu((RecentWebsiteItem) item);
            RecentStat.statWebLongpressShow((RecentWebsiteItem) item, position);
        }
    }

    public void showWebsiteContextMenu(RecentWebsiteItem item) {
        if (item == null) {
            return;
        }
        ContextMenuInfo menuInfo = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        menuInfo.clear();
        // The ids added here are the ones onContextMenuItemClick maps to new window, private mode
        // and delete.
        menuInfo.addItem(ResHelper.getString(R.string.recent_open_in_new_window), 140003);
        menuInfo.addItem(ResHelper.getString(R.string.recent_open_in_privacy_mode), 140004);
        menuInfo.addItem(ResHelper.getString(R.string.recent_delete), 140005);
        menuInfo.setExtra(item);
        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(), this);
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem contextMenuItem, Object userData) {
        // Each case checks userData's type before casting, so a mismatched extra does nothing; the
        // stat below is reported for every click.
        switch (contextMenuItem.getItemId()) {
            case 140001:
                if (userData instanceof RecentToolRecord) {
                    setToolPinned((RecentToolRecord) userData, true);
                }
                break;
            case 140002:
                if (userData instanceof RecentToolRecord) {
                    setToolPinned((RecentToolRecord) userData, false);
                }
                break;
            case 140003:
                if (userData instanceof RecentWebsiteItem) {
                    openInNewWindow(((RecentWebsiteItem) userData).getItemUrl());
                }
                break;
            case 140004:
                if (userData instanceof RecentWebsiteItem) {
                    openInPrivacyMode(((RecentWebsiteItem) userData).getItemUrl());
                }
                break;
            case 140005:
                if (userData instanceof RecentWebsiteItem) {
                    showDeleteDialog((RecentWebsiteItem) userData);
                }
                break;
        }
        reportMenuClick(contextMenuItem, userData);
    }

    private void reportMenuClick(ContextMenuItem contextMenuItem, Object userData) {
        // The extra's type picks which stat helper turns the menu item into an action name; an
        // empty action skips the report.
        if (userData instanceof RecentToolRecord) {
            String action = RecentStat.getTopMenuAction(contextMenuItem);
            if (!TextUtils.isEmpty(action)) {
                RecentStat.statToolLongpress((RecentToolRecord) userData, action, toolPosition);
            }
        } else if (userData instanceof RecentWebsiteItem) {
            String action = RecentStat.getWindowMenuAction(contextMenuItem);
            if (!TextUtils.isEmpty(action)) {
                RecentStat.statWebsiteLongpress((RecentWebsiteItem) userData, action, websitePosition);
            }
        }
    }

    private void openInNewWindow(String url) {
        closeRecentWindow();
        RecentHelper.openUrlInNewWindow(url);
    }

    private void openInPrivacyMode(String url) {
        RecentHelper.openUrlInIncognitoWindow(url);
    }

    private void setToolPinned(RecentToolRecord record, boolean isPinned) {
        if (record == null) {
            return;
        }
        // Pin time is stamped only when pinning; unpinning leaves the stored time unchanged.
        record.setPinned(isPinned);
        if (isPinned) {
            record.setPinTime(System.currentTimeMillis());
        }
        // The in-memory list is re-sorted and redrawn at once, and the record is saved on the IO
        // thread afterwards, so the UI does not wait for storage.
        RecentToolsHelper.sortRecentTools(toolRecords);
        view.setRecentTools(toolRecords);
        ThreadManager.runOnIoThread(() -> updateToolRecord(record));
    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onContextMenuHide() {

    }

    private void showDeleteDialog(RecentWebsiteItem data) {
        if (data == null) {
            return;
        }
        CheckBoxDialog popDialog = new CheckBoxDialog(ContextManager.getContext());
        popDialog.setDialogTitle(ResHelper.getString(R.string.recent_delete_dialog_title));
        popDialog.setCheckBoxText(ResHelper.getString(R.string.recent_delete_never_add_to_recent));
        popDialog.setDialogType(1);
        popDialog.setDialogButtonTexts(ResHelper.getString(R.string.recent_delete_dialog_confirm), ResHelper.getString(R.string.recent_delete_dialog_cancel));
        // The lambda captures popDialog so the click handler can read the checkbox state when a
        // button is pressed.
        popDialog.setOnClickListener((IDialogOnClickListener) (dialog, id, userData) -> onDeleteDialogClick(popDialog, data, dialog, id, userData));
        popDialog.show();
        RecentStat.statWebDeleteShow(data, "panel");
    }

    private boolean onDeleteDialogClick(CheckBoxDialog popDialog, RecentWebsiteItem data, IProDialog iProDialog, int id, Object userData) {
        // Confirm blacklists the domain if the box is checked and then deletes on the IO thread;
        // cancel only reports. Other ids do nothing.
        if (id == IProDialog.ID_BUTTON_YES) {
            boolean isChecked = popDialog.isChecked();
            if (isChecked) {
                WebsiteBlackListModel.getInstance().addToBlackList(data.getDomain());
            }
            ThreadManager.runOnIoThread(() -> deleteWebsiteRecord(data));
            RecentStat.statWebDeleteConfirm(data, true, isChecked, "panel");
        } else if (id == IProDialog.ID_BUTTON_NO) {
            RecentStat.statWebDeleteConfirm(data, false, false, "panel");
        }
        return false;
    }

    private void deleteWebsiteRecord(RecentWebsiteItem data) {
        // After removal, loadRecentData re-queries every section in the background, so the panel
        // redraws without the deleted site.
        WebsiteRecordManager.getInstance().removeRecordByKey(data.getDomain());
        loadRecentData();
    }

    private static void updateToolRecord(RecentToolRecord data) {
        RecentToolsRecordManager.getInstance().updateRecord(data);
    }

    /**
     * Runs on the UI thread, posted by queryRecentData, and shows whatever toolRecords that query
     * stored.
     */
    private void updateView(boolean isEmptyData, List<RecentSectionItem> sectionItems, boolean isVideoSectionShow) {
        if (isEmptyData) {
            view.showEmptyView();
        } else {
            view.showRecentContentView(toolRecords, sectionItems, isVideoSectionShow);
        }
    }

    private void queryRecentData() {
        // Per-section query time in milliseconds, keyed by type; a section that is switched off
        // gets no entry.
        Map<RecentType, Long> durationMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        // Tools are always queried, whatever the section switches say.
        toolRecords = RecentToolsHelper.getRecentToolsWithConfig();
        durationMap.put(RecentType.TOOL, System.currentTimeMillis() - startTime);
        List<RecentSectionItem> sectionItems = new ArrayList<>();
        if (RecentHelper.isShowRecentWebsite()) {
            startTime = System.currentTimeMillis();
            List<RecentWebsiteItem> websiteItems = RecentWebsiteHelper.getRecentItems(MAX_RECENT_ITEMS);
            durationMap.put(RecentType.WEBSITE, System.currentTimeMillis() - startTime);
            // A section is added only when it has items, so an enabled source with nothing to show
            // adds no section.
            if (!CollectionUtil.isEmpty(websiteItems)) {
                RecentSectionItem websiteSection = new RecentSectionItem();
                websiteSection.setType(RecentType.WEBSITE);
                websiteSection.setTitle("recent_website_icon.png");
                websiteSection.setSectionKey(ResHelper.getString(R.string.title_recent_website));
                websiteSection.setItems(RecentHelper.wrapRecentItems(websiteItems));
                sectionItems.add(websiteSection);
            }
        }
        if (RecentHelper.isShowRecentNovel()) {
            startTime = System.currentTimeMillis();
            List<NovelHistoryItem> novelItems = RecentNovelHelper.getRecentNovels();
            durationMap.put(RecentType.NOVEL, System.currentTimeMillis() - startTime);
            if (!CollectionUtil.isEmpty(novelItems)) {
                RecentSectionItem websiteSection = new RecentSectionItem();
                websiteSection.setType(RecentType.NOVEL);
                websiteSection.setTitle("recent_novel_icon.png");
                websiteSection.setSectionKey(ResHelper.getString(R.string.title_recent_novel));
                websiteSection.setItems(RecentHelper.wrapRecentItems(novelItems));
                sectionItems.add(websiteSection);
            }
        }
        boolean isVideoSectionShow = false;

        if (RecentHelper.isShowRecentVideo()) {
            startTime = System.currentTimeMillis();
            // Video has no item list here, only a flag telling the view whether to show its
            // section.
            isVideoSectionShow = RecentVideoHelper.isRecentVideoEnabled();
            durationMap.put(RecentType.VIDEO, System.currentTimeMillis() - startTime);
        }
        // Empty only when there are no tools, no sections and no video; for example, 0 tools and
        // no sections with video enabled still counts as non-empty.
        final boolean isEmptyData = CollectionUtil.isEmpty(toolRecords) && CollectionUtil.isEmpty(sectionItems) && !isVideoSectionShow;
        // Copied to a final local so the lambda can capture it, because isVideoSectionShow is
        // reassigned above.
        final boolean finalIsShowVideoTitle = isVideoSectionShow;
        // The view update is posted before the stats are built, so reporting does not delay
        // drawing.
        ThreadManager.runOnUiThread(() -> updateView(isEmptyData, sectionItems, finalIsShowVideoTitle));
        if (shouldReportStat) {
            // 上报状态
            Map<String, String> args = new HashMap<>();
            // Gives 1 when there are from 1 to 5 tools, or when everything is empty: 3 tools gives
            // 1, 6 tools gives 0, and no tools with a website section gives 0.
            int toolGuideShow = (!CollectionUtil.isEmpty(toolRecords) && toolRecords.size() <= MAX_RECENT_ITEMS) || isEmptyData ? 1 : 0;
            args.put("tool_num", toolRecords != null ? String.valueOf(toolRecords.size()) : "0");
            args.put("tool_show", !CollectionUtil.isEmpty(toolRecords) ? "1" : "0");
            args.put("tool_guide_show", toolGuideShow != 0 ? "1" : "0");
            args.put("video_show", isVideoSectionShow ? "1" : "0");
            // Zero defaults are written first and overwritten only for sections present in
            // sectionItems.
            args.put("novel_num", "0");
            args.put("novel_show", "0");
            args.put("web_show", "0");
            args.put("web_num", "0");
            for (RecentSectionItem items : sectionItems) {
                int num = items.getItems() != null ? items.getItems().size() : 0;
                if (items.getType() == RecentType.WEBSITE) {
                    args.put("web_show", num > 0 ? "1" : "0");
                    args.put("web_num", String.valueOf(num));
                } else if (items.getType() == RecentType.NOVEL) {
                    args.put("novel_show", num > 0 ? "1" : "0");
                    args.put("novel_num", String.valueOf(num));
                }
            }
            RecentStat.statPanelShow(args);
            RecentStat.statPageDataLoad(true, durationMap);
            // Cleared so later reloads, such as after a delete, send only the timing stat, marked
            // false.
            shouldReportStat = false;
        } else {
            RecentStat.statPageDataLoad(false, durationMap);
        }

    }

    private void reportItemClick(RecentDataItemWrapper data, int position) {
        if (data == null) {
            return;
        }
        RecentStat.statItemClick(data, position);
    }

}
