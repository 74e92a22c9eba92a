/*
 * A menu bar that also takes a listener for color changes.
 */
package com.bririlin.qieditorui.menu;

public interface QIColorMenuBar extends QIMenuBar {

    void setColorChangeListener(IOnMenuColorChangeListener listener);

}
