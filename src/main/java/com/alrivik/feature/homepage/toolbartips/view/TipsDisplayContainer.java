/*
 * Host contract: show attaches a tip view near an anchor view, and dismiss removes it.
 */
package com.alrivik.feature.homepage.toolbartips.view;

import android.view.View;

public interface  TipsDisplayContainer {
    void show(View anchor, TipsView view);
    void dismiss(TipsView view);
}
