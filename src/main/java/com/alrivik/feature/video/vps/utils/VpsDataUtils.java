/*
 * Reads an FLVResponsePb into what VpsClient reports: a VpsError built from its status and
 * message, and the list of its play addresses.
 */
package com.alrivik.feature.video.vps.utils;

import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.FLVInfo;
import com.alrivik.feature.video.vps.model.response.FLVResponsePb;

import java.util.ArrayList;

public class VpsDataUtils {
    /**
     * The message stays null when the answer carried none.
     */
    public static VpsError createVpsError(FLVResponsePb responsePb) {
        return new VpsError(responsePb.getStatusCode(), responsePb.getMessage());
    }

    /** The play addresses of the answer's forms, in their order; forms without one are skipped. */
    public static ArrayList<String> getVideoUrlList(FLVResponsePb responsePb) {
        // Never returns null, and a missing form list gives an empty list; for example, forms with
        // urls "a", null, "" and "b" give ["a", "b"].
        ArrayList<String> urls = new ArrayList<>();
        if (responsePb.getFlvInfoList() != null) {
            for (FLVInfo info : responsePb.getFlvInfoList()) {
                if (info != null && info.getUrl() != null && !info.getUrl().isEmpty()) {
                    urls.add(info.getUrl());
                }
            }
        }
        return urls;
    }
}
