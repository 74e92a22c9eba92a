package com.taobao.android.dxcommon.func.model;

/**
 * One piece of a function's code in a DX template.
 */
public interface IDXFuncCodeInfo {
}
