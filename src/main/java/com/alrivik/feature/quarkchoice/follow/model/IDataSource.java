package com.alrivik.feature.quarkchoice.follow.model;

/** What a data loader hands its callback: the data it loaded (from the cache or the server). */
public interface IDataSource<T> {
    T getData();
}
