/*
 * Reports Swiper events through the registered stat handler. The event and data are checked on the
 * calling thread, and the handler lookup and sampling check run on a posted task. The nested Keys
 * type only holds the names of the data fields.
 */
package com.uc.compass.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.module.IStatHandler;
import com.uc.compass.service.ModuleServices;

import java.util.Map;

/**
 * Swiper 监控项
 */
public class SwiperStat {
    static {
        ReportUtil.addClassCallTime(844329282);
    }

    public static void commit(String event, Map<String, String> data) {
        // An empty event name or null data is dropped before any task is posted.
        if (TextUtils.isEmpty(event) || data == null) {
            return;
        }

        TaskRunner.postTask(() -> {
            IStatHandler handler = ModuleServices.get(IStatHandler.class);
            if (handler == null) {
                return;
            }

            // 根据采集率上报
            if (!StatSampling.getInstance().shouldSample(event)) {
                return;
            }
            handler.commit(event, data);
        });
    }

    public @interface Keys {
        /** webview 载入 url */
        String ENTRY_URL = "entry_url";

        /** 总 tab 数量 */
        String TAB_COUNT = "tab_count";

        /** 当前tab界面位于的下标 */
        String TAB_INDEX = "tab_index";

        /** 当前tab界面 页面标题 */
        String TAB_TITLE = "tab_title";

        /** 默认载入网页的 标题 */
        String DEFAULT_TAB_TITLE = "default_tab_title";
    }
}
