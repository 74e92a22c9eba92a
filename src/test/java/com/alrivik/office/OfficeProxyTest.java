package com.alrivik.office;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A document opened the way the file manager opens it (OfficeProxy.openFile): the browser is
 * brought up in front, the document's local file is found, and a PDF goes to the PDF viewer's
 * parameters while an office document waits for the office reader (its split not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeProxyTest {

    private static ActivityController<OfficeProxy> open(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OfficeProxy.openFile(caller, file.getPath(), new HashMap<>());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(OfficeProxy.class.getName(), intent.getComponent().getClassName());
        ActivityController<OfficeProxy> proxy = Robolectric.buildActivity(OfficeProxy.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return proxy;
    }

    @Test
    public void documentsGoToTheirReaders() throws Exception {
        ActivityController<OfficeProxy> docx = open("report.docx");
        Intent started = shadowOf(docx.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        Intent intent = docx.get().getIntent();
        assertEquals(new File(docx.get().getCacheDir(), "report.docx").getPath(), intent.getStringExtra(OfficeProxy.OFFICE_FILE_PATH));
        assertFalse(intent.getBooleanExtra(OfficeProxy.OFFICE_IS_COPY_FILE, true));
        assertEquals(OfficeProxy.APPLICATION_TYPE_UC_OFFICE, OfficeProxy.getLastApplicationType());

        ActivityController<OfficeProxy> pdf = open("paper.pdf");
        assertEquals(new File(pdf.get().getCacheDir(), "paper.pdf").getPath(), pdf.get().getIntent().getStringExtra("pdf_file_path"));
        assertEquals(OfficeProxy.APPLICATION_TYPE_QUARK_PDF, OfficeProxy.getLastApplicationType());
    }

    /**
     * The office reader's entry, started by its class name (as `am start` does: OfficeProxy starts it
     * only once the office module is installed), closes at once while the module's split is not there.
     */
    @Test
    public void theOfficeReadersEntryClosesWithoutItsModule() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UCOfficePreActivity.class)
                .putExtra(OfficeProxy.OFFICE_FILE_PATH, "/sdcard/report.docx");
        UCOfficePreActivity entry = Robolectric.buildActivity(UCOfficePreActivity.class, intent).setup().get();
        // It shows nothing and starts nothing: it finishes.
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
