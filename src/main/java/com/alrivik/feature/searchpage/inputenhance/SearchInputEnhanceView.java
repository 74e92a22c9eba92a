/*
 * Implements the contract view on top of InputEnhanceView. Each state setter maps to the base
 * class's setState, using one of three inherited state objects. setPresenter only asserts that the
 * presenter is non-null and is a contract presenter; it never stores it.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.content.Context;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.inputenhance.InputEnhanceView;
import com.alrivik.feature.inputenhance.state.AbstractState;
import com.ucweb.common.util.Should;

public class SearchInputEnhanceView extends InputEnhanceView implements SearchInputEnhanceContract.View {

    public SearchInputEnhanceView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        Should.notNull(presenter);
        Should.isTrue(presenter instanceof SearchInputEnhanceContract.Presenter);
    }

    @Override
    public void setUrlState(int key) {
        // Only the URL state forwards the caller's key; the other two setters pass -1.
        setState(mURLState, key);
    }

    @Override
    public void setInputAssociationState() {
        setState(mInputAssociationState, -1);
    }

    @Override
    public void setVerticalSearchState() {
        setState(mVerticalSearchState, -1);
    }

    /**
     * 判断是否处于可支持搜索框相关状态的页面（支持初始、键盘输入阶段、搜索结果页面）
     */
    @Override
    public boolean isCurrentCorrectState() {
        // False for any state outside these three, such as one set directly on the base class.
        return getCurrentState() == mURLState
                || getCurrentState() == mVerticalSearchState
                || getCurrentState() == mInputAssociationState;
    }

    @Override
    public AbstractState getCurState() {
        return getCurrentState();
    }
}
