package com.bririlin.qieditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.QIEditorUI;
import com.bririlin.qieditorui.business.asset.AssetEditorView;
import com.bririlin.qieditorui.graffiti.GraffitiDrawingView;
import com.bririlin.qieditorui.toolbar.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as its UI builds it (QIEditorUI.Builder -> AssetEditorView; no file of this version opens it, so the
 * test hosts it in an activity): the text tool's typed text and the colour picked in its menu become a text layer
 * of the editor's document, a handwritten stroke a graffiti layer; the finish button gives back the edit state and
 * the rendered document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditingTest {

    private static final int PICKED_RED = Color.parseColor("#FC3142");

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Activity activity;
    private AssetEditorView editor;
    private final EditState[] doneState = new EditState[1];
    private final Bitmap[] doneBitmap = new Bitmap[1];

    /** Builds the editor on a white 400x300 page and shows it. */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        File file = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor = new QIEditorUI.Builder(activity).setEditorListener(new QIEditorUI.QIEditorListener() {
            @Override
            public void onComplete(EditState state, Bitmap result) {
                doneState[0] = state;
                doneBitmap[0] = result;
            }

            @Override
            public void onExist(EditState state) {
            }
        }).build();
        activity.setContentView(editor);
        LocalSource source = new LocalSource(file.getPath());
        source.setFilePath(file.getPath());
        QIMainSource mainSource = new QIMainSource();
        mainSource.setPrimarySource(source);
        mainSource.setMaskSource(source);
        editor.setSource(mainSource, new QIBitmap(picture));
        idle();
    }

    /** Clicks the tool bar's item that carries the given name. */
    private void tool(int name) {
        String label = activity.getString(name);
        for (ItemView item : find(editor, ItemView.class, new ArrayList<>())) {
            if (label.contentEquals(find(item, TextView.class, new ArrayList<>()).get(0).getText())) {
                item.performClick();
            }
        }
        idle();
    }

    private void pickColour(int position) {
        RecyclerView colours = editor.findViewById(R.id.color_recycler_view);
        colours.scrollToPosition(position);
        idle();
        colours.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The mode's finish, then the editor's: the listener gets the state and the rendered document. */
    private Bitmap finish() throws InterruptedException {
        editor.findViewById(R.id.menu_finish).performClick();
        idle();
        editor.findViewById(R.id.complete_btn).performClick();
        for (int i = 0; i < 100 && doneState[0] == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(doneState[0].isDirty());
        assertEquals(400, doneBitmap[0].getWidth());
        return doneBitmap[0];
    }

    private static int count(Bitmap bitmap, int red, int green, int blue) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - red) < 40 && Math.abs(Color.green(p) - green) < 40
                        && Math.abs(Color.blue(p) - blue) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void typedTextAndPickedColourComeBackInTheDocument() throws Exception {
        open();
        // The text tool opens the text mode with a new text, selected, and its input panel.
        tool(R.string.insert_text);
        LGTextLayer layer = (LGTextLayer) editor.getQIView().getSelectingLayer();
        assertNotNull(layer);
        EditText input = editor.findViewById(R.id.edit_bar_edittext);
        input.setText("Hello world");
        editor.findViewById(R.id.edit_bar_finish).performClick();
        pickColour(2);

        Bitmap result = finish();
        assertEquals("Hello world", layer.getText());
        assertEquals(PICKED_RED, layer.getAlignment());
        assertTrue(doneState[0].getHasTextChange());
        assertTrue("the typed text is drawn in the picked colour", count(result, 0xFC, 0x31, 0x42) > 20);
    }

    @Test
    public void aHandwrittenStrokeComesBackInTheDocument() throws Exception {
        open();
        tool(R.string.handwrite);
        pickColour(2);
        GraffitiDrawingView panel = find(editor, GraffitiDrawingView.class, new ArrayList<>()).get(0);
        float y = panel.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, panel.getWidth() * 0.3f, y, 0));
        for (float x = panel.getWidth() * 0.3f; x <= panel.getWidth() * 0.7f; x += 10) {
            panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, panel.getWidth() * 0.7f, y, 0));

        Bitmap result = finish();
        assertTrue(doneState[0].getHasStickerChange());
        assertTrue("the stroke is drawn in the picked colour", count(result, 0xFC, 0x31, 0x42) > 50);
    }
}
