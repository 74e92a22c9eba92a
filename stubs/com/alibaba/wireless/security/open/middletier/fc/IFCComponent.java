// Stand-in for the security SDK's IFCComponent (com.alibaba.wireless.security.open.middletier.fc):
// the flow-control plugin. Got from SecurityGuardManager.getInterface.
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;

import java.util.Map;

public interface IFCComponent {
    void setUp(Context context, Map<String, Object> options);

    String getFCPluginVersion();
}
