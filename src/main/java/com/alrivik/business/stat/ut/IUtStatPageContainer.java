package com.alrivik.business.stat.ut;

/**
 * A window that holds statistics pages: the page its hits go under now.
 */
public interface IUtStatPageContainer {
    IUtStatPage getCurUtPage();
}
