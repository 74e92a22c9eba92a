/*
 * Callback to which navigateToApp reports its result code and message.
 */
package com.uc.minigame.adapter.inter;

public interface INavigateToAppHandler {

    public void onCallback(int code, String msg);

}
