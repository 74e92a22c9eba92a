package com.uc.compass.jsbridge;

/** The answer of a JS bridge call: its value, or the reason it failed. */
public interface IDataCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
