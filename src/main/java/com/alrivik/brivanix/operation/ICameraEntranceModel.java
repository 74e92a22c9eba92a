package com.alrivik.brivanix.operation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.services.cms.CmsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A source of the home page camera entrance's bubble (the CMS config, its AI recommendation, a
 * deep link): gives the entry to show, is told what the entrance shows, finishes showing and is
 * clicked, and tells its listener when its entry changes.
 */
public interface ICameraEntranceModel {

    void getData(@NonNull CmsUtils.IDataCallBack<CmsCameraEntranceData> callBack);

    void setCameraEntranceChangeListener(WeakReference<CmsCameraEntranceModel.CameraEntranceChangeListener> listener);

    void onPageShow();

    void onLeftShowPage(@Nullable CmsCameraEntranceData lastShowData);

    void onDataShow(CmsCameraEntranceData data);

    void onDataShowFinish(@Nullable CmsCameraEntranceData fromData, @Nullable CmsCameraEntranceData toData, @NonNull CameraUICase.ShowFinishScene scene);

    void onDataClick(CmsCameraEntranceData data);

    /** The model's own record that the shown entry was made from; null when it has none. */
    @Nullable
    CmsCameraEntranceData findRelativeOriginData(@NonNull CmsCameraEntranceData data);

    /** Keys the model adds to the entrance's show and click stats; none by default. */
    @Nullable
    default HashMap<String, String> getStatInfo(CmsCameraEntranceData data) {
        return null;
    }
}
