/*
 * Declares a serializable type with no fields and a nested serializable Data type, also with no
 * fields; each class calls ReportUtil.addClassCallTime once on initialization.
 */
package com.alrivik.chat_native.contentview.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlinx.serialization.Serializable;

@Serializable
public final class ZallaTo {

    static {
        ReportUtil.addClassCallTime(2032889762);
    }

    @Serializable
    public final static class Data {

        static {
            ReportUtil.addClassCallTime(935905216);
        }
    }

}
