// Stand-in for the mini-app worker SDK's FaaS request (com.uc.application.plworker.faas): a call of a
// server function (faas://...) with its headers.
package com.uc.application.plworker.faas;

import java.util.HashMap;
import java.util.Map;

public class FaaSRequest {
    private String url;
    private boolean keepAlive;
    private boolean trigger;
    private Map<String, Object> headers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isTrigger() {
        return trigger;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final FaaSRequest request = new FaaSRequest();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            request.keepAlive = keepAlive;
            return this;
        }

        public Builder setTrigger(boolean trigger) {
            request.trigger = trigger;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            if (headers != null) {
                request.headers = headers;
            }
            return this;
        }

        public FaaSRequest build() {
            return request;
        }
    }
}
