/*
 * Callbacks for a BaseWheelView: a selected position, a scroll state taken from the ScrollState
 * constants, a scroll offset, and a finished loop.
 */
package com.aliyun.tongyi.camerax.wheelview.contract;

import com.aliyun.tongyi.camerax.wheelview.annotation.ScrollState;
import com.aliyun.tongyi.camerax.wheelview.widget.BaseWheelView;

public interface IOnWheelChangedListener {

    void onWheelSelected(BaseWheelView wheelView, int position);

    void onWheelScrollStateChanged(BaseWheelView wheelView, @ScrollState  int state);

    void onWheelScrolled(BaseWheelView wheelView, int offset);

    void onWheelLoopFinished(BaseWheelView wheelView);
}
