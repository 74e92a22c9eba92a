/*
 * Groups plain data holders: document corner quads, bitmaps with a rotation, file image paths with
 * optional crop rectangles, upload payloads and filter update descriptors. NodeData has a private
 * constructor and serves only as a namespace for its static nested classes. Each nested class has
 * its own static $surgeonFlag and routes each accessor through InstrumentAPI.support and
 * surgeon$dispatch by string id before falling back to its fields. FilterUploadData is the
 * largest: it keeps single image and thumbnail paths in step with matching lists and collects form
 * data, headers and query parameters alongside a PhotoRequestConfig.
 */
package com.alrivik.feature.study.edit.task.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.edit.task.net.direct.PhotoRequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NodeData {

    static {
        // Runs once at class initialization to register NodeData through ReportUtil; each nested
        // class does the same in its own static block.
        ReportUtil.addClassCallTime(1783621515);
    }

    /**
     * Private and not called inside the class, so no NodeData instance exists; only the nested
     * static classes are created.
     */
    private NodeData() {

    }

    /**
     * Document outline as four corner points in a flat array of x,y pairs, plus a flag telling
     * whether it covers the whole frame.
     */
    public static class DocEdge {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Kept by reference: the constructor stores the caller's array and getCorners returns that
         * same array, so editing it through either reference changes this edge.
         */
        private final float[] corners;
        private boolean fullFrame;

        static {
            ReportUtil.addClassCallTime(1677784955);
        }

        /**
         * Stores the array without copying or checking its length, and marks the edge as not
         * full-frame even when the values match the default unit square.
         */
        public DocEdge(float[] corners) {
            this.corners = corners;
            this.fullFrame = false;
        }

        public DocEdge() {
            // The pairs are (0,0), (1,0), (1,1), (0,1), the corners of the unit square, which is
            // why fullFrame starts true for this constructor.
            this.corners = new float[]{0, 0, 1, 0, 1, 1, 0, 1};
            this.fullFrame = true;
        }

        public float[] getCorners() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag, "1")) {
                return (float[]) com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return corners;
        }

        public boolean isFullFrame() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag, "2")) {
                return (boolean) com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return fullFrame;
        }

        /**
         * Changes only the flag; the corners stay as they are, so flag and corners can disagree
         * after this call.
         */
        public void setFullFrame(boolean fullFrame) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag, "3")) {
                com.alrivik.feature.study.edit.task.data.NodeData.DocEdge.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, fullFrame});
                return;
            }
            this.fullFrame = fullFrame;
        }
    }

    /**
     * Pairs a bitmap with a rotation value; there are no setters, so both stay as constructed.
     */
    public static class BitmapData {
        private static transient ISurgeon $surgeonFlag;

        private final Bitmap bitmap;
        /**
         * Defaults to 0 when the one-argument constructor is used.
         */
        private int rotation = 0;

        static {
            ReportUtil.addClassCallTime(299467424);
        }

        public BitmapData(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.BitmapData.$surgeonFlag, "1")) {
                return (Bitmap) com.alrivik.feature.study.edit.task.data.NodeData.BitmapData.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return bitmap;
        }

        public int getRotation() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.BitmapData.$surgeonFlag, "2")) {
                return (int) com.alrivik.feature.study.edit.task.data.NodeData.BitmapData.$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return rotation;
        }

        /**
         * Rotation is stored as given, with no range check or normalization; 450 stays 450.
         */
        public BitmapData(Bitmap bitmap, int rotation) {
            this.bitmap = bitmap;
            this.rotation = rotation;
        }
    }

    /**
     * Holds one path fixed at construction plus an optional list of paths that stays null until
     * setPaths is called.
     */
    public static class FileImage {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Protected so subclasses such as RectFileImage can read the path and list directly.
         */
        protected final String path;
        protected List<String> paths;

        static {
            ReportUtil.addClassCallTime(180531342);
        }

        public FileImage(String path) {
            this.path = path;
        }

        public List<String> getPaths() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag, "2")) {
                return (List<String>) com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return paths;
        }

        public String getPath() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag, "1")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return path;
        }

        /**
         * Stores the list reference itself, so later changes made by the caller show through
         * getPaths; null is accepted and resets the list to null.
         */
        public void setPaths(List<String> paths) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag, "3")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FileImage.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, paths});
                return;
            }
            this.paths = paths;
        }
    }

    /**
     * FileImage with a crop rectangle, kept by reference and possibly null.
     */
    public static class RectFileImage extends FileImage {
        /**
         * Separate from FileImage's flag: inherited getPath, getPaths and setPaths still check
         * FileImage.$surgeonFlag, and only getCropRect checks this one.
         */
        private static transient ISurgeon $surgeonFlag;

        protected Rect cropRect;

        static {
            ReportUtil.addClassCallTime(61621910);
        }

        public RectFileImage(String path, Rect cropRect) {
            super(path);
            this.cropRect = cropRect;
        }

        public Rect getCropRect() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.RectFileImage.$surgeonFlag, "1")) {
                return (Rect) com.alrivik.feature.study.edit.task.data.NodeData.RectFileImage.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return cropRect;
        }
    }

    /**
     * 数据上传的结构
     */
    public static class FilterUploadData {
        /**
         * Each single path (imagePath, thumbnailPath) sits beside a list (imagePaths,
         * thumbnailPaths). The single setters reset the matching list to just that path, while the
         * list setters leave the single field untouched, so the two can drift apart.
         */
        private static transient ISurgeon $surgeonFlag;

        private String filterId;
        private String filterName;
        private String uploadId;
        /**
         * Final and never replaced, only cleared and refilled, so a list reference taken from a
         * getter keeps seeing later updates made through the setters.
         */
        private final List<String> imagePaths = new ArrayList<>();
        private final List<String> thumbnailPaths = new ArrayList<>();
        private String imagePath;
        private String thumbnailPath;
        private String bizType;
        private int pageCount;
        private HashMap<String, Object> formData = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private final Map<String, String> queryParams = new HashMap<>();
        /**
         * Null until setRequestConfig is called; no constructor sets it.
         */
        private PhotoRequestConfig requestConfig;

        private JSONObject extraJson;

        static {
            ReportUtil.addClassCallTime(758611046);
        }

        /**
         * Leaves every string and the config null, pageCount 0, and all lists and maps empty.
         */
        public FilterUploadData() {

        }

        /**
         * Copies the given paths into imagePaths; null leaves the list empty. imagePath, thumbnail
         * fields and filter fields stay null.
         */
        public FilterUploadData(String bizType, int pageCount, List<String> paths) {
            this.bizType = bizType;
            this.pageCount = pageCount;
            if (paths != null) {
                this.imagePaths.addAll(paths);
            }
        }

        /**
         * Seeds both lists from the single paths, skipping null or empty ones. With filterPath
         * "a.jpg" and displayPath "", imagePaths becomes ["a.jpg"], thumbnailPaths stays empty,
         * and thumbnailPath still holds "".
         */
        public FilterUploadData(String filterId, String filterName, String filterPath, String displayPath, String bizType, int pageCount) {
            this.filterId = filterId;
            this.filterName = filterName;
            this.imagePath = filterPath;
            this.thumbnailPath = displayPath;
            this.bizType = bizType;
            this.pageCount = pageCount;
            if (!TextUtils.isEmpty(filterPath)) {
                this.imagePaths.add(filterPath);
            }
            if (!TextUtils.isEmpty(displayPath)) {
                this.thumbnailPaths.add(displayPath);
            }
        }

        /**
         * Plain field write; uploadId is not set by any constructor and stays null until this is
         * called.
         */
        public void setUploadId(String uploadId) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "1")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, uploadId});
                return;
            }
            this.uploadId = uploadId;
        }

        public String getUploadId() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "2")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return uploadId;
        }

        public void setBizType(String bizType) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "13")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("13", new Object[]{this, bizType});
                return;
            }
            this.bizType = bizType;
        }

        public String getBizType() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "3")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return bizType;
        }

        /**
         * Stored as given; it is not compared with the number of image paths.
         */
        public void setPageCount(int pageCount) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "14")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("14", new Object[]{this, pageCount});
                return;
            }
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "4")) {
                return (int) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            }
            return pageCount;
        }

        public String getImagePath() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "6")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            }
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "17")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("17", new Object[]{this, imagePath});
                return;
            }
            // The list is replaced by just this path: setting "b.jpg" when imagePaths held
            // ["a.jpg", "c.jpg"] leaves ["b.jpg"]. A null or empty value clears the list but is
            // still stored in imagePath.
            this.imagePath = imagePath;
            this.imagePaths.clear();
            if (!TextUtils.isEmpty(imagePath)) {
                this.imagePaths.add(imagePath);
            }
        }

        public List<String> getImagePaths() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "9")) {
                return (List<String>) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return imagePaths;
        }

        /**
         * Copies elements into the internal list instead of keeping the caller's list, so later
         * changes to the argument are not seen; imagePath is not updated.
         */
        public void setImagePaths(List<String> imagePaths) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "10")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("10", new Object[]{this, imagePaths});
                return;
            }
            this.imagePaths.clear();
            // Null clears the list and returns early, since addAll would throw a
            // NullPointerException on a null collection.
            if (imagePaths == null) {
                return;
            }
            this.imagePaths.addAll(imagePaths);
        }

        public String getThumbnailPath() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "7")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return thumbnailPath;
        }

        public void setThumbnailPath(String displayPath) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "18")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("18", new Object[]{this, displayPath});
                return;
            }
            // Mirrors setImagePath for thumbnails: the list becomes just this path, or empty for
            // null or "".
            this.thumbnailPath = displayPath;
            this.thumbnailPaths.clear();
            if (!TextUtils.isEmpty(displayPath)) {
                this.thumbnailPaths.add(displayPath);
            }
        }

        public List<String> getThumbnailPaths() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "11")) {
                return (List<String>) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            }
            return thumbnailPaths;
        }

        /**
         * Mirrors setImagePaths: copies elements, clears on null, and leaves thumbnailPath
         * unchanged.
         */
        public void setThumbnailPaths(List<String> thumbList) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "12")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("12", new Object[]{this, thumbList});
                return;
            }
            this.thumbnailPaths.clear();
            if (thumbList == null) {
                return;
            }
            this.thumbnailPaths.addAll(thumbList);
        }

        public String getFilterName() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "8")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            }
            return filterName;
        }

        public void setFilterName(String filterName) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "16")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("16", new Object[]{this, filterName});
                return;
            }
            this.filterName = filterName;
        }

        public String getFilterId() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "5")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return filterId;
        }

        public void setFilterId(String filterId) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "15")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("15", new Object[]{this, filterId});
                return;
            }
            this.filterId = filterId;
        }

        /**
         * Adds or overwrites one entry; a repeated key keeps the last value, and HashMap also
         * accepts null keys and values.
         */
        public void putFormData(String key, Object value) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "19")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("19", new Object[]{this, key, value});
                return;
            }
            this.formData.put(key, value);
        }

        @NonNull
        public HashMap<String, Object> getFormData() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "20")) {
                return (HashMap<String, Object>) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            }
            // Returns the live map, so entries can also be added or removed directly by the
            // caller.
            return formData;
        }

        public void putHeader(String key, String value) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "22")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("22", new Object[]{this, key, value});
                return;
            }
            // A repeated key overwrites the earlier header value.
            this.headers.put(key, value);
        }

        /**
         * Merges into the existing headers; keys in the argument overwrite earlier ones, and a
         * null map makes putAll throw.
         */
        public void putHeaders(HashMap<String, String> headers) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "23")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("23", new Object[]{this, headers});
                return;
            }
            this.headers.putAll(headers);
        }

        @NonNull
        public Map<String, String> getHeaders() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "21")) {
                return (Map<String, String>) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            }
            // Returns the live map, so callers may add entries directly as well as through
            // putHeader or putHeaders.
            return headers;
        }

        public void putQueryParam(String key, String value) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "25")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("25", new Object[]{this, key, value});
                return;
            }
            // Only single entries can be added; a repeated key keeps the last value.
            this.queryParams.put(key, value);
        }

        @NonNull
        public Map<String, String> getQueryParams() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "24")) {
                return (Map<String, String>) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("24", new Object[]{this});
            }
            // Live map, empty until putQueryParam is called or the caller adds entries to it.
            return queryParams;
        }

        public JSONObject getExtraJson() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "26")) {
                return (JSONObject) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("26", new Object[]{this});
            }
            return extraJson;
        }

        public void setExtraJson(JSONObject extraJson) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "27")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("27", new Object[]{this, extraJson});
                return;
            }
            // Kept by reference, so later edits to the same JSONObject show through getExtraJson;
            // null is accepted.
            this.extraJson = extraJson;
        }

        public PhotoRequestConfig getRequestConfig() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "28")) {
                return (PhotoRequestConfig) com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("28", new Object[]{this});
            }
            return requestConfig;
        }

        public void setRequestConfig(PhotoRequestConfig requestConfig) {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag, "29")) {
                com.alrivik.feature.study.edit.task.data.NodeData.FilterUploadData.$surgeonFlag.surgeon$dispatch("29", new Object[]{this, requestConfig});
                return;
            }
            // Kept by reference; no constructor sets it.
            this.requestConfig = requestConfig;
        }
    }

    /**
     * 滤镜更新效果结构
     */
    public static class FilterUpdateData {
        /**
         * Describes a filter update by version, URL and checksum, all fixed in the constructor,
         * with no setters.
         */
        private static transient ISurgeon $surgeonFlag;

        private final String url;
        private final int version;
        private final String checksum;

        static {
            ReportUtil.addClassCallTime(2077744564);
        }

        /**
         * Argument order is version, url, checksum, unlike the field order; swapping url and
         * checksum at a call site still compiles since both are strings.
         */
        public FilterUpdateData(int version, String url, String checksum) {
            this.version = version;
            this.url = url;
            this.checksum = checksum;
        }

        public String getUrl() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag, "2")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return url;
        }

        public int getVersion() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag, "1")) {
                return (int) com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return version;
        }

        public String getChecksum() {
            if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag, "3")) {
                return (String) com.alrivik.feature.study.edit.task.data.NodeData.FilterUpdateData.$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return checksum;
        }
    }
}
