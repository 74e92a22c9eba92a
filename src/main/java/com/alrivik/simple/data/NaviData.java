/*
 * Plain mutable holder pairing a title with a URL; both fields stay null until set, with no
 * validation.
 */
package com.alrivik.simple.data;

public class NaviData{

    private String title;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
