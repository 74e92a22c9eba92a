package com.veltatix.base.view.impl;

/**
 * No-op default, so subclasses override only what they use.
 */
public abstract class BottomEventListener {

    /**
     * 底部面板显示-隐藏的回调
     * @param visible 是否可见
     */
    public void onVisibilityChanged(boolean visible) {

    }

}
