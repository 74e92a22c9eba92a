package com.alrivik.ui.widget;

/** A container that takes its children's drags as its own gesture, unless they turn it off. */
public interface IGestureParent {
    void setEnableGesture(boolean enable);
}
