/*
 * Base for request performers that share one mutable url field and a set of query-key names.
 * Subclasses set url, rewrite its query and then call fetchBody on a background thread. fetchBody
 * sends a GET with a JSON content type and returns the body only for status 200; any other status
 * or any exception gives an empty string.
 */
package com.alrivik.feature.solvirex.model.search;

import android.webkit.ValueCallback;

import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveHelper;

abstract public class AbsRequestPerformer {

    protected static final String PAGE_NUM_KEY = "pageNum";

    protected static final String PAGE_SIZE_KEY = "pageSize";

    protected static final String CH_ID_KEY = "chid";

    protected static final String UMS_ID_KEY = "umsId";

    protected static final String UC_PARAM_STR = "uc_param_str";

    protected String url;

    abstract public void performRequest(ValueCallback<Object> callback);

    protected String fetchBody() {
        String body = "";
        try {
            HttpResponse response = Http.get(url).contentType("application/json").execute();
            if (response.statusCode() == 200) {
                body = CloudDriveHelper.readResponseBody(response);
            }
        } catch (Exception e) {
            // ignore
        }
        return body;
    }
}
