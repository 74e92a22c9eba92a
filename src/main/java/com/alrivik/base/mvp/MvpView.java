package com.alrivik.base.mvp;

/** The view side of a page's contract: it is handed the presenter that drives it. */
public interface MvpView {
    void setPresenter(MvpPresenter presenter);
}
