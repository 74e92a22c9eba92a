/*
 * Each test starts a BrowserActivity, sends a dispatcher message that opens the AI picture panel
 * or result page, and checks FlutterPageSide.topWindow() after idling the main looper.
 * configureAiPictureTool has to run before the panel generates. It gives the CMS model the tool
 * link that the generated URL starts with. It also stores the polish id that the URL carries.
 * Results that do not appear within a single idle are awaited by bounded polling loops that
 * alternate real sleeps with looper time. When a loop times out, it falls through to an assertion
 * whose message names the window actually on top.
 */
package com.alrivik.feature.mellazo2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelViewModel;
import com.alrivik.feature.mellazo2.dialog.ViewIntent;
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelWindow;
import com.alrivik.feature.mellazo2.page.MellaZoResultViewNew;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.MellaZoImageExtData;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new AI picture panel (MSG_OPEN_NEW_AI_PIC_PANEL, taken by MellaZoWindowsController): its
 * prompt's generation loads the AI picture tool's link with the prompt and options in a new web
 * window. The result page (MSG_OPEN_AI_PIC_RESULT_VIEW) shows the generation asked in its bottom
 * bar and keeps its views hidden while the AI features' sign-in runs (no account here), and goes
 * when the sign-in is left without an account; its prompt reopens the panel over it, whose
 * generation goes back to the page. A picture template whose chooser is left without a pick
 * generates nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MellaZoPanelTest {
    /**
     * Tool link given to the CMS model; generated URLs must begin with it followed by a query.
     */
    private static final String TOOL_LINK = "https://aipic.example.com/generate";

    private static void configureAiPictureTool() {
        // The remote config names the AI picture tool's link; the user chose no automatic polish.
        SearchAiToolCmsData.AiToolData tool = new SearchAiToolCmsData.AiToolData();
        // Keyed by the AI_PIC config's key so that the picture tool's lookup finds this entry in
        // the tool list.
        tool.key = QkEvoSearchAiConfig.AI_PIC.getKey();
        tool.deeplink = TOOL_LINK;
        SearchAiToolCmsData config = new SearchAiToolCmsData();
        config.aiToolList = Collections.singletonList(tool);
        CMSMultiData<SearchAiToolCmsData> data = new CMSMultiData<>();
        data.setBizDataList(Collections.singletonList(config));
        SearchAiToolCmsModel.getInstance().onMultiDataChanged("cms_search_page_ai_tool_config", data, false);
        // The stored id "none" is what the generated link's polish parameter carries in the first
        // test.
        ProcessSafeSPUtil.putString("ai_pic_auto_polish_id", "none");
    }

    @Test
    public void thePanelsPromptGeneratesThroughTheAiPictureToolsLink() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        configureAiPictureTool();

        MellaZoUrlQueryParams params = new MellaZoUrlQueryParams();
        params.q = "一只猫";
        // The panel is checked only after idling the main looper, so whatever the message posts
        // has run by then.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL, params);
        ShadowLooper.idleMainLooper();
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof MellaZoPanelWindow);
        MellaZoPanelWindow panel = (MellaZoPanelWindow) top;
        // The prompt passed in params.q prefills the panel's edit field.
        assertEquals("一只猫", panel.getPanelView().getEditableView().getText().toString());

        // Firing the search IME action on the edit field triggers generation, as the keyboard's
        // search key would.
        panel.getPanelView().getEditableView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Up to 500 rounds of a real 20 ms sleep plus 100 ms of looper time, stopping as soon as a
        // web window is on top; a timeout leaves the next assertion to fail.
        for (int i = 0; i < 500 && !(FlutterPageSide.topWindow() instanceof WebWindow); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        AbsWindow web = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(web), web instanceof WebWindow);
        String url = web.getUrl();
        // Link plus "?" shows the parameters are appended as the query of the tool link itself.
        assertTrue(url, url.startsWith(TOOL_LINK + "?"));
        // The prompt must appear percent-encoded as q; the polish and from parameters are checked
        // by substring, so their order in the query does not matter.
        assertTrue(url, url.contains("q=%E4%B8%80%E5%8F%AA%E7%8C%AB"));
        assertTrue(url, url.contains("polish=none"));
        assertTrue(url, url.contains("from=kkframenew"));
    }

    @Test
    public void aPictureTemplateWhoseChooserIsLeftWithoutAPickGeneratesNothing() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        configureAiPictureTool();
        // Empty params open the panel with no prompt; only the template tap matters in this test.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL, new MellaZoUrlQueryParams());
        ShadowLooper.idleMainLooper();
        MellaZoPanelWindow panel = (MellaZoPanelWindow) FlutterPageSide.topWindow();

        // A template drawn from a picture is tapped with none uploaded: the picture chooser opens.
        MellaZoTemplateData template = new MellaZoTemplateData();
        template.imageExtData = new MellaZoImageExtData();
        // The "image" type marks a template drawn from a picture, which is what makes the tap ask
        // for one.
        template.imageExtData.type = "image";
        // The panel offers no accessor for its view model, so reflection reads the private
        // panelViewModel field; renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        Field model = MellaZoPanelWindow.class.getDeclaredField("panelViewModel");
        model.setAccessible(true);
        ((MellaZoPanelViewModel) model.get(panel)).sendIntent(new ViewIntent.ClickTemplateItem(template));
        ShadowActivity activity = shadowOf(browser.get());
        // Polls until the activity has started something for a result, which is the picture
        // chooser; getNextStartedActivityForResult below then takes that request.
        for (int i = 0; i < 500 && activity.peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // The user leaves the chooser without a picture: the panel stays and no generation opens.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Only 20 rounds, because this loop waits for something that should not happen: it ends
        // early only if the top window changes, and the assertion below then fails.
        for (int i = 0; i < 20 && FlutterPageSide.topWindow() == panel; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // An identity check: the very panel opened above must still be on top, not a new one.
        assertTrue(String.valueOf(FlutterPageSide.topWindow()), FlutterPageSide.topWindow() == panel);
    }

    @Test
    public void theResultPageShowsTheGenerationAndWaitsBehindTheSignIn() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MellaZoUrlQueryParams params = MellaZoUrlQueryParams.parseFromUrl(
                TOOL_LINK + "?q=%E4%B8%80%E5%8F%AA%E7%8C%AB&size=1%3A1&features=default");
        // No CMS config is set in this test; the result page is opened directly from the parsed
        // params.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW, params);
        ShadowLooper.idleMainLooper();

        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof MellaZoResultViewNew);
        MellaZoResultViewNew page = (MellaZoResultViewNew) top;
        // The bottom bar's query text shows the decoded q parameter.
        assertEquals("一只猫", ((TextView) page.findViewById(R.id.ai_pic_bottom_bar_query_tv)).getText().toString());
        // Before the sign-in answers, nothing of the generation shows.
        assertEquals(View.GONE, page.getBottomBar().getVisibility());
        assertEquals(View.GONE, page.getLoadingView().getVisibility());
        // The latest dialog must be the sign-in dialog and still showing, since no account exists
        // here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog && dialog.isShowing());
        // The page stays on top beneath the dialog instead of closing while the sign-in is
        // pending.
        assertTrue(FlutterPageSide.topWindow() == page);
    }

    @Test
    public void aRefusedSignInClosesTheResultPage() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Captured before the result page opens, so the test can check that the stack returns to
        // exactly this window.
        AbsWindow home = FlutterPageSide.topWindow();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW,
                MellaZoUrlQueryParams.parseFromUrl(TOOL_LINK + "?q=%E4%B8%80%E5%8F%AA%E7%8C%AB"));
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(FlutterPageSide.topWindow()), FlutterPageSide.topWindow() instanceof MellaZoResultViewNew);

        // The user leaves the sign-in without an account: the page waiting behind it goes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog);
        // cancel takes the dialog's cancel path, as a back press does, rather than completing a
        // sign-in.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(FlutterPageSide.topWindow()), FlutterPageSide.topWindow() == home);
    }

    @Test
    public void theResultPagesPromptReopensThePanelWhoseGenerationGoesBackToThePage() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        configureAiPictureTool();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW,
                MellaZoUrlQueryParams.parseFromUrl(TOOL_LINK + "?q=%E4%B8%80%E5%8F%AA%E7%8C%AB&size=1%3A1"));
        ShadowLooper.idleMainLooper();
        MellaZoResultViewNew page = (MellaZoResultViewNew) FlutterPageSide.topWindow();
        // Kept so that its text can still be read after the panel has closed.
        TextView query = page.findViewById(R.id.ai_pic_bottom_bar_query_tv);

        // Tapping the bottom bar's query opens the panel above the page, prefilled with the page's
        // prompt.
        query.performClick();
        ShadowLooper.idleMainLooper();
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof MellaZoPanelWindow);
        MellaZoPanelWindow panel = (MellaZoPanelWindow) top;
        assertEquals("一只猫", panel.getPanelView().getEditableView().getText().toString());

        // A changed prompt shows that the page takes the panel's text rather than keeping its own.
        panel.getPanelView().getEditableView().setText("一只狗");
        panel.getPanelView().getEditableView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the page itself is on top again, which shows the generation did not open a
        // new web window.
        for (int i = 0; i < 500 && FlutterPageSide.topWindow() != page; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The panel is gone and the page takes the new prompt as its generation.
        assertTrue(FlutterPageSide.topWindow() == page);
        assertEquals("一只狗", query.getText().toString());
        // Both the shown text and the bottom bar's current params must change, so the page's next
        // generation uses the new prompt.
        assertEquals("一只狗", page.getBottomBar().getCurrentParams().q);
    }
}
