package com.bririlin.quarkit;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririlin.quarkit.formats.proto.UpipeConfigProto;
import com.bririlin.quarkit.test.QuarkitTestActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** quarkit: the joined pipeline config parses what it writes; the test page opens on its test case. */
@RunWith(RobolectricTestRunner.class)
public class QuarkitTest {
    @Test
    public void upipeConfigReadsBackWhatThePipelineWrites() throws Exception {
        byte[] streams = UpipeConfigProto.UpipeConfig.newBuilder()
                .addInputStreams(UpipeConfigProto.InputStream.newBuilder().setName("input_video")
                        .setType(UpipeConfigProto.StreamType.GPU_BUFFER).build())
                .addOutputStreams(UpipeConfigProto.OutputStream.newBuilder().setName("paiti_result")
                        .setType(UpipeConfigProto.StreamType.QUARKIT_RESULT).build())
                .buildPartial().toByteArray();
        // The graph's required fields as the native side writes them, ahead of the streams.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, "paiti");
        out.writeBytes(2, ByteString.copyFromUtf8("graph"));
        out.writeBytes(3, ByteString.copyFromUtf8("md5"));
        out.writeEnum(4, UpipeConfigProto.GraphType.STATIC_IMAGE.getNumber());
        out.flush();
        bytes.write(streams);

        UpipeConfigProto.UpipeConfig config = UpipeConfigProto.UpipeConfig.parseFrom(bytes.toByteArray());

        assertEquals("paiti", config.getGraphName());
        assertEquals(UpipeConfigProto.GraphType.STATIC_IMAGE, config.getGraphType());
        assertEquals("input_video", config.getInputStreams(0).getName());
        assertEquals(UpipeConfigProto.StreamType.GPU_BUFFER, config.getInputStreams(0).getType());
        assertEquals("paiti_result", config.getOutputStreams(0).getName());
        assertArrayEquals(bytes.toByteArray(), config.toByteArray());
    }

    @Test
    public void testPageShowsItsCaseOrClosesOnAnUnknownOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuarkitTestActivity.class)
                .putExtra("task", "paiti_v3");
        ActivityController<QuarkitTestActivity> page =
                Robolectric.buildActivity(QuarkitTestActivity.class, intent).setup();
        ScrollView scroll = (ScrollView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout column = (LinearLayout) scroll.getChildAt(0);
        assertTrue(((TextView) column.getChildAt(0)).getText().toString().startsWith("name : paiti_v3"));

        intent.putExtra("task", "none");
        assertTrue(Robolectric.buildActivity(QuarkitTestActivity.class, intent).create().get().isFinishing());
    }
}
