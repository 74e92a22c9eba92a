// Stand-in for the DinamicX SDK's IDXBuilderWidgetNode (com.taobao.android.dinamicx.widget): makes
// a custom widget node for the engine.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object node);
}
