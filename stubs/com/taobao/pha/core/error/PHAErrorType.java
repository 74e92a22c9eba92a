// Stand-in for the PHA container's PHAErrorType (com.taobao.pha.core.error): the kind of a reported
// error.
package com.taobao.pha.core.error;

public enum PHAErrorType {
    CLIENT_ERROR
}
