package com.alrivik.feature.webwindow.freecopy.function;

import android.view.View;

import java.util.List;

/** The free-copy menu over a page's selected text. */
public interface IWebMenu {
    void setWebMenuListener(IWebMenuListener listener);

    void setItems(List<WebMenuData> items);

    View getContentView();

    void show();

    void hide();
}
