package com.alrivik.feature.clouddrive;

import com.uc.base.net.unet.HttpResponse;

/** The cloud drive's request helpers: the text of a response's body. */
public class CloudDriveHelper {
    /** The body as text; null without a response. */
    public static String readResponseBody(HttpResponse response) {
        return response == null ? null : response.string();
    }

    // part setting2 (issue 19): how the cloud drive opens

    /** Whether the cloud drive opens as its Flutter page (the remote switch, on by default) or as its web page. */
    public static boolean isFlutterEnabled() {
        return com.alrivik.services.cms.CMSServiceUtil.getBooleanConfig("cms_cloud_drive_flutter_enable", true);
    }

    /** Opens the cloud drive's web page in a web window. */
    public static void openCloudDrive(String url) {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.LOAD_URL, url);
    }
}
