/*
 * Sends editor tracking records: each public method builds a string-to-string map and hands it,
 * with a span name from the SPAN_ constants, to PictureEditorHostService.getInstance().addSpan.
 * Methods from addEnterSpan to addAdjustSpan first read $surgeonFlag. When InstrumentAPI.support
 * accepts it for that method's key, they forward their arguments to surgeon$dispatch and return
 * without building or sending anything. The track methods near the end skip that check and go
 * straight to addSpan, four of them through the shared trackScene helper. addEnterSpan is the only
 * method that also sends a customStat record, carrying the time elapsed since a start time the
 * caller supplies.
 */
package com.veltatix.editor.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.bean.ImageInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 埋点工具类
 *
 */

public class SpanUtils {
    /**
     * Span names passed as the first argument of addSpan; several methods share one, so
     * addPaintSpan and addPaintSpanAlt both send under paint, and addSaveSpan and trackSave both
     * under save.
     */
    public static final String SPAN_ENTER = "enter";
    public static final String SPAN_CLOSE = "close";
    public static final String SPAN_REDO = "redo";
    public static final String SPAN_UNDO = "undo";
    public static final String SPAN_COMMON = "common";
    public static final String SPAN_SAVE = "save";
    public static final String SPAN_BATCH = "batch";
    public static final String SPAN_PAINT = "paint";
    public static final String SPAN_CROP = "crop";
    public static final String SPAN_FILTER = "filter";
    public static final String SPAN_BLUR = "blur";
    public static final String SPAN_ADD_TEXT = "addText";
    public static final String SPAN_WATERMARK = "watermark";
    public static final String SPAN_LAYOUT = "layout";
    public static final String SPAN_FRAME = "frame";
    public static final String SPAN_ADJUST = "adjust";
    public static final String SPAN_EDIT = "edit";
    public static final String SPAN_APPLY_ALL = "allEffect";
    public static final String SPAN_IMAGE_SAVE = "imageSave";
    public static final String SPAN_MOSAIC = "mosaic";
    /**
     * Keys for the value maps. This class fills hasDraft, imageInfo, scene, imageNum and value
     * itself; maps given to the methods that take a HashMap are passed on exactly as the caller
     * built them.
     */
    public static final String PARAM_PUZZLE_SIZE = "puzzle_size";
    public static final String PARAM_PUZZLE_TEMPLET = "puzzle_templet";
    public static final String PARAM_IMAGE_INFO = "imageInfo";
    public static final String PARAM_HAD_DRAFT = "hasDraft";

    public static final String PARAM_SCENE = "scene";
    public static final String PARAM_LINE = "line";
    public static final String PARAM_THICK = "thick";

    public static final String PARAM_TEXT = "text";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_COLOR = "color";
    public static final String PARAM_HANDLE = "handle";

    public static final String PARAM_ZOOM = "zoom";
    public static final String PARAM_ROTATE = "rotate";
    public static final String PARAM_BLUR = "blur";

    public static final String PARAM_APPLY = "apply";
    public static final String PARAM_TAB = "tab";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_SATURATION = "saturation";
    public static final String PARAM_CONTRAST = "contrast";

    public static final String PARAM_SHARPEN = "sharpen";
    public static final String PARAM_LIGHT = "light";

    public static final String PARAM_LOCATION = "location";

    public static final String PARAM_CLEAR = "clear";
    public static final String PARAM_CIRCLE = "circle";
    public static final String PARAM_LAYOUT_TYPE = "layout_type";
    public static final String PARAM_ID = "id";
    public static final String PARAM_IMAGE_NUM = "imageNum";
    public static final String PARAM_DISPLACEMENT = "displacement";

    public static final String PARAM_CYCLE = "cycle";
    public static final String PARAM_IN = "in";
    public static final String PARAM_OUT = "out";
    public static final String PARAM_TEXT_STYLE = "style";
    /**
     * Read at the top of each dispatching method; each such method uses its own key string, and no
     * key is shared by two methods.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once, when the class is first loaded, before any of its methods can run.
        ReportUtil.addClassCallTime(575337590);
    }

    /**
     * 进入编辑页
     *
     * @param hasDraft   是否存在草稿
     * @param imageInfos 图片的信息
     */
    public static void addEnterSpan(boolean hasDraft, List<ImageInfo> imageInfos, long startTime) {
        // On the dispatch path only the raw arguments, including startTime, are forwarded, so
        // neither the elapsed time nor the maps are built there.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Boolean.valueOf(hasDraft), imageInfos, Long.valueOf(startTime)});
            return;
        }
        // Every map value is a String, so the flag is stored as the text true or false.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_HAD_DRAFT, hasDraft ? "true" : "false");
        // A null list becomes the literal {}; otherwise the whole list goes through
        // GsonUtils.toJson into a single string value.
        tempMap.put(PARAM_IMAGE_INFO, imageInfos == null ? "{}" : GsonUtils.toJson(imageInfos));
        // startTime must be on the System.currentTimeMillis clock; the difference is taken once so
        // both records carry the same text, e.g. a start of 1000 read at 1350 gives "350".
        String time = String.valueOf(System.currentTimeMillis() - startTime);
        // The same elapsed time also rides on the enter span, under indavg_0.
        tempMap.put("indavg_0", time);
        // A separate map is built for customStat so the span's hasDraft and imageInfo entries are
        // not sent with it.
        HashMap<String, String> map = new HashMap<>();
        map.put("totalCostTime", time);
        // The customStat record goes out before the enter span; its page name is looked up from
        // BuriedPointToolUtils at call time.
        PictureEditorHostService.getInstance().customStat(BuriedPointToolUtils.getPageName(), "a2s0k.img_editor.0.0", "totalCostTime", map);
        PictureEditorHostService.getInstance().addSpan(SPAN_ENTER, tempMap);
    }

    /**
     * 应用到全部参数
     *
     * @param imageNum 应用到全部的图片数量
     */
    public static void addAllEffectSpan(int imageNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{Integer.valueOf(imageNum)});
            return;
        }
        // The count becomes text by string concatenation with no range check, so 3 becomes "3" and
        // 0 or a negative value is sent as is.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_IMAGE_NUM, imageNum + "");
        PictureEditorHostService.getInstance().addSpan(SPAN_APPLY_ALL, tempMap);
    }

    /**
     * 图片保存
     *
     * @param imageNum 保存的图片数量
     */
    public static void addImageSaveSpan(int imageNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(imageNum)});
            return;
        }
        // Same map shape as addAllEffectSpan, a single imageNum entry, but sent under the
        // imageSave span.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_IMAGE_NUM, imageNum + "");
        PictureEditorHostService.getInstance().addSpan(SPAN_IMAGE_SAVE, tempMap);
    }

    /**
     * 涂鸦
     *
     * @param tempMap 涂鸦的相关参数
     */
    public static void addPaintSpanAlt(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{tempMap});
            return;
        }
        // This method adds no keys and makes no copy; the span carries whatever the caller put in
        // the map.
        PictureEditorHostService.getInstance().addSpan(SPAN_PAINT, tempMap);
    }

    /**
     * 批量编辑
     */
    public static void addBatchSpan() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // An empty map, not null, is passed, so the batch span carries no parameters.
        HashMap<String, String> tempMap = new HashMap<>();
        PictureEditorHostService.getInstance().addSpan(SPAN_BATCH, tempMap);
    }

    /**
     * 涂鸦
     *
     * @param tempMap 涂鸦的相关参数
     */
    public static void addPaintSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{tempMap});
            return;
        }
        // Same body as addPaintSpanAlt; only the dispatch key differs ("6" here, "5" there).
        PictureEditorHostService.getInstance().addSpan(SPAN_PAINT, tempMap);
    }

    /**
     * 撤销
     *
     * @param scene 执行撤销操作的场景
     */
    public static void addUndoSpan(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{scene});
            return;
        }
        // scene goes in unchecked; HashMap accepts a null value, so a null scene becomes a null
        // entry under scene.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_SCENE, scene);
        PictureEditorHostService.getInstance().addSpan(SPAN_UNDO, tempMap);
    }

    /**
     * 重做
     *
     * @param scene 执行重做操作的场景
     */
    public static void addRedoSpan(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{scene});
            return;
        }
        // Same shape as addUndoSpan; only the span name and the dispatch key differ.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_SCENE, scene);
        PictureEditorHostService.getInstance().addSpan(SPAN_REDO, tempMap);
    }

    /**
     * 关闭
     */
    public static void addCloseSpan(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{scene});
            return;
        }
        // Builds the same one-entry map that trackCancel builds through trackScene, but only after
        // the dispatch check.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_SCENE, scene);
        PictureEditorHostService.getInstance().addSpan(SPAN_CLOSE, tempMap);
    }

    /**
     * 保存
     */
    public static void addSaveSpan(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{scene});
            return;
        }
        // Same map as trackSave builds; this method differs only in going through the dispatch
        // check first.
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_SCENE, scene);
        PictureEditorHostService.getInstance().addSpan(SPAN_SAVE, tempMap);
    }

    /**
     * 裁剪
     *
     * @param tempMap 裁剪的相关参数
     */
    public static void addCropSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_CROP, tempMap);
    }

    /**
     * 滤镜
     *
     * @param tempMap 滤镜的相关参数
     */
    public static void addFilterSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_FILTER, tempMap);
    }

    /**
     * 添加文字
     *
     * @param tempMap 文字的相关参数
     */
    public static void addTextSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{tempMap});
            return;
        }
        // The text parameters are sent under the addText span name, not text.
        PictureEditorHostService.getInstance().addSpan(SPAN_ADD_TEXT, tempMap);
    }

    /**
     * 模糊
     *
     * @param tempMap 模糊的相关参数
     */
    public static void addBlurSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_BLUR, tempMap);
    }

    /**
     * 水印
     *
     * @param tempMap 水印的相关参数
     */
    public static void addWatermarkSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_WATERMARK, tempMap);
    }

    /**
     * 拼图
     *
     * @param tempMap 拼图的相关参数
     */
    public static void addLayoutSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_LAYOUT, tempMap);
    }

    /**
     * 边框
     *
     * @param tempMap 边框的相关参数
     */
    public static void addFrameSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_FRAME, tempMap);
    }

    /**
     * 编辑
     *
     * @param tabType  操作的类型
     */
    public static void addEditSpan(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{tabType});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The tab type is stored under the value key, not under tab.
        params.put(PARAM_VALUE, tabType);
        PictureEditorHostService.getInstance().addSpan(SPAN_EDIT, params);
    }

    /**
     * 调节
     *
     * @param tempMap 调节的相关参数
     */
    public static void addAdjustSpan(HashMap<String, String> tempMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{tempMap});
            return;
        }
        PictureEditorHostService.getInstance().addSpan(SPAN_ADJUST, tempMap);
    }

    // The mosaic tool's and the page's span calls: each goes to the span of its step, the tool
    // named as the scene.
    public static void trackMosaicParams(HashMap<String, String> params) {
        // Unlike the add methods above, there is no dispatch check; the caller's map goes straight
        // to the mosaic span.
        PictureEditorHostService.getInstance().addSpan(SPAN_MOSAIC, params);
    }

    public static void trackSave(String scene) {
        trackScene(SPAN_SAVE, scene);
    }

    public static void trackCancel(String scene) {
        trackScene(SPAN_CLOSE, scene);
    }

    public static void trackRedo(String scene) {
        trackScene(SPAN_REDO, scene);
    }

    public static void trackUndo(String scene) {
        trackScene(SPAN_UNDO, scene);
    }

    /**
     * Builds a one-entry map {scene: scene} and sends it under the given span, e.g.
     * trackUndo("crop") sends span undo with scene crop.
     */
    private static void trackScene(String span, String scene) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put(PARAM_SCENE, scene);
        PictureEditorHostService.getInstance().addSpan(span, tempMap);
    }

    /** On save: the pictures saved, counted by the index of the last one. */
    public static void setLastPictureIndex(int index) {
        // The index is handed on as the imageNum value, so index 4 is sent as "4", and the
        // dispatch check in addImageSaveSpan applies.
        addImageSaveSpan(index);
    }
}
