/*
 * Receives search page animation callbacks and, when an animation ends, notifies the
 * SearchExParamsManager singleton; the keyboard-shown callback does nothing here beyond the
 * dispatch check.
 */
package com.alrivik.feature.searchpage.main;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alrivik.feature.searchpage.anim.IAnimListener;
import com.alrivik.feature.searchpage.params.SearchExParamsManager;

public class SearchPageAnimListener implements IAnimListener {
    private static transient ISurgeon $surgeonFlag;

    final SearchPagePresenter presenter;

    /**
     * Package-private, so only classes in this package can create it, each bound to one presenter.
     */
    SearchPageAnimListener(SearchPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        SearchExParamsManager.getInstance().onAnimEnd();
    }

    @Override
    public void onPostShowKeyboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }
}
