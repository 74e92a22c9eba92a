/*
 * Holds one row of the scan table as five strings, the last of which, extra, is a JSON object kept
 * as text. getExtraValue and putExtra parse extra anew on every call and, in putExtra, write it
 * back serialized, so the string is the only place extra keys live. setExtra stores any string
 * unchecked; text that isn't valid JSON makes getExtraValue return "" and leaves putExtra without
 * effect. Every accessor first tries InstrumentAPI.support with its id and, if accepted, hands the
 * call to surgeon$dispatch.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan表中的一条扫描记录
 */
public class TAFSScanRecord {
    /**
     * Checked at the top of each accessor; an accepted id routes that accessor to surgeon$dispatch
     * instead of the field access.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 应用名
     */
    private String appName;
    /**
     * 类别
     */
    private String categoryName;
    /**
     * 文件所在文件夹的别名
     */
    private String folderAlias;
    /**
     * 文件路径
     */
    private String path;
    /**
     * 其它字段，列不固定的扩展存放处(JSON)
     */
    private String extra;

    static {
        ReportUtil.addClassCallTime(1271214782);
    }

    public String getAppName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return appName;
    }

    public String getCategoryName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return categoryName;
    }

    public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return path;
    }

    public String getFolderAlias() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return folderAlias;
    }

    public String getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return extra;
    }

    /**
     * Returns "" in three cases: extra is null or empty, extra isn't valid JSON (the JSONException
     * is swallowed), or the key is absent, since optString yields "" for a missing key. Non-string
     * values come back converted to text, so with extra {"n":3}, key "n" gives "3".
     */
    public String getExtraValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this, key});
        }
        try {
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(this.extra);
                return jsonObject.optString(key);
            }
        } catch (JSONException e) {
            //do nothing
        }
        // Reached when extra is empty or failed to parse.
        return "";
    }

    public void setAppName(String appName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setCategoryName(String categoryName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, categoryName});
            return;
        }
        this.categoryName = categoryName;
    }

    public void setPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public void setFolderAlias(String folderAlias) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, folderAlias});
            return;
        }
        this.folderAlias = folderAlias;
    }

    /**
     * Replaces the whole JSON text, dropping every key added earlier through putExtra.
     */
    public void setExtra(String extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    /**
     * Adds or overwrites one key: with extra null, putExtra("a", "1") gives {"a":"1"}; a following
     * putExtra("b", "2") keeps "a" and adds "b"; putting "a" again replaces its value. With
     * org.json a null value removes the key instead.
     */
    public void putExtra(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, key, value});
            return;
        }
        JSONObject jsonObject;
        try {
            if (TextUtils.isEmpty(extra)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(this.extra);
            }
            jsonObject.put(key, value);
            // Written back only when parsing and put both succeed, so a JSONException leaves extra
            // exactly as it was.
            this.extra = jsonObject.toString();
        } catch (JSONException e) {
            //do nothing
        }
    }
}
