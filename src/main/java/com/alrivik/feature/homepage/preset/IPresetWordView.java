/*
 * A preset-word view exposes its text view, plays an animation for an index with an Animator
 * listener, and receives theme and style changes.
 */
package com.alrivik.feature.homepage.preset;

import android.animation.Animator;
import android.widget.TextView;

public interface IPresetWordView {

    TextView getPresetWordText();

    void playLottie(int representedIndex, Animator.AnimatorListener listener);

    void onThemeChanged();

    void onStyleChanged();
}
