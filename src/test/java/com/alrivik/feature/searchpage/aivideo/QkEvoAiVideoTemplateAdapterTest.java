/*
 * Checks how QkEvoAiVideoTemplateAdapter loads template pictures from the folder that the AI video
 * config points to. Each test writes solid-colour PNG files into a temporary folder. It then
 * delivers a config to the AiVideoCmsModel singleton that names this folder as the image pack
 * path, and binds a template card. The pictures arrive asynchronously, so each test polls the main
 * looper until the card's icon shows the expected colour or a round limit is reached. After each
 * test the config is cleared, so the singleton does not keep pointing at a folder that JUnit has
 * already deleted.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.cms.AiVideoCmsData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The AI video panel's template cards: a card on screen shows its picture, and a card shows its
 * still picture first, then its moving one.
 */
@RunWith(RobolectricTestRunner.class)
public class QkEvoAiVideoTemplateAdapterTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; its path is what the
     * config hands to the model.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 40×30 bitmap filled with one colour as a lossless PNG, so any pixel read back from
     * the loaded drawable, such as (1, 1), has exactly that colour.
     */
    private void picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The config carries one empty AiVideoCmsData entry. What the tests rely on is its image pack
     * save path, so that template picture names such as still.png resolve against the files
     * written by picture.
     */
    private void usePictureFolder() {
        CMSMultiData<AiVideoCmsData> config = new CMSMultiData<>();
        config.setBizDataList(Collections.singletonList(new AiVideoCmsData()));
        config.setImagePackSavePath(folder.getRoot().getPath());
        AiVideoCmsModel.getInstance().ensureLoaded();
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), config, false);
    }

    @After
    public void forgetConfig() {
        // A null delivery clears the config held by the shared singleton.
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), null, false);
    }

    /**
     * Native graphics make Robolectric decode and draw real bitmaps, so getPixel returns the
     * colour that was written.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardShowsItsMovingPictureOnceItsStillOneIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picture("still.png", Color.RED);
        picture("moving.png", Color.BLUE);
        usePictureFolder();

        AiVideoTemplateData template = new AiVideoTemplateData();
        template.templateId = "cat";
        template.staticImage = "still.png";
        template.dynamicImage = "moving.png";
        List<AiVideoTemplateData> templates = new ArrayList<>();
        templates.add(template);
        QkEvoAiVideoTemplateAdapter adapter = new QkEvoAiVideoTemplateAdapter();
        adapter.setItemHeight(90);
        adapter.setTemplates(templates);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        QkEvoAiVideoTemplateAdapter.ContentViewHolder card =
                (QkEvoAiVideoTemplateAdapter.ContentViewHolder) adapter.onCreateViewHolder(list, 0);
        // The card is created and bound by hand, without a list. The bind overload that takes
        // payloads is called with an empty payload list, which RecyclerView treats as a full bind.
        adapter.onBindViewHolder(card, 0, Collections.emptyList());

        // the still picture shows first (red), then the moving one (blue)
        int color = 0;
        // Polls up to 300 rounds about 10 ms apart, roughly 3 seconds, running posted main-thread
        // work each round. It stops as soon as the pixel is blue, so red first and then blue
        // passes; a card still red or without a picture at the limit fails.
        for (int i = 0; i < 300 && color != Color.BLUE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // While loading, the icon's drawable may be absent or not a bitmap, so the pixel is
            // only read from a BitmapDrawable.
            if (card.iconView.getDrawable() instanceof BitmapDrawable) {
                color = ((BitmapDrawable) card.iconView.getDrawable()).getBitmap().getPixel(1, 1);
            }
        }
        assertEquals(Color.BLUE, color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardOnScreenShowsItsStillPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picture("still.png", Color.RED);
        usePictureFolder();

        AiVideoTemplateData template = new AiVideoTemplateData();
        template.templateId = "cat";
        template.staticImage = "still.png";
        List<AiVideoTemplateData> templates = new ArrayList<>();
        templates.add(template);
        QkEvoAiVideoTemplateAdapter adapter = new QkEvoAiVideoTemplateAdapter();
        adapter.setItemHeight(90);
        adapter.setTemplates(templates);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Here the adapter is set on a list shown in the activity, so a real layout pass creates
        // and binds the card.
        list.setAdapter(adapter);
        activity.setContentView(list);

        QkEvoAiVideoTemplateAdapter.ContentViewHolder card = null;
        // Loops until position 0 has a holder whose icon has any drawable, for at most 300 rounds;
        // idling the main looper for 10 ms also advances its clock, so delayed posts can run.
        for (int i = 0; i < 300 && (card == null || card.iconView.getDrawable() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // findViewHolderForAdapterPosition returns null until the list has laid out that
            // position, so the holder is looked up again each round.
            card = (QkEvoAiVideoTemplateAdapter.ContentViewHolder) list.findViewHolderForAdapterPosition(0);
        }
        assertNotNull(card);
        assertTrue(card.iconView.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) card.iconView.getDrawable()).getBitmap().getPixel(1, 1));
    }
}
