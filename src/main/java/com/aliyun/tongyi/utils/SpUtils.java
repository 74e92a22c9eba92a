/*
 * Stores and reads values in the private preferences file "tongyi_shared_preference", keeping
 * lists as fastjson strings under a caller-chosen key. setDataList writes what getDataList and
 * getDataList2 read back. The two readers differ only in what they catch.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences封装类
 */

public class SpUtils extends SharedPreferencesUtils {

    /**
     * A null context answers false instead of throwing.
     */
    public static boolean containKey(Context context, String key) {
        if(context == null)return false;
        SharedPreferences sp = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static <T> void setDataList(Context context, String tag, List<T> datalist) {
        // Only a null list is skipped; an empty list is still written, as "[]".
        if (null == datalist || datalist.size() < 0) {
            return;
        }


        SharedPreferences.Editor editor = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE).edit();
        //转换成json数据，再保存
        String strJson = JSON.toJSONString(datalist) ;
        editor.putString(tag, strJson);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read that follows in this process already sees the new value.
        editor.apply();
    }

    public static <T> List<T> getDataList(Context context, String tag, Class<T> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE);
        String strJson = sharedPreferences.getString(tag, null);
        // A missing key gives a new empty ArrayList.
        if (strJson == null) {
            return new ArrayList<T>();
        } else {
            List<T> datalist;
            try {
                datalist = JSON.parseArray(strJson, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                datalist = new ArrayList<>();
            }
            return datalist;
        }
    }

    public static <T> List<T> getDataList2(Context context, String tag, Class<T> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE);
        String strJson = sharedPreferences.getString(tag, null);
        if (strJson == null) {
            return new ArrayList<T>();
        } else {
            List<T> datalist;
            try {
                datalist = JSON.parseArray(strJson, clazz);
            } catch (Throwable e) {
                e.printStackTrace();
                datalist = new ArrayList<>();
            }
            return datalist;
        }
    }
}
