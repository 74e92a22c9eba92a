/*
 * Splits the float page into a presenter, which decides when it is shown, hidden, updated or
 * closed, and a view that only draws. The view reports taps to the presenter given by
 * setPresenter, and the presenter pushes duration, position and the loading, play or pause look
 * back to the view.
 */
package com.alrivik.feature.audio.player.controller.floatpage;

import android.view.View;

/** The audio float page (the mini player over the windows) and its presenter. */
public interface AudioFloatPageContract {
    interface IPresenter {
        void showFloatPage(double totalPos, boolean isRelyOnWindow);

        void hideFloatPage();

        void updateFloatPage();

        void closeFloatPage();

        void onClickPlayStateView();

        void showMediaPlayer();
    }

    interface IView {
        void setPresenter(IPresenter presenter);

        View asView();

        void show();

        void hide();

        void onThemeChanged();

        void setDuration(int duration);

        void setCurPos(int pos);

        void onLoading();

        void onPlay();

        void onPause();
    }
}
