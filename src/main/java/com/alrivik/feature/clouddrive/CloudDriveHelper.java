package com.alrivik.feature.clouddrive;

import com.uc.base.net.unet.HttpResponse;

/** The cloud drive's request helpers: the text of a response's body. */
public class CloudDriveHelper {
    /** The body as text; null without a response. */
    public static String readResponseBody(HttpResponse response) {
        return response == null ? null : response.string();
    }
}
