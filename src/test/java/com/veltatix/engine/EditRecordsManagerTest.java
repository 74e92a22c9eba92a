/*
 * Starts the effect editor SDK with drafts under the app's cache directory, creates an editor for
 * an edit id and adds a built-in Sharpen effect. The first test records a change of its Amount as
 * a menu record, then checks that undo brings it to 0 and redo back to 0.8. The second test clears
 * a fresh editor's main history and adds a copy of the effect back through addEffectFx.
 * EditRecordsManager is a singleton, and every call on it names the editor by its id.
 */
package com.veltatix.engine;

import android.content.Context;

import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.veltatix.engine.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The editor's document takes an effect edit as a menu record, which undo reverts and redo applies again. */
@RunWith(RobolectricTestRunner.class)
public class EditRecordsManagerTest {

    @Test
    public void menuRecordUndoesAndRedoesAnEffectParameter() {
        Context context = RuntimeEnvironment.getApplication();
        // Draft paths point into the cache directory and are set before the SDK is started.
        PathUtils.setDraftSaveDirPath(context.getCacheDir().getAbsolutePath());
        EffectEditorManager manager = EffectEditorManager.getInstance();
        manager.initSdk(context, null);
        EditorExtras extras = new EditorExtras();
        extras.setEditId("photo-1");
        EffectEditor editor = manager.createEffectEditor(1, extras);
        assertNotNull(editor);
        String id = editor.getEditorId();
        EditRecordsManager records = EditRecordsManager.getInstance();

        VideoFxCommand sharpen = (VideoFxCommand) editor.addBuiltInEffect("Sharpen", new EffectRational(9, 16));
        // Recording starts after the effect is added, and just after the start there is nothing to
        // redo.
        records.startRecord(id);
        assertFalse(records.canRedoMenu(id));

        sharpen.setFloatParam("Amount", 0.8f);
        // The parameter is set first and the record added after, so the record holds Amount at
        // 0.8.
        records.addMenuRecord(id, null);
        assertTrue(records.hasUndoMenu(id));

        records.undoMenu(id);
        // Undo brings Amount back to 0, its value when recording started. The -1 default would
        // show if the key were missing.
        assertEquals(0f, sharpen.getFloatValue("Amount", -1f), 0f);
        assertTrue(records.canRedoMenu(id));

        records.redoMenu(id);
        assertEquals(0.8f, sharpen.getFloatValue("Amount", -1f), 0f);
    }

    /**
     * A fresh editor's main history is cleared before it holds a record, and a copied effect (a
     * JSON round trip, as drafts and restores make) is added again with its int parameter.
     */
    @Test
    public void aCopiedEffectIsAddedAgainToAFreshEditor() {
        Context context = RuntimeEnvironment.getApplication();
        PathUtils.setDraftSaveDirPath(context.getCacheDir().getAbsolutePath());
        EffectEditorManager manager = EffectEditorManager.getInstance();
        manager.initSdk(context, null);
        EditorExtras extras = new EditorExtras();
        extras.setEditId("photo-2");
        EffectEditor editor = manager.createEffectEditor(1, extras);
        // Cleared before the check, so hasUndo is false even if creating the editor left a record.
        EditRecordsManager.getInstance().clearMain(editor.getEditorId());
        assertFalse(EditRecordsManager.getInstance().hasUndo(editor.getEditorId()));

        VideoFxCommand sharpen = (VideoFxCommand) editor.addBuiltInEffect("Sharpen", new EffectRational(9, 16));
        sharpen.setIntValue("Mode", 2);
        // addEffectFx gives back non-null when the copy, carrying Mode 2, is accepted.
        assertNotNull(editor.addEffectFx(sharpen.copy()));
    }
}
