/*
 * Sampling singleton driven by the "cms_compass_custom_log_config" setting. By default only
 * compass_manifest is given a rate; any other key is sampled unless the setting gives it a rate.
 */
package com.uc.compass.base.sampling;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class LogSampling extends BaseSampling {
    /**
     * A percentage, so 0.0001 lets about one call in a million pass shouldSample.
     */
    public final static double DEFAULT_RATE = 0.0001;

    static {
        ReportUtil.addClassCallTime(456675597);
    }

    public static LogSampling getInstance() {
        return Holder.INSTANCE;
    }

    public LogSampling() {
        super("cms_compass_custom_log_config");
    }

    @Override
    protected void initialConfig() {
        Map<String, Double> config = getAll();
        config.clear();
        config.put("compass_manifest", DEFAULT_RATE);
    }

    private static final class Holder {
        private static final LogSampling INSTANCE;

        static {
            ReportUtil.addClassCallTime(1683914018);
            INSTANCE = new LogSampling();
        }
    }
}
