package com.alrivik.feature.bussiness;

import android.webkit.ValueCallback;

import com.ucweb.common.util.string.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A third-party monitor of a business placement (navigation, toolbar, doodle): it is told of each
 * exposure and click and reports it to the monitor's address.
 */
public abstract class IBussinessMonitor {
    protected long lastExposureTime;

    public abstract void onClick(String url, boolean isDefault);

    public abstract void onExposure(String url);

    /** Turns the configured report address into the one to request (macros filled in). */
    protected abstract void processUrl(String url, ValueCallback<String> callback);

    /** The address to open for an item's url: the item's own, unless a monitor rewrites it. */
    public String convertUrl(String url) {
        return url;
    }

    /** Reads the report addresses of this monitor from the configuration. */
    protected void updateUrlData() {
    }

    /** Requests the report address; true when the monitor answered 2xx. */
    protected boolean sendRequest(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // a business placement (the web doodle) shown; a monitor counting shows hears it here
    public void onBusinessShow(String businessId) {
    }
}
