/*
 * Declares the three operations a tab page implementation must supply; there are no defaults.
 */
package com.alrivik.ui.tab;

public interface ITabPage {

    void addToNavi();

    void close();

    int getTopMargin();
}
