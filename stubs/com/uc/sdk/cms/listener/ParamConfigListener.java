// Stand-in for the remote configuration SDK's listener of a parameter (com.uc.sdk.cms).
package com.uc.sdk.cms.listener;

public interface ParamConfigListener {
    void onParamChanged(String key, String value, boolean fromCache);
}
