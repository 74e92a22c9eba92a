package com.alrivik.feature.clouddrive.reporter;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONObject;

/**
 * The cloud drive's play resources: what the drive keeps so its videos play (the HLS index the
 * server cuts from a saved video).
 */
public class PlayResourceManager {
    private static final PlayResourceManager INSTANCE = new PlayResourceManager();

    public static PlayResourceManager getInstance() {
        return INSTANCE;
    }

    private PlayResourceManager() {
    }

    /** Asks the server, in the background, to make the HLS index of the video a finished task saved. */
    public void uploadHls(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        ThreadManager.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("task_id", taskId);
                HttpRequest.Builder builder = Http.post(CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getUploadHlsUrl()),
                        body.toString().getBytes());
                builder.contentType("application/json");
                CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
                builder.execute();
            } catch (Exception ignored) {
                // the index is asked for again by the server's next message
            }
        });
    }
}
