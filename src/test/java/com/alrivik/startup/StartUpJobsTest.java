/*
 * Drives single start tasks and the staged start scheduler under Robolectric. Safe mode is checked
 * through a cache file that survives a normal start and is deleted once the recorded crash times
 * call for it. The account test expects exactly one account of the given type and waits for a
 * logout notification to empty its user data. The staging test queues two jobs before the browser
 * activity is built and expects both on the main thread, in stage order. Results that arrive
 * asynchronously are awaited with idleUntil.
 */
package com.alrivik.startup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.startup.opt.StartupCharacter;
import com.alrivik.startup.opt.StartupStage;
import com.alrivik.startup.opt.StartupTheater;
import com.alrivik.startup.task.InitQuarkAccountSyncTask;
import com.alrivik.startup.task.InitSafeMode;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start's tasks do: safe mode, the system account, the start's stages. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    /**
     * Polls up to 500 rounds of main-looper idling plus a 10 ms sleep, about 5 seconds, so work
     * posted from other threads can reach the main looper; fails if the condition is still false
     * after the last round.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void threeCrashesWithinAMinuteMakeTheNextStartSafe() throws Exception {
        // The cache file is the marker: it must survive a normal start and be gone after a safe
        // start.
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        new InitSafeMode(0).execute();
        assertTrue("a start after no crash is not safe", cached.exists());

        // The process-wide default handler serves as the crash counter here, and three calls in a
        // row put three crashes within the same minute.
        Thread.UncaughtExceptionHandler counter = Thread.getDefaultUncaughtExceptionHandler();
        for (int i = 0; i < 3; i++) {
            counter.uncaughtException(Thread.currentThread(), new IllegalStateException("crash " + i));
        }
        new InitSafeMode(0).execute();
        assertFalse("safe mode clears the caches", cached.exists());

        // A fresh marker that survives the next run shows the crash count started over after the
        // safe start.
        assertTrue(cached.createNewFile());
        new InitSafeMode(0).execute();
        assertTrue("the count begins again", cached.exists());

        long now = System.currentTimeMillis();
        // Writes crash times straight into the safe_mode preferences as comma-separated epoch
        // milliseconds, 200 s, 100 s and 0 s before now, so three crashes spread over more than a
        // minute; commit writes synchronously before the task reads them.
        context.getSharedPreferences("safe_mode", Context.MODE_PRIVATE).edit()
                .putString("crash_times", (now - 200_000) + "," + (now - 100_000) + "," + now).commit();
        new InitSafeMode(0).execute();
        assertTrue("crashes minutes apart are no crash loop", cached.exists());
    }

    @Test
    public void theStartMakesTheSystemAccountAndALogoutClearsItsData() throws Exception {
        new InitQuarkAccountSyncTask(0).execute();
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account[] made = accounts.getAccountsByType("qwen.account");
        assertEquals(1, made.length);

        // Gives the account user data so the logout's effect can be seen; that effect arrives
        // asynchronously, hence the wait in idleUntil.
        accounts.setUserData(made[0], "key_user_data", "sealed");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGOUT_SUCCESS);
        idleUntil(() -> android.text.TextUtils.isEmpty(accounts.getUserData(made[0], "key_user_data")));
    }

    @Test
    public void workWaitingForTheStartsStagesRunsOnTheMainThreadOnceTheBrowserHasStarted() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        // Both jobs are queued before the activity exists, so they can only run once its start
        // reaches their stages.
        StartupTheater.INSTANCE.schedule(() -> ran.add("intent parsed " + ThreadManager.isMainThread()),
                StartupStage.INTENT_PARSED, StartupCharacter.UNKNOWN, 5);
        StartupTheater.INSTANCE.schedule(() -> ran.add("free " + ThreadManager.isMainThread()),
                StartupStage.FREEDOM, StartupCharacter.NEW_SEARCH, 1);
        Robolectric.buildActivity(BrowserActivity.class).setup();
        idleUntil(() -> ran.size() == 2);
        // Each entry must end in true, meaning each job ran on the main thread, and the
        // INTENT_PARSED job must come before the FREEDOM one.
        assertEquals(List.of("intent parsed true", "free true"), ran);
    }
}
