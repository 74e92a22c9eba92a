package com.uc.compass.cache;

import com.uc.compass.export.module.IResourceService;
import com.uc.webview.export.WebResourceResponse;

/** An offline resource as the web view's answer to its request. */
public class WebResourceResponseAdapter extends WebResourceResponse {
    public WebResourceResponseAdapter(IResourceService.IResource resource) {
        super(resource.getMimeType(), resource.getEncoding(), resource.getStatusCode() > 0 ? resource.getStatusCode() : 200,
                "OK", resource.getHeaders(), resource.getInputStream());
    }
}
