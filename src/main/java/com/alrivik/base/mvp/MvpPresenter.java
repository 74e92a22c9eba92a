package com.alrivik.base.mvp;

/** The presenter side of a page's contract: a page's View is handed its Presenter (MvpView.setPresenter). */
public interface MvpPresenter {
}
