/*
 * The same four callbacks as IOnWheelChangedListener, typed for WheelView: selection, ScrollState
 * change, scroll offset and a finished loop.
 */
package com.aliyun.tongyi.camerax.wheelview.contract;

import com.aliyun.tongyi.camerax.wheelview.annotation.ScrollState;
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    void onWheelSelected(WheelView wheelView, int position);

    void onWheelScrollStateChanged(WheelView wheelView, @ScrollState int state);

    void onWheelScrolled(WheelView wheelView, int offset);

    void onWheelLoopFinished(WheelView wheelView);
}
