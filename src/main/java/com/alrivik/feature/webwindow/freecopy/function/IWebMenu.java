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

    /**
     * Shows the menu for a selection between the touch points and bounds given (the airship page's web
     * content); a menu that places itself just shows.
     */
    default void updateWebMenuPostiion(android.graphics.Point touchDown, android.graphics.Point touchUp, int top, int bottom,
                                       int upperHeight, int lowerHeight) {
        show();
    }
}
