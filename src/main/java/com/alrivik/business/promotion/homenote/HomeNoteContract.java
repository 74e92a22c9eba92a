/*
 * Declares a view and presenter pair for home notes. Both take CMS multi-data of HomeNoteData
 * through setData, and the presenter is bound to a view with setView and receives note clicks. The
 * view reports whether a resource is showing, can hide itself and takes a container-shown
 * listener.
 */
package com.alrivik.business.promotion.homenote;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.business.promotion.homenote.data.HomeNoteData;
import com.alrivik.business.promotion.homenote.view.INoteStyleView;

public class HomeNoteContract {

    static {
        ReportUtil.addClassCallTime(1876704888);
    }

    public interface IView {

        void setData(CMSMultiData<HomeNoteData> data);

        CMSMultiData<HomeNoteData> getData();

        boolean isShowingResource();

        void hide();

        void setContainShowListener(INoteStyleView.IContainShowListener listener);
    }

    public interface IPresenter {

        void setView(IView view);

        void setData(CMSMultiData<HomeNoteData> data);

        void onNoteClick(CMSMultiData<HomeNoteData> data);

    }
}
