/*
 * Numeric codes for the native, interstitial, reward and splash formats.
 */
package com.uc.minigame.ad.noahad;

public interface NoahAdType {
    int NATIVE_AD = 1;
    int INTERSTITIAL_AD = 5;
    int REWARD_AD = 6;
    int SPLASH_AD = 7;
}
