package com.veltatix.editor.bean;

import com.veltatix.editor.adjust.bean.AdjustInfo;

/** Where the editor opens: the tool tab ("watermark", "filter", "adjust" ...) and, for adjust, its item. */
public class AnchorParam {

    private String tab;
    private AdjustInfo adjustInfo;

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public AdjustInfo getAdjustInfo() {
        return adjustInfo;
    }

    public void setAdjustInfo(AdjustInfo adjustInfo) {
        this.adjustInfo = adjustInfo;
    }
}
