/*
 * Plain data for a sniffer tip: title, content, two button labels and an int type.
 */
package com.alrivik.feature.webwindow.sniffer;

public class SnifferTipConfig {

    public String negativeText;
    public String positiveText;
    public String content;
    public int type;
    public String title;

    public enum Type {
        ONE_BUTTON,
        TWO_BUTTON
    }
}
