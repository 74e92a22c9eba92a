/*
 * Copies an array into a new unmodifiable list and rejects any null element.
 */
package com.aliyun.tongyi.kit.anr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final /* synthetic */class ANRErrorModule$$ExternalSyntheticBackport1 {

    public static List m(Object[] objArr) {
        ArrayList<Object> arrayList = new ArrayList<>(objArr.length);
        for (Object obj : objArr) {
            // Throws NullPointerException on the first null element, so a partly filled list is
            // never returned.
            Objects.requireNonNull(obj);
            arrayList.add(obj);
        }
        return Collections.unmodifiableList(arrayList);
    }
}
