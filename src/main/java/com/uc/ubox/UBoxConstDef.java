/*
 * Holds the shared string names for node types, actions and map keys, so code can compare against
 * constants instead of literals.
 */
package com.uc.ubox;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UBoxConstDef {
    /**
     * Node type names. COMPONENT marks a node whose concrete type comes from a separate component
     * name, as resolved in UBoxComponentFactory.getComponentView.
     */
    public static final String BODY = "body";

    public static final String DIV = "div";

    public static final String LABEL = "label";

    public static final String IMG = "img";

    public static final String BUTTON = "button";

    public static final String COMPONENT = "component";

    /**
     * Action names and map keys are matched as exact strings, so changing a value changes what
     * matches it.
     */
    public static final String ACTION_LOAD_BUNDLE_FINISH = "loadBundleFinished";

    public static final String ACTION_LOAD_BUNDLE_FAILED = "loadBundleFailed";

    public static final String ACTION_VIEW_CREATE_FINISHED = "createViewFinished";

    public static final String ACTION_HOT_PREVIEW = "HotPreview";

    public static final String KEY_ACTION = "action";

    public static final String KEY_SAVIEW = "keySAView";

    public static final String SCROLLER = "scroller";

    public static final String VIRTUAL_DIV = "virtual-div";

    public static final String ON_OBSERVER_KV = "onObserveKeyValue";

    public static final String KEY_OBSERVER_VALUE = "keyObserverValue";

    public static final String KEY_TARGET = "target";

    public static final String KEY_CONTENT_HEIGHT = "content-height";

    static {
        ReportUtil.addClassCallTime(880833275);
    }
}
