/*
 * Sets up a browser activity and publishes the AI tool list and the AI video panel's options
 * straight into their CMS models. The test then walks a video's result page to the video panel and
 * back. Messages and window changes run on the main looper, so each step idles it, and the slower
 * steps poll with sleeps until the expected state appears. forgetConfig pushes null into both
 * models after each test, since they are singletons whose data would otherwise carry over.
 */
package com.alrivik.feature.aipicvideo;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelNavigateManger;
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelWindow;
import com.alrivik.feature.mellazo2.page.MellaZoResultViewNew;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiVideoCmsData;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.feature.searchpage.cms.AiVideoFeatureData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;
import com.bririlin.skbase.data.MellaZoJumpData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The new AI video panel, opened as the code opens it: a video's result page (its generation
 * carries a music id) reopens the panel from its prompt (MellaZoPanelNavigateManger.showPanel ->
 * MSG_OPEN_NEW_AI_PIC_PANEL -> MellaZoWindowsController), which shows the video panel with the
 * generation's prompt and its options' chips; its generation goes back to the page through the AI
 * video tool's link, with the music chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiVideoPanelTest {
    private static final String TOOL_LINK = "https://aivideo.example.com/generate";
    /**
     * The video's query holds its prompt q, its size and its bgm in URL encoding. Its bgm is
     * disableAutoBgm, not the panel's default, so the music chip and the generation's bgm come
     * from this URL.
     */
    private static final String VIDEO = TOOL_LINK + "?q=%E4%B8%80%E5%8F%AA%E7%8C%AB&size=9%3A16&bgm=disableAutoBgm";

    /**
     * Builds one panel option: its id is what the generation's parameters carry and its title is
     * what the chips show.
     */
    private static AiVideoFeatureData option(String id, String title) {
        AiVideoFeatureData option = new AiVideoFeatureData();
        option.id = id;
        option.title = title;
        return option;
    }

    private static void configureAiVideo() {
        SearchAiToolCmsData.AiToolData tool = new SearchAiToolCmsData.AiToolData();
        // The key from QkEvoSearchAiConfig.AI_VIDEO ties this deeplink to the AI video tool, and
        // the generation URL is checked to start with it.
        tool.key = QkEvoSearchAiConfig.AI_VIDEO.getKey();
        tool.deeplink = TOOL_LINK;
        SearchAiToolCmsData tools = new SearchAiToolCmsData();
        tools.aiToolList = Collections.singletonList(tool);
        CMSMultiData<SearchAiToolCmsData> toolData = new CMSMultiData<>();
        toolData.setBizDataList(Collections.singletonList(tools));
        // forgetConfig clears this model with the same literal key.
        SearchAiToolCmsModel.getInstance().onMultiDataChanged("cms_search_page_ai_tool_config", toolData, false);

        // The panel's options: sizes and music, their chips in this order; no automatic polish.
        AiVideoCmsData panel = new AiVideoCmsData();
        panel.scaleList = List.of(option("16:9", "16:9"), option("9:16", "9:16"));
        panel.bgmList = List.of(option("autoBgm", "自动配乐"), option("disableAutoBgm", "无配乐"));
        panel.defaultBgmId = "autoBgm";
        // Two chips, size first and music second, matching the two item checks after the wait.
        panel.funcList = "size,bgm";
        CMSMultiData<AiVideoCmsData> panelData = new CMSMultiData<>();
        panelData.setBizDataList(Collections.singletonList(panel));
        AiVideoCmsModel.getInstance().ensureLoaded();
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), panelData, false);
        ProcessSafeSPUtil.putString("ai_video_auto_polish_id", "none");
    }

    @After
    public void forgetConfig() {
        AiVideoCmsModel.getInstance().onMultiDataChanged(AiVideoCmsModel.getInstance().getCmsKey(), null, false);
        SearchAiToolCmsModel.getInstance().onMultiDataChanged("cms_search_page_ai_tool_config", null, false);
    }

    @Test
    public void aVideosResultPageReopensTheVideoPanelWhoseGenerationGoesBackToThePage() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        configureAiVideo();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW, MellaZoUrlQueryParams.parseFromUrl(VIDEO));
        ShadowLooper.idleMainLooper();
        MellaZoResultViewNew page = (MellaZoResultViewNew) FlutterPageSide.topWindow();
        // Kept so the bar's prompt text can be checked after the panel closes.
        TextView query = page.findViewById(R.id.ai_pic_bottom_bar_query_tv);

        // The page's prompt asks for the panel again with its generation (the bar's click handler,
        // bound once the video is made).
        MellaZoJumpData jump = MellaZoUrlQueryParams.parseFromUrl(VIDEO).feedJumpDataForRefImage(null, null);
        MellaZoPanelNavigateManger.showPanel(MellaZoPanelNavigateManger.MellaZoPanelMode.LESS_MODE, jump);
        ShadowLooper.idleMainLooper();
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof MellaZoPanelWindow);
        MellaZoPanelWindow panel = (MellaZoPanelWindow) top;
        // No image panel view but a video view shows the panel opened in its video form.
        assertNull(panel.getPanelView());
        AiVideoViewNew view = panel.getVideoView();
        assertNotNull(view);
        assertEquals("一只猫", view.getEditableView().getText().toString());
        // The chips show the generation's options once its template is set.
        for (int i = 0; i < 500 && view.mFuncListAdapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, view.mFuncListAdapter.getItemCount());
        // The size chip shows the video's size value with a label in front.
        assertEquals("比例 9:16", view.mFuncListAdapter.getItem(0).getTitle());
        // The music chip shows the title of disableAutoBgm, not of the default autoBgm.
        assertEquals("无配乐", view.mFuncListAdapter.getItem(1).getTitle());

        view.getEditableView().setText("一只狗");
        // The search action on the prompt starts the generation, which closes the panel.
        view.getEditableView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 500 && FlutterPageSide.topWindow() != page; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The panel is gone and the page takes the new prompt as its video's generation.
        assertTrue(FlutterPageSide.topWindow() == page);
        assertEquals("一只狗", query.getText().toString());
        MellaZoUrlQueryParams generation = page.getBottomBar().getCurrentParams();
        // The new generation's URL is the tool's deeplink followed by a query.
        assertTrue(generation.url, generation.url.startsWith(TOOL_LINK + "?"));
        // The music and size of the earlier generation are kept; only q takes the new prompt.
        assertEquals("disableAutoBgm", generation.bgm);
        assertEquals("9:16", generation.size);
        assertEquals("一只狗", generation.q);
    }
}
