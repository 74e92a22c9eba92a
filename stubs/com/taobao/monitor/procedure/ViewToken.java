// Stand-in for the APM SDK's ViewToken (com.taobao.monitor.procedure): the view-tag key under which a
// page marks its root view valid or invalid for the page-load measure. The stand-in measures nothing;
// the key is an id of the app's resources, as a view tag key must be.
package com.taobao.monitor.procedure;

public final class ViewToken {
    public static final int APM_VIEW_TOKEN = com.aliyun.tongyi.R.id.apm_view_token;

    private ViewToken() {
    }
}
