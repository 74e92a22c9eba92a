/*
 * Shows and dismisses loading keyed by a tag object, optionally after a delay.
 */
package com.bririlin.qieditorui.editing;

public interface ILoadingController {

    boolean delayShowLoading(String msg, Object tag, long delay);

    boolean showLoading(String msg, Object tag);

    void dismissLoading(Object tag);
}
