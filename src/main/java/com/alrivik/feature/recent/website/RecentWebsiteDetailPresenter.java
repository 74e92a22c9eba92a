/*
 * Drives the recent-website detail window. loadData reads up to MAX_COUNT recent items on a worker
 * thread and posts them to the view on the UI thread. A tap opens the item's URL and closes the
 * window. A long press fills the shared context menu with three actions and remembers the row
 * index, and the chosen action is routed by id in onContextMenuItemClick and then logged with that
 * index. Deleting goes through a checkbox dialog that can also blacklist the item's domain; the
 * record is then removed on a background thread and the list is reloaded.
 */
package com.alrivik.feature.recent.website;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.prodialog.CheckBoxDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.List;

/**
 * 最近访问详情页 Presenter
 */
public class RecentWebsiteDetailPresenter implements WebsiteDetailWindowContract.Presenter, IContextMenuListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Receives the loaded list and the request to close the window.
     */
    public WebsiteDetailWindowContract.View view;
    /**
     * 仅支持展示50个历史记录
     */
    private static final int MAX_COUNT = 50;
    /**
     * Stays -1 until the first long press, and is kept so that the menu-click statistic can report
     * which row the menu came from.
     */
    private int longPressIndex = -1;
    //第一次展示
    private boolean firstLoad = true;

    static {
        ReportUtil.addClassCallTime(2104706358);
        ReportUtil.addClassCallTime(720597166);
        ReportUtil.addClassCallTime(1184332006);
    }

    public RecentWebsiteDetailPresenter(WebsiteDetailWindowContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The read runs off the UI thread, and fetchRecentWebsites posts the result back.
        ThreadManager.runOnWorkerThread(this::fetchRecentWebsites);
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem contextMenuItem, Object userData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, contextMenuItem, userData});
            return;
        }
        switch (contextMenuItem.getItemId()) {

            //在新窗口中打开
            case 140003:
                if (userData instanceof RecentWebsiteItem) {
                    openInNewWindow(((RecentWebsiteItem) userData).getItemUrl());
                }
                break;

            //在隐私模式中打开
            case 140004:
                if (userData instanceof RecentWebsiteItem) {
                    openInPrivacyMode(((RecentWebsiteItem) userData).getItemUrl());
                }
                break;

            //删除弹框
            case 140005:
                if (userData instanceof RecentWebsiteItem) {
                    showDeleteDialog((RecentWebsiteItem) userData);
                }
                break;

        }
        // Runs for every menu id, handled or not; recordContextMenuStat skips ids that have no
        // action.
        recordContextMenuStat(contextMenuItem, userData);
    }

    /**
     * 展示删除弹框
     */
    private void showDeleteDialog(final RecentWebsiteItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, item});
            return;
        }
        if (item == null) {
            return;
        }
        CheckBoxDialog deleteDialog = new CheckBoxDialog(ContextManager.getContext());
        deleteDialog.setTitleText(ResHelper.getString(R.string.recent_delete_dialog_title));
        deleteDialog.setCheckBoxText(ResHelper.getString(R.string.recent_delete_never_add_to_recent));
        deleteDialog.setDialogType(1);
        deleteDialog.setButtonTexts(ResHelper.getString(R.string.recent_delete_dialog_confirm),
                ResHelper.getString(R.string.recent_delete_dialog_cancel));
        // The lambda captures deleteDialog itself, so the result handler can read its checkbox
        // state.
        deleteDialog.setOnClickListener((IDialogOnClickListener) (dialog, which, args) ->
                handleDeleteDialogResult(deleteDialog, item, dialog, which, args));
        deleteDialog.show();
        RecentStat.statWebDeleteShow(item, "web_list");
    }

    private boolean handleDeleteDialogResult(CheckBoxDialog dialog, RecentWebsiteItem item,
                                             IProDialog d, int which, Object args) {
        if (which == IProDialog.ID_BUTTON_YES) {
            // The checkbox is read only on confirm; a cancel always reports it as unchecked.
            boolean isChecked = dialog.isChecked();
            // 如果勾选了，添加到黑名单中
            if (isChecked) {
                WebsiteBlackListModel.getInstance().addToBlackList(item.getDomain());
            }
            // Deletion runs on a background thread, and deleteItem then calls loadData, which
            // fetches again on a worker thread.
            ThreadManager.runOnBackgroundThread(() -> deleteItem(item));
            RecentStat.statWebDeleteConfirm(item, true, isChecked, "web_list");
        } else if (which == IProDialog.ID_BUTTON_NO) {
            RecentStat.statWebDeleteConfirm(item, false, false, "web_list");
        }
        return false;
    }

    @Override
    public void onItemClick(RecentWebsiteItem item, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, item, index});
            return;
        }
        if (item == null) {
            return;
        }
        // The URL is opened before the window closes, and the click statistic is sent last.
        RecentHelper.openRecentUrl(item.getUrl());
        closeWindow();
        RecentStat.statWebItemClick(item, index);
    }

    @Override
    public void onItemLongClick(RecentWebsiteItem item, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, item, index});
            return;
        }
        if (item == null) {
            return;
        }
        longPressIndex = index;

        ContextMenuInfo contextMenuInfo = ContextMenuManager.getInstance().getContextMenuInfo(ContextManager.getContext());
        // The menu info comes from a shared manager, so it is cleared first to drop the items of
        // any earlier menu.
        contextMenuInfo.clear();
        //新窗口中打开
        contextMenuInfo.addItem(ResHelper.getString(R.string.recent_open_in_new_window), 140003);
        //隐私模式中打开
        contextMenuInfo.addItem(ResHelper.getString(R.string.recent_open_in_privacy_mode), 140004);
        //删除
        contextMenuInfo.addItem(ResHelper.getString(R.string.recent_delete), 140005);
        // The item is attached as the menu's extra; onContextMenuItemClick acts only when its
        // userData is a RecentWebsiteItem.
        contextMenuInfo.setExtra(item);

        // This presenter is the menu listener, so the chosen entry comes back through
        // onContextMenuItemClick.
        ContextMenuManager.getInstance().showContextMenu(ContextManager.getContext(), this);
        RecentStat.statWebItemLongpressShow(item, index);
    }

    @Override
    public void onContextMenuShow() {
        // There is no behaviour beyond the surgeon dispatch, which is why no return follows it.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuHide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    /**
     * 新窗口中打开
     */
    private void openInNewWindow(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, url});
            return;
        }
        RecentHelper.openUrlInNewWindow(url);
    }

    /**
     * 以隐私模式中打开
     */
    private void openInPrivacyMode(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, url});
            return;
        }
        RecentHelper.openUrlInIncognitoWindow(url);
    }

    /**
     * 删除
     */
    private void deleteItem(RecentWebsiteItem item) {
        // Records are removed by key, and the key used here is the item's domain rather than its
        // URL.
        WebsiteRecordManager.getInstance().removeRecordByKey(item.getDomain());
        // Reloads so that the view shows the list without the removed record.
        loadData();
    }

    private void fetchRecentWebsites() {
        final List<RecentWebsiteItem> recentWebsiteItemList = RecentWebsiteHelper.getRecentItems(MAX_COUNT);
        // The view is updated on the UI thread; a null list is passed on unchanged.
        ThreadManager.runOnUiThread(() -> showList(recentWebsiteItemList));
        //第一次展示
        if (firstLoad) {
            firstLoad = false;
            // A null list is counted as 0.
            int count = recentWebsiteItemList != null ? recentWebsiteItemList.size() : 0;
            RecentStat.statWebListCount(count);
        }
    }

    private void showList(List<RecentWebsiteItem> list) {
        view.showListView(list);
    }

    private void closeWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Does nothing when no view is set.
        if (view != null) {
            view.popDetailWindowAndBehind();
        }
    }

    /**
     * 记录上下文菜单点击事件
     */
    private void recordContextMenuStat(ContextMenuItem contextMenuItem, Object userData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, contextMenuItem, userData});
            return;
        }
        // Nothing is logged when the item has no mapped action or userData is not a
        // RecentWebsiteItem.
        String action = RecentStat.getWindowMenuAction(contextMenuItem);
        if (!TextUtils.isEmpty(action) && userData instanceof RecentWebsiteItem) {
            RecentStat.statWebItemLongpress((RecentWebsiteItem) userData, action, longPressIndex);
        }
    }
}
