/*
 * Generic single-method callback that hands back one result of type T.
 */
package com.alrovo.example.videoedit;

public interface Callback<T> {
    void onResult(T t);
}
