// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): JS undefined.
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {
}
