package com.alrivik.business.stat.ut;

/** A page that the statistics report under its UT page name and spm. */
public interface IUtStatPage {
    String getPageName();

    String getSpm();
}
