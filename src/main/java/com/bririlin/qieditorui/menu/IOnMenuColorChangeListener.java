/*
 * Callback through which a color menu reports a change, with its change flag, the selected
 * position and the color item.
 */
package com.bririlin.qieditorui.menu;

import com.bririlin.qieditorui.graffiti.ColorItem;
import com.bririlin.qieditorui.graffiti.ColorItemRecyclerView;

/**
 * 颜色变化的监听
 */
public interface IOnMenuColorChangeListener {
    void onColorChange(@ColorItemRecyclerView.CHANGE_FLAG String flag, int position, ColorItem item);
}
