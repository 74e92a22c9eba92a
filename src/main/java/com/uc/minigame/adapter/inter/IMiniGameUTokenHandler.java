/*
 * Callback that receives a result code and message from requestBuildToken.
 */
package com.uc.minigame.adapter.inter;

public interface IMiniGameUTokenHandler {

    public void onCallback(int code, String msg);

}
