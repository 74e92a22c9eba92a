/*
 * Wraps the caption effect's edits (parameter changes, scale, rotation, translation, video
 * resolution) so each edit can record an undo/redo pair with commandRecorder and then be applied.
 * Each method other than the constructor first asks InstrumentAPI whether $surgeonFlag supports
 * its string id; if it does, the call goes to surgeon$dispatch with this and the arguments, and
 * the local body is skipped. Otherwise an editing method builds an undo array from the caption's
 * state before the change and a redo array from the new arguments. It hands both, with a
 * CommandTag, to commandRecorder when CommandRecorder.allTrue accepts needSaveOperate. Every undo
 * array ends with a boolean array holding false, which a replay through the same method receives
 * as needSaveOperate.
 */
package com.veltatix.engine.operation.command;

import android.graphics.PointF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.annotation.Recorder;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.effect.Caption;
import com.veltatix.engine.operation.CommandRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CaptionCommand extends Caption {
    /**
     * Static hook checked at the top of each method. Because it is static and transient, Gson
     * leaves it out of the JSON that copy() round-trips.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Ids for setParam. Each id's decimal string, such as "2" for PARAM_TEXT or "20" for
     * PARAM_FONT_SIZE, is also the key of the CommandTag recorded for that parameter.
     */
    public static final int PARAM_LETTER_SPACING = 0x1;
    public static final int PARAM_TEXT = 0x2;
    public static final int PARAM_CAPTION_STYLE = 0x3;
    public static final int PARAM_SCALE_X = 0x4;
    public static final int PARAM_SCALE_Y = 0x5;
    public static final int PARAM_ROTATION = 0x6;
    public static final int PARAM_TRANS_X = 0x7;
    public static final int PARAM_TRANS_Y = 0x8;
    public static final int PARAM_FONT = 0x9;
    public static final int PARAM_FONT_PATH = 0xa;
    public static final int PARAM_TEXT_COLOR = 0xb;
    public static final int PARAM_ORIGINAL_TEXT = 0xc;
    public static final int PARAM_ITALIC = 0xd;
    public static final int PARAM_UNDER_LINE = 0xe;
    public static final int PARAM_BOLD = 0xf;
    public static final int PARAM_TAG = 0x10;
    public static final int PARAM_Z = 0x11;
    public static final int PARAM_OPACITY = 0x12;
    public static final int PARAM_TEXT_ALIGNMENT = 0x13;
    public static final int PARAM_FONT_SIZE = 0x14;

    static {
        ReportUtil.addClassCallTime(1796277908);
    }

    /**
     * Passes the id, time range, tag and frame duration straight to Caption and sets no command
     * state of its own.
     */
    public CaptionCommand(String uuid, long inPoint, long outPoint, String tag, EffectRational frameDuration) {
        super(uuid, inPoint, outPoint, tag, frameDuration);
    }

    /**
     * 设置参数
     *
     * @param paramType 参数类型
     * @param param     参数值
     * @param needSaveOperate 是否需要记录撤销操作
     */
    @Recorder(className = "CaptionSetParamCommand",function = "setParam", param = {"int|paramType","Object|param","boolean...|needSaveOperate"})
    public void setParam(int paramType, Object param, boolean... needSaveOperate) {
        // When the hook takes the call, neither the change nor any undo entry happens locally.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, paramType, param, needSaveOperate});
            return;
        }
        // Passing null as oldParam makes setParamWidthOld take the undo value from the caption's
        // state just before the change.
        setParamWidthOld(paramType, null, param, needSaveOperate);
    }


    /**
     * Sets the property chosen by paramType, then records the undo entry. The old value in that
     * entry is oldParam if it is non-null, and otherwise the value read in the switch. A caller
     * whose caption already holds the new value can pass the earlier value as oldParam, because
     * lastParam would read the new one.
     */
    public void setParamWidthOld(int paramType, Object oldParam, Object param, boolean... needSaveOperate) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, paramType, oldParam, param, needSaveOperate});
            return;
        }
        // Stays null when paramType reaches a case with no getter, or no case at all.
        Object lastParam = null;
        // Each case reads the current value before setting the new one, so lastParam holds the
        // value from before this call. A param of the wrong type fails the cast, the exception is
        // swallowed, that property keeps its value and no undo entry is saved.
        try {
            switch (paramType) {
                case PARAM_LETTER_SPACING:
                    break;

                case PARAM_TEXT:
                    lastParam = getText();
                    setText((String) param);
                    break;

                case PARAM_CAPTION_STYLE:
                    lastParam = getStyleId();
                    setStyleId((String) param);
                    break;

                case PARAM_SCALE_X:
                case PARAM_SCALE_Y:
                    break;
                case PARAM_ROTATION:
                    break;
                case PARAM_TRANS_X:
                case PARAM_TRANS_Y:
                    break;
                case PARAM_FONT:
                    break;
                case PARAM_FONT_PATH:
                    break;

                case PARAM_FONT_SIZE:
                    lastParam = getFontSize();
                    // Needs a boxed Float. For example, an Integer 12 passed as param fails this
                    // cast and ends in the catch with the font size unchanged.
                    setFontSize((Float) param);
                    break;

                case PARAM_TEXT_COLOR:
                    lastParam = getTextColor();
                    setTextColor((EffectColor) param);
                    break;
                case PARAM_ORIGINAL_TEXT:
                    lastParam = getOriginalText();
                    setOriginalText((String) param);
                    break;
                case PARAM_TEXT_ALIGNMENT:
                    lastParam = getTextAlignment();
                    // Needs a boxed Integer, as does PARAM_Z below. A Long or Float here ends in
                    // the catch.
                    setTextAlignment((Integer) param);
                    break;
                case PARAM_ITALIC:
                    lastParam = isItalic();
                    setItalic((Boolean) param);
                    break;
                case PARAM_UNDER_LINE:
                    lastParam = isUnderline();
                    setUnderline((Boolean) param);
                    break;
                case PARAM_BOLD:
                    lastParam = isBold();
                    setBold((Boolean) param);
                    break;
                case PARAM_TAG:
                    lastParam = getTag();
                    setTag((String) param);
                    break;
                case PARAM_Z:
                    lastParam = getZValue();
                    setZValue((Integer) param);
                    break;
                case PARAM_OPACITY:
                    lastParam = getOpacity();
                    setOpacity((Float) param);
                    break;
                default:
            }
        } catch (Exception ignored) {
            return;
        }
        if (CommandRecorder.allTrue(needSaveOperate)) {
            //构造成标准的撤销重做参数，重新调用此方法
            Object[] undoParams = {paramType, oldParam == null ? lastParam:oldParam, new boolean[]{false}};
            Object[] redoParams = {paramType, param};
            if (commandRecorder != null) {
                // Keyed by the bare id string, e.g. "15" for PARAM_BOLD, without the uuid that
                // getCommandTag prepends. tag.id still holds the uuid.
                commandRecorder.saveRedoOperation("CaptionSetParamCommand", undoParams, redoParams, getCommandTagByKey(paramType + ""));
            }
        }
    }

    /**
     * Records an undo that scales by the reciprocal, then applies the scale. For example,
     * scaleFactor 2 gives an undo factor of 0.5, and scaleFactor 0 gives Infinity under float
     * division rather than an exception.
     */
    @Recorder(className = "CaptionScaleParamCommand",function = "scaleCaption", param = {"float|scaleFactor","float|anchorX","float|anchorY","boolean...|needSaveOperate"})
    public void scaleCaption(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, scaleFactor, anchorX, anchorY, needSaveOperate});
            return;
        }
        if (CommandRecorder.allTrue(needSaveOperate)) {
            // The undo anchor defaults to the anchor passed in. It is replaced by
            // getAnchorForScale() when that returns a point.
            float undoAnchorX = anchorX;
            float undoAnchorY = anchorY;
            PointF anchorForScale = getAnchorForScale();
            if (anchorForScale != null) {
                undoAnchorX = anchorForScale.x;
                undoAnchorY = anchorForScale.y;
            }

            Object[] undoParams = {1.0f / scaleFactor, undoAnchorX, undoAnchorY, new boolean[]{false}};
            Object[] redoParams = {scaleFactor, anchorX, anchorY};
            if (commandRecorder != null) {
                // Appending System.nanoTime() gives each scale call its own key. Translate and
                // resolution use a key that stays the same on every call for this caption.
                commandRecorder.saveUniqueRedoOperation("CaptionScaleParamCommand", undoParams, redoParams, getCommandTag("scaleCaption" + System.nanoTime()));
            }
        }
        // Runs only after the undo values are read, so the recorded anchor comes from the state
        // before this scale.
        scaleCaption(scaleFactor, anchorX, anchorY);
    }

    /**
     * Reads getVideoResolution().copy() before setVideoResolution replaces it. While recording is
     * on, a null current resolution throws before anything changes.
     */
    @Recorder(className = "CaptionSetVideoResolutionCommand",function = "setVideoResolutionCmd", param = {"EffectVideoResolution|videoResolution","boolean...|needSaveOperate"})
    public void setVideoResolutionCmd(EffectVideoResolution videoResolution, boolean... needSaveOperate) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, videoResolution, needSaveOperate});
            return;
        }
        if (CommandRecorder.allTrue(needSaveOperate)) {
            EffectVideoResolution undoResolution = getVideoResolution().copy();
            Object[] undoParams = {undoResolution, new boolean[]{false}};
            Object[] redoParams = {videoResolution};
            if (commandRecorder != null) {
                commandRecorder.saveRedoOperation("CaptionSetVideoResolutionCommand", undoParams, redoParams, getCommandTag("setVideoResolution"));
            }
        }
        setVideoResolution(videoResolution);
    }

    /**
     * The undo stores the translation read before setCaptionTranslation runs, not a difference.
     * For example, moving from (10, 20) to (40, 20) records undo (10, 20) and redo (40, 20).
     */
    @Recorder(className = "CaptionTranslateCommand",function = "translateCaption", param = {"float|transX","float|transY","boolean...|needSaveOperate"})
    public void translateCaption(float transX, float transY, boolean... needSaveOperate) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, transX, transY, needSaveOperate});
            return;
        }
        if (CommandRecorder.allTrue(needSaveOperate)) {
            float undoTransX = getTransX();
            float undoTransY = getTransY();
            Object[] undoParams = {undoTransX, undoTransY, new boolean[]{false}};
            Object[] redoParams = {transX, transY};
            if (commandRecorder != null) {
                commandRecorder.saveRedoOperation("CaptionTranslateCommand", undoParams, redoParams, getCommandTag("translateCaption"));
            }
        }
        setCaptionTranslation(transX, transY);
    }

    /**
     * The undo rotates by the negated angle, e.g. 30 is recorded as -30, about the anchor chosen
     * the same way as in scaleCaption. Each call gets its own key from System.nanoTime().
     */
    @Recorder(className = "CaptionRotateParamCommand",function = "rotateCaption", param = {"float|scaleFactor","float|anchorX","float|anchorY","boolean...|needSaveOperate"})
    public void rotateCaption(float rotation, float anchorX, float anchorY, boolean... needSaveOperate) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, rotation, anchorX, anchorY, needSaveOperate});
            return;
        }
        if (CommandRecorder.allTrue(needSaveOperate)) {
            float undoAnchorX = anchorX;
            float undoAnchorY = anchorY;
            PointF anchorForScale = getAnchorForScale();
            if (anchorForScale != null) {
                undoAnchorX = anchorForScale.x;
                undoAnchorY = anchorForScale.y;
            }
            Object[] undoParams = {-rotation, undoAnchorX, undoAnchorY, new boolean[]{false}};
            Object[] redoParams = {rotation, anchorX, anchorY};
            if (commandRecorder != null) {
                commandRecorder.saveUniqueRedoOperation("CaptionRotateParamCommand", undoParams, redoParams, getCommandTag("rotateCaption" + System.nanoTime()));
            }
        }
        // Applies the angle through the one-argument rotateCaption, after the undo values have
        // been captured.
        rotateCaption(rotation);
    }

    /**
     * Builds a tag whose key is the uuid followed by tagSuffix, e.g. uuid + "translateCaption".
     * Its tag field copies getTag() as it stands at call time.
     */
    private CommandTag getCommandTag(String tagSuffix) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (CommandTag) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, tagSuffix});
        }
        CommandTag tag = new CommandTag();
        tag.id = getUuid();
        tag.key = tag.id + tagSuffix;
        tag.tag = getTag();
        return tag;
    }

    /**
     * Works like getCommandTag but uses key unchanged. Captions editing the same paramType
     * therefore share a key and are told apart only by id.
     */
    private CommandTag getCommandTagByKey(String key) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (CommandTag) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, key});
        }
        CommandTag tag = new CommandTag();
        tag.id = getUuid();
        tag.key = key;
        tag.tag = getTag();
        return tag;
    }

    /**
     * Copies through a JSON round trip: toJson() output is parsed by GsonUtils into getClass(), so
     * an instance of a subclass comes back as that subclass. Only what toJson() writes carries
     * over.
     */
    @Override
    public CaptionCommand copy() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (CaptionCommand) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        String json = toJson();
        return GsonUtils.fromJson(json, getClass());
    }
}
