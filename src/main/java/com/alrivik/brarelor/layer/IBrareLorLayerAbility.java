/*
 * Combines the brarelor ability and AI tool ability interfaces and adds a getter for an
 * ImeStateListener.
 */
package com.alrivik.brarelor.layer;

import com.alrivik.brarelor.IBrareLorAbility;
import com.alrivik.brarelor.aitool.IAiToolAbility;
import com.alrivik.ui.ime.ImeStateListener;

import org.jetbrains.annotations.NotNull;

public interface IBrareLorLayerAbility extends IBrareLorAbility, IAiToolAbility {

    @NotNull
    ImeStateListener getImeStateObserver();

}
