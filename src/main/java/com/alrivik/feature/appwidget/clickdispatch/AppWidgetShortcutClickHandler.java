/*
 * Handles a widget opening the app. It clears that widget type's pending red-spot version in
 * WidgetSpHelper, records the version as clicked, and then calls the matching widget manager. Both
 * stored values are keyed by a fixed prefix joined with the widget type, and nothing happens when
 * no current version is stored.
 */
package com.alrivik.feature.appwidget.clickdispatch;

import android.text.TextUtils;

import com.bririlin.desktop_widget.util.WidgetSpHelper;
import com.alrivik.feature.appwidget.shortcutbookmark.BookmarkAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutbookshelf.BookshelfAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutclouddrive.CloudDriveAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutdocument.DocumentAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutdownload.DownloadAppWidgetManager;
import com.alrivik.feature.appwidget.shortcuthotlist.ShortcutHotListAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutscan.ShortcutScanAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutwelfare.WelfareAppWidgetManager;
import com.ucweb.common.util.ContextManager;

public class AppWidgetShortcutClickHandler implements IAppWidgetClickHandler {
    @Override
    public void onWidgetOpenApp(String widgetType) {
        String tempCurrentVerKey = "sp_red_spot_current_ver" + widgetType;
        String currentVer = (String) WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).getValue(tempCurrentVerKey, "");
        // An empty current version means no red spot is pending for this type, so neither stored
        // value changes and no manager is called.
        if (!TextUtils.isEmpty(currentVer)) {
            // 小组件点击打开 app，重置当前的版本号
            WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).putData(tempCurrentVerKey, "");

            // 把当前版本号追加到已点击过的版本记录中
            String tempClickedVerKey = "sp_red_spot_clicked_ver" + widgetType;
            String appendValue = (String) WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).getValue(tempClickedVerKey, "");
            // The clicked record is a "|"-joined string that starts with a separator. With nothing
            // stored and current version "5" it becomes "|5", and a later "7" makes "|5|7"; a
            // repeated version is appended again.
            WidgetSpHelper.getInstance(ContextManager.getApplicationContext()).putData(tempClickedVerKey, appendValue + "|" + currentVer);

            // Each known type calls its own manager, with a different method per manager. An
            // unlisted type still has both stored values updated but triggers no call.
            switch (widgetType) {
                case "bookmark_1x1": {
                    BookmarkAppWidgetManager.getInstance().refreshIfAdded();
                    break;
                }
                case "bookshelf_1x1": {
                    BookshelfAppWidgetManager.getInstance().addWidgetToDesktop();
                    break;
                }
                case "clouddrive_1x1": {
                    CloudDriveAppWidgetManager.getInstance().requestAddWidget();
                    break;
                }
                case "document_1x1": {
                    DocumentAppWidgetManager.getInstance().refreshIfAdded();
                    break;
                }
                case "download_1x1": {
                    DownloadAppWidgetManager.getInstance().refreshDownloadWidget();
                    break;
                }
                case "shortcut_hot_list_1x1": {
                    ShortcutHotListAppWidgetManager.getInstance().refreshIfAdded();
                    break;
                }
                case "shortcut_scan_1x1": {
                    ShortcutScanAppWidgetManager.getInstance().refreshIfWidgetAdded();
                    break;
                }
                case "welfare_1x1": {
                    WelfareAppWidgetManager.getInstance().refreshIfWidgetAdded();
                    break;
                }
            }
        }
    }
}
