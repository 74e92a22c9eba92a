package com.aliyun.tongyi.agent.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agentChat.TYAgentManageActivity;
import com.aliyun.tongyi.discovery.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent builder: its greeting and starters from the server, a chat that describes the agent,
 * its creation, and the agent's page showing what was kept; the agent categories of the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentCreationTest {
    /**
     * Static because the class-level setup and teardown methods that own it are static.
     */
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's client reads the server setting once; take its port when an earlier test set it.
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        // The property takes whatever URL start() returns.
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property means the next class that starts a server sees no URL and picks
        // its port as if none were set.
        System.clearProperty("tongyi.server.url");
    }

    /**
     * Runs up to 100 rounds, each a 50 ms real sleep plus 50 ms of main-looper time, about 5 s in
     * all. It then asserts the condition, so a wait that runs out fails the test right here.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The real sleep lets work outside the main looper progress. idleFor then runs the tasks
        // it posted and advances the looper clock.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A view of any other type at this id would throw ClassCastException.
     */
    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anAgentDescribedInTheBuilderIsCreatedAndShownOnItsPage() throws Exception {
        DialogueCreationActivity builder = Robolectric.buildActivity(DialogueCreationActivity.class).setup().get();
        RecyclerView starters = builder.findViewById(R.id.recommend).findViewById(R.id.home_recycler);
        // The server is expected to deliver exactly five starters.
        idleUntil(() -> starters.getAdapter().getItemCount() == 5);

        builder.sendMessageUI("我想要一个科技助手，每天讲讲新出的手机");
        View create = builder.findViewById(R.id.setting_bg);
        // The create button counts as ready only once it is enabled. The test then clicks it and
        // waits for the builder to close.
        idleUntil(create::isEnabled);
        create.performClick();
        idleUntil(builder::isFinishing);

        // mine-1 is the id the test expects the server to give the agent just created.
        TYAgentManageActivity page = Robolectric.buildActivity(TYAgentManageActivity.class,
                new Intent().putExtra("extra_agent_id", "mine-1")).setup().get();
        idleUntil(() -> text(page, R.id.agent_name).equals("科技助手"));
        // The agent's description is exactly the message sent to the builder.
        assertEquals("我想要一个科技助手，每天讲讲新出的手机", text(page, R.id.agent_desc));

        // Opened again, the builder counts the agent and no longer offers its sector.
        DialogueCreationActivity again = Robolectric.buildActivity(DialogueCreationActivity.class).setup().get();
        View recommend = again.findViewById(R.id.recommend);
        idleUntil(() -> ((TextView) recommend.findViewById(R.id.title)).getText().toString().contains("1 个"));
        // Five starters before creation, minus the one sector the new agent covers, leaves 4.
        assertEquals(4, ((RecyclerView) recommend.findViewById(R.id.home_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void searchPageListsTheAgentCategories() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TabLayout tabs = search.findViewById(R.id.tab_guess);
        // Waits for five category tabs, then checks the one at index 1.
        idleUntil(() -> tabs.getTabCount() == 5);
        assertEquals("科技", tabs.getTabAt(1).getText().toString());
    }
}
