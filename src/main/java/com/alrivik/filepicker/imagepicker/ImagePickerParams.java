/*
 * Carries the settings and callbacks that an image picker is opened with: a cap on how many
 * pictures may be picked (one unless set), whether sample pictures show, the SelectConfig of extra
 * buttons, and listeners for the full album, local file, cloud disk and sample picks. The caller
 * fills it through the setters before opening the picker, and the picker reads it through the
 * getters. The picker hands its picks back with deliverResult, which drops them when no result
 * callback was set.
 */
package com.alrivik.filepicker.imagepicker;

import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.filepicker.model.ImageSearchSampleConfig;

import java.util.List;

/**
 * What an image picker is opened with: how many pictures may be picked, the buttons it shows and
 * where its results and clicks go.
 */
public class ImagePickerParams {

    /** The picker's extra buttons. */
    public static class SelectConfig {
        private boolean showLocalFileBtn;
        private boolean showCloudDiskBtn;
        private boolean aiWriteMode;

        public void setShowLocalFileBtn(boolean show) {
            showLocalFileBtn = show;
        }

        public boolean isShowLocalFileBtn() {
            return showLocalFileBtn;
        }

        public void setShowCloudDiskBtn(boolean show) {
            showCloudDiskBtn = show;
        }

        public boolean isShowCloudDiskBtn() {
            return showCloudDiskBtn;
        }

        public void setAiWriteMode(boolean aiWriteMode) {
            this.aiWriteMode = aiWriteMode;
        }

        public boolean isAiWriteMode() {
            return aiWriteMode;
        }
    }

    /**
     * Starts at 1, so a picker whose caller never calls setMaxCount lets only one picture be
     * picked; setMaxCount stores any int as given, zero and negatives included.
     */
    private int maxCount = 1;
    private boolean showSample;
    /**
     * Final and created with the params, so getSelectConfig always returns the same object, and
     * callers change the buttons through its setters rather than by replacing it.
     */
    private final SelectConfig selectConfig = new SelectConfig();
    private ValueCallback<List<ImagePickerData>> onPickResult;
    private View.OnClickListener fullAlbumClickListener;
    private View.OnClickListener onLocalFileClick;
    private View.OnClickListener onCloudDiskClick;
    private ValueCallback<ImageSearchSampleConfig.SampleItem> onSampleItemPick;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public SelectConfig getSelectConfig() {
        return selectConfig;
    }

    public void setShowSample(boolean showSample) {
        this.showSample = showSample;
    }

    public boolean isShowSample() {
        return showSample;
    }

    public void setOnPickResult(ValueCallback<List<ImagePickerData>> onPickResult) {
        this.onPickResult = onPickResult;
    }

    /** Hands the picked pictures to whoever opened the picker. */
    public void deliverResult(List<ImagePickerData> result) {
        // With no callback set, the result is dropped silently; the list reference itself is
        // passed on, not a copy.
        if (onPickResult != null) {
            onPickResult.onReceiveValue(result);
        }
    }

    public void setFullAlbumClickListener(View.OnClickListener listener) {
        fullAlbumClickListener = listener;
    }

    public View.OnClickListener getFullAlbumClickListener() {
        return fullAlbumClickListener;
    }

    public void setOnLocalFileClick(View.OnClickListener listener) {
        onLocalFileClick = listener;
    }

    public View.OnClickListener getOnLocalFileClick() {
        return onLocalFileClick;
    }

    public void setOnCloudDiskClick(View.OnClickListener listener) {
        onCloudDiskClick = listener;
    }

    public View.OnClickListener getOnCloudDiskClick() {
        return onCloudDiskClick;
    }

    public void setOnSampleItemPick(ValueCallback<ImageSearchSampleConfig.SampleItem> listener) {
        onSampleItemPick = listener;
    }

    public ValueCallback<ImageSearchSampleConfig.SampleItem> getOnSampleItemPick() {
        return onSampleItemPick;
    }
}
