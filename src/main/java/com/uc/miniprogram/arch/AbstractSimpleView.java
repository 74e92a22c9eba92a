/*
 * Base IView whose callbacks all do nothing and whose goBack returns false, so subclasses override
 * only what they need; asView stays abstract.
 */
package com.uc.miniprogram.arch;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;

public abstract class AbstractSimpleView implements IView {

    static {
        ReportUtil.addClassCallTime(333045831);
        ReportUtil.addClassCallTime(1928470202);
    }

    /**
     * The presenter is dropped here, so a subclass that needs it must override this.
     */
    @Override
    public void setPresenter(AbstractPresenter presenter) {

    }

    @Override
    public void updateMenuStatus() {

    }

    @Override
    public void updateMenuViewConfig(OnlineMiniProgramConfigResponse.MenuViewConfig config) {

    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void changeMenuTextStyle(boolean supportChangeTextStyle) {

    }

    @Override
    public void setupView(IPresenter... childPresenters) {

    }

    @Override
    public void onThemeChanged() {

    }
}
