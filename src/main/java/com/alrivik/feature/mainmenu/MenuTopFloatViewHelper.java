/*
 * Decides, from two CDParamsService time parameters, whether menu data gets a float item, and
 * opens a configured activity URL. fillActivityItem first clears floatItem, then parses the start
 * and end strings with the shared format. It sets a new item only when the current time lies
 * within both bounds; any parse failure leaves floatItem null. openActivityUrl sends the
 * configured URL, or the built-in default, as a LOAD_URL message.
 */
package com.alrivik.feature.mainmenu;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MenuTopFloatViewHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Package-private, so only code in this package can create the helper.
     */
    MenuTopFloatViewHelper() {}

    /**
     * Returns -1 for empty text and for text that fails to parse, reporting the failure to
     * Should.fail first. Otherwise it returns epoch milliseconds read in the format's time zone.
     */
    private long parseTime(String timeText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, timeText});
        }
        try {
            if (TextUtils.isEmpty(timeText)) {
                return -1;
            }
            return dateFormat.parse(timeText).getTime();
        } catch (ParseException e) {
            Should.fail("", e);
        }
        return -1;
    }

    void fillActivityItem(MenuData menuData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, menuData});
            return;
        }
        if (menuData == null) {
            return;
        }
        // Cleared before any check, so data outside the time window, or with bad settings, ends up
        // with no float item.
        menuData.floatItem = null;
        try {
            String startTimeText = CDParamsService.getInstance().getParamValue("menu_top_float_view_activity_start_time", "2019-10-31 00:00:00");
            String endTimeText = CDParamsService.getInstance().getParamValue("menu_top_float_view_activity_end_time", "2019-11-5 00:00:00");
            long startTime = parseTime(startTimeText);
            long endTime = parseTime(endTimeText);
            // A -1 from either parse stops here, before any comparison is made.
            if (startTime < 0 || endTime < 0) {
                return;
            }
            long current = System.currentTimeMillis();
            // Both ends are inclusive: a current time exactly equal to endTime still creates the
            // item.
            if (current >= startTime && current <= endTime) {
                menuData.floatItem = new MainMenuItem(49, "invalid", "invalid", 0, "示例浏览器感谢你的陪伴");
            }
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    private static final String defaultActivityUrl = "https://activity.example/apps/index?entry=menu";
    /**
     * Shared static parser created once in the static block. It has no explicit time zone, so
     * parsed times use the device's default zone.
     */
    private static SimpleDateFormat dateFormat;

    static {
        ReportUtil.addClassCallTime(1827232696);
        // Locale.US keeps the digits and separators of the pattern fixed regardless of the
        // device's language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /**
     * The configured parameter takes precedence over the built-in default; the URL goes out as a
     * LOAD_URL message through MsgDispatcher.
     */
    public void openActivityUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        String activityUrl = CDParamsService.getInstance().getParamValue("menu_top_float_view_activity_url", defaultActivityUrl);
        UrlLoadParam param = new UrlLoadParam();
        param.url = activityUrl;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }
}
