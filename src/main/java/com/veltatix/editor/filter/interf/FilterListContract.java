/*
 * Contract for a filter list whose presenter downloads one filter asset and reports the start,
 * finish or error to the view by the item's list position.
 */
package com.veltatix.editor.filter.interf;

import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.mvp.IBaseView;
import com.veltatix.editor.common.mvp.Presenter;

public interface FilterListContract {
    interface FilterListView extends IBaseView {

        void onDownloadStart(int position);

        void onDownloadFinish(int position);

        void onDownloadError(int position);
    }

    abstract class FilterListPresenter extends Presenter<FilterListView> {

        public abstract void downloadFilter(AssetInfo effectName, int currentPos);
    }
}
