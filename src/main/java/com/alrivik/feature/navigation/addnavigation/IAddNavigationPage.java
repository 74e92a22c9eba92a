package com.alrivik.feature.navigation.addnavigation;

import android.content.Intent;

/** A tab page of the add-navigation panel: its title, its part of the panel's enter animation, and the results it asked for. */
public interface IAddNavigationPage {
    CharSequence getPageTitle();

    /** The panel's enter animation has reached progress (0 to 1). */
    void execAnim(float progress);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onThemeChanged();
}
