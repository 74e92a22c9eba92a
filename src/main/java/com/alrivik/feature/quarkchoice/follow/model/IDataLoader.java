/*
 * Integer codes 0, 1 and 2 naming where loaded data came from.
 */
package com.alrivik.feature.quarkchoice.follow.model;

public interface IDataLoader {
    int LOAD_FROM_LOCAL = 1;
    int LOAD_FROM_CACHE = 0; // 缓存数据
    int LOAD_FROM_SERVER = 2; // 服务器数据
}
