/*
 * Callback for an animation's end and for after the keyboard shows.
 */
package com.alrivik.feature.searchpage.anim;

public interface IAnimListener {

    void onAnimEnd();

    void onPostShowKeyboard();

}
