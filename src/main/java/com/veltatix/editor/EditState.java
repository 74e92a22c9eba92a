/*
 * Maps the current editor held by EffectEditorManager to one of three mode constants.
 */
package com.veltatix.editor;

import android.text.TextUtils;

import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.editor.Editor;

public class EditState {

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SPLICE = 2;
    public static final int MODE_SPLICE_SINGLE = 3;

    /**
     * 1: 普通模式
     * 2：拼接多个
     * 3：拼接单个
     * @return 编辑模式
     */
    public static int getEditMode() {
        Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
        // Tested first, so a splice editor is mode 2 whether or not it has a splice id.
        if (editor instanceof SpliceEditor) {
            return MODE_SPLICE;
        } else if (editor != null) {
            // A plain editor with a non-empty splice id is a single spliced image, mode 3.
            if (TextUtils.isEmpty(editor.getSpliceId())) {
                return MODE_NORMAL;
            }else {
                return MODE_SPLICE_SINGLE;
            }
        }
        // With no current editor the mode also counts as normal.
        return MODE_NORMAL;
    }

    /** The edit mode, as the gesture helper reads it. */
    public static int getState() {
        return getEditMode();
    }
}
