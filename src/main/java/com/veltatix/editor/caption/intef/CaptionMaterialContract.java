/*
 * Defines the contract for the caption material list. The presenter loads, refreshes, selects and
 * downloads assets. It answers through view callbacks that carry asset lists, an error message, or
 * the int index of the download that started, finished or failed.
 */
package com.veltatix.editor.caption.intef;

import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.mvp.IBaseView;
import com.veltatix.editor.common.mvp.Presenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public interface CaptionMaterialContract {
    interface CaptionMaterialView extends IBaseView {
        void onDataCallBack(List<AssetInfo> assetInfoList);

        void onDataCallBackError(String errorMsg);

        void onAssetsDataCallBack(List<AssetInfo> assetInfoList);

        /**
         * Receives the clicked asset together with an int index for the next selection, once the
         * presenter has finished handling a click.
         */
        void onHandleItemClickedFinished(AssetInfo info, int nextSelect);

        void onDownloadStart(int index);

        void onDownloadFinish(int index);

        void onDownloadError(int index);

    }

    abstract class CaptionMaterialPresenter extends Presenter<CaptionMaterialView> {
        static {
            ReportUtil.addClassCallTime(121109017);
        }

        public abstract void loadAssets();

        public abstract void refreshData();

        public abstract void handleItemClick(final AssetInfo info, int index);

        public abstract void downloadAsset(AssetInfo assetInfo, final int index);
    }
}
