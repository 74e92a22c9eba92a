/*
 * Holds two result callbacks: one gets a loaded list of anthology entries with success, reload-all
 * and has-more flags and the parent fid, the other one entry with a success flag and an action
 * type.
 */
package com.alrivik.feature.video.anthology;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class VideoAnthologyCallback {

    static {
        ReportUtil.addClassCallTime(346102456);
    }

    public interface IAnthologyListCallback {
        void onResult(boolean isLoadSuccess, boolean isNeedReloadAll, boolean isHasMore, @NonNull String parentFid, @NonNull List<VideoAnthologyInfo> anthologyInfoList);
    }

    public interface IAnthologyVideoInfoCallback {
        void onResult(boolean isSuccess, @NonNull VideoAnthologyInfo currentInfo, int actionType);
    }


}
