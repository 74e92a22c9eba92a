// Stand-in for the browser core's network delegate types (com.uc.webview.export.extension): a
// page request before it is sent (its address may be changed) and the response to it.
package com.uc.webview.export.extension;

import java.util.Map;

public interface INetworkDelegate {
    interface IRequestData {
        String getUrl();

        void setUrl(String url);

        Map<String, String> getHeaders();

        /** Sets a header of the request (a scene's tags). */
        default void setHeader(String name, String value) {
            getHeaders().put(name, value);
        }
    }

    interface IResponseData {
        String getUrl();

        int getStatusCode();

        Map<String, String> getHeaders();
    }
}
