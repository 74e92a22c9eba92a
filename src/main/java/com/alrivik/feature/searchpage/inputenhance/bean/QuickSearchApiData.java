/*
 * Carries one quick-search API result: a status code, a message, a list of strings and a
 * QuickSearchIntent, each behind a plain getter and setter. The code starts at DEFAULT_ERR_CODE,
 * so an instance whose code is never set does not match API_SUCCESS_CODE. The other negative
 * constants give further non-success values a caller can set. Each accessor first offers the call
 * to $surgeonFlag.
 */
package com.alrivik.feature.searchpage.inputenhance.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.inputenhance.QuickSearchIntent;

import java.util.List;

public class QuickSearchApiData {
    /**
     * When set and supporting a method's key, the accessor returns or applies the result of
     * surgeon$dispatch instead of touching the field.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int API_SUCCESS_CODE = 0;
    public static final int DEFAULT_ERR_CODE = -1000;
    public static final int EXCEPTION_CODE = -1001;
    public static final int REQUEST_FAIL_CODE = -1002;
    private List<String> data;
    private QuickSearchIntent intent;
    /**
     * Starts at -1000, not 0, so only an explicit setCode(API_SUCCESS_CODE) makes the code equal
     * the success value.
     */
    private int code = DEFAULT_ERR_CODE;
    private String msg;

    static {
        ReportUtil.addClassCallTime(1306775908);
    }

    public int getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched Object is cast to Integer and unboxed, so a null result would throw
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.code;
    }

    public List<String> getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Null until setData is called.
        return this.data;
    }

    public QuickSearchIntent getIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (QuickSearchIntent) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.intent;
    }

    public String getMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.msg;
    }

    public void setCode(int code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setData(List<String> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        // The reference is stored as given, so later changes to the caller's list show through
        // getData.
        this.data = list;
    }

    public void setIntent(QuickSearchIntent quickSearchIntent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, quickSearchIntent});
            return;
        }
        this.intent = quickSearchIntent;
    }

    public void setMsg(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Null fields print as "null", data uses the List's own toString, and msg is wrapped in
        // single quotes.
        return "QuickSearchApiData{code=" + this.code + ", msg='" + this.msg + "', data=" + this.data + ", intent=" + this.intent + '}';
    }
}
