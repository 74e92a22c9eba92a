// Stand-in for the Agoo push SDK's IRegister (com.taobao.agoo): told how the device's push
// registration ended.
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMessage);
}
