/*
 * Calls the mini game handler's start API directly with JSON game fields and catches the link it
 * sends on MSG_OPEN_UC_MINI_GAME. It then parses that link back with MiniGameInfoHelper to compare
 * the fields.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.os.Looper;

import com.uc.minigame.entry.MiniGameInfoHelper;
import com.uc.minigame.model.MiniGameInfo;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's minigame.startGame call hands the mini game controller a link that carries the game's
 * fields as the page gave them.
 */
@RunWith(RobolectricTestRunner.class)
public class JSApiMiniGameHandlerTest {

    @Test
    public void theGamesNameReachesTheGameWhole() throws Exception {
        // A one-element array lets the lambda store the link it receives.
        String[] link = new String[1];
        int[] ids = {MessageDef.MSG_OPEN_UC_MINI_GAME};
        MsgDispatcher.Receiver receiver = (id, message) -> link[0] = (String) message.obj;
        MsgDispatcher.ReceiverProvider provider = () -> receiver;
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            // The game name holds an ampersand and spaces, so it comes back whole only if the link
            // encodes it.
            new JSApiMiniGameHandler().execute(JSApiMiniGameHandler.JS_API_START_MINI_GAME,
                    new JSONObject("{\"type\":\"minigame\",\"gameId\":\"g7\",\"gameName\":\"Tom & Jerry\","
                            + "\"gameIcon\":\"https://game.example/g7/icon.png\",\"entry\":\"page\"}"),
                    0, "https://game.example/list.html", result -> { });
            // The handler's message is delivered through the main looper, so the looper is idled
            // before unregistering.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MsgDispatcher.getInstance().unregister(ids, provider);
        }
        // The page's gameName reaches the parsed info as appName.
        MiniGameInfo info = MiniGameInfoHelper.parse(link[0]);
        assertEquals("g7", info.gameId);
        assertEquals("Tom & Jerry", info.appName);
        assertEquals("page", info.entry);
    }
}
