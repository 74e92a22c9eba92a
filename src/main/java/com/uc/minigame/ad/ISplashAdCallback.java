/*
 * Callback handed to a splash ad when it is created, with the single method delayCloseSplash.
 */
package com.uc.minigame.ad;

public interface ISplashAdCallback {

    void delayCloseSplash();
}
