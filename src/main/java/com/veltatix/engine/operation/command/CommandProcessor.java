/*
 * Resolves the Fx that a command acts on. It finds the editor by id through EffectEditorManager
 * and then reads the CommandTag: with no parentId it returns the container or the effect named by
 * id. With a parentId it returns the parent effect, or a paint inside a VideoFxCommand parent.
 */
package com.veltatix.engine.operation.command;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.effect.fx.Fx;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommandProcessor {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(369419134);
    }

    public static Fx findFx(String editorId, CommandTag commandTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fx) surgeon.surgeon$dispatch("1", new Object[]{editorId, commandTag});
        } else {
            EffectEditor editor = EffectEditorManager.getInstance().findEditor(editorId);
            // Either missing input gives null, which the caption commands treat as nothing to do.
            if (editor == null || commandTag == null) {
                return null;
            } else if (TextUtils.isEmpty(commandTag.parentId)) {
                if (TextUtils.equals(commandTag.tag, "container")) {
                    return editor.getContainer();
                }

                return editor.getEffect(commandTag.id);
            } else {

                Fx parentFx = editor.getEffect(commandTag.parentId);
                if (TextUtils.equals(commandTag.tag, "paint.context") && parentFx instanceof VideoFxCommand) {
                    return ((VideoFxCommand) parentFx).getPaint(commandTag.id);
                }
                // When the tag does not select a paint, or the parent is not a VideoFxCommand,
                // commandTag.id is ignored and the parent itself is returned.
                return parentFx;
            }
        }
    }
}
