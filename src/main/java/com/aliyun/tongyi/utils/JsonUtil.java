/*
 * Wraps fastjson to turn objects into JSON text and back, and to load JSON objects from app assets
 * or from files on disk. The fromJson methods swallow parse errors and return null. The readers
 * return null for missing files or I/O errors, but a malformed document still raises the parser's
 * own exception.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Any exception from parsing, including malformed text, is printed and turned into a null
     * result, so callers must check for null and cast.
     */
    public static Object fromJson(String text, Class clz) {
        try {
            return JSON.parseObject(text, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Type form serves generic targets such as a list of beans, with the same null-on-failure
     * rule.
     */
    public static Object fromJson(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析assets下本地json资源文件
     *
     * @param jsonFile 文件名称
     * @return json对象
     */
    public static JSONObject readJsonFile(Context context, String jsonFile) {
        JSONObject json = null;
        try {
            AssetManager assetManager = context.getAssets();
            //通过AssetManager获取json文件
            InputStreamReader inputReader = new InputStreamReader(
                    assetManager.open(jsonFile), StandardCharsets.UTF_8);
            //用io流的方式将其读入
            BufferedReader bf = new BufferedReader(inputReader);
            //读取同读取txt文件一样
            String line;
            // Line breaks are dropped as lines are appended, which JSON does not need.
            StringBuilder result = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
            bf.close();
            inputReader.close();
            // Only IOException is caught, so a missing asset gives null, but unparsable content
            // throws from JSON.parseObject.
            json = JSON.parseObject(result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 解析sd卡本地json资源文件
     *
     * @param jsonFile 文件名称
     * @return json对象
     */
    public static JSONObject readJsonFileFromSdcard(String jsonFile) {
        JSONObject json = null;
        try {
            // jsonFile is a full path; a missing file is logged and yields null before any stream
            // is opened.
            File file = new File(jsonFile);
            if (!file.exists()) {
                Log.e("JsonUtils", "readJsonFormSd: 文件不存在");
                return null;
            }
            FileInputStream fin = new FileInputStream(file);
            // No charset is given, so the platform default is used, unlike the asset reader's
            // explicit UTF-8.
            InputStreamReader inputReader = new InputStreamReader(fin);
            //用io流的方式将其读入
            BufferedReader bf = new BufferedReader(inputReader);
            //读取同读取txt文件一样
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
            bf.close();
            inputReader.close();
            json = JSON.parseObject(result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject readJsonFormSd(String fileName) {
        try {
            // 从SD卡目录打开Json文件
            File jsonFile = new File(fileName);
            if (!jsonFile.exists()) {
                Log.e("JsonUtils", "readJsonFormSd: 文件不存在");
                return null;
            }
            FileInputStream stream = new FileInputStream(jsonFile);
            //创建BufferedReader对象，用于读取Json文件内容,并转换成字符串格式
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // Only the first line is read, so the whole JSON must sit on one line; any later lines
            // are ignored.
            String json = reader.readLine();
            // 关闭流及资源
            reader.close();
            stream.close();
            return JSON.parseObject(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
