/*
 * Props object returned by DXV3ComponentDescription.makeProps. It declares no fields. Its copy
 * method and each typed update override have empty bodies; an update takes a long property id and
 * an int, long, double, String, Object, JSONObject or JSONArray value.
 */
package com.taobao.android.dinamic_v35;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXViewProps implements IViewProps {
    static {
        // Both ReportUtil calls run once, when the class is initialized.
        ReportUtil.addClassCallTime(1610688973);
        ReportUtil.addClassCallTime(778725724);
    }

    @Override
    public void copyProperties(IViewProps viewProps) {

    }

    @Override
    public IViewProps deepClone() {
        return null;
    }

    @Override
    public void updateIntValue(long propName, int value) {

    }

    @Override
    public void updateLongValue(long propName, long value) {

    }

    @Override
    public void updateDoubleValue(long propName, double value) {

    }

    @Override
    public void updateStringValue(long propName, String value) {

    }

    @Override
    public void updateObjValue(long propName, Object value) {

    }

    @Override
    public void updateMapValue(long propName, JSONObject value) {

    }

    @Override
    public void updateListValue(long propName, JSONArray value) {

    }
}
