/*
 * In-memory store of variable info keyed by string, backed by a ConcurrentHashMap so it can be
 * read and written from several threads. Null or empty keys are rejected: getValue returns null
 * for them and putValue returns false.
 */
package com.taobao.android.dinamicx_v4.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.dxv4common.model.variable.DXVariableInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ConcurrentHashMap;

public class DXEngineStorage implements IDXStorage {

    /**
     * Holds only non-null values, because ConcurrentHashMap rejects null values.
     */
    ConcurrentHashMap<String , DXVariableInfo> cache = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(1162071133);
        ReportUtil.addClassCallTime(2026820145);
    }

    @Nullable
    @Override
    public DXVariableInfo getValue(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }

        return cache.get(key);
    }

    @Override
    public boolean putValue(String key, @Nullable DXVariableInfo value) {
        if(TextUtils.isEmpty(key)){
            return false;
        }
        // A null value acts as a delete, and the call still returns true even if the key was
        // absent.
        if(value == null){
            cache.remove(key);
        }else{
            cache.put(key, value);
        }
        return true;
    }
}
