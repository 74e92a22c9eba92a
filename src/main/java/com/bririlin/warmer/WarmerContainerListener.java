/*
 * Factory hook that builds a custom container for a page from its warmer options.
 */
package com.bririlin.warmer;

public interface WarmerContainerListener {
    //创建自定义容器
    IWarmerContainer onCreate(String pageName, WarmerOptions args);
}
