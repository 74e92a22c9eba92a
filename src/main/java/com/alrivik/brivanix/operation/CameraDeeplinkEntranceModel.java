package com.alrivik.brivanix.operation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.services.cms.CmsUtils;

/**
 * The camera entrance's bubble given by a deep link (source "deeplink"), which the entrance
 * manager asks before the CMS and AI recommendation models. No file of the app hands it an entry,
 * so it has none: its answer is always null, and the other models decide the bubble.
 */
public class CameraDeeplinkEntranceModel extends CameraEntranceModel {
    private static final CameraDeeplinkEntranceModel INSTANCE = new CameraDeeplinkEntranceModel();

    public static CameraDeeplinkEntranceModel getInstance() {
        return INSTANCE;
    }

    private CameraDeeplinkEntranceModel() {
    }

    @Override
    public void getData(@NonNull CmsUtils.IDataCallBack<CmsCameraEntranceData> callBack) {
        callBack.onResult(0, null);
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onLeftShowPage(@Nullable CmsCameraEntranceData lastShowData) {
    }

    @Override
    public void onDataShow(CmsCameraEntranceData data) {
    }

    @Override
    public void onDataShowFinish(@Nullable CmsCameraEntranceData fromData, @Nullable CmsCameraEntranceData toData, @NonNull CameraUICase.ShowFinishScene scene) {
    }

    @Override
    public void onDataClick(CmsCameraEntranceData data) {
    }

    @Nullable
    @Override
    public CmsCameraEntranceData findRelativeOriginData(@NonNull CmsCameraEntranceData data) {
        return null;
    }
}
