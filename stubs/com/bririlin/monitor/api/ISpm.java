package com.bririlin.monitor.api;

import android.view.View;

/**
 * Stand-in for the browser's monitoring SDK: a tracked component, and the view it tracks.
 */
public interface ISpm {
    default View getView() {
        return this instanceof View ? (View) this : null;
    }

    /** The business URI the component is reported under. */
    default String getBizURI() {
        return "";
    }

    default void setBizURI(String uri) {
    }
}
