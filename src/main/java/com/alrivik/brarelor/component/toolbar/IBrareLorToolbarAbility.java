package com.alrivik.brarelor.component.toolbar;

import com.alrivik.brarelor.base.component.IComponentAbility;

/**
 * Operations a toolbar component exposes: asking whether its action is enabled, toggling the
 * visibility of the pick and voice icons, and setting whether the confirm button can be clicked.
 */
public interface IBrareLorToolbarAbility extends IComponentAbility {
    /**
     * 处理确认iocn点击事件
     */
    boolean isActionEnable();

    /**
     * 更新增加图片按钮是否可见
     */
    void updatePickIconVisibility(boolean visible);

    /**
     * 更新语音点击按钮是否可见
     */
    void updateVoiceIconVisibility(boolean visible);

    /**
     * 更新确认按钮是否可点击状态
     * @param enable true-可点击，false-不可点击
     */
    void setBizContentEnable(boolean enable);
}
