/*
 * Defines an MVP view for a navigation card that also reacts to theme changes and accepts a
 * presenter that may be null.
 */
package com.alrivik.feature.navigation.more.list;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

import org.jetbrains.annotations.Nullable;

public interface INaviCard extends MvpView {
    void onThemeChanged();

    @Override
    void setPresenter(@Nullable MvpPresenter mvpPresenter);
}
