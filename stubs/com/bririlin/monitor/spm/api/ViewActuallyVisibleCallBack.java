package com.bririlin.monitor.spm.api;

/**
 * Stand-in for the browser's monitoring SDK: a tracked view that tells whether it is really seen
 * (not only attached and visible). Nothing is reported anywhere.
 */
public interface ViewActuallyVisibleCallBack {
    boolean isViewActuallyVisible();
}
