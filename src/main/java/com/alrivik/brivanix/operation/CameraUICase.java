package com.alrivik.brivanix.operation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.feature.homepage.HomepageConfig;

/**
 * What the home page's camera entrance shows: the default icon ({@link #DEFAULT}, no bubble), or
 * the bubble of an entrance entry, at the place the entry names, opening the entry's deep link,
 * in an appearance ("share_appearance" for an AI recommendation).
 */
public class CameraUICase {

    /** Why a shown case stopped showing. */
    public enum ShowFinishScene {
        DATA_CHANGE,
        LEFT_SHOW_PAGE
    }

    /** Told by the home page what the entrance shows, stops showing and what is clicked. */
    public interface UICaseStateListener {
        void onShow(CameraUICase cameraUICase);

        void onShowFinish(CameraUICase to, CameraUICase from, ShowFinishScene scene);

        void onLeftShowPage(CameraUICase cameraUICase);

        void onClick(CameraUICase cameraUICase);

        void onShowPage();
    }

    public static final CameraUICase DEFAULT = new CameraUICase(null);

    @Nullable
    private final CmsCameraEntranceData mData;
    private String mAppearance;

    private CameraUICase(@Nullable CmsCameraEntranceData data) {
        mData = data;
    }

    @NonNull
    public static CameraUICase fromData(@Nullable CmsCameraEntranceData data) {
        return data == null ? DEFAULT : new CameraUICase(data);
    }

    @Nullable
    public CmsCameraEntranceData getData() {
        return mData;
    }

    @Nullable
    public CmsCameraEntranceData getBubbleData() {
        return mData;
    }

    /** The bubble's text; null for the default case. */
    @Nullable
    public String getBubble() {
        return mData == null ? null : mData.getBubble();
    }

    /** The deep link a click opens; null for the default case. */
    @Nullable
    public String getUrl() {
        return mData == null ? null : mData.getDeepLink();
    }

    /** The default case shows at the camera. */
    @NonNull
    public HomepageConfig.BubbleShowLocation getShowLocation() {
        return mData == null ? HomepageConfig.BubbleShowLocation.CAMERA : mData.getShowType();
    }

    public String getAppearance() {
        return mAppearance;
    }

    public void setAppearance(String appearance) {
        if (this != DEFAULT) {
            mAppearance = appearance;
        }
    }
}
