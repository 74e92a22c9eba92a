package com.alrivik.feature.searchpage.model.inputhistory;

/**
 * A record of the input history that is stored as text: parseFrom reads it back (false when the
 * text holds none), parseTo writes it.
 */
public interface Parser<T> {

    boolean parseFrom(T data);

    T parseTo();
}
