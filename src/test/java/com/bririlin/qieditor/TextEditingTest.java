package com.bririlin.qieditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.layers.LGTextLayer;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.QIEditorUI;
import com.bririlin.qieditorui.business.asset.AssetEditorView;
import com.bririlin.qieditorui.docfilter.QIDocFilterConfig;
import com.bririlin.qieditorui.editing.selectbox.SelectingBox;
import com.bririlin.qieditorui.graffiti.GraffitiDrawingView;
import com.bririlin.qieditorui.mosaic.MosaicDrawPanel;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as its UI builds it (QIEditorUI.Builder -> AssetEditorView; no file of this version opens it, so the
 * test hosts it in an activity): the text tool's typed text, the colour picked in its menu and the size its select
 * box is dragged to become a text layer of the editor's document, a handwritten stroke a graffiti layer; the finish
 * button gives back the edit state and the rendered document. The menu top bar's undo and redo go through the
 * editor's action dispatch (QIView's ActionManager) to the crop, mosaic, doc-filter, text, stroke and layer handlers,
 * which rebuild the document they recorded; the crop and the filter come from the host's cropper and filter service
 * (Config), given here as the app would.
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

    private Bitmap picture;

    /** A 400x300 page whose red climbs steeply to the right and whose blue downwards (no two neighbours alike). */
    private static Bitmap stripes() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, Color.rgb(x * 20 % 256, 90, y * 20 % 256));
            }
        }
        return bitmap;
    }

    private LocalSource save(Bitmap bitmap, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalSource source = new LocalSource(file.getPath());
        source.setFilePath(file.getPath());
        return source;
    }

    /** The host's crop screen: the user keeps the middle half of the page (normalised corners). */
    private static final float[] CROP = {0.25f, 0.25f, 0.75f, 0.25f, 0.75f, 0.75f, 0.25f, 0.75f};

    /** The host's crop screen while it is open; running it is the user's choice of the crop. */
    private Runnable cropScreen;

    /** The host's crop screen's answer while it is open. */
    private QIEditorUI.CropCallback cropCallback;

    private void crop(LocalSource source, QIEditorUI.CropCallback callback) {
        cropScreen = () -> cropTheMiddle(source, callback);
        cropCallback = callback;
    }

    private void cropTheMiddle(LocalSource source, QIEditorUI.CropCallback callback) {
        try {
            Bitmap page = BitmapFactory.decodeFile(source.getFilePath());
            QIEditorUI.CropResult result = new QIEditorUI.CropResult();
            result.croppedSource = save(Bitmap.createBitmap(page, 100, 75, 200, 150), "cut.png");
            result.points = CROP;
            result.success = true;
            callback.onResult(result);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host's filter service: filter 1 turns the page grey. */
    private void filter(QIDocFilterConfig config, LocalSource source, QIEditorUI.FilterRequestCallback callback) {
        try {
            Bitmap page = BitmapFactory.decodeFile(source.getFilePath()).copy(Bitmap.Config.ARGB_8888, true);
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    int p = page.getPixel(x, y);
                    int grey = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                    page.setPixel(x, y, Color.rgb(grey, grey, grey));
                }
            }
            callback.onResult(new QIEditorUI.DocFilterResult(true, save(page, "filter" + config.getIndex() + ".png")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void open() throws Exception {
        Bitmap white = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        open(white);
    }

    /** Builds the editor on the given 400x300 page and shows it. */
    private void open(Bitmap page) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picture = page;
        LocalSource source = save(picture, "page.png");
        Bitmap thumbnail = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        List<QIDocFilterConfig> filters = Arrays.asList(new QIDocFilterConfig(0, "Original", thumbnail),
                new QIDocFilterConfig(1, "Grey", thumbnail));
        editor = new QIEditorUI.Builder(activity).setImageCropper(this::crop).setDocFilterConfigs(filters)
                .setDocFilterRequester((config, state, effect, callback) -> filter(config, (LocalSource) effect, callback))
                .setEditorListener(new QIEditorUI.QIEditorListener() {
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
        QIMainSource mainSource = new QIMainSource();
        mainSource.setPrimarySource(source);
        mainSource.setCoordsAndSecondarySource(null, source);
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

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
        idle();
    }

    /** The document as the editor renders it for its finish. */
    private Bitmap document() {
        return editor.getQIView().generateSnapshot();
    }

    /**
     * The menu top bar's undo or redo in the main mode; the handler's work is done when the editor's state shows
     * done (read without rendering: a render while the handler works would take the document to its own stage).
     */
    private void press(int button, BooleanSupplier done) throws InterruptedException {
        editor.findViewById(button).performClick();
        waitUntil(done);
    }

    /** Two colours differ by more than a little (an encoder's rounding). */
    private static boolean differs(int p, int q) {
        return Math.abs(Color.red(p) - Color.red(q)) > 8 || Math.abs(Color.green(p) - Color.green(q)) > 8
                || Math.abs(Color.blue(p) - Color.blue(q)) > 8;
    }

    /** How many pixels of two same-sized pictures differ. */
    private static int differing(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                n += differs(a.getPixel(x, y), b.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Of the pixels where the document differs from the page, how many have the colour that most of them have in
     * their 8x8 cell (the page has no two pixels alike in a cell; a mosaic paints each cell in one colour).
     */
    private int inTheirCellsColour(Bitmap document) {
        Map<Integer, Map<Integer, Integer>> cells = new HashMap<>();
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                if (differs(document.getPixel(x, y), picture.getPixel(x, y))) {
                    cells.computeIfAbsent(y / 8 * 50 + x / 8, cell -> new HashMap<>())
                            .merge(document.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        int n = 0;
        for (Map<Integer, Integer> colours : cells.values()) {
            n += Collections.max(colours.values());
        }
        return n;
    }

    @Test
    public void theCropHandlerUndoesAndRedoesTheCrop() throws Exception {
        open(stripes());
        QIMainSource source = editor.getQIView().getMainSource();
        // the crop mode opens the host's crop screen; the user crops once the mode is shown
        editor.switchEditorMode(QIEditUIMode.CROP, null);
        idle();
        cropScreen.run();
        waitUntil(() -> editor.getQIView().getUndoCount() == 1);
        Bitmap cut = document();
        assertEquals(200, cut.getWidth());
        assertEquals(150, cut.getHeight());
        assertEquals(0, differing(cut, Bitmap.createBitmap(picture, 100, 75, 200, 150)));

        // undo: the handler decodes the whole page again and puts back its bounds and corners
        press(R.id.menu_top_undo_fl, () -> editor.getQIView().getShowingMainImage().getWidth() == 400);
        assertEquals(300, document().getHeight());
        assertEquals(0, differing(document(), picture));
        assertArrayEquals(new float[]{0, 0, 1, 0, 1, 1, 0, 1}, source.getCoords(), 0);

        press(R.id.menu_top_redo_fl, () -> editor.getQIView().getShowingMainImage().getWidth() == 200);
        assertEquals(150, document().getHeight());
        assertEquals(0, differing(document(), cut));
        assertArrayEquals(CROP, source.getCoords(), 0);
    }

    @Test
    public void aCropThatCannotBeReadTakesTheEditorBackToThePage() throws Exception {
        open(stripes());
        editor.switchEditorMode(QIEditUIMode.CROP, null);
        idle();
        QIEditorUI.CropResult result = new QIEditorUI.CropResult();
        result.croppedSource = new LocalSource(new File(activity.getCacheDir(), "missing.png").getPath());
        result.points = CROP;
        result.success = true;
        cropCallback.onResult(result);
        waitUntil(() -> editor.getTitleBar().getVisibility() == View.VISIBLE);
        assertEquals(0, editor.getQIView().getUndoCount());
        assertEquals(0, differing(document(), picture));
    }

    @Test
    public void theMosaicHandlerTakesTheCellsAwayAndPutsThemBack() throws Exception {
        open(stripes());
        tool(R.string.mosaic);
        // a stroke down and to the right across the middle of the page
        View panel = find(editor, MosaicDrawPanel.class, new ArrayList<>()).get(0);
        float x = panel.getWidth() * 0.3f;
        float y = panel.getHeight() * 0.45f;
        long time = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 14; i++, x += 10, y += 2) {
            panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        editor.findViewById(R.id.menu_finish).performClick();
        waitUntil(() -> editor.getQIView().getUndoCount() == 1);
        Bitmap mosaic = document();
        int changed = differing(mosaic, picture);
        int cellular = inTheirCellsColour(mosaic);
        assertTrue("the stroke covers the page: " + changed, changed > 1000);
        assertTrue("the stroke shows cells of one colour each: " + cellular + " of " + changed, cellular > changed * 2 / 3);

        press(R.id.menu_top_undo_fl, () -> !editor.getEditState().getHasImageChange());
        assertEquals(0, differing(document(), picture));
        press(R.id.menu_top_redo_fl, () -> editor.getEditState().getHasImageChange());
        assertTrue(differing(document(), mosaic) < changed / 20);
    }

    @Test
    public void aLevelMosaicStrokeIsApplied() throws Exception {
        open(stripes());
        tool(R.string.mosaic);
        // a level stroke: its points span no height, only its width reaches above and below them
        View panel = find(editor, MosaicDrawPanel.class, new ArrayList<>()).get(0);
        float y = panel.getHeight() * 0.45f;
        long time = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, panel.getWidth() * 0.3f, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, panel.getWidth() * 0.7f, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, panel.getWidth() * 0.7f, y, 0));
        editor.findViewById(R.id.menu_finish).performClick();
        waitUntil(() -> editor.getQIView().getUndoCount() == 1);
        assertTrue(differing(document(), picture) > 1000);
    }

    @Test
    public void theDocFilterHandlerSwapsTheFilteredPageBackAndForth() throws Exception {
        open(stripes());
        QIMainSource source = editor.getQIView().getMainSource();
        tool(R.string.doc_filter);
        RecyclerView filters = editor.findViewById(R.id.doc_filter_recycler_view);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> source.getOpacity() == 1);
        editor.findViewById(R.id.menu_finish).performClick();
        waitUntil(() -> editor.getQIView().getUndoCount() == 1);
        int page = picture.getPixel(300, 50);
        int grey = (Color.red(page) + Color.green(page) + Color.blue(page)) / 3;
        assertEquals(Color.rgb(grey, grey, grey), document().getPixel(300, 50));

        press(R.id.menu_top_undo_fl, () -> source.getOpacity() == 0);
        assertEquals(0, differing(document(), picture));
        press(R.id.menu_top_redo_fl, () -> source.getOpacity() == 1);
        assertEquals(Color.rgb(grey, grey, grey), document().getPixel(300, 50));
        assertNotEquals(page, document().getPixel(300, 50));
    }

    @Test
    public void typedTextWithItsPickedColourAndSizeComesBackInTheDocument() throws Exception {
        open();
        // The text tool opens the text mode with a new text, selected, and its input panel.
        tool(R.string.insert_text);
        LGTextLayer layer = (LGTextLayer) editor.getQIView().getSelectingLayer();
        assertNotNull(layer);
        EditText input = editor.findViewById(R.id.edit_bar_edittext);
        input.setText("Hello world");
        editor.findViewById(R.id.edit_bar_finish).performClick();
        pickColour(2);
        idle();
        int redBefore = count(document(), 0xFC, 0x31, 0x42);

        // the select box's scale handle dragged out to twice its distance from the box's centre: the text grows
        SelectingBox box = find(editor, SelectingBox.class, new ArrayList<>()).get(0);
        box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)));
        View scale = null;
        View delete = null;
        for (ImageView icon : find(box, ImageView.class, new ArrayList<>())) {
            int drawable = shadowOf(icon.getDrawable()).getCreatedFromResId();
            if (drawable == R.drawable.select_box_scale) {
                scale = (View) icon.getParent();
            } else if (drawable == R.drawable.select_box_delete) {
                delete = (View) icon.getParent();
            }
        }
        float fromX = scale.getX() + scale.getWidth() / 2f;
        float fromY = scale.getY() + scale.getHeight() / 2f;
        float dx = (fromX - (delete.getX() + delete.getWidth() / 2f)) / 2f;
        float dy = (fromY - (delete.getY() + delete.getHeight() / 2f)) / 2f;
        long time = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            box.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, fromX + dx * i / 10, fromY + dy * i / 10, 0));
        }
        box.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
        idle();

        Bitmap result = finish();
        assertEquals("Hello world", layer.getText());
        assertEquals(PICKED_RED, layer.getAlignment());
        float[] values = new float[9];
        layer.getMatrix().getValues(values);
        assertTrue("the text's scale: " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > 1.3f);
        assertTrue(doneState[0].getHasTextChange());
        int redAfter = count(result, 0xFC, 0x31, 0x42);
        assertTrue("the typed text is drawn in the picked colour", redBefore > 20);
        assertTrue("the text is drawn larger: " + redBefore + " -> " + redAfter, redAfter > redBefore * 17 / 10);

        // the text's steps are one step of the document for the text and layer handlers: undone, the page is blank
        // and the text back at its first size; redone, the large red text is back
        press(R.id.menu_top_undo_fl, () -> layer.getParent() == null);
        assertEquals(0, marked());
        layer.getMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.01f);
        press(R.id.menu_top_redo_fl, () -> layer.getParent() != null);
        assertEquals("Hello world", layer.getText());
        assertEquals(redAfter, count(document(), 0xFC, 0x31, 0x42));
    }

    /** Pixels of the document that are not the white page. */
    private int marked() {
        Bitmap document = document();
        return document.getWidth() * document.getHeight() - count(document, 0xFF, 0xFF, 0xFF);
    }

    @Test
    public void aDeletedTextIsPutBackByTheRemoveHandler() throws Exception {
        open();
        tool(R.string.insert_text);
        LGTextLayer layer = (LGTextLayer) editor.getQIView().getSelectingLayer();
        EditText input = editor.findViewById(R.id.edit_bar_edittext);
        input.setText("Hello world");
        editor.findViewById(R.id.edit_bar_finish).performClick();
        pickColour(2);
        editor.findViewById(R.id.menu_finish).performClick();
        idle();

        // a tap on the text opens it in the text mode; its select box's delete takes it off the page
        View canvas = editor.getQIView();
        float[] centre = {layer.getBounds().centerX(), layer.getBounds().centerY()};
        editor.getQIView().getTotalDisplayMatrix(layer).mapPoints(centre);
        long time = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        idle();
        assertEquals(layer, editor.getQIView().getSelectingLayer());
        SelectingBox box = find(editor, SelectingBox.class, new ArrayList<>()).get(0);
        box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)));
        for (ImageView icon : find(box, ImageView.class, new ArrayList<>())) {
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.select_box_delete) {
                ((View) icon.getParent()).performClick();
            }
        }
        editor.findViewById(R.id.menu_finish).performClick();
        idle();
        assertEquals(null, layer.getParent());

        // undone, the remove handler puts the red text back in its place; redone, it is off the page again
        // (the document is rendered only at the end: a render takes it to the renderer's own stage, and the editor
        // then removes no layer of it)
        press(R.id.menu_top_undo_fl, () -> layer.getParent() != null);
        assertEquals(layer, editor.getQIView().getMainLayer().getParent().getChild(1));
        assertEquals("Hello world", layer.getText());
        assertEquals(PICKED_RED, layer.getAlignment());
        press(R.id.menu_top_redo_fl, () -> layer.getParent() == null);
        assertEquals(0, marked());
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
        int red = count(result, 0xFC, 0x31, 0x42);
        assertTrue("the stroke is drawn in the picked colour", red > 50);

        // the stroke handler takes the stroke back and puts it back
        press(R.id.menu_top_undo_fl, () -> !editor.getEditState().getHasStickerChange());
        assertEquals(0, marked());
        press(R.id.menu_top_redo_fl, () -> editor.getEditState().getHasStickerChange());
        assertEquals(red, count(document(), 0xFC, 0x31, 0x42));
    }
}
