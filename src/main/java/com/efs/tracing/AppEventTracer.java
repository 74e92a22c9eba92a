/*
 * Records application lifecycle events as spans from the tracer named "wpk_app_event" on the
 * shared provider. Each span has no parent, carries a classification of 1 and a free-text
 * description, and gets its scene set between start and end.
 */
package com.efs.tracing;

/**
 * 应用生命周期事件，使用"wpk_app_event"的Tracer输出。
 * <p>
 * 本类在初始化之前不要使用
 */
public class AppEventTracer {
    /**
     * 应用生命周期埋点Tracer名称
     */
    public static final String APP_EVENT_TRACER_NAME = "wpk_app_event";

    /**
     * 应用生命周期埋点场景
     */
    public static final String APP_EVENT_SCENE = "application";

    /**
     * 特征属性，应用生命周期分类
     */
    public static final String ATTRIBUTE_KEY_CLASSIFICATION = "_classification";

    /**
     * 应用生命周期的特征属性值
     */
    public static final int ATTRIBUTE_VALUE_CLASSIFICATION = 1;

    public static final String ATTRIBUTE_KEY_DESC = "desc";

    public static Tracer getEventTracer() {
        return AndroidTracerProviderSetup.getTracerProvider().getTracer(APP_EVENT_TRACER_NAME);
    }

    /**
     * setNoParent keeps a lifecycle event from nesting under whatever span is current on the
     * calling thread. The span is ended right away, so it marks a moment rather than a duration.
     */
    public static void createApplicationEventSpan(String spanName, String desc) {
        getEventTracer().spanBuilder(spanName)
                .setNoParent()
                .setAttribute(ATTRIBUTE_KEY_CLASSIFICATION, ATTRIBUTE_VALUE_CLASSIFICATION)
                .setAttribute(ATTRIBUTE_KEY_DESC, desc)
                .startSpan()
                .setScene(APP_EVENT_SCENE)
                .end();
    }

}
