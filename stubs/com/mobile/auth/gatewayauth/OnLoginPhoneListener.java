// Stand-in for the number-auth SDK's OnLoginPhoneListener (com.mobile.auth.gatewayauth): the answer
// to a masked-number request.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo);

    void onGetFailed(String message);
}
