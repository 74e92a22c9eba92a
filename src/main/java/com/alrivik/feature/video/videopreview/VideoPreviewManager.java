/*
 * Tells from a play's data whether it is a cloud share's video not yet saved, and saves such a
 * video to the cloud drive. A play is a preview when it comes from the cloud preview source and
 * has no save data yet; the other checks build on that test. A save names the file after the video
 * address. Its listener keeps the saved file's id and cover from onSaveInfo and reports them, or
 * the failure, from onResult.
 */
package com.alrivik.feature.video.videopreview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.feature.clouddrive.saveto.DownloadInfo;
import com.alrivik.feature.clouddrive.saveto.FileInfo;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;

import java.util.List;
import java.util.Map;

/**
 * A shared cloud video played as a preview before it is saved: the preview starts where the share
 * left it, and saving it to the user's cloud drive gives the saved file's id and cover.
 */
public final class VideoPreviewManager {
    public static final VideoPreviewManager INSTANCE = new VideoPreviewManager();

    private VideoPreviewManager() {
    }

    /**
     * Gets a save's outcome: the saved file's id and cover (empty when none came), or the status
     * and message otherwise.
     */
    public interface SaveCallback {
        void onResponse(@NonNull String fid, @NonNull String cover);

        void onError(int code, @Nullable String msg);
    }

    /** A video from a cloud share that the user has not saved yet. */
    public boolean isPreviewVideo(@Nullable PlayerCallBackData data) {
        return data != null && data.getPlayFrom() == VideoConstant.PlayFrom.FROM_CLOUD_PREVIEW_SAVED
                && data.getPreviewSaveData() == null;
    }

    public boolean isPreviewMode(@Nullable PlayerCallBackData data) {
        return isPreviewVideo(data);
    }

    public boolean isPreviewEnabled(@Nullable PlayerCallBackData data) {
        // Only a preview with a play position above 0 counts here.
        return isPreviewVideo(data) && data.getPlayPosition() > 0;
    }

    public int getPreviewPosition(@NonNull PlayerCallBackData data) {
        return data.getPlayPosition();
    }

    /** Saves the previewed video to the cloud drive; the callback hears the saved file. */
    public void requestSave(@NonNull PlayerCallBackData data, @NonNull SaveCallback callback) {
        String url = data.getVideoUrl();
        String fileName = SaveToManager.buildFileName(url);
        SaveToManager.saveTo(SaveToManager.buildSaveParams("save_to", "", fileName, "", url, "video_preview",
                data.getPageUrl(), "", true, 0), new SaveToRequestListener(fileName, "video_preview") {
            // Set by onSaveInfo and read by onResult; if onResult comes without a successful
            // onSaveInfo first, fid stays null and the save is reported as an error.
            private String fid;
            private String cover;

            @Override
            protected void onMessage(String title, String message) {
            }

            @Override
            protected void onAction(String title, String message, String action, Runnable runnable) {
            }

            @Override
            protected void onResult(int status, String errorMessage) {
                // Status 0 alone is not enough: with no file id, onError gets status 0. A null
                // cover becomes "" so onResponse never gets null.
                if (status == 0 && fid != null) {
                    callback.onResponse(fid, cover != null ? cover : "");
                } else {
                    callback.onError(status, errorMessage);
                }
            }

            @Override
            protected void onStat(Map<String, String> params) {
            }

            @Override
            protected void onSaveInfo(boolean isSuccess, long result, List<SaveToInfo> infoList, String name,
                                      PlayInfo playInfo, FileInfo fileInfo, String picName, String fileId,
                                      DownloadInfo info, int groupCnt, int doShow) {
                // Save info that failed leaves the values kept before.
                if (isSuccess) {
                    fid = fileId;
                    cover = picName;
                }
            }
        });
    }
}
