/*
 * Starts an AppStandInServer on a free port and publishes its URL in the tongyi.server.url system
 * property before any test runs. After all tests it clears the property and stops the server. The
 * single test reads the provider's enabled setting before and after the first-start dialog is
 * answered. It then writes a small file under cache/update and reads its URI, type and columns
 * back through the content resolver.
 */
package com.aliyun.tongyi.update;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.UserPrivateStatementDialog;
import com.aliyun.tongyi.host.Launcher;
import com.taobao.update.provider.UpdateProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The update SDK's file provider is off until the privacy statement is accepted: agreeing on the
 * first start's dialog turns it on (QianWenApplication's SDK set-up), and it then shares a
 * downloaded update package (name, size, type) under its own authority.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateProviderConsentTest {
    private static final String AUTHORITY = "com.aliyun.tongyi.update.provider";
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port. start() returns the URL that is then
        // published.
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so that a later class starts its own server instead of using
        // this stopped server's address.
        System.clearProperty("tongyi.server.url");
        server.stop();
    }

    @Test
    public void agreeingToThePrivacyStatementTurnsOnTheUpdatePackageProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, UpdateProvider.class);
        // Before consent the setting may be the default or disabled, but it must not be enabled.
        assertTrue(app.getPackageManager().getComponentEnabledSetting(provider) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        Launcher launcher = new Launcher();
        launcher.start(Launcher.intentFor(""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivateStatementDialog);
        // btn_right is the button whose click this test treats as agreeing.
        dialog.findViewById(R.id.btn_right).performClick();
        // Runs the launcher's queued work, so the enabled setting has been applied before it is
        // read.
        Launcher.idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(provider));

        File apk = new File(app.getCacheDir(), "update/tongyi-2.0.apk");
        // FileOutputStream does not create missing folders, so update/ is made first.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("package bytes".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, apk);
        assertEquals(AUTHORITY, uri.getAuthority());
        // The type is the one for an APK, matching the file's .apk extension.
        assertEquals("application/vnd.android.package-archive", app.getContentResolver().getType(uri));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("tongyi-2.0.apk", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // "package bytes" in UTF-8 is 7 + 1 + 5 = 13 bytes.
            assertEquals(13, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
