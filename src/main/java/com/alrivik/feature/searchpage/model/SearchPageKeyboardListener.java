/*
 * Callback that reports whether the keyboard is shown or hidden.
 */
package com.alrivik.feature.searchpage.model;

public interface SearchPageKeyboardListener {
    void onKeyboardStatusChanged(boolean show);
}
