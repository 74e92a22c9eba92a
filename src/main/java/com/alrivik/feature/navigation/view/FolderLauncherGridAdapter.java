/*
 * Grid adapter for folder contents. It binds each normal cell as a NavigationWidget with a static
 * icon, a title and a selection highlight. Before display it removes at most one entry from the
 * list, scanning from the end.
 */
package com.alrivik.feature.navigation.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FolderLauncherGridAdapter extends LauncherGridAdapter{
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1677962210);
    }

    public FolderLauncherGridAdapter(int columnCount) {
        super(columnCount);
    }

    @Override
    protected void bindNormalWidgetInfo(AbstractWidget convertView, WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, convertView, widgetInfo});
            return;
        }
        // The cast assumes every normal cell view is a NavigationWidget; any other type throws
        // ClassCastException.
        final NavigationWidget widget = (NavigationWidget) convertView;
        final String widgetTitle = widgetInfo.getDisplayTitle();
        // Recycled cells may still carry a listener or a Lottie view from earlier use, so both are
        // cleared before the icon is set.
        widget.setOnLayoutListener(null);
        widget.showIconView();
        widget.hideLottieView();
        widget.setIcon(getWidgetIcon(widgetInfo));
        widget.setTitle(widgetTitle);
        widget.showTitle();

        //初始化时重置selection bg
        if (mSelectWidgetInfo != null
                && mSelectWidgetInfo.getWidgetId() == widgetInfo.getWidgetId()) {
            widget.showSelectedBg();
        } else {
            widget.hideSelectedBg();
        }
    }

    @Override
    protected List<WidgetInfo> configRecentAndPlusWidget(List<WidgetInfo> widgetInfos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<WidgetInfo>) surgeon.surgeon$dispatch("1", new Object[]{this, widgetInfos});
        }
        if (widgetInfos == null) {
            // Null becomes an empty mutable list, so callers always get a non-null result.
            widgetInfos = new ArrayList<>();
        }
        //从末尾起移除第一个类型为1、4、5、6的widget
        for (int i = widgetInfos.size() - 1; i >= 0; i--) {
            WidgetInfo info = widgetInfos.get(i);
            if (info.getType() == 1
                    || info.getType() == 4 || info.getType() == 5
                    || info.getType() == 6) {
                // Removes in place from the caller's list, and only one match. For types [2, 4,
                // 1], only the trailing 1 goes, leaving [2, 4].
                widgetInfos.remove(i);
                break;
            }
        }
        return widgetInfos;
    }
}
