/*
 * Presenter for the recent-tools detail window. loadRecentData reads the records on a worker,
 * hands them to the view on the UI thread, and reports the count only on the first load. A tap
 * opens the record's getToolIcon() value as a URL and closes the window. A long press shows a
 * one-item menu to pin or unpin; choosing it changes the record in memory, re-sorts the list,
 * redraws it and saves the record on a worker. The recommend-tools entry opens a guide page from
 * the CMS config or a built-in address.
 */
package com.alrivik.feature.recent.tools;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.List;

public class RecentToolsDetailPresenter implements RecentToolsDetailWindowContract.Presenter, IContextMenuListener {

    public RecentToolsDetailWindowContract.View view;

    /**
     * The list given to the view through showToolListView. setToolPinned passes this same list to
     * sortRecentTools before redrawing.
     */
    private List<RecentToolRecord> records;
    /**
     * Position of the last long-pressed row, kept so the menu-click statistic can report it,
     * because the menu callback receives no position. It is -1 until the first long press.
     */
    private int selectedPosition = -1;

    /**
     * Lets statToolListCount report only the first load of this presenter, not later reloads.
     */
    private boolean firstLoad = true;

    public RecentToolsDetailPresenter(RecentToolsDetailWindowContract.View view) {
        this.view = view;
    }

    @Override
    public void loadRecentData() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                loadToolRecords();
            }
        });
    }

    private void loadToolRecords() {
        records = RecentToolsHelper.getRecentToolsWithConfig();
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToolListView();
            }
        });
        if (firstLoad) {
            // A null result is reported as a count of 0.
            int size = records != null ? records.size() : 0;
            RecentStat.statToolListCount(size);
            firstLoad = false;
        }
    }

    private void showToolListView() {
        view.showToolListView(records);
    }

    private void closeDetailWindow() {
        if (view != null) {
            view.popDetailWindowAndBehind();
        }
    }

    @Override
    public void onToolItemClick(RecentToolRecord record, int position) {
        // Only a record with a non-empty getToolIcon() opens a page and closes the window.
        // statToolItemClick is called in every case, including a null record.
        if (record != null && !TextUtils.isEmpty(record.getToolIcon())) {
            RecentHelper.openRecentUrl(record.getToolIcon());
            closeDetailWindow();
        }
        RecentStat.statToolItemClick(record, position);
    }

    @Override
    public void onToolItemLongClick(RecentToolRecord record, int position) {
        if (record == null) {
            return;
        }
        selectedPosition = position;
        ContextMenuInfo menuInfo = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        // Cleared first so items from an earlier menu do not remain alongside the single pin or
        // unpin item.
        menuInfo.clear();
        // context menu item ids: 140001 pin, 140002 unpin
        if (record.isPinned()) {
            menuInfo.addItem(ResHelper.getString(R.string.recent_tool_unpin), 140002);
        } else {
            menuInfo.addItem(ResHelper.getString(R.string.recent_tool_pin), 140001);
        }
        // onContextMenuItemClick acts only when its userInfo is a RecentToolRecord, so the record
        // is attached here as the menu's extra.
        menuInfo.setExtra(record);
        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(), this);
        RecentStat.statToolItemLongpressShow(record, position);
    }

    @Override
    public void onContextMenuShow() {
    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object userInfo) {
        switch (item.getItemId()) {
            case 140001:
                if (userInfo instanceof RecentToolRecord) {
                    setToolPinned((RecentToolRecord) userInfo, true);
                }
                break;
            case 140002:
                if (userInfo instanceof RecentToolRecord) {
                    setToolPinned((RecentToolRecord) userInfo, false);
                }
                break;
            default:
                break;
        }
        // Called for every menu item, including unknown ids. reportContextMenuStat sends a
        // statistic only when the action name is non-empty and userInfo is a RecentToolRecord.
        reportContextMenuStat(item, userInfo);
    }

    /**
     * Order matters. The flag and pin time change first so the sort sees them, the list is redrawn
     * at once from memory, and only then is the record saved on a worker. Pinning at time T sets
     * pinTime to T; unpinning leaves the old pin time as it is.
     */
    private void setToolPinned(RecentToolRecord item, boolean isPin) {
        if (item == null) {
            return;
        }
        item.setPinned(isPin);
        if (isPin) {
            item.setPinTime(System.currentTimeMillis());
        }
        RecentToolsHelper.sortRecentTools(records);
        showToolListView();
        ThreadManager.runInWorker(new Runnable() {
            @Override
            public void run() {
                saveToolRecord(item);
            }
        });
    }

    private static void saveToolRecord(RecentToolRecord record) {
        RecentToolsRecordManager.getInstance().updateRecord(record);
    }

    private void reportContextMenuStat(ContextMenuItem item, Object userInfo) {
        String operation = RecentStat.getTopMenuAction(item);
        if (!TextUtils.isEmpty(operation) && userInfo instanceof RecentToolRecord) {
            RecentStat.statToolItemLongpress((RecentToolRecord) userInfo, operation, selectedPosition);
        }
    }

    @Override
    public void onRecommendToolsViewClick() {
        // The window is closed before the guide page opens.
        closeDetailWindow();
        RecentConfigCmsData configCmsData = RecentConfigCmsModel.getInstance().getConfigData();
        String guideUrl = null;
        // The CMS url is used only when the config, its recommendToolConfig and a non-empty url
        // are all present; otherwise the built-in address below is used.
        if (configCmsData != null && configCmsData.recommendToolConfig != null && !TextUtils.isEmpty(configCmsData.recommendToolConfig.url)) {
            guideUrl = configCmsData.recommendToolConfig.url;
        }
        if (guideUrl == null) {
            guideUrl = "https://www.portal.example/?qk_tech=flutter&qk_biz=camera_assets&qk_module=home_page&window_tag=camera_asset&replace_window=true&qk_params=%7B%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%2C%22entry%22%3A%22visual%22%2C%22index%22%3A%222%22%7D";
        }
        RecentHelper.openRecentUrl(guideUrl);
        RecentStat.statGuideClick("tool_list");
    }
}
