package com.alrivik.feature.video.player.base;

/**
 * Takes the player's messages: an id, its parameters and the parameters it answers in. Returns
 * whether it handled the message.
 */
public interface IObserver {
    boolean handleMessage(int id, UcParams params, UcParams result);
}
