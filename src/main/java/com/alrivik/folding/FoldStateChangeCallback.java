package com.alrivik.folding;

/** Told when the screen of a foldable device folds or unfolds (FoldStateManager's states). */
public interface FoldStateChangeCallback {
    void onFoldStateChanged(int state);
}
