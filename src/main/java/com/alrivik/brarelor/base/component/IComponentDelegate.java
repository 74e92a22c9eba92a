package com.alrivik.brarelor.base.component;

/**
 * Component 业务数据代理接口。
 */
public interface IComponentDelegate {
}
