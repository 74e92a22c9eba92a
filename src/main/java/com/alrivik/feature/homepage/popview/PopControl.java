/*
 * Callback that takes down the pop view shown for the given entity.
 */
package com.alrivik.feature.homepage.popview;

public interface PopControl {
    /**
     * 必须保证是当前存在且可以被dismiss的view
     */
    void dismiss(PopEntity entity);
}
