/*
 * Records app cold-start timings grouped into named stages, through one lazily created shared
 * instance. Two parallel lists hold stage names and, at the same index, a map from item name to
 * AnalyticsItem; currentMap points at the active stage's map. The one-argument start and end work
 * on the current stage and need switchStage first, because currentMap is null until then; the
 * two-argument forms switch to the named stage and then to "native". dump walks stages in creation
 * order and sorts each stage's items by insertion position, and showDialog displays the result.
 */
package com.aliyun.tongyi.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStartupAnalytics {

    public static final String TAG = "AASSAA";
    static AppStartupAnalytics sAnalytics;

    Map<String, AnalyticsItem> currentMap;

    /**
     * Index i of this list always belongs to index i of stageList, because both are appended
     * together.
     */
    List<Map<String, AnalyticsItem>> analyticsList = new ArrayList<>();
    List<String> stageList = new ArrayList<>();

    String currentStageName;


    public static AppStartupAnalytics instance() {
        if (sAnalytics == null) {
            sAnalytics = new AppStartupAnalytics();
        }
        return sAnalytics;
    }

    /**
     * A known stage name reuses its map, so timings from separate visits to a stage accumulate in
     * one map.
     */
    public void switchStage(@NonNull String stageName) {
        currentStageName = stageName;
        int idx = stageList.indexOf(stageName);
        if ( idx == -1) {
            currentMap = new HashMap<>();
            analyticsList.add(currentMap);
            stageList.add(stageName);
        } else {
            currentMap = analyticsList.get(idx);
        }
    }

    public String getCurrentStageName() {
        return currentStageName;
    }

    /**
     * A repeated start neither restarts the timer nor replaces the item, it only increments
     * handleCount; pos is the map size at insertion, e.g. the third new item gets pos 2.
     */
    public AnalyticsItem start (String name) {
        AnalyticsItem item = currentMap.get(name);
        if (item == null) {
            item = new AnalyticsItem(name, currentMap.size());
            item.start();
            currentMap.put(name, item);
        } else {
            item.handleCount();
        }

        return item;
    }

    /**
     * Afterwards the current stage is always "native", whatever was current before the call.
     */
    public void start (String stageName, String name) {
        sAnalytics.switchStage(stageName);
        AnalyticsItem item = currentMap.get(name);
        if (item == null) {
            item = new AnalyticsItem(name, currentMap.size());
            item.start();
            currentMap.put(name, item);
        } else {
            item.handleCount();
        }
        sAnalytics.switchStage("native");
    }

    /**
     * Starts and immediately ends an item, leaving a near-zero-duration entry that marks a point
     * in time; each inner call switches stages itself.
     */
    public void mark (String stageName, String name) {
        sAnalytics.switchStage(stageName);
        start(stageName, name);
        end(stageName, name);
        sAnalytics.switchStage("native");
    }

    public void end (String name) {
        AnalyticsItem item = currentMap.get(name);
        //避免重复end
        if (item != null && item.endTime == 0){
            item.end();
        }


    }
    public void end (String stageName, String name) {
        sAnalytics.switchStage(stageName);
        AnalyticsItem item = currentMap.get(name);
        if (item != null && item.endTime == 0){
            item.end();
        }
        sAnalytics.switchStage("native");
    }

    public void end (@NonNull AnalyticsItem item) {
        if (item != null &&  item.endTime == 0) {
            item.end();
        }
    }

    /**
     * 在指定阶段中新建计时项，不切换当前阶段
     */
    public AnalyticsItem startJstStage(String stageName, String name) {
        // Unlike start, this always creates a fresh item, replacing any item with that name; with
        // items a (pos 0) and b (pos 1), restarting a gives a new a with pos 2.
        int idx = stageList.indexOf(stageName);
        Map<String, AnalyticsItem> currentMap;
        if ( idx == -1) {
            currentMap =  new HashMap<>();
            analyticsList.add(currentMap);
            stageList.add(stageName);
        } else {
            currentMap =  analyticsList.get(idx);
        }

        AnalyticsItem item = new AnalyticsItem(name, currentMap.size());
        item.start();
        currentMap.put(name, item);

        return item;

    }

    /**
     * 结束指定阶段中的计时项，不切换当前阶段
     */
    public void endJstStage(String stageName, String name) {

        // An unknown stage name is ignored rather than created.
        int idx = stageList.indexOf(stageName);
        Map<String, AnalyticsItem> currentMap;
        if ( idx > -1) {
            currentMap = analyticsList.get(idx);
            AnalyticsItem item = currentMap.get(name);
            if (item != null && item.endTime == 0){
                item.end();
            }
        }

    }


    public List<AnalyticsItem> getAnalyticsList(Map<String, AnalyticsItem> map) {
        List<AnalyticsItem> list = new ArrayList<>(map.values());
        list.sort(new AnalyticsItemComparator());
        return list;
    }

    public class AnalyticsItemComparator implements Comparator<AnalyticsItem> {
        AnalyticsItemComparator() {}

        @Override
        public int compare(AnalyticsItem o1, AnalyticsItem o2) {
            // Subtraction is enough here because pos values are small non-negative map sizes.
            return o1.pos - o2.pos;
        }
    }

    public String dump()
    {
        StringBuilder sbLog = new StringBuilder();
        int size = stageList.size();
        for (int i = 0; i < size; i++) {
            dumpStage(i, sbLog);
        }

        return sbLog.toString();
    }

    /**
     * Stage cost is the last item's endTime minus the first item's startTime, which goes negative
     * if the last item was never ended. The header is written only for stages with more than one
     * item. Because start is set to i at the end of every pass, each step is the gap between
     * consecutive starts: starts at 100, 130 and 180 give step( 0-1 ) time =30 and step( 1-2 )
     * time =50. dump ignores the returned cost.
     */
    private long dumpStage (int idx, StringBuilder sbLog) {
        String stageName = stageList.get(idx);
        Map<String, AnalyticsItem> marks = analyticsList.get(idx);
        List<AnalyticsItem> list = getAnalyticsList(marks);
        if (list.size() == 0) {
            return 0;
        }

        AnalyticsItem firstItem = list.get(0);
        AnalyticsItem lastItem = list.get(list.size() - 1);

        long stageCost = lastItem.endTime - firstItem.startTime;

        if (list.size() > 1) {
            sbLog.append( "---stageName = " + stageName + ", cost = " + stageCost + "\n");
        }

        int start = 0;
        for (int i = 0; i < list.size(); i++) {
            AnalyticsItem item = list.get(i);
            sbLog.append(item.toString() + ", ");
            if (i == 0) {
                sbLog.append('\n');
            } else if (i > 0) {
                AnalyticsItem startItem = list.get(start);
                sbLog.append("step( " + start + "-" + i + " ) time =" + (item.startTime - startItem.startTime) +"\n" );
            }
            start = i;
        }
        sbLog.append("-------------------------------\n");

        return stageCost;

    }

    public void showDialog(Context context, LayoutInflater inflater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_App_Dialog_NoNightMode);

        View view = inflater.inflate(R.layout.dialog_analytics_layout, null);
        TextView tv = view.findViewById(R.id.analytics_text);
        tv.setText(dump());

        // Both buttons only close the dialog; the positive listener is empty.
        builder.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("取消", null)
        .setTitle("应用冷起耗时统计");
        builder.create().show();
    }
}
