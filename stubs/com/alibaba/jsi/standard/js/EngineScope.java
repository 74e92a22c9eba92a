// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): the span in which a thread uses an
// engine (entered when made, left by exit). The stand-in's values need no engine lock, so the span
// holds nothing.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {
    public EngineScope(JSEngine engine) {
    }

    public void exit() {
    }
}
