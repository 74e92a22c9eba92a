/*
 * Wraps one object in an unmodifiable one-element list through
 * ANRErrorModule$$ExternalSyntheticBackport1, which rejects null.
 */
package com.aliyun.tongyi.kit.anr;

import java.util.List;

public final /* synthetic */class ANRErrorModule$$ExternalSyntheticBackport0 {

    public static List m(Object obj) {
        return ANRErrorModule$$ExternalSyntheticBackport1.m(new Object[]{obj});
    }
}
