/*
 * Holds a subpackage's root path and the file paths under it, read from and written back to JSON.
 * parse strips one trailing slash from rootPath and gives each file a leading "/". contains
 * compares strings exactly, so lookups must use that slash-prefixed form.
 */
package com.uc.minigame.ucache;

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
     * Null until the first file is added; contains treats null as empty.
     */
    private List<String> mFileList;

    static {
        ReportUtil.addClassCallTime(1560168001);
    }

    /**
     * Skips duplicates but, unlike parse, adds no leading slash, so callers must pass the
     * slash-prefixed form that contains compares against.
     */
    public void appendFileList(String filePath) {
        if(mFileList == null){
            mFileList = new ArrayList<>();
        }
        if(mFileList.contains(filePath)){
            return;
        }
        mFileList.add(filePath);
    }

    /**
     * Exact string match; null, empty or an unset list gives false.
     */
    public boolean contains(String relativePath) {
        if(TextUtils.isEmpty(relativePath)){
            return false;
        }
        return mFileList != null ? mFileList.contains(relativePath) : false;
    }

    public void parse(JSONObject object){
        if(object == null){
            return;
        }
        mRootPath = object.optString("rootPath");
        // Removes only one slash: "sub/" becomes "sub", and "sub//" becomes "sub/".
        if(!TextUtils.isEmpty(mRootPath) && mRootPath.endsWith("/")){
            mRootPath = mRootPath.substring(0, mRootPath.length() - 1);
        }
        final JSONArray jsonArray = object.optJSONArray("fileList");
        if(jsonArray == null){
            return;
        }
        final int size = jsonArray.length();
        for(int i = 0; i < size; i++){
            String relativeFile = null;
            try {
                relativeFile = jsonArray.getString(i);
            }catch (JSONException ignored){
            }
            if(!TextUtils.isEmpty(relativeFile)){
                // For example, "a.js" becomes "/a.js". parse does no duplicate check, and calling
                // it again appends to the existing list.
                if(!relativeFile.startsWith("/")){
                    relativeFile = "/" + relativeFile;
                }
                if(mFileList == null){
                    mFileList = new ArrayList<>();
                }
                mFileList.add(relativeFile);
            }
        }
    }

    public JSONObject toJSONObject(){
        JSONObject object = new JSONObject();
        try {
             object = new JSONObject();
            object.put("rootPath", mRootPath);
            // With no files, fileList is left out of the output.
            if(mFileList != null){
                final JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < mFileList.size(); i++){
                    jsonArray.put(mFileList.get(i));
                }
                object.put("fileList", jsonArray);
            }
        }catch (JSONException ignored){
        }
        return object;
    }
}
