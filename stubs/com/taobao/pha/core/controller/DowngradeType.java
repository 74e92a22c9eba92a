// Stand-in for the PHA container's DowngradeType (com.taobao.pha.core.controller): why an app falls
// back from the container to its host.
package com.taobao.pha.core.controller;

public enum DowngradeType {
    MANIFEST_DATA_EMPTY
}
