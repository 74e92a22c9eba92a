// Stand-in for the DinamicX SDK's IDXWebImageInterface (com.taobao.android.dinamicx.widget): the
// app's image loader given to the engine.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);

    void setImage(ImageView view, String url, DXImageWidgetNode.ImageOption option);
}
