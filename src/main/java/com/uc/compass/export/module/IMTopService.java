package com.uc.compass.export.module;

import com.uc.compass.jsbridge.IDataCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The host's gateway API requests (mtop), which a page makes through the JS bridge's mtop module and a
 * page's prefetch starts ahead. None is registered here, so such a request fails.
 */
public interface IMTopService {
    /** A gateway answer, with the headers the SDK adds (where it came from). */
    class Response {
        public Serializable response;
        public Map<String, List<String>> additionalHeaders;
    }

    final class MTopHelper {
        private MTopHelper() {
        }

        /** A request's key: its API and version ("api@v"); null for a request that names no API. */
        public static String getMTopKey(Map<String, Object> request) {
            if (request == null) {
                return null;
            }
            Object api = request.get("apiName") != null ? request.get("apiName") : request.get("api");
            if (api == null) {
                return null;
            }
            Object version = request.get("v") != null ? request.get("v") : request.get("version");
            return api + "@" + (version != null ? version : "");
        }
    }

    void requestMTop(Map<String, Object> request, IDataCallback<Response> callback);

    /** The answer as the page reads it; withApiName when the page named its API as "apiName". */
    Map<String, Object> buildResponse(Response response, boolean withApiName);
}
