/*
 * Pairs the MVP view and presenter interfaces for the search input enhancement panel. The view
 * takes a callback, association tips and vertical categories, switches between URL, association
 * and vertical-search states, and reports its current state.
 */
package com.alrivik.feature.searchpage.inputenhance;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.inputenhance.InputEnhanceView;
import com.alrivik.feature.inputenhance.state.AbstractState;

import java.util.List;

public class SearchInputEnhanceContract {

    public interface View extends MvpView {

        void setCallback(InputEnhanceView.IInputEnhanceViewCallBack callback);

        void setInputAssociationData(List<String> tips);

        void setVerticalSearchCategorys(List<String> searchWordList);

        void setUrlState(int key);

        void setInputAssociationState();

        void setVerticalSearchState();

        boolean isCurrentCorrectState();

        AbstractState getCurState();

    }

    /**
     * Package-private and empty; SearchInputEnhanceView checks presenters against this type.
     */
    interface Presenter extends MvpPresenter {

    }

}
