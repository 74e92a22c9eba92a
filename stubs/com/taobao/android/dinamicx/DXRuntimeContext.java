// Stand-in for the DinamicX SDK's DXRuntimeContext (com.taobao.android.dinamicx): the context a
// parser or event handler runs in; the stand-in engine runs none, so it carries nothing.
package com.taobao.android.dinamicx;

public class DXRuntimeContext {
}
