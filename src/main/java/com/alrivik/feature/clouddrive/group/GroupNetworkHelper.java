package com.alrivik.feature.clouddrive.group;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveHelper;

import org.json.JSONObject;

/** The group chats' requests: their server and a JSON post signed as the drive's requests are. */
public final class GroupNetworkHelper {
    private GroupNetworkHelper() {
    }

    /** The group chats' server: the drive's API host. */
    public static String getServerHost() {
        return CloudDriveHelper.getCloudDriveHost();
    }

    /** Posts the JSON to the API path on the group chats' server (on this thread) and gives the answer's body; null when it fails. */
    public static String syncPost(String url, JSONObject json) {
        try {
            HttpRequest.Builder builder = Http.post(CloudDriveHelper.buildRequestUrl(getServerHost() + url), json.toString().getBytes());
            builder.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
            return CloudDriveHelper.readResponseBody(builder.execute());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
