// Stand-in for the security SDK's IUnifiedSecurityComponent (com.alibaba.wireless.security.open.middletier):
// makes the security headers ("factors") for a request. Got from SecurityGuardManager.getInterface.
package com.alibaba.wireless.security.open.middletier;

import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {
    void init(Map<String, Object> options);

    HashMap<String, String> getSecurityFactors(Map<String, Object> params);
}
