// Stand-in for the safe mode SDK's callback (com.uc.sdk.safemode): the app's own operation in safe
// mode, given the parameter that counted the crashes.
package com.uc.sdk.safemode.callback;

import com.uc.sdk.safemode.model.SafeModeParameter;

public interface CustomModeCallback {
    void onCustomMode(SafeModeParameter parameter);
}
