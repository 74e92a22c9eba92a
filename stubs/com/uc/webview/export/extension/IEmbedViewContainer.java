// Stand-in for the browser core's holder of an embedded native view (com.uc.webview.export.extension):
// it tells its listener when the embed is shown or hidden.
package com.uc.webview.export.extension;

public interface IEmbedViewContainer {
    interface OnStateChangedListener {
        default void onVisibilityChanged(boolean visible) {
        }
    }

    void setOnStateChangedListener(OnStateChangedListener listener);
}
