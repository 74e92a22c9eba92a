// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. Its loader fetches a worker resource over HTTP, here through OkHttp.
package com.uc.application.plworker.loader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PLWHttpLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static class ResResponse {
        public String data;
        private boolean mFinish;

        public boolean isDataFinish() {
            return mFinish;
        }
    }

    /** The resource's text, or an unfinished answer when it could not be had. */
    public static ResResponse getResSync(String url) {
        ResResponse res = new ResResponse();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                res.data = response.body().string();
                res.mFinish = true;
            }
        } catch (Exception e) {
            res.mFinish = false;
        }
        return res;
    }

    public static ResResponse getRes(String url) {
        return getResSync(url);
    }
}
