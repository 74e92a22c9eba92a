// Stand-in for the PHA container's network answer type (com.taobao.pha.core.network.INetworkResponse),
// absent from the first commit: what INetworkHandler's default HTTP handler fills and its callers read.
package com.taobao.pha.core.network;

import java.util.List;
import java.util.Map;

public interface INetworkResponse {
    int getStatusCode();

    String getReasonPhrase();

    byte[] getByteData();

    Map<String, List<String>> getHeaders();
}
