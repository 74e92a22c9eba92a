/*
 * Starts the browser through Launcher, opens the album page with the Flutter-open message, then
 * calls the tracing channel from the page's side in a fixed order: a report, init, a batch report,
 * and a method with no handler. The order matters because init sets the state that later reports
 * need. As the assertions show, an error reply reads as a string starting with "error", and an
 * unhandled method reads as "notImplemented".
 */
package com.efs.tracing.dart.plugins;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Dart tracing channel (TracingDartPlugin, which FlutterManager adds to the pages' engine before the
 * first page, here the album page opened by MSG_OPEN_FLUTTER_APP): a page's reports are
 * refused until it has set the reporter up; after "init", each map of a batch goes to the reporter
 * as its own Dart trace log.
 */
@RunWith(RobolectricTestRunner.class)
public class TracingDartPluginTest {

    @Test
    public void reportsWaitForInitThenEachMapOfABatchIsOneTraceLog() throws Exception {
        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP,
                "https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/album");
        // Runs the posted work of opening the page so the channel exists before the first call.
        Launcher.idle();
        String channel = "tracing.efs.com/dart";

        Map<String, Object> span = new HashMap<>();
        span.put("name", "page_load");
        Map<String, Object> report = new HashMap<>();
        report.put("data", span);
        // The span map refused here is reused as the first entry of the batch below.
        assertEquals("error Exception: Please init reporter first", FlutterPageSide.call(channel, "wpkReport", report));

        Map<String, Object> init = new HashMap<>();
        init.put("appId", "app-1");
        init.put("appSecret", "secret");
        init.put("uid", "u-7");
        // A successful init answers null; its appId and uid reappear at the start of each log line
        // the batch writes.
        assertNull(FlutterPageSide.call(channel, "init", init));

        Map<String, Object> other = new HashMap<>();
        other.put("name", "first_frame");
        Map<String, Object> batch = new HashMap<>();
        batch.put("data", new ArrayList<>(Arrays.asList(span, other)));
        batch.put("uploadRightNow", true);
        // Clearing the log first means only the batch's lines are counted under the EfsReporter
        // tag.
        ShadowLog.clear();
        assertNull(FlutterPageSide.call(channel, "wpkReportBatch", batch));
        List<String> sent = ShadowLog.getLogsForTag("EfsReporter").stream().map(l -> l.msg).collect(Collectors.toList());
        // Two maps in the batch give two lines, in list order: page_load first, then first_frame;
        // "now=true" mirrors uploadRightNow.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("send app=app-1 uid=u-7 now=true ") && sent.get(0).contains("\"name\":\"page_load\""));
        assertTrue(sent.get(1), sent.get(1).contains("\"name\":\"first_frame\""));

        // A method with no handler answers notImplemented rather than an error.
        assertEquals("notImplemented", FlutterPageSide.call(channel, "flush", null));
    }
}
