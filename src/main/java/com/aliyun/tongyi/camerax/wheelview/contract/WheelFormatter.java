package com.aliyun.tongyi.camerax.wheelview.contract;

import androidx.annotation.NonNull;

/**
 * Never pass null; return the text to show for the item.
 */
public interface WheelFormatter {

    /**
     * Formats a given item
     *
     * @param item The item (from a list)
     * @return The output (String representation of the item)
     */
    String formatItem(@NonNull Object item);
}
