package com.alrivik.brarelor.base.component;

/**
 * Component 通用配置接口。
 */
public interface IComponentConfig {
}
