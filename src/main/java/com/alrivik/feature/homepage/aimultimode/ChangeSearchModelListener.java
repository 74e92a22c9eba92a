/*
 * Callback with no arguments, invoked to change the search model.
 */
package com.alrivik.feature.homepage.aimultimode;

public interface ChangeSearchModelListener {
    void changeSearchModel();

}
