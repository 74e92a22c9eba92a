/*
 * A subclass of AttributesMap that adds nothing beyond a static initializer.
 */
package com.efs.tracing;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Resource是对当前Span来源实体的说明
 */
public class ResourcesMap extends AttributesMap{
    static {
        ReportUtil.addClassCallTime(1835721940);
    }
}
