// Stand-in for the remote-config SDK's ConfigDO (com.taobao.orange.model): one namespace's config,
// its version and its key/value content.
package com.taobao.orange.model;

import java.util.HashMap;
import java.util.Map;

public class ConfigDO {
    public String version = "";
    public Map<String, String> content = new HashMap<>();

    /** A usable config has a version and content. */
    public boolean checkValid() {
        return version != null && !version.isEmpty() && content != null;
    }
}
