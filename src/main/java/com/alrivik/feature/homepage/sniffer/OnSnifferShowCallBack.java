package com.alrivik.feature.homepage.sniffer;

/**
 * What the home page's recent-photo sniffer asks of the home page: whether it may show the sniffed
 * photo now, and to show it.
 */
public interface OnSnifferShowCallBack {
    boolean canShowSnifferView();

    void showSnifferView(String photoPath);
}
