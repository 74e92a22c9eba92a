/*
 * A mutable record of mixed values: a string-keyed map, a bitmap, a name, a float array and an
 * int. Callers can get one only through obtain(), because the constructor is private.
 */
package com.bririlin.quaramera.jni;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

@SuppressWarnings("unused")
public class QAMetaData {
    private static transient ISurgeon $surgeonFlag;

    public final HashMap<String, Object> map;

    public Bitmap bitmap;

    public String name;

    public float[] floatArrays;

    public int value;

    static {
        ReportUtil.addClassCallTime(215568800);
    }

    private QAMetaData() {
        map = new HashMap<>();
    }

    /**
     * If InstrumentAPI.support accepts key "1", this returns the dispatched object. Otherwise it
     * returns a new instance whose map is empty and whose other fields are null or 0.
     */
    public static QAMetaData obtain() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QAMetaData) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new QAMetaData();
    }


}
