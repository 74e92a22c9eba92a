/*
 * Declares only a FrameMetricsAggregator field, and no methods.
 */
package com.aliyun.tongyi.analytics;

import androidx.core.app.FrameMetricsAggregator;

public class FrameMetricsAggregatorUtil {

    FrameMetricsAggregator aggregator;

}
