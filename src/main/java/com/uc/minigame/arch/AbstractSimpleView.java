/*
 * IView base with no-op defaults: goBack returns false, and the theme, presenter and setup calls
 * do nothing, so subclasses supply only asView. The class registers with ReportUtil on load.
 */
package com.uc.minigame.arch;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbstractSimpleView implements IView {
    static {
        ReportUtil.addClassCallTime(1358561288);
        ReportUtil.addClassCallTime(326696410);
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void setPresenter(AbstractPresenter presenter) {

    }

    @Override
    public void setupView(IPresenter... data) {

    }

}
