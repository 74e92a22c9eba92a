package com.bririlin.qieditor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import com.bririlin.qieditor.editing.txt.TxtEditor;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's text mode: typed text and its colour become a text layer of the document, which undo takes out again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditingTest {

    @Test
    public void typedTextAndColourBuildTheDocument() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        QIContext context = new QIContext(executor, executor, null, activity.getCacheDir().getPath(), null);
        QIView view = new QIView(activity, context);
        LGComposition document = LGComposition.create(800, 600);
        view.setComposition(document);

        TxtEditor editor = view.startTextEditor(null);
        editor.addText("Hello", 40f, 400f, 300f, Color.RED);
        editor.takeSnapshot();
        editor.setText("Hello\nworld");
        editor.finishTextUpdate();
        editor.setColor(Color.BLUE);
        view.finishEditor(editor);

        assertEquals(1, document.getChildCount());
        LGTextLayer layer = (LGTextLayer) document.getChild(0);
        assertEquals("Hello\nworld", layer.getText());
        assertEquals(Color.BLUE, layer.getAlignment());
        assertTrue(layer.getBounds().height() > layer.getTextSize());
        EditState state = view.getEditState();
        assertTrue(state.getHasTextChange());
        assertEquals(1, view.getUndoCount());

        view.undo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, document.getChildCount());
        assertFalse(view.getEditState().getHasTextChange());
        executor.shutdown();
    }
}
