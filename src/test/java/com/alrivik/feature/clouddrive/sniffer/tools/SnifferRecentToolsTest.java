package com.alrivik.feature.clouddrive.sniffer.tools;

import android.os.Looper;

import com.alrivik.feature.mainmenu.MainMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recent tools: a tool the user used (the sniffer's banner records the sniff tool, 65; the
 * settings the fit-screen tool, 71) is kept with its time, and the recent list gives the toolbox's
 * items, the latest used first, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class SnifferRecentToolsTest {

    private static List<MainMenuItem> waitForTools(int count) throws InterruptedException {
        List<MainMenuItem> tools = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            tools = SnifferRecentToolsManager.getRecentTools();
            if (tools != null && tools.size() >= count) {
                break;
            }
            Thread.sleep(10);
        }
        return tools;
    }

    @Test
    public void usedToolsListLatestFirstEachOnce() throws Exception {
        SnifferRecentToolsManager.recordToolUsed(65);
        waitForTools(1);
        Thread.sleep(5);
        SnifferRecentToolsManager.recordToolUsed(71);
        List<MainMenuItem> tools = waitForTools(2);
        Thread.sleep(5);
        SnifferRecentToolsManager.recordToolUsed(65);
        for (int i = 0; i < 500 && tools.get(0).getId() != 65; i++) {
            Thread.sleep(10);
            tools = SnifferRecentToolsManager.getRecentTools();
        }

        assertNotNull(tools);
        assertEquals(2, tools.size());
        assertEquals(65, tools.get(0).getId());
        assertEquals(71, tools.get(1).getId());
        assertTrue(tools.get(0).getLastUseTime() >= tools.get(1).getLastUseTime());
        assertEquals("资源嗅探", tools.get(0).getTitle());
    }
}
