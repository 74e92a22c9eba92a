// Stand-in for the JSI engine SDK (com.alibaba.jsi.standard.js): a handle of the engine that its
// holder frees. The stand-in's values are Java objects, so freeing one is forgetting it.
package com.alibaba.jsi.standard.js;

public interface Deletable {
    void delete();
}
