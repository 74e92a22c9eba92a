/*
 * A pair of two final references; UrlSuggester pairs each built suggestion with its source.
 */
package com.alrivik.feature.searchpage.model.suggestion;

public class Tuple<X, Y> {
    public final X first;
    public final Y second;

    public Tuple(X x, Y y) {
        this.first = x;
        this.second = y;
    }
}
