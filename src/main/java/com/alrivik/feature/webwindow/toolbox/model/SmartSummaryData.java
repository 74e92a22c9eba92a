package com.alrivik.feature.webwindow.toolbox.model;

/**
 * A page taken for the AI summary: its address, title, text, site logo and the error code of its
 * extraction (empty when the text was found).
 */
public class SmartSummaryData {
    public final String url;
    public final String title;
    public final String content;
    public final String logo;
    public final String errorCode;

    public SmartSummaryData(String url, String title, String content, String logo, String errorCode) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.logo = logo;
        this.errorCode = errorCode;
    }
}
