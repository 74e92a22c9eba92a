package com.alrivik.feature.clouddrive.push;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ucweb.common.util.ActivityLifeCycleManager;
import com.uc.base.net.rmbsdk.RmbMessageData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud drive's push messages, as its listener takes them off the channels: a task's end on the
 * drive's channel reaches the handler of its kind, a note's export result on the store channel is
 * told by its status and code. A toast with an action stands over the activity on top.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDrivePushHandlerTest {
    private final CloudDriveMessageListener listener = new CloudDriveMessageListener();
    private Activity activity;

    @Before
    public void setUp() {
        ActivityLifeCycleManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void receive(String channel, JSONObject message) {
        listener.onReceivedData(new RmbMessageData(channel, message.toString()));
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the actionable toast over the activity. */
    private String actionToast() {
        StringBuilder texts = new StringBuilder();
        collect(activity.findViewById(android.R.id.content), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aConversionsEndIsToldByItsStatus() throws Exception {
        JSONObject task = new JSONObject().put("task_type", CloudDriveMessageListener.TASK_TYPE_TRANSFORM)
                .put("task_title", "报告.docx").put("status", 2);
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertTrue(actionToast(), actionToast().contains("报告.docx 转换成功|查看结果"));
        task.put("status", 3);
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertTrue(actionToast(), actionToast().contains("报告.docx 转换失败|查看任务"));
    }

    @Test
    public void aFailedGroupSaveNamesTheFirstFailedFilesReason() throws Exception {
        JSONArray subTasks = new JSONArray()
                .put(new JSONObject().put("status", 2).put("code", 0))
                .put(new JSONObject().put("status", 3).put("code", 41017))
                .put(new JSONObject().put("status", 3).put("code", 32003));
        JSONObject task = new JSONObject().put("task_type", CloudDriveMessageListener.TASK_TYPE_BATCH_SAVE)
                .put("entry", "quark_mobile_group").put("status", 3)
                .put("batch_save_as", new JSONObject().put("sub_task_detail_list", subTasks));
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertEquals("不支持保存自己的分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotesExportIsDoneOnlyWithStatusOneAndCodeZero() throws Exception {
        JSONObject result = new JSONObject().put("type", CloudDriveChannelStoreHandler.TYPE_AI_NOTE_EXPORT_RESULT)
                .put("status", 1).put("code", 0).put("sub_title", "笔记.pdf");
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        assertTrue(actionToast(), actionToast().contains("已导出到视频所在目录|去查看"));
        result.put("code", 5);
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        assertEquals("笔记导出失败", ShadowToast.getTextOfLatestToast());
    }
}
