package com.alrivik.feature.audio.player.controller.floatpage;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.asr.floatball.RecordFloatBallView;

/**
 * The audio float page: a ball over the windows that is dragged and sticks to a side like the voice
 * note's recording ball (RecordFloatBallView), showing the audio's state (audioState: 0 loading,
 * 1 playing, 2 paused) and telling its presenter what the user taps.
 */
public abstract class AudioFloatPageView extends RecordFloatBallView implements AudioFloatPageContract.IView {
    protected AudioFloatPageContract.IPresenter presenter;
    protected int audioState;

    public AudioFloatPageView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(AudioFloatPageContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View asView() {
        return this;
    }
}
