/*
 * Callback contract for an item click, giving the view, its position and its id.
 */
package com.alrivik.feature.webwindow.toolbox;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface OnItemClickListener {
    void onItemClick(@Nullable View view, int position, int id);
}
