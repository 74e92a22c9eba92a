package com.alrivik.feature.webwindow.websave.model;

/** What a page's selected text is saved as (to the cloud note or a PDF). */
public class CopyToCloudParams {
    private String content;
    private String title;
    private String url;
    private int type;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
