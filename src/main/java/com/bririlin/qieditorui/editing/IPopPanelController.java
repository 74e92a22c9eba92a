/*
 * Shows and dismisses pop panels and reports the one now showing.
 */
package com.bririlin.qieditorui.editing;

public interface IPopPanelController {

    void showPopPanel(IPopPanel panel);

    void dismissPopPanel(IPopPanel panel);

    IPopPanel getShowingPopPanel();
}
