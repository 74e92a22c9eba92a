package com.uc.minigame.network;

/**
 * 网络数据转换器。传进来的都是byte[],关键考虑的就是怎么样解析成泛型T
 */
public interface BytesConverter<T> extends Converter<byte[], T> {

}
