/*
 * Downloads a filter asset for one list item and forwards each download event to the view with
 * that item's position.
 */
package com.veltatix.editor.filter.presenter;

import com.veltatix.editor.common.asset.AssetsManager;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.filter.interf.FilterListContract;

public class FilterListPresenter extends FilterListContract.FilterListPresenter {
    @Override
    public void downloadFilter(AssetInfo effectInfo, int currentPos) {
        // The position is handed to the listener's constructor and read back from data in each
        // callback, so every event names the item it belongs to.
        AssetsManager.getInstance().downloadAsset(effectInfo, true, new AssetsManager.DownloadListener(currentPos) {
            @Override
            public void onComplete() {
                getView().onDownloadStart((Integer) data);
            }

            @Override
            public void onDownloaded(AssetInfo assetInfo) {
                getView().onDownloadFinish((Integer) data);
            }

            @Override
            public void onError2(String errorMsg) {
                getView().onDownloadError((Integer) data);
            }
        });
    }
}
