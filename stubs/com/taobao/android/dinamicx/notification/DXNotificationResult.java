// Stand-in for the DinamicX SDK's DXNotificationResult (com.taobao.android.dinamicx.notification):
// what the engine tells its listeners after templates were given to it.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    public final List<DXTemplateItem> finishedTemplateItems = new ArrayList<>();
}
