/*
 * View contract driven by an AbstractPresenter; asView exposes the underlying Android View.
 */
package com.uc.minigame.arch;

import android.view.View;

public interface IView {


    boolean goBack();

    void onThemeChanged();

    void setPresenter(AbstractPresenter pt);

    void setupView(IPresenter... data);

    View asView();
}
