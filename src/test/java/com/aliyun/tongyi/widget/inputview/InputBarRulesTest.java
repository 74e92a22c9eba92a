/*
 * Robolectric checks of the chat input bar's rules, run on a bare Application unless a case builds
 * a real activity through bar(...). Small helpers do the repeated work: send builds a message's
 * media list and reads back its "imageList", capsule, bind and noClicks drive the top toolbar,
 * file makes FileBeans, and selected reads the chosen options of a drawing form. Several cases
 * share global state: SystemUtils.sApplication, the InputViewSceneDataCenter cache, and the stored
 * chat config under the user-id key. Cases that need a stored form set the application first,
 * clear the data center, then write the config, so the code under check reads that config and not
 * a leftover cache.
 */
package com.aliyun.tongyi.widget.inputview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannedString;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;


import java.util.Arrays;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem;
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions;
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptListView2;
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptAdapter2;
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum;
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum;
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton;
import com.aliyun.tongyi.widget.inputview.util.ChatSendMsgBuilder;
import com.aliyun.tongyi.beans.FileBean;
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController;
import com.aliyun.tongyi.widget.inputview.scene.builder.InputViewAIImageBuilder;
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter;
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIDrawingConfig;
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem;
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewAIVideoCreate;

/** The input bar's rules: what a sent message carries, what the text field refuses, which scene buttons do what. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputBarRulesTest {

    /**
     * Each call starts from an empty message, so a null result means the builder added no
     * "imageList" at all; several asserts rely on that.
     */
    private static JSONArray send(String action, String formParam) {
        JSONObject msg = new JSONObject();
        ChatSendMsgBuilder.INSTANCE.buildSceneMediaList(msg, action, formParam);
        return (JSONArray) msg.get("imageList");
    }

    private static String url(JSONArray list, int i) {
        // Each entry of the list is a JSONObject, and its image address is under "imageUrl".
        return ((JSONObject) list.get(i)).getString("imageUrl");
    }

    @Test
    public void aiVideoSendsTheTemplateImageOrBothFramesHeadFirst() {
        String video = InputViewNavBarEnum.AI_VIDEO.getCode();
        // Both userImage and img are given with a template, and userImage is the one sent; the
        // entry also carries the scene code as its imageSource.
        JSONArray template = send(video, "{\"selectItems\":{\"templateId\":\"t1\",\"userImage\":\"user.png\",\"img\":\"img.png\"}}");
        assertEquals(1, template.size());
        assertEquals("user.png", url(template, 0));
        assertEquals(video, ((JSONObject) template.get(0)).getString("imageSource"));

        // The JSON lists the tail before the head, yet head comes first, so the order is set by
        // the builder and not by the input.
        JSONArray frames = send(video, "{\"selectItems\":{\"enableHeadTailFrame\":true,\"frameImg\":{\"tail\":\"t.png\",\"head\":\"h.png\"}}}");
        assertEquals(2, frames.size());
        assertEquals("h.png", url(frames, 0));
        assertEquals("t.png", url(frames, 1));

        // A bare img with no template and no frames is sent as the single image.
        JSONArray single = send(video, "{\"selectItems\":{\"img\":\"one.png\"}}");
        assertEquals("one.png", url(single, 0));
    }

    @Test
    public void nothingIsAttachedWithoutAnImageOrOutsideTheMediaScenes() {
        String video = InputViewNavBarEnum.AI_VIDEO.getCode();
        // With frames enabled, a head without a tail attaches nothing: both frames are needed.
        assertNull(send(video, "{\"selectItems\":{\"enableHeadTailFrame\":true,\"frameImg\":{\"head\":\"h.png\"}}}"));
        // A template with no user image attaches nothing.
        assertNull(send(video, "{\"selectItems\":{\"templateId\":\"t1\"}}"));
        // An unparsable form yields no list rather than an exception.
        assertNull(send(video, "not json"));
        // A non-media scene code, and a null action, attach nothing even when an img is present.
        assertNull(send(InputViewNavBarEnum.SMART_WRITE.getCode(), "{\"selectItems\":{\"img\":\"x.png\"}}"));
        assertNull(send(null, "{\"selectItems\":{\"img\":\"x.png\"}}"));

        // Sub-scene codes count as media scenes too: image translation sends its photo tagged with
        // its own code.
        String translate = InputViewSceneSubEnum.IMAGE_TRANSLATE.getCode();
        JSONArray photo = send(translate, "{\"selectItems\":{\"img\":\"page.png\"}}");
        assertEquals(1, photo.size());
        assertEquals("page.png", url(photo, 0));
        assertEquals(translate, ((JSONObject) photo.get(0)).getString("imageSource"));
    }

    @Test
    public void theTextFieldRefusesEmojiChunksAndCutsAtTheLimit() {
        // Built with a limit of 5. With InputFilter.filter(source, start, end, dest, dstart,
        // dend), a null return keeps the input as typed, an empty string drops it, and any other
        // string replaces it.
        InputEmojiFilter filter = new InputEmojiFilter(5);
        SpannedString empty = new SpannedString("");
        // The four-char chunk "hi" plus a surrogate pair is refused whole, not just its last two
        // chars.
        assertEquals("", filter.filter("hi\uD83D\uDE00", 0, 4, empty, 0, 0).toString());
        // A single one-char symbol is refused as well.
        assertEquals("", filter.filter("\u00A9", 0, 1, empty, 0, 0).toString());
        // Five plain chars into an empty field exactly fill the limit of 5, so the input is kept
        // as typed.
        assertNull(filter.filter("hello", 0, 5, empty, 0, 0));
        SpannedString four = new SpannedString("abcd");
        // The field already holds 4 chars and the limit is 5, so there is room for 1: "xyz" is cut
        // to "x".
        assertEquals("x", filter.filter("xyz", 0, 3, four, 4, 4).toString());
    }

    @Test
    public void sceneButtons() {
        // While an answer streams, the panel bans media, file and call buttons, not translation.
        assertTrue(TYInputFunction.Companion.isAnsweringBanFunc(TYInputFunction.TYPE_CAMERA));
        assertTrue(TYInputFunction.Companion.isAnsweringBanFunc(TYInputFunction.TYPE_FILE));
        assertTrue(TYInputFunction.Companion.isAnsweringBanFunc(TYInputFunction.TYPE_VOICE_CHAT));
        assertFalse(TYInputFunction.Companion.isAnsweringBanFunc(TYInputFunction.TYPE_TRANSLATE));
        // Form scenes send their form; plain chat and recording don't.
        assertTrue(InputViewNavBarEnum.Companion.isFormScene("ai_video"));
        // The empty code stands for plain chat.
        assertFalse(InputViewNavBarEnum.Companion.isFormScene(""));
        assertFalse(InputViewNavBarEnum.Companion.isFormScene("record"));
        // File understanding is offered in plain chat and the writing scenes, not in image making.
        assertTrue(InputViewNavBarEnum.Companion.isFileUsScene(""));
        assertTrue(InputViewNavBarEnum.Companion.isFileUsScene("translate"));
        assertFalse(InputViewNavBarEnum.Companion.isFileUsScene("ai_image"));
        // A code that names no enum entry is not in the enum.
        assertFalse(InputViewNavBarEnum.Companion.isInEnum("no_such_scene"));
    }

    @Test
    public void toolBarSwitchesAndSceneUploadButtons() {
        // The Kotlin companion object is reached from Java as a static field.
        InputViewNavBarEnum.Companion nav = InputViewNavBarEnum.Companion;
        // The tool bar's two switches are told apart by code; an unknown code has no enum and no spm value.
        assertTrue(nav.isDeepThinkSwitch(InputViewNavBarEnum.DEEP_THINK_SWITCH.getCode()));
        assertFalse(nav.isDeepThinkSwitch(InputViewNavBarEnum.DEEP_RESEARCH.getCode()));
        assertTrue(nav.isDeepResearchSwitch("deep_research"));
        // getEnum matches by code and returns null for a code it doesn't know.
        assertEquals(InputViewNavBarEnum.AI_VIDEO, nav.getEnum("ai_video"));
        assertNull(nav.getEnum("no_such_scene"));
        assertNull(nav.getSpmValue("no_such_scene"));
        // Plain chat has its own upload entry, so the scene upload button shows only inside scenes.
        assertFalse(nav.showSceneUploadFile(""));
        assertFalse(nav.showSceneUploadImage(""));
        assertTrue(nav.showSceneUploadFile("smart_writing"));
        assertTrue(nav.showSceneUploadImage("smart_writing"));
        assertTrue(nav.showSceneUploadFile("translate"));
        assertFalse(nav.showSceneUploadImage("translate"));
        assertFalse(nav.showSceneUploadFile("ai_video"));
        // Scenes that open on their form keep the keyboard down.
        assertTrue(nav.isNotShowKeyBoardFormScene("ai_video"));
        assertFalse(nav.isNotShowKeyBoardFormScene("smart_writing"));
    }

    @Test
    public void aConfigOfferingTextAloneRefusesVoice() {
        // Only a mode list holding "text" alone disables speech input; any list holding "asr"
        // keeps it.
        assertTrue(new TYInputConfig.Builder().setMode(Arrays.asList("text")).build().isAsrDisabled());
        assertFalse(new TYInputConfig.Builder().setMode(Arrays.asList("text", "asr")).build().isAsrDisabled());
        assertFalse(new TYInputConfig.Builder().setMode(Arrays.asList("asr")).build().isAsrDisabled());
        // With no mode set at all, speech input is not disabled.
        assertFalse(new TYInputConfig.Builder().build().isAsrDisabled());
    }

    @Test
    public void recommendCapsulesShowTheirQuestionAndEmptyOnClear() {
        Application app = RuntimeEnvironment.getApplication();
        // Built on the application context, with no activity behind it.
        TYInputPromptListView2 capsules = new TYInputPromptListView2(app);
        OpsRecommendedQuestions q = new OpsRecommendedQuestions();
        q.setQuery("Plan a trip");
        q.setPrompt("Plan a three day trip to the coast");
        OpsRecommendedQuestions other = new OpsRecommendedQuestions();
        other.setQuery("Other");
        other.setPrompt("Other prompt");
        // Two recommended questions become two capsule rows; the click listener does nothing here.
        capsules.setButtonData(Arrays.asList(q, other), new TYInputPromptAdapter2.OnButtonClickListener() {
            @Override public void onArrowImageClick(ChatPromptItem button) { }
            @Override public void onMainTextClick(ChatPromptItem button) { }
        });
        assertTrue(capsules.hasData());

        // An unchecked cast, so the adapter can be driven with a plain ViewHolder.
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) capsules.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The FrameLayout only serves as the parent for inflating the row; 0 is the view type.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        // The row shows the question (the prompt is what it sends).
        assertEquals("Plan a trip", ((android.widget.TextView) row.itemView.findViewById(R.id.prompt_tv)).getText().toString());
        // A capsule not in the bar takes nothing out; clearing empties it.
        capsules.removeItem(new ChatPromptItem());
        assertEquals(2, adapter.getItemCount());
        capsules.clearData();
        assertFalse(capsules.hasData());
    }

    /**
     * Code and text are the same string, so a capsule's label is its code.
     */
    private static InputFunButton capsule(String code) {
        InputFunButton b = new InputFunButton();
        b.setCode(code);
        b.setText(code);
        return b;
    }

    /** Binds the toolbar's row at position, as the bar does when it shows the capsule. */
    private static RecyclerView.ViewHolder bind(TYInputFieldTopToolBar bar, int position) {
        // A new holder is made and bound on each call, so the row reflects the bar's current
        // state.
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) bar.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(bar, 0);
        adapter.onBindViewHolder(row, position);
        return row;
    }

    /**
     * Returning false means no click is intercepted; no case here taps a capsule.
     */
    private static TYInputFieldTopToolBar.OnItemClickListener noClicks() {
        return new TYInputFieldTopToolBar.OnItemClickListener() {
            @Override public boolean onInterceptClick(InputFunButton item, int position) { return false; }
            @Override public void onItemClick(InputFunButton item, int position, android.view.View itemView) { }
        };
    }

    @Test
    public void toolbarCapsulesFollowTheDeepSwitchesAndLockRecordingWhileRecording() {
        Application app = RuntimeEnvironment.getApplication();
        // The switch state is kept in the app's preferences, as QianWenApplication sets them up.
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = app;
        TYInputFieldTopToolBar bar = new TYInputFieldTopToolBar(app);
        InputFunButton think = capsule(InputViewNavBarEnum.DEEP_THINK_SWITCH.getCode());
        InputFunButton research = capsule(InputViewNavBarEnum.DEEP_RESEARCH.getCode());
        InputFunButton record = capsule(InputViewNavBarEnum.RECORD.getCode());
        // The scene code is "agent", and the capsules are kept in the order think, research,
        // record. The last parameter is a Kotlin function returning Unit, so the Java lambda has
        // to return kotlin.Unit.INSTANCE.
        bar.config("agent", Arrays.asList(think, research, record), noClicks(), item -> kotlin.Unit.INSTANCE);
        // The deep think capsule is among the items, so the bar offers deep think.
        assertTrue(bar.isSupportDeepThink());
        assertEquals(3, bar.getItems().size());

        // The input bar switching deep think or deep research shows in the capsule's value.
        bar.updateDeepThinkSwitch(true);
        assertTrue(think.isSwitchHighlight());
        bar.updateDeepThinkSwitch(false);
        assertFalse(think.isSwitchHighlight());
        bar.updateDeepResearchSwitch(true);
        assertTrue(research.isSwitchHighlight());
        // Turning deep research on also clears the deep think highlight: at most one of the two is
        // lit.
        assertFalse(think.isSwitchHighlight());

        // While recording, the record capsule is dimmed and takes no tap; the others stay usable.
        bar.disableRecording(true);
        // Position 2 is the record capsule and position 0 is deep think, from the order given to
        // config.
        assertFalse(bind(bar, 2).itemView.isClickable());
        assertTrue(bind(bar, 0).itemView.isClickable());
        bar.disableRecording(false);
        assertTrue(bind(bar, 2).itemView.isClickable());

        // A bar without the deep think capsule offers no deep think, and switching it changes nothing.
        TYInputFieldTopToolBar plain = new TYInputFieldTopToolBar(app);
        InputFunButton only = capsule(InputViewNavBarEnum.RECORD.getCode());
        plain.config("agent", Arrays.asList(only), noClicks(), item -> kotlin.Unit.INSTANCE);
        assertFalse(plain.isSupportDeepThink());
        plain.updateDeepThinkSwitch(true);
        // The only capsule is record, so switching deep think on highlights nothing.
        assertFalse(only.isSwitchHighlight());
    }

    /**
     * Sets status and cancelled directly on the fields, and marks every file as an image.
     */
    private static FileBean file(String status, String url, boolean cancelled) {
        FileBean f = new FileBean();
        f.status = status;
        f.setUrl(url);
        f.isCancel = cancelled;
        f.setFileType("image");
        return f;
    }

    @Test
    public void mediaUploadCountsNoCancelledFileAndTellsTheFirstSuccessOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // buildInstance makes the controller and buildListener attaches the listener, which
        // records each callback as a string.
        TYMediaUsController controller = TYMediaUsController.Companion.buildInstance(app)
                .buildListener(new TYMediaUsController.MediaUsListener() {
                    @Override public boolean isHostMainChat() { return true; }
                    @Override public void onSingleSuccess(FileBean result) { events.add("single:" + result.getUrl()); }
                    @Override public void onFirstSuccess(FileBean result) { events.add("first:" + result.getUrl()); }
                    @Override public void onClose() { events.add("close"); }
                    @Override public void onFinish(boolean hasSuccess, List<FileBean> result) { events.add("finish:" + hasSuccess + ":" + result.size()); }
                });
        // The NONE code serves as the scene key; the controller keeps its files per scene.
        String scene = InputViewNavBarEnum.NONE.getCode();
        // Nothing has been added yet, so nothing is uploading.
        assertFalse(controller.isMediaUploading(scene));

        FileBean done = file("parse_success", "a.png", false);
        FileBean pending = file("uploading", null, false);
        // Three files: one parsed, one parsed but cancelled, and one still uploading.
        List<FileBean> files = Arrays.asList(done, file("parse_success", "gone.png", true), pending);
        // addSuccessFile is a suspend function, so Java calls it inside runBlocking and passes the
        // continuation as its last argument.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> controller.addSuccessFile(scene, files, cont));
        // A cancelled file is no longer one of the message's files; one still uploading holds the send back.
        assertEquals(2, controller.getRealFiles(scene).size());
        assertTrue(controller.isMediaUploading(scene));

        // The same success is reported twice: onSingleSuccess fires each time, before
        // onFirstSuccess, which fires only the first time.
        controller.mediaStateChange(scene, done);
        controller.mediaStateChange(scene, done);
        assertEquals(Arrays.asList("single:a.png", "first:a.png", "single:a.png"), events);

        // When the last one ends (here failing), the batch is finished and still has a success.
        events.clear();
        // The pending file now fails; because it was the last one still running, the batch
        // finishes with 2 files and a success among them.
        pending.status = "upload_fail";
        controller.mediaStateChange(scene, pending);
        assertEquals(Arrays.asList("finish:true:2"), events);
        assertFalse(controller.isMediaUploading(scene));
    }

    /**
     * Concatenates the codes of every selected option in the named group; it returns "" when none
     * is selected and null when the group is missing.
     */
    private static String selected(AIDrawingConfig config, String group) {
        for (InputFormBaseItem item : config.getItems()) {
            if (group.equals(item.getCode())) {
                StringBuilder codes = new StringBuilder();
                for (InputFormSubBaseItem sub : item.getItems()) {
                    if (sub.isSelected()) codes.append(sub.getCode());
                }
                return codes.toString();
            }
        }
        return null;
    }

    @Test
    public void aiImageSceneParamPresetsItsFormOnTheStoredConfig() {
        Application app = RuntimeEnvironment.getApplication();
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = app;
        // The form config as the app keeps it for the user after the server sent it.
        InputViewSceneDataCenter.INSTANCE.clearInputFormDataAll();
        // The key is the user id plus "_key_chat_config". The stored form selects photo and 1:1
        // and has no_inspire set to true.
        com.aliyun.tongyi.kit.utils.SharedPreferencesUtils.setStringSync(
                com.aliyun.tongyi.utils.UserManager.getInstance().getUserId() + "_key_chat_config",
                "{\"inputFormConfig\":{\"ai_drawing\":{\"no_inspire\":true,\"items\":["
                        + "{\"code\":\"style\",\"items\":[{\"code\":\"anime\"},{\"code\":\"photo\",\"isSelected\":true}]},"
                        + "{\"code\":\"ratio\",\"items\":[{\"code\":\"1:1\",\"isSelected\":true},{\"code\":\"16:9\"}]}]}}}");
        InputViewAIImageBuilder builder = new InputViewAIImageBuilder();

        // The scene param overrides the stored form: style and ratio pick anime and 16:9,
        // imaginative true turns noInspire off, and source_from becomes sourceFrom. The sourceType
        // "query" is not in the param, so it comes from the builder itself.
        builder.onPrepareView(app, "{\"style\":\"anime\",\"ratio\":\"16:9\",\"imaginative\":true,\"source_from\":\"banner\"}", () -> null);
        AIDrawingConfig config = InputViewSceneDataCenter.INSTANCE.getAIDrawingConfigFromCache();
        assertEquals("anime", selected(config, "style"));
        assertEquals("16:9", selected(config, "ratio"));
        assertEquals(Boolean.FALSE, config.getNoInspire());
        assertEquals("banner", config.getSourceFrom());
        assertEquals("query", config.getSourceType());

        // Each scene starts from the stored form again; a style the form lacks leaves none chosen.
        builder.onPrepareView(app, "{\"style\":\"oil\"}", () -> null);
        config = InputViewSceneDataCenter.INSTANCE.getAIDrawingConfigFromCache();
        assertEquals("", selected(config, "style"));
        assertEquals("1:1", selected(config, "ratio"));
        assertEquals(Boolean.TRUE, config.getNoInspire());
    }

    /** The input bar as a chat page holds it: in an activity, set up with a plain config; its listener keeps what it sends. */
    private static TYInputViewV2 bar(List<String> sent) {
        // The default session id is "s1".
        return bar(sent, "s1");
    }

    private static TYInputViewV2 bar(List<String> sent, String sessionId) {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, so the bar's views find the app's theme attributes when
        // they inflate.
        page.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = page.setup().get();
        // Both globals point at this activity's application, so preferences and the app context
        // resolve to it.
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = activity.getApplication();
        com.aliyun.tongyi.kit.AppContext.set(activity.getApplication());
        TYInputViewV2 bar = new TYInputViewV2(activity);
        activity.setContentView(bar);
        bar.setListener(new TYInputViewV2.InputListener() {
            @Override public void clearInput() { }
            @Override public void inputContent(String content, String action, String formParam, JSONObject bizExtInfo) {
                // Each send is recorded as content, action and formParam joined by "|", and a null
                // shows as "null".
                sent.add(content + "|" + action + "|" + formParam);
            }
            @Override public TYMediaUsController.MediaUsListener getMediaListener() { return null; }
            @Override public void stopAnswer() { }
            @Override public String getCurrentSessionId() { return sessionId; }
            @Override public void onViewChange(String event) { }
            @Override public void afterTextChanged(int lineCount, boolean isChange) { }
        });
        // A default config, with no mode limits.
        bar.setConfig(new TYInputConfig.Builder().build());
        return bar;
    }

    @Test
    public void theBarSendsTypedTextTrimmedAndRefusesBlankText() {
        // Blank text leaves the send button off, and a tap on it sends nothing.
        List<String> sent = new ArrayList<>();
        TYInputViewV2 bar = bar(sent);
        ((EditText) bar.findViewById(R.id.edit_text)).setText("   ");
        View send = bar.findViewById(R.id.btnSend);
        assertFalse(send.isEnabled());
        send.performClick();
        assertTrue(sent.isEmpty());

        // Typed text turns it on and goes out trimmed, as plain chat (no scene action, no form).
        bar = bar(sent);
        ((EditText) bar.findViewById(R.id.edit_text)).setText("  hello bar ");
        send = bar.findViewById(R.id.btnSend);
        assertTrue(send.isEnabled());
        send.performClick();
        // "  hello bar " goes out trimmed to "hello bar", with a null action and a null form.
        assertEquals(Arrays.asList("hello bar|null|null"), sent);
    }

    @Test
    public void theDeepResearchCapsuleTurnsDeepResearchOnInANewChat() {
        // A new chat has no session id and no research task runs: the capsule turns deep research
        // on, which dims the upload button.
        TYInputViewV2 bar = bar(new ArrayList<>(), null);
        bar.showToolBarPlugin(capsule(InputViewNavBarEnum.DEEP_RESEARCH.getCode()), null, null, null);
        // A delta of 0 means the alpha must be exactly 0.3.
        assertEquals(0.3f, bar.findViewById(R.id.btnSceneUpload).getAlpha(), 0f);
    }

    @Test
    public void thePodcastSeriesPromptTakesSettingsWithoutAVoiceEntry() {
        Application app = RuntimeEnvironment.getApplication();
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = app;
        InputViewSceneDataCenter.INSTANCE.clearInputFormDataAll();
        // The stored podcast form has the series text "Series" and one setting, style, with Talk
        // selected.
        com.aliyun.tongyi.kit.utils.SharedPreferencesUtils.setStringSync(
                com.aliyun.tongyi.utils.UserManager.getInstance().getUserId() + "_key_chat_config",
                "{\"inputFormConfig\":{\"personal_podcast\":{\"series_prompt_text\":\"Series\",\"items\":[{\"code\":\"settings\",\"items\":["
                        + "{\"code\":\"style\",\"show_name\":\"Style\",\"items\":[{\"code\":\"talk\",\"show_name\":\"Talk\",\"isSelected\":true}]}]}]}}}");
        // Settings with no voice entry still make the series prompt, with the chosen settings.
        String prompt = com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper.INSTANCE.getPersonalPodcastSeriesPrompt("my show");
        // The message argument prints the actual prompt if the prefix does not match.
        assertTrue(prompt, prompt.startsWith("Series「my show」 Style: Talk"));
    }

    @Test
    public void aPodcastMadeWithoutFilesSendsAnEmptyLinkList() {
        Application app = RuntimeEnvironment.getApplication();
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = app;
        InputViewSceneDataCenter.INSTANCE.clearInputFormDataAll();
        // Clears any files a previous case may have left in the podcast helper.
        com.aliyun.tongyi.widget.podcast.PodcastPromptParamHelper.INSTANCE.setFilesList(null);
        // No file or link was added, so the form sends no links.
        String form = com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper.INSTANCE.getSceneFormParam(
                app, "my show", null, InputViewNavBarEnum.CREATE_PODCAST.getCode(), null);
        // The urls array must be present and empty; if it were missing, getJSONArray would return
        // null and size() would throw.
        JSONArray urls = com.alibaba.fastjson.JSON.parseObject(form).getJSONObject("selectItems").getJSONArray("urls");
        assertEquals(0, urls.size());
    }

    @Test
    public void theAiVideoSceneShowsItsFormAndSendsOnAFirstFrameAlone() {
        Application app = RuntimeEnvironment.getApplication();
        com.aliyun.tongyi.kit.utils.SystemUtils.sApplication = app;
        InputViewSceneDataCenter.INSTANCE.clearInputFormDataAll();
        // The stored video form has one group, duration, with 5 as its default.
        com.aliyun.tongyi.kit.utils.SharedPreferencesUtils.setStringSync(
                com.aliyun.tongyi.utils.UserManager.getInstance().getUserId() + "_key_chat_config",
                "{\"inputFormConfig\":{\"ai_video\":{\"items\":["
                        + "{\"code\":\"duration\",\"showName\":\"Duration\",\"items\":[{\"code\":\"5\",\"is_default\":true}]}]}}}");
        List<String> sent = new ArrayList<>();
        TYInputViewV2 bar = bar(sent);
        InputFunButton video = new InputFunButton();
        video.setCode(InputViewNavBarEnum.AI_VIDEO.getCode());
        video.setText("AI video");
        // Opening the scene puts its form view into the scene container checked below.
        bar.openScenePlugin(video);

        // The scene's form stands in the bar: the frame upload, the duration it was given, sound, polish, more.
        ViewGroup scene = bar.findViewById(R.id.sceneContainer);
        assertEquals(View.VISIBLE, scene.getVisibility());
        assertEquals(1, scene.getChildCount());
        assertTrue(scene.getChildAt(0) instanceof InputViewAIVideoCreate);
        ViewGroup buttons = scene.getChildAt(0).findViewById(R.id.ll_ai_video_button_container);
        assertEquals(5, buttons.getChildCount());

        // Without text or a frame the scene refuses to send; a first frame alone is enough.
        View send = bar.findViewById(R.id.btnSend);
        assertFalse(send.isEnabled());
        // The first frame is set straight on the cached video config, then the send button is
        // refreshed by hand so that it reads the changed cache.
        InputViewSceneDataCenter.INSTANCE.getAIVideoConfigFromCache().setFirstImageUrl("https://img.example/h.png");
        bar.updateSendButtonAndSpeakerColor();
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(1, sent.size());
        // The recorded send carries ai_video as its action, and its form names ai_video as its
        // formType.
        assertTrue(sent.get(0), sent.get(0).contains("|ai_video|") && sent.get(0).contains("\"formType\":\"ai_video\""));
    }
}
