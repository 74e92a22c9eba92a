/*
 * What LRecyclerView needs from a load-more footer: the view shown after the items, calls that
 * move it between the State values, and its hint texts and colour.
 */
package com.aliyun.tongyi.widget.recyclerview.interfaces;

import android.view.View;

/**
 * The load-more footer of LRecyclerView.
 */
public interface ILoadMoreFooter {

    /**
     * LRecyclerView retries a load on a footer tap only in NetWorkError, and it sets NoMore when a
     * load comes back short.
     */
    enum State {
        Normal,
        NoMore,
        Loading,
        NetWorkError
    }

    void onReset();

    void onLoading();

    void onComplete();

    void onNoMore();

    View getFootView();

    void setState(State state);

    void setState(State state, boolean showView);

    State getState();

    void setHintTextColor(int textColor);

    void setLoadingHint(String hint);

    void setNoMoreHint(String hint);

    void setNoNetWorkHint(String hint);
}
