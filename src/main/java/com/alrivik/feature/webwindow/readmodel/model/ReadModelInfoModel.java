/*
 * Plain holder for a reading-mode page's content, URL, title, picture URL and a fastjson page
 * list, with one getter and one setter per field and no checks.
 */
package com.alrivik.feature.webwindow.readmodel.model;

import com.alibaba.fastjson.JSONArray;

public class ReadModelInfoModel {
    /**
     * Fields are package-private, so code in this package can set them without the setters.
     */
    String content;
    String url;
    String title;
    String picUrl;
    JSONArray pageList;

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this model.
     */
    public JSONArray getPageList() {
        return pageList;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPageList(JSONArray pageList) {
        this.pageList = pageList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
