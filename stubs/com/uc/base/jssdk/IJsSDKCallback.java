// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): where a JS API handler hands its
// answer.
package com.uc.base.jssdk;

public interface IJsSDKCallback {
    void onExecuted(JSApiResult result);
}
