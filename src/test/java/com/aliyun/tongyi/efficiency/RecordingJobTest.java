/*
 * Drives one recording end to end under Robolectric against a local AppStandInServer. The records
 * sheet opens through Launcher, and its record button starts RecordingActivity. The test waits
 * while the shared RecordingActivityDataManager reports recording, then finishes with a summary
 * template and checks that the listed row reopens the same recordId. A second test checks that
 * RecordingViewModel reports false for a meeting the server does not know. The server starts once
 * per class and publishes its address through the tongyi.server.url property, and waitFor advances
 * real time and the main looper's clock together.
 */
package com.aliyun.tongyi.efficiency;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.efficiency.activity.RecentRecordsListFragment;
import com.aliyun.tongyi.efficiency.activity.RecordingActivity;
import com.aliyun.tongyi.efficiency.activity.RecordingListActivity;
import com.aliyun.tongyi.efficiency.activity.RecordingSummarizeActivity;
import com.aliyun.tongyi.efficiency.idl.RecordingState;
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager;
import com.aliyun.tongyi.efficiency.viewmodel.RecordingViewModel;
import com.aliyun.tongyi.host.Launcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recording made from the records sheet: started, heard, ended with a summary template, then listed. */
@RunWith(RobolectricTestRunner.class)
public class RecordingJobTest {
    /**
     * Created once in startServer, shared by both tests and stopped in stopServer.
     */
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("tongyi.server.url");
        // A preset URL keeps its port, so a URL with port 8080 gives 8080; with no preset URL, 0
        // is passed as the port.
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        // The string that start() returns replaces any preset value, so the app's requests reach
        // this server.
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void recordingStartedFromTheSheetEndsAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // The records sheet that the chat input's 录音 opens (here on its route's page); nothing is
        // recorded yet.
        RecentRecordsListFragment sheet = openSheet();
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.records_list).getVisibility());

        // 开始录音: the page creates the recording and joins its meeting, whose transcription
        // starts the recorder; the meeting hears the audio.
        sheet.requireView().findViewById(R.id.record_btn).performClick();
        // The click only records the intent in the shadow application; Launcher then builds that
        // activity and follows each one it starts in turn.
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), next.getComponent().getClassName());
        RecordingActivity page = (RecordingActivity) new Launcher().start(next).get(0);
        // The meeting name is read from the singleton data manager so that the later list search
        // can match the row by it.
        String title = RecordingActivityDataManager.INSTANCE.getState().getMeetingName();
        assertTrue(title, title.endsWith("录音"));
        // Recording begins only after server replies and main-thread callbacks, so this polls
        // instead of asserting at once.
        waitFor(() -> RecordingActivityDataManager.INSTANCE.isRecording());
        // A moment of speech.
        long until = System.currentTimeMillis() + 1500;
        // Each polling round also advances the looper 50 ms, so roughly 1.5 s of microphone time
        // passes for both the recorder thread and the main thread.
        waitFor(() -> System.currentTimeMillis() >= until);
        assertEquals(RecordingState.START, RecordingActivityDataManager.INSTANCE.getState().getRecordingState());
        assertFalse(RecordingActivityDataManager.INSTANCE.getMeetingId().isEmpty());

        // 结束: the summary templates are offered; saving the chosen one ends the meeting and opens
        // the recording's summary.
        page.findViewById(R.id.finish_recording_btn).performClick();
        Dialog conclusion = ShadowDialog.getLatestDialog();
        RecyclerView templates = conclusion.findViewById(R.id.meeting_template_rv);
        // Waits until the adapter holds at least one template before saving.
        waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() > 0);
        conclusion.findViewById(R.id.btn_conclusion).performClick();
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent summary = shadowApp.getNextStartedActivity();
        assertEquals(RecordingSummarizeActivity.class.getName(), summary.getComponent().getClassName());
        // getLongExtra returns the given default 0 when the extra is absent, so a missing template
        // id fails here instead of passing silently.
        assertEquals(4L, summary.getLongExtra("template_id", 0));
        String recordId = summary.getStringExtra("recordId");
        assertNotNull(recordId);
        assertTrue(page.isFinishing());

        // The sheet now lists the recording under its title; being ended, it opens its summary.
        RecentRecordsListFragment again = openSheet();
        RecyclerView records = again.requireView().findViewById(R.id.records_list);
        // The second sheet loads its rows again, so this polls until some TextView shows exactly
        // the meeting name.
        waitFor(() -> find(records, title) != null);
        // Its length is the sound that its meeting heard.
        assertNull(find(records, "00:00"));
        View row = find(records, title);
        // Walks up from the matched TextView to its nearest ancestor that has a click listener,
        // which is taken as the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(RecordingSummarizeActivity.class.getName(), opened.getComponent().getClassName());
        // The listed row must open the same record that ending the recording produced.
        assertEquals(recordId, opened.getStringExtra("recordId"));
    }

    @Test
    public void stoppingAMeetingTheServerDoesNotKnowReportsThatItDidNotStop() throws Exception {
        RecordingViewModel model = new RecordingViewModel();
        // The stop request goes out for meeting id 404; the LiveData stays null until the reply
        // arrives, which is why the next line polls for a value.
        model.stopMeeting("404");
        waitFor(() -> model.getMeetingStop().getValue() != null);
        assertFalse(model.getMeetingStop().getValue());
    }

    private static RecentRecordsListFragment openSheet() throws Exception {
        // Each call launches a new RecordingListActivity, so a second call gets a freshly loaded
        // sheet rather than the first one.
        RecordingListActivity list = (RecordingListActivity) new Launcher()
                .start(Launcher.intentFor(RecordingListActivity.class.getName())).get(0);
        RecentRecordsListFragment sheet = (RecentRecordsListFragment)
                list.getSupportFragmentManager().findFragmentByTag("recentRecordsListFragment");
        // The sheet counts as loaded once either the empty image or the list becomes visible.
        waitFor(() -> sheet.requireView().findViewById(R.id.empty_iv).getVisibility() == View.VISIBLE
                || sheet.requireView().findViewById(R.id.records_list).getVisibility() == View.VISIBLE);
        return sheet;
    }

    private static View find(View view, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals the given
        // string; contentEquals compares any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits as a person does: the main thread's clock goes as fast as the microphone's. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time and then advances the main looper by the same 50
        // ms, keeping background threads and posted callbacks in step. At most 300 rounds run,
        // about 15 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a condition met in the last round passes and a
        // timeout fails the test.
        assertTrue(done.getAsBoolean());
    }
}
