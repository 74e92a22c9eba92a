/*
 * Callback passed to getPayUserInfo; it receives a result code and pay user info as JSON.
 */
package com.uc.minigame.adapter.inter;

import org.json.JSONObject;

public interface IPayUserInfoCallback {

    void onResult(int code, JSONObject payUserInfo);
}
