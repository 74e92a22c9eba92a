/*
 * Contract for a bottom fragment holding a listener; getListener must never return null.
 */
package com.veltatix.base.view.impl;

import androidx.annotation.NonNull;

public interface IBottomFragment {

    void setListener(BottomEventListener listener);

    @NonNull
    BottomEventListener getListener();
}
