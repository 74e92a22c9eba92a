// Stand-in for the UC network SDK's request mode (com.uc.base.net.unet): a response read from a
// stream on the caller's thread (SYNC) or handed over whole (ASYNC).
package com.uc.base.net.unet;

public enum HttpRequestMode {
    SYNC,
    ASYNC
}
