package com.aliyun.tongyi.widget.recyclerview.interfaces;

import android.view.View;

/**
 * A tail after the last item of LRecyclerView: pushing past the end pulls it open, and a release
 * past its height starts its action (onRelease returns true), ended by onComplete.
 */
public interface IActionTail {

    void onReset();

    void onPrepare();

    void onActing();

    void onMove(float offSet, float sumOffSet);

    boolean onRelease();

    void onComplete();

    int getVisibleHeight();

    int getVisibleWidth();

    void setActionContent(String normalContent, String pushContent, String actingContent, String doneContent);

    View getTailView();

    int getType();
}
