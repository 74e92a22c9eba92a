// Stand-in for the DinamicX SDK's DXAbsDinamicDataParser
// (com.taobao.android.dinamicx.expression.parser): base of a template data function registered
// with the engine.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class DXAbsDinamicDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
