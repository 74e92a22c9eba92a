/*
 * Holds a mosaic drawing: canvas size, an ordered list of paths and the id of the path being
 * drawn. appendMosaicPath starts or reuses a path and makes it current, and getCurrentMosaicPath
 * finds it again by that id. buildDescription turns size and paths into the storyboard XML string
 * that EffectVideoFx writes to the engine. copy makes a deep copy through JSON and marks it as new
 * data.
 */
package com.veltatix.engine.effect.fx;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.MosaicPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MosaicDescription implements Serializable {
    /**
     * Transient, so it is not written to JSON; copy sets it to true explicitly on the result.
     */
    private transient boolean newData = true;
    private int width = 1080;
    private int height = 1920;
    private boolean enableAntialiasing;
    private List<MosaicPath> mosaicPathList;
    private String currentPathId;

    /**
     * The last path, if of the same eraser kind with no points, is returned instead of a new one, so
     * repeated calls without drawing add nothing; in that case currentPathId is set to that path.
     */
    public MosaicPath appendMosaicPath(boolean isEraser) {
        if (mosaicPathList == null) {
            mosaicPathList = new ArrayList<>();
        } else {
            if (mosaicPathList.size() > 0) {
                MosaicPath path = mosaicPathList.get(mosaicPathList.size() - 1);
                if (path.isEraser() == isEraser && path.isEmptyPoints()) {
                    currentPathId = path.getId();
                    return path;
                }
            }
        }
        MosaicPath mosaicPath = MosaicPath.create();
        mosaicPath.setEraser(isEraser);
        // A new path goes at the end, so getLastMosaicPath returns it too; eraser paths start with
        // gradient A set to 0.
        if (isEraser){
            mosaicPath.setGradientA(0);
        }
        currentPathId = mosaicPath.getId();
        mosaicPathList.add(mosaicPath);
        return mosaicPath;
    }

    public String buildDescription() {
        if (mosaicPathList == null) {
            mosaicPathList = new ArrayList<>();
        }
        // Every field named exactly isEraser or id is skipped in any class Gson reaches, so path
        // ids and the eraser flag stay out of the engine string.
        String json = GsonUtils.toJsonWithExclusion(mosaicPathList, new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (TextUtils.equals("isEraser", f.getName())){
                    return true;
                }
                return TextUtils.equals("id", f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        if (!TextUtils.isEmpty(json)) {
            // The JSON goes inside the double-quoted XML value attribute, so its quotes are
            // escaped as &quot;.
            json = json.replace("\"", "&quot;");
        }
        // The moW and moH placeholders become the canvas size, e.g. 1080 and 1920 give
        // sceneWidth="1080" sceneHeight="1920"; the same size is repeated inside the pathInfo
        // JSON.
        String headStr = HEAD.replace("moW", width + "").replace("moH", height + "");
        StringBuilder sb = new StringBuilder(headStr);
        // Antialiasing comes from the canvas area, not from enableAntialiasing: 1280x720 is
        // exactly 921600 and gives true, while the default 1080x1920 is 2073600 and gives false.
        sb.append("{&quot;canvasWidth&quot;:").append(width).append(",")
                .append("&quot;canvasHeight&quot;:").append(height).append(",")
                .append("&quot;path&quot;:").append(json)
                .append("}")
                .append(END.replace("enAnti", (width * height <= 921600) + ""));
        return sb.toString();
    }

    /**
     * HEAD ends inside the opening quote of the pathInfo value attribute and END begins by closing
     * it, so the escaped JSON sits between them.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<storyboard sceneWidth=\"moW\" sceneHeight=\"moH\">\n" +
            "\n" +
            "<track source=\":1\" clipStart=\"0\" clipDuration=\"4000\" repeat=\"true\">\n" +
            "<effect name=\"paintingEffect\">\n" +
            "<param name=\"pathInfo\" value=\"";
    private static final String END = "\"/>\n" +
            "<param name=\"enableAntialiasing\" value=\"enAnti\"/>\n" +
            "<param name=\"noBackground\" value=\"true\"/>\n" +
            "</effect>\n" +
            "</track>\n" +
            "</storyboard>";


    public MosaicDescription copy() {
        String json = GsonUtils.toJson(this);
        // Deep copy by JSON round trip; currentPathId is carried over, and a null parse result is
        // returned as is.
        MosaicDescription table = GsonUtils.fromJson(json, MosaicDescription.class);
        if (table != null) {
            table.setNewData(true);
        }
        return table;
    }


    public MosaicPath getCurrentMosaicPath() {
        // Linear search by id; null when no id is set or no path matches.
        if (!TextUtils.isEmpty(currentPathId)) {
            for (MosaicPath pathInfo : mosaicPathList) {
                if (TextUtils.equals(pathInfo.getId(), currentPathId)) {
                    return pathInfo;
                }
            }
        }
        return null;
    }

    public int getHeight() {
        return height;
    }

    public MosaicPath getLastMosaicPath() {
        if (mosaicPathList != null && mosaicPathList.size() > 0) {
            return mosaicPathList.get(mosaicPathList.size() - 1);
        }
        return null;
    }

    protected List<MosaicPath> getMosaicPathList() {
        return mosaicPathList;
    }

    public int getWidth() {
        return width;
    }

    public boolean hadMosaicPath() {
        return mosaicPathList != null && mosaicPathList.size() > 0;
    }

    public boolean isEnableAntialiasing() {
        return enableAntialiasing;
    }

    public boolean isNewData() {
        return newData;
    }

    public void setEnableAntialiasing(boolean enableAntialiasing) {
        this.enableAntialiasing = enableAntialiasing;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    protected void setMosaicPathList(List<MosaicPath> mosaicPathList) {
        this.mosaicPathList = mosaicPathList;
    }

    public void setNewData(boolean newData) {
        this.newData = newData;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Leaves out enableAntialiasing and currentPathId.
        return "MosaicDescription{" +
                "newData=" + newData +
                ", width=" + width +
                ", height=" + height +
                ", mosaicPathList=" + mosaicPathList +
                '}';
    }
}
