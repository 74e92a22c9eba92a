/*
 * Forwards decompression callbacks to the Flutter side as JSON strings. Completion, error-code and
 * secure-path events each build a JSONObject with taskId -1 and pass it to FlutterManager's
 * invokeMethod under a fixed event name, while progress updates are dropped.
 */
package com.alrivik.feature.compress;

import com.alrivik.feature.compress.external.IDecompressListener;
import com.alrivik.feature.flutter.FlutterManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NullDecompressListener implements IDecompressListener {
    @Override
    public void onComplete(List<String> outPutPaths, int firstIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", -1);
            // The path list is encoded to a JSON array string and stored as a string value, so the
            // receiver has to parse that field a second time.
            jsonObject.put("outPutPaths", new JSONArray(outPutPaths).toString());
            jsonObject.put("firstIndex", firstIndex);
        } catch (JSONException e) {

        }
        // If a put throws, the JSONException is swallowed and the partly filled object is still
        // sent.
        FlutterManager.getInstance().invokeMethod("onDecompressTaskComplete", jsonObject.toString());
    }

    @Override
    public void onException(int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", -1);
            jsonObject.put("errorCode", errorCode);
        } catch (JSONException e) {

        }
        FlutterManager.getInstance().invokeMethod("onDecompressTaskException", jsonObject.toString());
    }

    @Override
    public void onSecureException(String fileName, String destFilePath, String destDirPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", -1);
            // The zipped file name is not known here, so it is always sent as an empty string.
            jsonObject.put("zippedFile", "");
            jsonObject.put("fileName", fileName);
            jsonObject.put("destFilePath", destFilePath);
            jsonObject.put("destDirPath", destDirPath);
        } catch (JSONException e) {

        }
        FlutterManager.getInstance().invokeMethod("onDecompressTaskSecureException", jsonObject.toString());
    }

    @Override
    public void onProgressChanged(long processedCount, long previewCount) {

    }
}
