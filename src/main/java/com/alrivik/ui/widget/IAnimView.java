package com.alrivik.ui.widget;

/** A view that follows an animation that others drive: its start, each step's progress, its end. */
public interface IAnimView {

    void animStart();

    void animProgress(float progress);

    void animEnd();
}
