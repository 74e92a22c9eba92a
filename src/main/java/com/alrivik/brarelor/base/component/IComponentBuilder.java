package com.alrivik.brarelor.base.component;

import org.jetbrains.annotations.NotNull;

/**
 * Component 构造接口.
 */
public interface IComponentBuilder<T extends IComponent> {
    /**
     * 构建一个Component实例
     *
     * @return Component 实例
     */
    @NotNull T build();
}
