// Stand-in for the DinamicX SDK's IDXDarkModeInterface (com.taobao.android.dinamicx): the app's
// dark-mode answers given to the engine.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

public interface IDXDarkModeInterface {
    boolean isDark(Context context);

    void disableForceDark(View view);

    int switchDarkModeColor(int drawType, int color);
}
