// Stand-in for the security SDK's SecurityGuardParamContext (com.alibaba.wireless.security.open):
// one signing request: the app key, the data by name ("INPUT" holds the text) and the request type.
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
