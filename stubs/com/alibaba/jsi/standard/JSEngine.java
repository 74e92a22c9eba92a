// Stand-in for the JSI engine SDK's engine (com.alibaba.jsi.standard.JSEngine): the JS engine a
// context runs in. No script engine runs here; the stand-in's values and objects live in Java
// (see JSContext).
package com.alibaba.jsi.standard;

public class JSEngine {
}
