/*
 * Defines the string keys that name widget statistics events: add start and add success, click,
 * delete, update errors, dynamic update requests and guide steps. The static block passes a fixed
 * identifier to ReportUtil once, when the class is first initialized.
 */
package com.bririlin.desktop_widget.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WidgetStatConstant {
    public static final String STAT_KEY_WIDGET_ADD = "desktop_components_add_succ";
    public static final String STAT_KEY_WIDGET_ADD_START = "desktop_components_add_start";
    public static final String WIDGET_UPDATE_ERROR = "widget_update_error";
    public static final String WIDGET_ADD_AUTO_ERROR = "widget_add_auto_error";
    public static final String WIDGET_DYNAMIC_UPDATE_REQ = "widget_dynamic_update_req";
    public static final String WIDGET_DYNAMIC_UPDATE_REQ_SUCCESS = "widget_dynamic_update_req_success";
    public static final String STAT_KEY_WIDGET_CLICK="desktop_components_firing";
    public static final String DESKTOP_COMPONENTS_ADD_GUIDE_BEGIN="desktop_components_add_guide_begin";
    public static final String DESKTOP_COMPONENTS_GO_H5_GUIDE="desktop_components_go_h5_guide";
    public static final String STAT_KEY_WIDGET_DELETE="desktop_components_delete";

    static {
        ReportUtil.addClassCallTime(345666834);
    }
}
