/*
 * Reads text style state for the caption panel from the current editor, either from its caption or
 * from the watermark effect tagged "workMark". Watermark reads take the WorkMarkData stored under
 * the "water_mark" attachment, which CaptionMaterialPresenter.applyWorkMark writes, and use only
 * the first entry of its textStyles. Each getter falls back to false or null when the effect,
 * attachment or styles are absent, but calls getCurrentEditor without a null check, so an editor
 * must exist. OnResultCallBack carries asset request results back to CaptionMaterialPresenter.
 */
package com.veltatix.editor.caption.presenter;

import com.veltatix.editor.caption.intef.CaptionStyleContract;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.engine.bean.CaptionEditData;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectFx;

import java.util.List;

public class CaptionStylePresenter extends CaptionStyleContract.CaptionPresenter {

    /**
     * Receives the asset list or the error message forwarded from AssetsManager in
     * CaptionMaterialPresenter.requestCaptionAssets.
     */
    interface OnResultCallBack {
        public void onSuccess(List<AssetInfo> assetInfos);

        public void onError(String message);
    }

    /**
     * 获取字幕是否加粗
     *
     * @param useWorkMark 是否读取水印的文字样式
     * @return 是否加粗
     */
    public boolean isBold(boolean useWorkMark) {
        // The instanceof check also covers a null attachment, and a null or empty textStyles falls
        // through to false.
        if (useWorkMark) {
            EffectFx mCaption = EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
            if (mCaption != null) {
                Object workMarkData = mCaption.getAttachment("water_mark");
                if (workMarkData instanceof WorkMarkData) {
                    CaptionEditData[] data = ((WorkMarkData) workMarkData).textStyles;
                    if (data != null && data.length > 0) {
                        return data[0].bold;
                    }
                }
            }
        } else {
            EffectCaption mCaption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
            if (mCaption != null) {
                return mCaption.isBold();
            }
        }
        return false;
    }

    /**
     * 获取字幕是否是斜体
     *
     * @param useWorkMark 是否读取水印的文字样式
     * @return 是否是斜体
     */
    public boolean isItalic(boolean useWorkMark) {
        // Same lookup as isBold, reading the italic flag of the first text style.
        if (useWorkMark) {
            EffectFx mCaption = EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
            if (mCaption != null) {
                Object workMarkData = mCaption.getAttachment("water_mark");
                if (workMarkData instanceof WorkMarkData) {
                    CaptionEditData[] data = ((WorkMarkData) workMarkData).textStyles;
                    if (data != null && data.length > 0) {
                        return data[0].italic;
                    }
                }
            }
        } else {
            EffectCaption mCaption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
            if (mCaption != null) {
                return mCaption.isItalic();
            }
        }
        return false;
    }

    private static void refreshEditor() {
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        // The current editor is passed to notifyEditor as is, even when it is null.
        EffectEditorManager.getInstance().notifyEditor(effectEditor, true, 0);
    }

    /**
     * 获取字幕是否开启拼音
     *
     * @return 是否开启拼音
     */
    public boolean isSpelled() {
        // There is no watermark variant; only the caption's own flag is read.
        EffectCaption mCaption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
        if (mCaption != null) {
            return mCaption.isSpelled();
        }
        return false;
    }

    /**
     * 获取字幕是否有下划线
     *
     * @param useWorkMark 是否读取水印的文字样式
     * @return 是否有下划线
     */
    public boolean isUnderline(boolean useWorkMark) {
        // Same lookup as isBold, reading the underline flag of the first text style.
        if (useWorkMark) {
            EffectFx mCaption = EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
            if (mCaption != null) {
                Object workMarkData = mCaption.getAttachment("water_mark");
                if (workMarkData instanceof WorkMarkData) {
                    CaptionEditData[] data = ((WorkMarkData) workMarkData).textStyles;
                    if (data != null && data.length > 0) {
                        return data[0].underline;
                    }
                }
            }
        } else {
            EffectCaption mCaption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
            if (mCaption != null) {
                return mCaption.isUnderline();
            }
        }
        return false;
    }

    public EffectColor getTextColor() {
        // Returns null rather than a default colour when no caption exists, so callers must handle
        // null.
        EffectCaption mCaption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
        if (mCaption != null) {
            return mCaption.getTextColor();
        }
        return null;
    }

    public EffectColor getWorkMarkTextColor() {
        // Only the first text style's colour is returned, even when textStyles holds more entries.
        EffectFx mCaption = EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
        if (mCaption != null) {
            Object object = mCaption.getAttachment("water_mark");
            if (object instanceof WorkMarkData) {
                WorkMarkData data = (WorkMarkData) object;
                CaptionEditData[] text = data.textStyles;
                if (text != null && text.length > 0) {
                    return text[0].color;
                }
            }
        }
        return null;
    }
}
