// Stand-in for the network SDK's JNI bridge of a native diagnosis handler
// (com.alibaba.mbg.unet.internal); only the native engine makes one, and none is loaded here.
package com.alibaba.mbg.unet.internal;

public class UNetDiagnosticHandlerJni {
}
