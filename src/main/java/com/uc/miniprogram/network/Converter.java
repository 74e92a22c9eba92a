package com.uc.miniprogram.network;

/**
 * 将网络层返回的{@link F}类型，解析成业务数据类型{@link T}
 * @param <F>
 * @param <T>
 */
public interface Converter<F, T> {
    /**
     * BytesConverter fixes F to byte[] for turning raw response bytes into data.
     */
    T convert(F from);
}
