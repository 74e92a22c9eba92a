package com.alrivik.business.stat.ut;

/**
 * A statistics page of a given name and spm, for a panel or view that is not a window of its own.
 */
public class DefaultUtStatPage implements IUtStatPage {
    private final String mPageName;
    private final String mSpm;

    public DefaultUtStatPage(String pageName, String spm) {
        mPageName = pageName;
        mSpm = spm;
    }

    @Override
    public String getPageName() {
        return mPageName;
    }

    @Override
    public String getSpm() {
        return mSpm;
    }
}
