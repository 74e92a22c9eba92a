/*
 * Collects tracking state for the picture editor and sends click statistics through
 * PictureEditorHostService. Callers build up state between events: type strings in three sets, bit
 * flags for adjust operations, scopes and frame types, an adjusted boolean, and per-image fields
 * in a shared paramMap. The getter methods turn that state into ';'-joined strings, and most of
 * them reset what they read so each reading covers one span of activity. Page name and spm prefix
 * depend on EditState's edit mode and on the single/batch switch set by setSingleEditor. Each
 * method except recordPictureScaled first asks InstrumentAPI whether the dispatcher in
 * $surgeonFlag supports its key and, if so, hands the call over instead of running its own body.
 */
package com.veltatix.editor.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.EditState;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.EffectEditor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 图片编辑器埋点工具类
 */
public class BuriedPointToolUtils {
    // 热修复分发器：支持对应方法编号时，调用转交给它处理
    private static transient ISurgeon $surgeonFlag;

    /**
     * Button-type values reported under BUTTON_TYPE_KEY in click events.
     */
    public static final String BUTTON_TYPE_ADJUST = "adjust";
    public static final String BUTTON_TYPE_CANCEL = "cancel";
    public static final String BUTTON_TYPE_CONFIRM = "confirm";
    public static final String BUTTON_TYPE_CONTRAST = "contrast";
    public static final String BUTTON_TYPE_ORIGINAL = "original";
    public static final String BUTTON_TYPE_ERASER = "eraser";
    public static final String BUTTON_TYPE_RESTORES = "restores";
    public static final String BUTTON_TYPE_WITH_DRAW_BACKWARD = "backward_withdraw";
    public static final String BUTTON_TYPE_WITH_DRAW_FORWARD = "forward_withdraw";
    /**
     * Created on the first addEditorType and emptied by getEditorTypes through joinSet, so it
     * holds only the types added since the last read.
     */
    private static Set<String> editorTypeSet;
    /**
     * Created on the first addAdjustType and emptied by getAdjustTypes, so it holds only the types
     * added since the last read.
     */
    private static Set<String> adjustTypeSet;

    /**
     * Key for the editor type; trackActionClick, trackEditorImage and trackWithdraw use a literal
     * with this same value.
     */
    public static final String EDITOR_TYPE_KEY = "editor_type";
    public static final String EDITOR_TYPE_CROPPING = "cropping";
    public static final String EDITOR_TYPE_ROTATE = "rotate";
    public static final String EDITOR_TYPE_MOSAIC = "mosaic";
    public static final String EDITOR_TYPE_FILTER = "filter";
    public static final String EDITOR_TYPE_BRUSH = "brush";
    public static final String EDITOR_TYPE_BLURRY = "blurry";
    public static final String EDITOR_TYPE_SWAP = "swap";
    public static final String EDITOR_TYPE_TEXT = "text";
    public static final String EDITOR_TYPE_WATER_MARK = "watermark";
    public static final String EDITOR_TYPE_ADJUST = "adjust";
    public static final String EDITOR_TYPE_FRAME = "frame";
    public static final String EDITOR_TYPE_LAYOUT = "layout";
    public static final String EDITOR_TYPE_FLIP_HORIZONTAL = "flip_horizontal";
    public static final String EDITOR_TYPE_FLIP_VERTICAL = "flip_vertical";

    public static final String BUTTON_TYPE_KEY = "button_type";
    /**
     * Created on the first addButtonType and cleared when getButtonTypes reads it.
     */
    private static Set<String> buttonTypeSet;

    /**
     * Key trackEditorImage uses for the exit type; it is left out of the map when the exit type is
     * empty.
     */
    public static final String EXIT_SINGLE_KEY = "exit_single";
    public static final String EXIT_SINGLE_SELECTED = "selected";
    public static final String EXIT_SINGLE_FOLD = "fold";

    /**
     * Page names chosen by getPageName: the puzzle page for edit modes 2 and 3, otherwise the
     * single or batch page depending on isSingleEditor.
     */
    public static final String PAGE_EDITOR = "page_clouddrive_img_editor";
    public static final String PAGE_EDITOR_BATCH = "page_clouddrive_img_batch";
    public static final String PAGE_EDITOR_PUZZLE = "page_clouddrive_img_puzzle";

    /**
     * First spm segment; buildSpm joins it with SPM_B or SPM_B_SPLICE and an event suffix such as
     * ACTION_CLICK.
     */
    public static final String SPM_A = "a2s0k";

    /**
     * Event suffixes appended by buildSpm; each starts with a dot so the joined spm stays
     * dot-separated.
     */
    public static final String PAGE_SHOW = ".0.0";
    public static final String ACTION_CLICK = ".action.click";
    public static final String CLOSE_CLICK = ".close.click";
    public static final String SAVE_CLICK = ".save.click";
    public static final String WITH_DRAW = ".withdraw.click";
    public static final String SWITCH_TAB = ".switch.tab";
    public static final String APPLY_ALL = ".apply.all";
    public static final String BATCH_OPERATE = ".batch.operate";
    public static final String EDITOR_IMAGE = ".editor.image";
    public static final String CROPPING_SAVE = ".cropping.save";
    public static final String FILTER_SAVE = ".filter.save";
    public static final String BLURRY_SAVE = ".blurry.save";
    public static final String FUN_SLIDE = ".function.slide";
    public static final String FUN_TEXT = ".function.text";
    public static final String FUN_CROPPING = ".function.cropping";
    public static final String FUN_BRUSH = ".function.brush";
    public static final String FUN_BLURRY = ".function.blurry";
    public static final String FUN_FILTER = ".function.filter";
    public static final String FUN_MOSAIC = ".function.mosaic";
    public static final String FUN_ADJUST = ".function.adjust";
    public static final String TEXT_SAVE = ".text.save";
    public static final String MOSAIC_SAVE = ".mosaic.save";
    public static final String BLURRY_SAVE_ARG = "blurry_save";
    public static final String CROPPING_SAVE_ARG = "cropping_save";
    public static final String BRUSH_SAVE = ".brush.save";
    public static final String BRUSH_SAVE_ARG = "brush_save";
    public static final String MOSAIC_SAVE_ARG = "mosaic_save";
    public static final String FILTER_SAVE_ARG = "filter_save";

    public static final String WATER_MARK_SAVE = ".watermark.save";

    /**
     * Event argument names; trackWithdraw and trackEditorImage pass WITH_DRAW_ARG and
     * EDITOR_IMAGE_ARG to clickStat, and trackActionClick passes a literal equal to
     * ACTION_CLICK_ARG.
     */
    public static final String WITH_DRAW_ARG = "withdraw_click";

    public static final String ACTION_CLICK_ARG = "action_click";
    public static final String CLOSE_CLICK_ARG = "close_click";
    public static final String BATCH_OPERATE_ARG = "batch_operate";
    public static final String BATCH_RETOUCHES = ".batch.retouches";
    public static final String BATCH_RETOUCHES_ARG = "batch_retouches";
    public static final String SAVE_CLICK_ARG = "save_click";
    public static final String PAGE_SHOW_ARG = "page_show";
    public static final String SWITCH_TAB_ARG = "switch_tab";
    public static final String EDITOR_IMAGE_ARG = "editor_image";
    public static final String TEXT_SAVE_ARG = "text_save";
    public static final String APPLY_ALL_ARG = "apply_all";
    public static final String WATER_MARK_SAVE_ARG = "watermark_save";
    public static final String FUN_TEXT_ARG = "function_text";
    public static final String FUN_MOSAIC_ARG = "function_mosaic";
    public static final String FUN_CROPPING_ARG = "function_cropping";
    public static final String FUN_ADJUST_ARG = "function_adjust";
    public static final String FUN_FILTER_ARG = "function_filter";
    public static final String FUN_BLURRY_ARG = "function_blurry";
    public static final String FUN_BRUSH_ARG = "function_brush";
    public static final String FUN_SLIDE_ARG = "function_slide";
    public static final String FUN_WATER_MARK_ARG = "function_watermark";

    public static final String ADJUST_SAVE = ".adjust.save";
    public static final String ADJUST_SAVE_ARG = "adjust_save";

    /**
     * Set by setAdjustedFlag or recordPictureScaled, then read and reset to false by
     * consumeAdjustedFlag.
     */
    private static boolean adjustedFlag = false;
    /**
     * Bit set of the OPERATE_SHARPEN to OPERATE_SATURATION values, OR-ed in by addAdjustOperate
     * and cleared by getAdjustOperates.
     */
    private static int adjustOperateFlags = 0;
    /**
     * Bit set of the OPERATE_FRAME_* values, filled by addFrameType and cleared by getFrameTypes.
     */
    private static int frameTypeFlags = 0;
    /**
     * Bit set of OPERATE_ADJUST_PART and OPERATE_ADJUST_ALL, filled by addAdjustScope and cleared
     * by getAdjustScope when a scope bit is present.
     */
    private static int adjustScopeFlags = 0;

    /**
     * Not final: setSingleEditor switches it between ".img_editor" and ".img_batch", and buildSpm
     * reads it outside edit modes 2 and 3.
     */
    public static String SPM_B = ".img_editor";
    public static String SPM_B_SPLICE = ".img_puzzle";
    public static String FUN_WATER_MARK = ".function.watermark";
    /**
     * Kept in step with SPM_B by setSingleEditor; getPageName uses it to choose between the single
     * and batch pages.
     */
    public static boolean isSingleEditor = true;

    /**
     * Shared per-image parameters. setImageParams and setEffectParams overwrite its keys in place,
     * and getParamMap returns this same map, so a caller's changes are seen by later readers.
     */
    private static Map<String, String> paramMap = new HashMap<>();

    /**
     * Each value is a distinct power of two so several operations fit in one int; for example
     * sharpen plus contrast is 1 | 4 = 5.
     */
    public static int OPERATE_SHARPEN = 1;
    public static int OPERATE_BRIGHTNESS = 2;
    public static int OPERATE_CONTRAST = 4;
    public static int OPERATE_SATURATION = 8;
    /**
     * Scope and frame bits reuse the values 1, 2 and 4 but are kept in separate fields, so they
     * never mix with the operate bits.
     */
    public static int OPERATE_ADJUST_PART = 1;
    public static int OPERATE_ADJUST_ALL = 2;
    public static int OPERATE_FRAME_OUTER = 1;
    public static int OPERATE_FRAME_INNER = 2;
    public static int OPERATE_FRAME_ROUND = 4;

    /**
     * Records an editor type; the set absorbs duplicates, so each type appears once in
     * getEditorTypes.
     */
    public static void addEditorType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            if (editorTypeSet == null) {
                editorTypeSet = new HashSet<>();
            }
            editorTypeSet.add(type);
            return;
        }
        // Reached only when the dispatcher supports key "8"; the local set is then left untouched.
        iSurgeon.surgeon$dispatch("8", new Object[]{type});
    }

    /**
     * Records a button type; duplicates collapse in the set.
     */
    public static void addButtonType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            if (buttonTypeSet == null) {
                buttonTypeSet = new HashSet<>();
            }
            buttonTypeSet.add(type);
            return;
        }
        iSurgeon.surgeon$dispatch("10", new Object[]{type});
    }

    /**
     * Records an adjust type; duplicates collapse in the set.
     */
    public static void addAdjustType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            if (adjustTypeSet == null) {
                adjustTypeSet = new HashSet<>();
            }
            adjustTypeSet.add(type);
            return;
        }
        iSurgeon.surgeon$dispatch("9", new Object[]{type});
    }

    /**
     * Joins and empties the editor-type set, so a second call with no adds in between returns "".
     */
    public static String getEditorTypes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (String) iSurgeon.surgeon$dispatch("12", new Object[0]);
        }
        return joinSet(editorTypeSet);
    }

    public static String getButtonTypes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (String) iSurgeon.surgeon$dispatch("14", new Object[0]);
        }
        return joinSet(buttonTypeSet);
    }

    public static String getAdjustTypes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[0]);
        }
        return joinSet(adjustTypeSet);
    }

    /**
     * Joins the set's entries with ';' and clears the set, so each read uses up the collected
     * types. A null or empty set gives "". HashSet iteration order is not defined, so "crop;text"
     * may come back as "text;crop".
     */
    private static String joinSet(Set<String> set) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{set});
        } else if (set == null || set.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            int size = set.size();
            int i = 0;
            for (String s : set) {
                sb.append(s);
                // No separator follows the last element, so three entries give two ';'.
                if (i < size - 1) {
                    sb.append(";");
                }
                i++;
            }
            // Clearing here, not in the callers, is what makes each getter read the set only once.
            set.clear();
            return sb.toString();
        }
    }

    /**
     * Converts the collected operate bits, then zeroes them so the next event starts fresh.
     */
    public static String getAdjustOperates() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (String) iSurgeon.surgeon$dispatch("21", new Object[0]);
        }
        String result = toAdjustOperateNames(adjustOperateFlags);
        adjustOperateFlags = 0;
        return result;
    }

    /**
     * Turns a bit set into names in the fixed order sharpen, brightness, contrast, saturation,
     * without touching any field. For example flags 6 (2 | 4) gives "brightness;contrast" and 0
     * gives "". Bits outside the four constants are ignored.
     */
    public static String toAdjustOperateNames(int flags) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return (String) iSurgeon.surgeon$dispatch("23", new Object[]{Integer.valueOf(flags)});
        }
        StringBuilder builder = new StringBuilder();
        List<String> list = new ArrayList<>(4);
        // A flag counts as present only when the AND returns the whole constant.
        if ((OPERATE_SHARPEN & flags) == OPERATE_SHARPEN) {
            list.add("sharpen");
        }
        if ((OPERATE_BRIGHTNESS & flags) == OPERATE_BRIGHTNESS) {
            list.add("brightness");
        }
        if ((OPERATE_CONTRAST & flags) == OPERATE_CONTRAST) {
            list.add("contrast");
        }
        if ((OPERATE_SATURATION & flags) == OPERATE_SATURATION) {
            list.add("saturation");
        }
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                builder.append(";");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static Map<String, String> getParamMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Map) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return paramMap;
    }

    /**
     * Maps five Chinese filter category names to English labels; null or any other name yields "".
     */
    public static String translateCategory(String chineseName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{chineseName});
        } else if (chineseName == null) {
            return "";
        } else {
            if (chineseName.equals("人像")) {
                return "portrait";
            }
            if (chineseName.equals("风景")) {
                return "landscape";
            }
            if (chineseName.equals("美食")) {
                return "delicacy";
            }
            if (chineseName.equals("胶片")) {
                return "film";
            }
            if (chineseName.equals("电影")) {
                return "movie";
            }
            return "";
        }
    }

    /**
     * Reads and clears frameTypeFlags. Names come out in the order inner, outer, round whatever
     * order they were added in, so flags 3 (1 | 2) give "inner_frame;outline_border".
     */
    public static String getFrameTypes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return (String) iSurgeon.surgeon$dispatch("22", new Object[0]);
        }
        StringBuilder builder = new StringBuilder();
        List<String> list = new ArrayList<>(4);
        if ((frameTypeFlags & OPERATE_FRAME_INNER) == OPERATE_FRAME_INNER) {
            list.add("inner_frame");
        }
        if ((frameTypeFlags & OPERATE_FRAME_OUTER) == OPERATE_FRAME_OUTER) {
            list.add("outline_border");
        }
        if ((frameTypeFlags & OPERATE_FRAME_ROUND) == OPERATE_FRAME_ROUND) {
            list.add("round");
        }
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                builder.append(";");
            }
        }
        // Reset after building so frames recorded later are not repeated in the next report.
        frameTypeFlags = 0;
        return builder.toString();
    }

    /**
     * Edit modes 2 and 3 pick the puzzle page before isSingleEditor is checked, so the
     * single/batch switch has no effect in those modes.
     */
    public static String getPageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[0]);
        } else if (EditState.getEditMode() == 2 || EditState.getEditMode() == 3) {
            return PAGE_EDITOR_PUZZLE;
        } else {
            if (isSingleEditor) {
                return PAGE_EDITOR;
            }
            return PAGE_EDITOR_BATCH;
        }
    }

    /**
     * Both bits give "all_part", only ALL gives "all", and only PART gives "part". For example,
     * after addAdjustScope(1) and addAdjustScope(2) the flags are 3 and the result is "all_part".
     */
    public static String getAdjustScope() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            return (String) iSurgeon.surgeon$dispatch("26", new Object[0]);
        }
        if ((adjustScopeFlags & OPERATE_ADJUST_ALL) == OPERATE_ADJUST_ALL && (adjustScopeFlags & OPERATE_ADJUST_PART) == OPERATE_ADJUST_PART) {
            adjustScopeFlags = 0;
            return "all_part";
        } else if ((adjustScopeFlags & OPERATE_ADJUST_ALL) == OPERATE_ADJUST_ALL) {
            adjustScopeFlags = 0;
            return "all";
        } else if ((adjustScopeFlags & OPERATE_ADJUST_PART) != OPERATE_ADJUST_PART) {
            return null;
        } else {
            adjustScopeFlags = 0;
            return "part";
        }
    }

    /**
     * Builds the full spm from SPM_A, a middle segment and the event suffix. Single editing with
     * ACTION_CLICK gives "a2s0k.img_editor.action.click"; modes 2 or 3 give
     * "a2s0k.img_puzzle.action.click".
     */
    public static String buildSpm(String methodName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (String) iSurgeon.surgeon$dispatch("16", new Object[]{methodName});
        } else if (EditState.getEditMode() == 2 || EditState.getEditMode() == 3) {
            return SPM_A + SPM_B_SPLICE + methodName;
        } else {
            return SPM_A + SPM_B + methodName;
        }
    }

    /**
     * Returns "yes" or "no" for whether an adjustment was recorded, then resets the flag, so a
     * second call without a new setAdjustedFlag(true) yields "no".
     */
    public static String consumeAdjustedFlag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (String) iSurgeon.surgeon$dispatch("25", new Object[0]);
        }
        String flag = adjustedFlag ? "yes" : "no";
        adjustedFlag = false;
        return flag;
    }

    /**
     * Sends an action click with page and spm taken from the current mode; null types are put into
     * the map as they are.
     */
    public static void trackActionClick(String editorType, String buttonType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            Map<String, String> paramMap2 = new HashMap<>();
            paramMap2.put("editor_type", editorType);
            paramMap2.put("button_type", buttonType);
            // getPageName and buildSpm are evaluated at call time, so setSingleEditor must run
            // before tracking for the page and spm to match the editor kind.
            PictureEditorHostService.getInstance().clickStat(getPageName(), buildSpm(ACTION_CLICK), "action_click", paramMap2);
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{editorType, buttonType});
    }

    /**
     * Unlike trackActionClick, empty or null arguments are left out of the map rather than sent.
     */
    public static void trackEditorImage(String editorType, String exitType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            Map<String, String> paramMap2 = new HashMap<>();
            if (!TextUtils.isEmpty(editorType)) {
                paramMap2.put("editor_type", editorType);
            }
            if (!TextUtils.isEmpty(exitType)) {
                paramMap2.put("exit_single", exitType);
            }
            PictureEditorHostService.getInstance().clickStat(getPageName(), buildSpm(EDITOR_IMAGE), EDITOR_IMAGE_ARG, paramMap2);
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{editorType, exitType});
    }

    /**
     * Same shape as trackActionClick, but reported under the withdraw suffix and argument.
     */
    public static void trackWithdraw(String editorType, String buttonType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            Map<String, String> paramMap2 = new HashMap<>();
            paramMap2.put("editor_type", editorType);
            paramMap2.put("button_type", buttonType);
            PictureEditorHostService.getInstance().clickStat(getPageName(), buildSpm(WITH_DRAW), WITH_DRAW_ARG, paramMap2);
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{editorType, buttonType});
    }

    /**
     * Fills paramMap with one ';'-joined string per field, entries in list order, so two images
     * give values such as "id1;id2". An empty list writes "" for each field. paramList must not be
     * null.
     */
    public static void setImageParams(List<ImageInfo> paramList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            StringBuilder fileIds = new StringBuilder();
            StringBuilder titles = new StringBuilder();
            StringBuilder formats = new StringBuilder();
            StringBuilder sizes = new StringBuilder();
            StringBuilder imageTags = new StringBuilder();
            StringBuilder fileSources = new StringBuilder();
            StringBuilder fileStructs = new StringBuilder();
            for (int i = 0; i < paramList.size(); i++) {
                ImageInfo info = paramList.get(i);
                fileIds.append(info.getFileId());
                titles.append(info.getTitle());
                formats.append(info.getFormat());
                sizes.append(info.getSize());
                imageTags.append(info.getImageTag());
                fileSources.append(info.getFileSource());
                fileStructs.append(info.getFileStruct());
                // A separator goes between entries only, the same joining rule as joinSet.
                if (i < paramList.size() - 1) {
                    fileIds.append(";");
                    titles.append(";");
                    formats.append(";");
                    sizes.append(";");
                    fileSources.append(";");
                    fileStructs.append(";");
                    imageTags.append(";");
                }
            }
            paramMap.put("file_id", fileIds.toString());
            paramMap.put("title", titles.toString());
            // file_type is the constant "image" rather than a per-entry value.
            paramMap.put("file_type", "image");
            paramMap.put("format", formats.toString());
            paramMap.put("size", sizes.toString());
            paramMap.put("file_source", fileSources.toString());
            paramMap.put("file_struct", fileStructs.toString());
            paramMap.put("image_tag", imageTags.toString());
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{paramList});
    }

    /**
     * Writes the same keys as setImageParams except image_tag, so an image_tag written by an
     * earlier setImageParams remains. A null or empty list writes "" for each field.
     */
    public static void setEffectParams(List<EffectEditor> paramList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            StringBuilder fileIds = new StringBuilder();
            StringBuilder titles = new StringBuilder();
            StringBuilder formats = new StringBuilder();
            StringBuilder sizes = new StringBuilder();
            StringBuilder fileSources = new StringBuilder();
            StringBuilder fileStructs = new StringBuilder();
            if (paramList != null && !paramList.isEmpty()) {
                for (int i = 0; i < paramList.size(); i++) {
                    EffectEditor editor = paramList.get(i);
                    EditorExtras extras = editor.getEditorExtras();
                    // Entries whose extras are null add neither a value nor a separator.
                    if (extras != null) {
                        fileIds.append(extras.getId());
                        titles.append(extras.getTitle());
                        formats.append(extras.getFormat());
                        sizes.append(extras.getSize());
                        fileSources.append(extras.getFileSource());
                        fileStructs.append(extras.getFileStruct());
                        if (i < paramList.size() - 1) {
                            fileIds.append(";");
                            titles.append(";");
                            formats.append(";");
                            sizes.append(";");
                            fileSources.append(";");
                            fileStructs.append(";");
                        }
                    }
                }
            }
            paramMap.put("file_id", fileIds.toString());
            paramMap.put("title", titles.toString());
            paramMap.put("file_type", "image");
            paramMap.put("format", formats.toString());
            paramMap.put("size", sizes.toString());
            paramMap.put("file_source", fileSources.toString());
            paramMap.put("file_struct", fileStructs.toString());
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{paramList});
    }

    /**
     * Stores the value as given; consumeAdjustedFlag reads and clears it.
     */
    public static void setAdjustedFlag(boolean adjusted) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "24")) {
            adjustedFlag = adjusted;
        } else {
            iSurgeon.surgeon$dispatch("24", new Object[]{Boolean.valueOf(adjusted)});
        }
    }

    /**
     * Switches the spm middle segment and the page choice together so both report the same editor
     * kind.
     */
    public static void setSingleEditor(boolean singleEditor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            if (singleEditor) {
                SPM_B = ".img_editor";
            } else {
                SPM_B = ".img_batch";
            }
            isSingleEditor = singleEditor;
            return;
        }
        iSurgeon.surgeon$dispatch("7", new Object[]{Boolean.valueOf(singleEditor)});
    }

    /**
     * ORs an operate bit into the pending set; a negative argument first zeroes the pending bits
     * before the OR.
     */
    public static void addAdjustOperate(int operate) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "18")) {
            if (operate < 0) {
                adjustOperateFlags = 0;
            }
            adjustOperateFlags |= operate;
            return;
        }
        iSurgeon.surgeon$dispatch("18", new Object[]{Integer.valueOf(operate)});
    }

    /**
     * Same accumulation for the scope bits read by getAdjustScope.
     */
    public static void addAdjustScope(int scope) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "19")) {
            if (scope < 0) {
                adjustScopeFlags = 0;
            }
            adjustScopeFlags |= scope;
            return;
        }
        iSurgeon.surgeon$dispatch("19", new Object[]{Integer.valueOf(scope)});
    }

    /**
     * Same accumulation for the frame bits read by getFrameTypes.
     */
    public static void addFrameType(int type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "20")) {
            if (type < 0) {
                frameTypeFlags = 0;
            }
            frameTypeFlags |= type;
            return;
        }
        iSurgeon.surgeon$dispatch("20", new Object[]{Integer.valueOf(type)});
    }

    static {
        // Runs once when the class is initialized and reports the class to ReportUtil under a
        // fixed identifier.
        ReportUtil.addClassCallTime(403269249);
    }

    /** A zoom of the picture counts as an operation on it. */
    public static void recordPictureScaled(boolean scaled) {
        // Only true changes state; false leaves an earlier adjusted mark in place. This method
        // does not check the dispatcher itself but goes through setAdjustedFlag, which does.
        if (scaled) {
            setAdjustedFlag(true);
        }
    }
}
