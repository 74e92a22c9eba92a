/*
 * Callback that receives an IWindowContainer in its onCreate call.
 */
package com.alrivik.feature.airship.widget.window;

public interface IWindowCallBack {

    void onCreate(IWindowContainer container);

}
