/*
 * Holds the result of a migration request as a code and a message read from the response JSON.
 * parse always returns an object. Empty input or text that fails to parse leaves code at
 * DEFAULT_CODE (-1) and msg null, and a parse failure is also reported with the raw text through
 * EntityMigrationStat. parse and each accessor can be handed to surgeon$dispatch by its own key.
 */
package com.alrivik.feature.entitymigration.net;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.entitymigration.EntityMigrationStat;

import org.json.JSONObject;

/**
 * 迁移网络请求结果封装.
 */

public class EntitytMigrationResp {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This marks a missing code, covering both a response without a usable code field and one that
     * was never parsed.
     */
    public static final int DEFAULT_CODE = -1;

    /**
     * 请求返回码
     */
    private int code = DEFAULT_CODE;

    /**
     * 请求返回消息
     */
    private String msg;

    static {
        ReportUtil.addClassCallTime(492856947);
    }

    /**
     * 通过json串构造请求结果
     */
    public static EntitytMigrationResp parse(String jsonStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (EntitytMigrationResp) surgeon.surgeon$dispatch("5", new Object[]{jsonStr});
        }
        EntitytMigrationResp resp = new EntitytMigrationResp();
        // Null and empty strings skip parsing entirely, so nothing is reported for them.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optInt falls back to -1 when code is absent or not numeric, while optString
                // gives an empty string rather than null when msg is absent.
                int code = jsonObject.optInt("code", DEFAULT_CODE);
                String msg = jsonObject.optString("msg");
                resp.setCode(code);
                resp.setMsg(msg);
            } catch (Exception e) {
                EntityMigrationStat.reportParseRespErr(jsonStr);
            }
        }
        return resp;
    }


    /**
     * 获取请求结果码
     */
    public int getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return code;
    }


    /**
     * 获取返回结果消息
     */
    public String getMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return msg;
    }

    public void setCode(int code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setMsg(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Example: code 0 with msg ok prints Resp{code=0, msg='ok'}.
        return "Resp{" + "code=" + code + ", msg='" + msg + '\'' + '}';
    }

}
