package com.alrivik.ui.util;

import com.alrivik.ui.resource.ResHelper;

/**
 * Theme colours shared by the browser's widgets.
 */
public class ColorUtil {

    /** The colour of an icon drawn over a dark mask (an upload's retry icon): the theme's white. */
    public static int getIconColor() {
        return ResHelper.getColor("Icon_White");
    }
}
