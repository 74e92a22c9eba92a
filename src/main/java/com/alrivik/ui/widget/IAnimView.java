package com.alrivik.ui.widget;

/** A view that follows an animation that its parent drives: its start, each step's progress (0..1) and its end. */
public interface IAnimView {
    void animStart();

    void animProgress(float progress);

    void animEnd();
}
