package com.alrivik.ui.mtransition;

/** An OnTransitListener that does nothing, for listeners that take only some of the calls. */
public class OnTransitListenerAdapter implements OnTransitListener {
    @Override
    public void onTransitStart(MTransition transition, boolean isForward) {
    }

    @Override
    public void onTransitProgress(MTransition transition, boolean isForward, float progress) {
    }

    @Override
    public void onTransitEnd(MTransition transition, boolean isForward) {
    }
}
