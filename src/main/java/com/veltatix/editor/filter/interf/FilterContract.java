/*
 * Declares the contract between the filter panel's view and its presenter. The presenter applies,
 * adjusts, downloads and loads filters on the current editor and answers through the view's
 * callbacks. Its undo/redo base lets the view also show whether undo and redo are available.
 * FilterPosition carries the applied filter's name and intensity, and OnResultCallBack returns
 * either a template list or an error message.
 */
package com.veltatix.editor.filter.interf;

import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.veltatix.editor.filter.bean.FilterTemplateData;

import java.util.List;

public interface FilterContract {

    interface FilterView extends IUndoRedoView {
        /**
         * Receives null after the applied filter has been cleared.
         */
        void onHandleFilterItemClickedFinished(AssetInfo effectName);

        /**
         * Called with a null name and zero intensity when no filter is applied.
         */
        void updateState(String effectName, float intensity);

        /**
         * Receives null when no filter is applied.
         */
        void onSelectPositionCallback(FilterPosition position);

        void notifyDraftChanged();

        void onDataCallBack(List<FilterTemplateData> filterTemplateDataList);
        void onDataCallBackError(String errorMsg);

        void onDownloadStart(int position);

        void onDownloadFinish(int position);

        void onDownloadError(int position);

        @Override
        void onUndoRedoVisibilityChanged(boolean undoVisible, boolean redoVisible);
    }

    abstract class FilterPresenter extends UndoRedoPresenter<FilterView> {

        public abstract boolean applyFilter(AssetInfo effectName, int position, float intensity);

        public abstract void updateFilterIntensity(float value);

        public abstract void downloadFilterItem(AssetInfo effectInfo, int currentPos);

        /** The filter menu's call, in its form. */
        public void downloadAsset(AssetInfo effectInfo, int currentPos) {
            downloadFilterItem(effectInfo, currentPos);
        }

        public abstract void requestSelectPosition();

        protected abstract void loadFilterTemplates();

        public abstract void loadTemplateData(OnResultCallBack callBack);
    }

    class FilterPosition {
        public float filterIntensity;
        public String effectName;
    }
    interface OnResultCallBack {
        void onSuccess(List<FilterTemplateData> filterTemplateDataList);
        void onError(String msg);
    }
}
