/*
 * Handles a component's switch into a business mode, with an optional extra payload, and its
 * restore on leaving that mode.
 */
package com.alrivik.brarelor.base.component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Component 业务模式处理接口。
 */
public interface IComponentBizHandler {

    /**
     * Convenience form that passes a null extra, so implementers only need to handle the
     * three-argument version.
     */
    default void onBizModeChanged(@NotNull IComponent component, @NotNull String bizMode) {
        onBizModeChanged(component, bizMode, null);
    }

    // 业务模式切换的时候调用
    void onBizModeChanged(@NotNull IComponent component, @NotNull String bizMode, @Nullable Object extra);

    // 退出业务模式的时候调用
    void restore(@NotNull IComponent component);
}
