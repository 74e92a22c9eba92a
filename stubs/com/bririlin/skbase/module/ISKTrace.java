// Stand-in for the camera SDK's method trace (com.bririlin.skbase.module.ISKTrace): the SDK is not
// shipped, so SKModule gives none.
package com.bririlin.skbase.module;

public interface ISKTrace {
    void onMethodTrace(String method, String url);
}
