/*
 * Builds a ControllerRegistry over a Robolectric activity and registers CountingController by
 * class for three message ids and one notification id. The tests then drive the MsgDispatcher and
 * NotificationCenter singletons. The controller appends its creation, each message and each
 * notification to the static sLog, and the tests read that log back in order. Queued sends and
 * posts land only once the main looper is idled. setUp clears sLog and tearDown destroys the
 * registry, because the dispatcher and notification center outlive each test.
 */
package com.ucweb.common.util.msg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.controller.ControllerRegistry;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages reach the controller whose row takes their id, made on the first of them; sync ones
 * are answered before the call returns; notifications reach every observer registered for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgDispatchTest {
    /**
     * Static because the registry is handed only the controller's class, so the test has no
     * instance to pass a list to.
     */
    static final List<String> sLog = new ArrayList<>();

    /**
     * Answers MSG_CHECK_NAVIGATION by writing "result" into the Bundle it is handed, which the
     * sync test reads back. Every other message and each notification is logged as kind, id and
     * object.
     */
    public static class CountingController extends AbstractController {
        @Override
        protected void onCreate(Environment env) {
            super.onCreate(env);
            // "create" in the log shows when the registry made the controller. The first test
            // checks that it comes once, before the first message.
            sLog.add("create");
        }

        @Override
        public void onMessage(int msgId, Message msg) {
            if (msgId == MessageDef.MSG_CHECK_NAVIGATION) {
                ((Bundle) msg.obj).putBoolean("result", true);
            } else {
                sLog.add("message " + msgId + " " + msg.obj);
            }
        }

        @Override
        public void onNotification(int notificationId, Message msg) {
            sLog.add("notification " + notificationId + " " + msg.obj);
        }
    }

    private ControllerRegistry registry;

    @Before
    public void setUp() {
        sLog.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManagerImpl windowManager = new WindowManagerImpl(activity, new android.widget.FrameLayout(activity));
        registry = new ControllerRegistry(new Environment(activity, windowManager, windowManager));
        // MSG_OPEN_QW_SEARCH_WINDOW and N_NIGHT_MODE_CHANGED are left out of these rows, so the
        // tests have ids that nothing takes.
        registry.register(CountingController.class,
                new int[]{MessageDef.CREATE_HOMEPAGE, MessageDef.LOAD_URL, MessageDef.MSG_CHECK_NAVIGATION},
                new int[]{NotificationDef.N_THEME_CHANGE});
    }

    @After
    public void tearDown() {
        registry.onDestroy();
    }

    @Test
    public void queuedMessagesReachTheirControllerInOrderAndMakeItOnce() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_HOMEPAGE);
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/");
        // An id no row takes is dropped and leaves nothing in the log.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_SEARCH_WINDOW, "nobody takes it");
        // sendMessage only queues on the main looper. Nothing, not even the controller's creation,
        // happens until idle().
        assertTrue("queued, not yet handed over", sLog.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("create",
                "message " + MessageDef.CREATE_HOMEPAGE + " null",
                "message " + MessageDef.LOAD_URL + " https://example.org/"), sLog);
    }

    @Test
    public void syncMessageIsAnsweredBeforeTheCallReturns() {
        Bundle query = new Bundle();
        // The Bundle goes out as the message object and comes back as the answer. The handler's
        // write is therefore seen without idling the looper.
        Object answer = MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CHECK_NAVIGATION, 0, 0, query);
        assertSame(query, answer);
        assertTrue(query.getBoolean("result"));
        // With no controller for the id, the sync call answers null.
        assertNull(MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_QW_SEARCH_WINDOW));
    }

    @Test
    public void notificationReachesEachRegisteredObserver() {
        List<String> other = new ArrayList<>();
        // A lambda observer beside the controller shows that one notification id fans out to more
        // than one receiver.
        INotify observer = (id, message) -> other.add(id + " " + message.obj);
        NotificationCenter.getInstance().register(observer, NotificationDef.N_THEME_CHANGE);
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_THEME_CHANGE, "night");
        // N_NIGHT_MODE_CHANGED has no receiver here, so this post must reach neither list.
        NotificationCenter.getInstance().post(NotificationDef.N_NIGHT_MODE_CHANGED, "unheard");
        shadowOf(Looper.getMainLooper()).idle();
        // Taken off the singleton center so that this lambda is not called in later tests.
        NotificationCenter.getInstance().unregisterAll(observer);
        assertEquals(List.of("create", "notification " + NotificationDef.N_THEME_CHANGE + " night"), sLog);
        assertEquals(List.of(NotificationDef.N_THEME_CHANGE + " night"), other);
    }

    @Test
    public void controllerRegistersForMoreNotificationsByItsClass() {
        // Adds N_FOREGROUND_CHANGE for the controller by its class; that id was not among those
        // given in setUp.
        NotificationCenter.getInstance().registerNotifications(
                new int[]{NotificationDef.N_FOREGROUND_CHANGE}, CountingController.class);
        NotificationCenter.getInstance().postNotification(NotificationDef.N_FOREGROUND_CHANGE, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is made on first delivery here too, so "create" leads the log.
        assertEquals(List.of("create", "notification " + NotificationDef.N_FOREGROUND_CHANGE + " true"), sLog);
    }
}
