package com.taobao.android.dinamicx.view.richtext;

import android.view.View;

/**
 * What a click on a rich-text span does.
 */
public interface ClickSpanDelegate {
    void onClick(View widget);
}
