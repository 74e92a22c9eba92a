// Stand-in for the IPC library's IPCException (com.taobao.aranger.exception), which a channel
// callback may throw.
package com.taobao.aranger.exception;

public class IPCException extends Exception {
    public IPCException(String message) {
        super(message);
    }
}
