/*
 * Runs the AI picture flow inside a full BrowserActivity. The AI tool config is fed to
 * SearchAiToolCmsModel as a CMS update would deliver it. The search page is then opened, either by
 * tapping the home search bar or through the panel navigator with jump data. The page's
 * QkEvoMellaZoPresenter is reached through the search page presenter, generation is requested, and
 * after idling the top window's address is checked against the configured tool link.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.homepage.HomePage;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelNavigateManger;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoImageExtData;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsData;
import com.alrivik.feature.searchpage.cms.SearchAiToolCmsModel;
import com.alrivik.feature.searchpage.main.SearchPagePresenter;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.skbase.data.MellaZoJumpData;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's AI picture panel: an image template's prompt reaches the generation link as
 * typed, and a panel opened with a size asks for that size in the panel's default style.
 */
@RunWith(RobolectricTestRunner.class)
public class QkEvoMellaZoPresenterTest {
    /**
     * Deeplink for the AI picture tool; each generated address is expected to start with it,
     * followed by a query string.
     */
    private static final String TOOL_LINK = "https://aipic.example.com/generate";

    /**
     * Runs pending main-looper tasks so that posted window changes take effect before the checks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a one-tool config keyed by the AI picture entry's key and hands it to the model under
     * its CMS key. It must run before generation, since the address checked afterwards starts with
     * this config's link.
     */
    private static void configureAiPicTool() {
        SearchAiToolCmsData.AiToolData tool = new SearchAiToolCmsData.AiToolData();
        tool.key = QkEvoSearchAiConfig.AI_PIC.getKey();
        tool.deeplink = TOOL_LINK;
        SearchAiToolCmsData config = new SearchAiToolCmsData();
        config.aiToolList = Collections.singletonList(tool);
        CMSMultiData<SearchAiToolCmsData> data = new CMSMultiData<>();
        data.setBizDataList(Collections.singletonList(config));
        SearchAiToolCmsModel.getInstance().onMultiDataChanged("cms_search_page_ai_tool_config", data, false);
    }

    @Test
    public void anImageTemplatesPromptIsSentEncodedOnce() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            idle();
            configureAiPicTool();

            ((HomePage) HomePageProxyManager.getInstance().getView()).getSearchBar().performClick();
            idle();
            SearchPageWindow searchPage = (SearchPageWindow) FlutterPageSide.topWindow();
            QkEvoMellaZoPresenter presenter =
                    ((SearchPagePresenter) searchPage.getSearchPage().getPresenter()).getMellaZoPresenter();

            MellaZoTemplateData template = new MellaZoTemplateData();
            template.imageExtData = new MellaZoImageExtData();
            template.imageExtData.type = "image";
            template.imageExtData.prompt = "一只猫";
            // startImageGeneration returns true when it takes the template; the window it opens is
            // checked only after idling.
            assertTrue(presenter.startImageGeneration(template, null, false));
            idle();

            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof WebWindow);
            String url = top.getUrl();
            // The prompt appears as its UTF-8 percent encoding, encoded a single time, and further
            // parameters follow the ampersand.
            assertTrue(url, url.startsWith(TOOL_LINK + "?q=%E4%B8%80%E5%8F%AA%E7%8C%AB&"));
        } finally {
            activity.pause().stop().destroy();
            idle();
        }
    }

    @Test
    public void aPanelOpenedWithASizeSendsThatSizeAndTheDefaultStyle() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            idle();
            configureAiPicTool();
            MellaZoJumpData jump = new MellaZoJumpData();
            jump.query = "一只猫";
            jump.size = "3:4";
            // Opening the panel with this jump data brings up the search page, whose presenter is
            // then taken from the top window. The size checked later is the 3:4 set here.
            MellaZoPanelNavigateManger.open(jump);
            idle();
            SearchPageWindow searchPage = (SearchPageWindow) FlutterPageSide.topWindow();
            QkEvoMellaZoPresenter presenter =
                    ((SearchPagePresenter) searchPage.getSearchPage().getPresenter()).getMellaZoPresenter();

            assertTrue(presenter.generate("一只猫", null, 0, false));
            idle();

            String url = FlutterPageSide.topWindow().getUrl();
            assertTrue(url, url.startsWith(TOOL_LINK + "?"));
            assertEquals(url, "3:4", Uri.parse(url).getQueryParameter("size"));
            // With no style chosen, the features parameter holds the model's default feature id.
            assertEquals(url, MellaZoCmsModel.getInstance().getDefaultFeatureId(), Uri.parse(url).getQueryParameter("features"));
        } finally {
            activity.pause().stop().destroy();
            idle();
        }
    }
}
