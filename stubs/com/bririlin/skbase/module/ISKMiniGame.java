// Stand-in for the camera SDK's (skbase) mini game module, ISKMiniGame: a photo's correction and the
// reading of a crop's result for a mini program. The module is not shipped here, so SKModule has none
// (getMiniGame() answers null).
package com.bririlin.skbase.module;

import android.content.Intent;
import android.util.Pair;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public interface ISKMiniGame {
    void correct(JSONObject args, ValueCallback<JSONObject> callback);

    Pair<Boolean, String> handleCropResultCode(int maxBytes, Intent data, String filePath);
}
