/*
 * Answers web view requests from offline resources held by the registered IResourceService,
 * wrapping a found resource in a WebResourceResponseAdapter. A null result means the request is
 * not served offline. That happens when there is no service or no resource, or, in the variant
 * with an error array, when the Pars check fails. Callers pass either a WebResourceRequest or the
 * URL, main-frame flag, main URL and extension directly.
 */
package com.uc.compass.pars;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.cache.WebResourceResponseAdapter;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.service.ModuleServices;
import com.uc.pars.api.Pars;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.util.Map;

public class U4ParsOfflineAdapter {

    static {
        ReportUtil.addClassCallTime(1655395337);
    }

    /**
     * The main page URL is taken from the Referer header; null headers give null.
     */
    public static String getMainUrl(Map<String, String> headers){
        if (headers == null) {
            return null;
        }
        return headers.get("Referer");
    }

    /**
     * Any Throwable raised while intercepting is swallowed and becomes a null response.
     */
    public static WebResourceResponse getParsResource(WebResourceRequest request) {
        if (request == null) {
            return null;
        }
        try {
            return interceptRequest(request);
        } catch (Throwable e) {

        }
        return null;
    }

    private static WebResourceResponse interceptRequest(WebResourceRequest request) {
        String mainUrl = null;
        String url = null;
        // For a main-frame request the request URL is the page itself; for a subresource the page
        // comes from the Referer header. The lookup below uses only url.
        if (request.isForMainFrame()) {
            if (request.getUrl() != null) {
                url = request.getUrl().toString();
                mainUrl = request.getUrl().toString();
            }
        } else {
            Map<String, String> headers = request.getRequestHeaders();
            mainUrl = headers.get("Referer");
            url = request.getUrl().toString();
        }
        IResourceService resourceService = ModuleServices.get(IResourceService.class);
        if (resourceService == null) {
            return null;
        }
        IResourceService.IResource resource = resourceService.getResource(url);
        if (resource != null) {
            return new WebResourceResponseAdapter(resource);
        }
        return null;
    }

    public static WebResourceResponse getParsResource(String url, boolean isMainFrame, String mainURL, String ext) {
        IResourceService resourceService = ModuleServices.get(IResourceService.class);
        if (resourceService == null) {
            return null;
        }
        IResourceService.IResource resource = resourceService.getResource(url, isMainFrame, mainURL, ext);
        if (resource != null) {
            return new WebResourceResponseAdapter(resource);
        }
        return null;
    }

    public static WebResourceResponse getParsResource(String url, boolean isMainFrame, String mainURL, String ext, String [] errMsg) {
        // errMsg[0] is reset first so a caller that reuses the array never reads a message from an
        // earlier call; if no service is registered it stays null.
        if (errMsg != null && errMsg.length > 0) {
            errMsg[0] = null;
        }
        IResourceService resourceService = ModuleServices.get(IResourceService.class);
        if (resourceService == null) {
            return null;
        }
        // Pars.getResource serves only as a gate here: its result is dropped and the response is
        // built from IResourceService afterwards. On failure its message is copied into errMsg[0].
        String[] msg = new String[1];
        // check 是否可以获取资源，不能从pars获取到就直接返回
        boolean can = Pars.getResource(url, isMainFrame, mainURL, ext, msg) != null;
        if (!can) {
            if (errMsg != null && errMsg.length > 0) {
                errMsg[0] = msg[0];
            }
            return null;
        }
        IResourceService.IResource resource = resourceService.getResource(url, isMainFrame, mainURL, ext);
        if (resource != null) {
            return new WebResourceResponseAdapter(resource);
        }
        return null;
    }

}
