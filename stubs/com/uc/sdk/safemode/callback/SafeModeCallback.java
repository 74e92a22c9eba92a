// Stand-in for the safe mode SDK's callback (com.uc.sdk.safemode): told when the app is to start in
// safe mode, with the parameter that counted the crashes.
package com.uc.sdk.safemode.callback;

import com.uc.sdk.safemode.model.SafeModeParameter;

public interface SafeModeCallback {
    void onSafeMode(SafeModeParameter parameter);
}
