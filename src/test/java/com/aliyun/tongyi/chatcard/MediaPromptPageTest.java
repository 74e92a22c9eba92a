/*
 * Checks that TYMediaMsgPromptActivity, opened for a picked picture or video, lists the server's
 * prompts for that media kind and returns the tapped prompt with the media URI. One
 * AppStandInServer runs for the whole class, and its address is put into the tongyi.server.url
 * property before any page opens. open launches the page from a MIME type through Launcher and
 * polls with settle until the prompt list has rows. rows then reads each laid-out row as its title
 * and prompt joined by a space.
 */
package com.aliyun.tongyi.chatcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.host.Launcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prompts offered for a picked picture or video (TYMediaMsgPromptActivity): the server's
 * prompts for its kind are listed, and a tapped one is handed back with the media.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPromptPageTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("tongyi.server.url");
        // An address left in the property by an earlier test class keeps its port, so the
        // property's value stays the same across classes; with none set, 0 is passed.
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pickedPictureOrVideoListsItsKindsPromptsAndHandsTheTappedOneBack() throws Exception {
        Activity picturePage = open("image/png");
        RecyclerView prompts = picturePage.findViewById(R.id.prompt_rv);
        assertEquals(List.of("名称 这张图片叫什么名字？", "格式 这张图片是什么格式？", "大小 这张图片有多大？"), rows(prompts));
        // Index 2 is the third row, so its prompt text is the expected output_prompt.
        prompts.getChildAt(2).performClick();
        settle();
        assertTrue(picturePage.isFinishing());
        Intent result = shadowOf(picturePage).getResultIntent();
        assertEquals("这张图片有多大？", result.getStringExtra("output_prompt"));
        assertEquals("content://media/external/images/media/7", result.getStringExtra("output_uri"));

        Activity videoPage = open("video/mp4");
        assertEquals("名称 这段视频叫什么名字？", rows(videoPage.findViewById(R.id.prompt_rv)).get(0));
    }

    /** The page as the chat's media drawer opens it for a picked item. */
    private static Activity open(String mimeType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYMediaMsgPromptActivity.class)
                .putExtra("media_uri", "content://media/external/images/media/7")
                .putExtra("media_mime_type", mimeType)
                .putExtra("media_url", "")
                .putExtra("media_thumb_url", "");
        List<Activity> shown = new Launcher().start(intent);
        Activity page = shown.get(shown.size() - 1);
        RecyclerView prompts = page.findViewById(R.id.prompt_rv);
        // Runs at most 50 rounds of settle, each 100 ms of looper time plus 50 ms of real sleep,
        // and stops once the list has a child. If it never fills, the page is returned empty and
        // the row assertions fail.
        for (int i = 0; i < 50 && prompts.getChildCount() == 0; i++) {
            settle();
        }
        return page;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.prompt_tv)).getText());
        }
        return rows;
    }

    private static void settle() throws InterruptedException {
        // idleFor moves the paused main looper's clock forward and runs the tasks that fall due;
        // the real sleep gives work off the main thread time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
