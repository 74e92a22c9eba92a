// Stand-in for the remote-config SDK's OConfigListener (com.taobao.orange): told when a
// namespace's config changes; args carries details such as "fromCache".
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}
