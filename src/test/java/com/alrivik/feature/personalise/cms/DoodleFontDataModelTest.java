/*
 * Registers a listener with requestFontPath, then delivers the same CMS data twice: first before
 * the pack's zip exists, then after a zip holding doodle.ttf is written into the pack directory.
 * Only the last path the listener receives is checked, and it must be a directory that holds the
 * unpacked font.
 */
package com.alrivik.feature.personalise.cms;

import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The doodle's font pack: a config whose pack is not downloaded yet reports no font, and the pack
 * is unpacked once it is there.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleFontDataModelTest {

    /**
     * Waits until the listener has received one more path than before the delivery. It polls at
     * most 100 times with 20 ms between rounds, about two seconds, idling the main looper each
     * round. A timeout returns silently and is caught by the final assertion.
     */
    private static void deliverAndWait(CMSMultiData<PersonaliseFileData> data, List<String> paths) throws Exception {
        int before = paths.size();
        DoodleFontDataModel.getInstance().onMultiDataChanged("cms_home_doodle_res_font", data, false);
        for (int i = 0; i < 100 && paths.size() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPackDownloadedLaterIsUnpacked() throws Exception {
        File packDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "font_pack");
        packDir.mkdirs();
        PersonaliseFileData font = new PersonaliseFileData();
        // fileUrl matches the zip's file name written into packDir later, and packDir is the
        // data's image-pack save path.
        font.fileUrl = "font.zip";
        font.setMid("3");
        CMSMultiData<PersonaliseFileData> data = new CMSMultiData<>();
        data.setDataId("12");
        data.setImagePackSavePath(packDir.getPath());
        data.setBizDataList(Collections.singletonList(font));
        List<String> paths = new ArrayList<>();
        // The listener appends every reported path, so the final check guards against a null.
        DoodleFontDataModel.getInstance().requestFontPath(paths::add);

        deliverAndWait(data, paths);

        // Writes a minimal archive with one three-byte entry. try-with-resources closes the
        // stream, so the archive is complete before the second delivery.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packDir, "font.zip")))) {
            zip.putNextEntry(new ZipEntry("doodle.ttf"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        deliverAndWait(data, paths);

        // Only the latest report counts; earlier reports, such as the one from the first delivery,
        // are ignored.
        String path = paths.get(paths.size() - 1);
        assertTrue(paths.toString(), path != null && new File(path, "doodle.ttf").isFile());
    }
}
