// Stand-in for the PHA container's PHAContainerType (com.taobao.pha.core): the kind of host a PHA app
// runs in.
package com.taobao.pha.core;

public enum PHAContainerType {
    GENERIC
}
