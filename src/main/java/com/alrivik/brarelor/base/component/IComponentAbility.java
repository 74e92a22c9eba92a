package com.alrivik.brarelor.base.component;

/**
 * Component 能力接口。
 */
public interface IComponentAbility {
}
