package com.alrivik.business.stat;

import com.alrivik.business.stat.ut.IUtStatPage;

/** The statistics' current page (PageStateHelper's): its name and spm, or the given default without one. */
public class UtPageStatManager {
    private static final UtPageStatManager INSTANCE = new UtPageStatManager();

    public static UtPageStatManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName(String defaultName) {
        IUtStatPage page = PageStateHelper.getCurrentPage();
        return page == null || page.getPageName() == null ? defaultName : page.getPageName();
    }

    public String getCurrentSpm(String defaultSpm) {
        IUtStatPage page = PageStateHelper.getCurrentPage();
        return page == null || page.getSpm() == null ? defaultSpm : page.getSpm();
    }
}
