/*
 * Sends analytics events for the floating web tool panel: a click on the more entry, tools being
 * shown, and a tool being clicked. Each method first tests the static $surgeonFlag with
 * InstrumentAPI.support under its own id and, when that returns true, forwards its arguments to
 * surgeon$dispatch and returns without doing anything else. Otherwise it fills a string map with
 * trigger_url, is_first and, for tools, location and tool_name, and passes it with one of three
 * prebuilt UtControlEvent fields to StatAgent. The is_first value comes from ProcessSafeSPUtil.f
 * on one of two keys, and only reportMoreClick and reportToolsDisplay ever call
 * ProcessSafeSPUtil.w with false on a key.
 */
package com.alrivik.feature.floatview.web;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.floatview.web.bean.PanelMenuItem;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.List;

public class FloatPanelStatHelper {
    /**
     * Each method copies this into a local before testing it, so the reference passed to
     * InstrumentAPI.support is the same one whose surgeon$dispatch is called.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by reportToolsDisplay and reportToolClick, while moreClickFirstKey is used only by
     * reportMoreClick.
     */
    private static final String toolFirstKey = "D86B31E2A84FA9DD";
    private static final String moreClickFirstKey = "0A3809880433021C";
    private static final String spmId = "9132271";
    private static final String pageName = "Page_external_web";

    static {
        ReportUtil.addClassCallTime(926068749);
    }

    // 更多入口点击
    private static final UtControlEvent moreClickEvent = UtControlEvent.h(
            pageName,
            "web_sniffer_more_click",
            Spm.c(spmId, "web_sniffer", "more"),
            "web_sniffer"
    );
    // 工具面板展示
    private static final UtControlEvent toolDisplayEvent = UtControlEvent.h(
            pageName,
            "web_sniffer_tool_display",
            Spm.c(spmId, "web_sniffer", "tool"),
            "web_sniffer"
    );
    // 工具点击
    private static final UtControlEvent toolClickEvent = UtControlEvent.h(
            pageName,
            "web_sniffer_tool_click",
            Spm.c(spmId, "web_sniffer", "tool"),
            "web_sniffer"
    );

    public static void reportMoreClick(String link) {
        ISurgeon surgeon = $surgeonFlag;
        // Each method checks its own id, 1 through 4, and the Object array holds its parameters in
        // declaration order.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{link});
            return;
        }
        // is_first is taken from the value before w is called with false, so the report that
        // triggers the w call still carries 1.
        boolean isFirst = ProcessSafeSPUtil.f(moreClickFirstKey, true);
        if (isFirst) {
            ProcessSafeSPUtil.w(moreClickFirstKey, false);
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("trigger_url", link);
        args.put("is_first", isFirst ? "1" : "0");
        StatAgent.W(moreClickEvent, args);
    }

    public static void reportToolClick(String link, WebToolFloatPanel.ItemView itemView, boolean more) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{link, itemView, more});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("trigger_url", link);
        args.put("location", more ? "more" : "default");
        args.put("tool_name", itemView.getText());
        // 工具面板是否首次展示
        boolean isFirst = ProcessSafeSPUtil.f(toolFirstKey, true);
        args.put("is_first", isFirst ? "1" : "0");
        StatAgent.W(toolClickEvent, args);
    }

    private static void reportToolDisplay(String link, PanelMenuItem item, boolean isFirst, boolean more) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{link, item, isFirst, more});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("trigger_url", link);
        args.put("location", more ? "more" : "default");
        // An empty label falls back to the text that ResHelper.p0 returns for the item's label id.
        String name = StringUtils.isNotEmpty(item.getLabel()) ? item.getLabel() : ResHelper.p0(item.getLabelId());
        args.put("tool_name", name);
        args.put("is_first", isFirst ? "1" : "0");
        StatAgent.e0(toolDisplayEvent, args);
    }

    public static void reportToolsDisplay(String link, List<PanelMenuItem> items, boolean more) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{link, items, more});
            return;
        }
        // An empty list returns here, before f or w is called on toolFirstKey.
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        // 工具面板是否首次展示
        final boolean isFirst = ProcessSafeSPUtil.f(toolFirstKey, true);
        // 更新标记，后续不再视为首次
        if (isFirst) {
            ProcessSafeSPUtil.w(toolFirstKey, false);
        }
        // With three items and more true, three display reports go out, all with the same
        // is_first; with more false only items.get(0) is reported.
        if (more) {
            for (PanelMenuItem item : items) {
                reportToolDisplay(link, item, isFirst, more);
            }
        } else {
            reportToolDisplay(link, items.get(0), isFirst, more);
        }
    }
}
