package com.aliyun.tongyi.widget.recyclerview.interfaces;

import android.view.View;

/**
 * A pull-to-refresh header of LRecyclerView: the list reports the pull to it (onMove), asks on
 * release whether a refresh starts (onRelease), and tells it when the refresh is over.
 */
public interface IRefreshHeader {

    void onReset();

    void onPrepare();

    void onRefreshing();

    /**
     * @param offSet    the pull distance of this move event
     * @param sumOffSet the pull distance since the gesture began
     */
    void onMove(float offSet, float sumOffSet);

    /**
     * @return true when the release starts a refresh
     */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getVisibleHeight();

    int getVisibleWidth();

    int getType();
}
