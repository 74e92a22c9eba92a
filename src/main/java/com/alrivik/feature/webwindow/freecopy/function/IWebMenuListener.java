package com.alrivik.feature.webwindow.freecopy.function;

import java.util.List;

/** Told of a click on the free-copy menu's item (with the menu's items) and of the menu's cancel. */
public interface IWebMenuListener {
    void onMenuClick(WebMenuData data, List<WebMenuData> resultList);

    void onCancel();
}
