/*
 * Single callback that components implement to react when the theme changes.
 */
package com.alrivik.brarelor.base;

public interface IThemeChangeable {
    void onThemeChanged();
}
