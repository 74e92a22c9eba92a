/*
 * Toggles horizontal scrolling for a web container hosted in a pager.
 */
package com.aliyun.tongyi.browser;

public interface ViewPageWebContainer {

    void setHorizontalScrollEnabled(boolean enabled);
}
