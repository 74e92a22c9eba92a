// Stand-in for the PHA container's OnScrollChangeListener (com.taobao.pha.core.ui.view): hears a page
// scroll and reach its edges.
package com.taobao.pha.core.ui.view;

import android.view.View;

public interface OnScrollChangeListener {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
