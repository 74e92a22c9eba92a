/*
 * Wraps a list of SessionBean entries; the package-private list stays null until setData is
 * called.
 */
package com.aliyun.tongyi.beans;

import java.util.List;

/**
 * @description: 历史会话列表
 */
public class HistorySessionList {
    List<SessionBean> data;

    public List<SessionBean> getData() {
        return data;
    }

    public void setData(List<SessionBean> data) {
        this.data = data;
    }

}
