/*
 * Sampling singleton for statistics, driven by the "cms_compass_stat_sample_config" setting; the
 * defaults below are restored on every config update and then overridden key by key from the
 * setting.
 */
package com.uc.compass.base.sampling;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class StatSampling extends BaseSampling {

    static {
        ReportUtil.addClassCallTime(244585585);
    }

    public static StatSampling getInstance() {
        return Holder.INSTANCE;
    }

    public StatSampling() {
        super("cms_compass_stat_sample_config");
    }

    @Override
    protected void initialConfig() {
        Map<String, Double> config = getAll();
        config.clear();
        // 0.0 never samples, 0.0001 samples about one call in a million, and 100.0 always samples,
        // so the 100.0 entries behave like unlisted keys unless the setting lowers them.
        config.put("cmp_url_compile",   0.0);
        config.put("cmp_prerender_c",   0.0);
        config.put("parsverr",          0.0001);
        config.put("cmp_cdp_task",    100.0);
        config.put("cmp_cdp_cmd_err", 100.0);
        config.put("cmp_cdp_att_err", 100.0);
        config.put("cmp_cdp_msg_err", 100.0);
        config.put("cmp_cdp_tgt_err", 100.0);
        config.put("cmp_cdp_wv_err",  100.0);
    }

    private static final class Holder {
        private static final StatSampling INSTANCE;

        static {
            ReportUtil.addClassCallTime(204154173);
            INSTANCE = new StatSampling();
        }
    }
}
