/*
 * Converts an F into a T; Request treats a null result as failure.
 */
package com.uc.minigame.network;

public interface Converter<F, T> {

    T convert(F f);
}
