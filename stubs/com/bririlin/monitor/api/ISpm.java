package com.bririlin.monitor.api;

import android.view.View;

/**
 * Stand-in for the browser's monitoring SDK: a tracked component, and the view it tracks.
 */
public interface ISpm {
    default View getView() {
        return this instanceof View ? (View) this : null;
    }

    /** The business URI that the component reports under. */
    default void setBizURI(String bizURI) {
    }

    default String getBizURI() {
        return null;
    }
}
