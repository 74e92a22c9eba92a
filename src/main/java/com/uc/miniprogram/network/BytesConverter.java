package com.uc.miniprogram.network;

/**
 * 将网络层返回的byte数组，解析成业务数据类型
 *
 * @param <T> 泛型，业务的数据类型
 */
public interface BytesConverter<T> extends Converter<byte[], T> {

}
