/*
 * Creates a client that reports its HTTP events to the given listener.
 */
package com.uc.minigame.network;

public interface IClientFactory {

    IClient createClient(INetListener netListener);
}
