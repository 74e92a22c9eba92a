/*
 * Configuration key names for IPv6 detection: the switch that turns it off, its sample rate and a
 * tnet host-port setting used for testing.
 */
package com.alibaba.analytics.core.ipv6;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 灰度总开关
 */

public class Ipv6ConfigConstant {
    /**
     * 大开关：是否探测ipv6
     */
    public static final String CLOSE_DETECT_IPV6 = "close_detect_ipv6";

    /**
     * ipv6采样率
     */
    public static final String SAMPLE_IPV6 = "sample_ipv6";

    /**
     * 测试ipv6 tnethostport配置
     */
    public static final String UTANALYTICS_TNET_HOST_PORT_IPV6 = "utanalytics_tnet_host_port_ipv6";

    static {
        ReportUtil.addClassCallTime(391819094);
    }
}
