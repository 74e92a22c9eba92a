// Stand-in for the DinamicX SDK's DXRootView (com.taobao.android.dinamicx): the root of a rendered
// template. The stand-in engine renders nothing, so it stays empty; it holds its template and the
// data last rendered into it.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXRootView extends FrameLayout {
    private DXTemplateItem templateItem;
    private JSONObject data;

    public DXRootView(Context context) {
        super(context);
    }

    public DXTemplateItem getTemplateItem() {
        return templateItem;
    }

    void setTemplateItem(DXTemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public JSONObject getData() {
        return data;
    }

    void setData(JSONObject data) {
        this.data = data;
    }
}
