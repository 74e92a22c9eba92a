/*
 * Holds one sub-package description: a root path and a list of file paths. The data is filled from
 * JSON by parse, or one path at a time by appendFileList, and written back by toJSONObject. The
 * root path is stored without a trailing slash and parsed file paths with a leading slash, so
 * contains expects paths in that slash-led form. The list is created lazily, so a fresh instance
 * holds no list and contains answers false for every path.
 */
package com.uc.miniprogram.ucache;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPackageInfo {
    public String mRootPath;
    /**
     * Null until the first file is added. It stays null when the JSON has no fileList array, and
     * toJSONObject then omits that key.
     */
    private List<String> mFileList;

    static {
        ReportUtil.addClassCallTime(365198935);
    }

    public SubPackageInfo() {
    }

    public void appendFileList(String file) {
        if (mFileList == null) {
            mFileList = new ArrayList<String>();
        }
        // Duplicates are skipped here by a linear scan, unlike parse, which adds every entry.
        if (!mFileList.contains(file)) {
            mFileList.add(file);
        }
    }

    public boolean contains(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (mFileList != null) {
            return mFileList.contains(filePath);
        }
        return false;
    }

    /**
     * Appends to any existing list rather than replacing it, so calling parse twice keeps files
     * from both calls. A null argument leaves the object untouched.
     */
    public void parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        mRootPath = jsonObj.optString("rootPath");
        if (!TextUtils.isEmpty(mRootPath)) {
            // Only one trailing slash is removed: "pkg/" becomes "pkg", but "pkg//" becomes
            // "pkg/".
            if (mRootPath.endsWith("/")) {
                mRootPath = mRootPath.substring(0, mRootPath.length() - 1);
            }
        }
        JSONArray fileListJA = jsonObj.optJSONArray("fileList");
        if (fileListJA == null) {
            return;
        }
        int len = fileListJA.length();
        for (int i = 0; i < len; ++i) {
            String file = null;
            // An element that getString rejects leaves file null, and that element is then
            // skipped.
            try {
                file = fileListJA.getString(i);
            } catch (JSONException e) {
            }
            if (!TextUtils.isEmpty(file)) {
                // For example, "a/b.js" is stored as "/a/b.js", and an entry that already starts
                // with a slash is kept as is.
                if (!file.startsWith("/")) {
                    file = "/" + file;
                }
                if (mFileList == null) {
                    mFileList = new ArrayList<String>();
                }
                mFileList.add(file);
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject();
            jsonObj.put("rootPath", mRootPath);
            if (mFileList != null) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < mFileList.size(); ++i) {
                    ja.put(mFileList.get(i));
                }
                jsonObj.put("fileList", ja);
            }
        } catch (JSONException e) {
        }
        return jsonObj;
    }
}
