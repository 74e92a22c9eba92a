package com.aliyun.tongyi;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.browser.TYWebViewSimpleActivity;
import com.aliyun.tongyi.conversation.SSEErrorListener;
import com.aliyun.tongyi.conversation.SessionContext;
import com.aliyun.tongyi.discovery.DiscoveryActivity;
import com.aliyun.tongyi.discovery.DiscoveryDetailActivity;
import com.aliyun.tongyi.discovery.FakeDiscoveryTabFragment;
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter;
import com.aliyun.tongyi.discovery.preview.DiscoveryPicPreviewActivity;
import com.aliyun.tongyi.discovery.search.SearchActivity;
import com.aliyun.tongyi.mine.PersonHeaderEditActivity;
import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.discovery.square.TYInspirationSquareActivity;
import com.aliyun.tongyi.discovery.square.TYInspirationSquareData;
import com.aliyun.tongyi.discovery.square.TYInspirationSquareRecyclerAdapter;
import com.aliyun.tongyi.discovery.square.TYSquareItem;
import com.aliyun.tongyi.personal.PersonalCenterFragment;
import com.aliyun.tongyi.qrcode.TYScanQrActivity;
import com.aliyun.tongyi.personal.adapter.PersonCenterItemType;
import com.aliyun.tongyi.personal.adapter.SessionLogGroupPersonAdapter;
import com.aliyun.tongyi.session.SessionLogActivity;
import com.aliyun.tongyi.session.adapter.SessionLogGroupAdapter;
import com.aliyun.tongyi.session.data.ItemType;
import com.aliyun.tongyi.session.data.SessionItem;
import com.aliyun.tongyi.setting.SettingConst;
import com.aliyun.tongyi.setting.view.CurrentSettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.aliyun.tongyi.setting.viewmodel.CurrentSettingViewModel;
import com.aliyun.tongyi.utils.ShareKeysUtils;
import com.aliyun.tongyi.utils.VibrationUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.sse.EventSourceListener;
import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages beside the chat: the chat history that the personal centre opens, listing the
 * sessions the stand-in server keeps; the discovery page and its agent search; the inspiration square
 * and a work's detail page opened from it, with its picture preview, and a work's share link; the helper avatar's crop page; the personal side page's
 * settings entry and its scan button.
 */
@RunWith(RobolectricTestRunner.class)
public class SidePagesTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's client reads the server setting once; take its port when an earlier test set it.
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void simpleWebPageOpensWithItsTitleAndTheUrlsQueryAsExtras() {
        // The settings page opens its personal-information list this way.
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        TYWebViewSimpleActivity.Companion.launch(main, SettingConst.PERSON_LIST_URL, "list title");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TYWebViewSimpleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SettingConst.PERSON_LIST_URL, started.getStringExtra("targetUrl"));
        assertEquals("false", started.getStringExtra("hideNavBar"));

        TYWebViewSimpleActivity page = Robolectric.buildActivity(TYWebViewSimpleActivity.class, started).setup().get();
        assertEquals("list title", page.getTitle().toString());
    }

    @Test
    public void sessionLogListsTheAskedSessionAndEntersDeleteMode() throws Exception {
        String sessionId = ask("side pages question");

        // The personal centre opens it from the main screen.
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        SessionLogActivity.Companion.start(main, SessionLogActivity.DELETE);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionLogActivity.class.getName(), started.getComponent().getClassName());
        SessionLogActivity activity = Robolectric.buildActivity(SessionLogActivity.class, started).setup().get();

        SessionLogGroupAdapter adapter = (SessionLogGroupAdapter) activity.getBinding().chatHistoryList.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 200 && ids.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            for (SessionItem item : adapter.getData()) {
                if (item.getCode() == ItemType.TYPE_NORMAL_ITEM.getCode()) {
                    ids.add(item.getSessionData().getSessionId());
                }
            }
        }
        assertTrue(ids.toString(), ids.contains(sessionId));
        // Opened for deleting: the footer with the delete buttons shows, nothing is selected yet.
        assertEquals(View.VISIBLE, activity.getBinding().footerLayout.getVisibility());
        assertEquals(0, adapter.getSelectedCount());
    }

    @Test
    public void discoveryOpensFromItsSidePageAndSearchesAgentsOnTheServer() {
        // The main screen's discovery side page opens the discovery page as soon as it shows.
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FakeDiscoveryTabFragment.Companion.newInstance(null)).commitNow();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoveryActivity.class.getName(), started.getComponent().getClassName());
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, started).setup().get();
        TabLayout tabs = discovery.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("AI创作", tabs.getTabAt(0).getText().toString());

        // Its search button opens the agent search, which asks the server for the typed text.
        discovery.findViewById(R.id.layout_search).performClick();
        started = shadowOf(discovery).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        DiscoveryAgentAdapter results = search("科技", search);
        assertEquals(1, results.getRealCount());
        assertEquals("科技助手", results.getData(0).getName());
        assertEquals(View.VISIBLE, search.getBinding().refreshLayout.getVisibility());
    }

    @Test
    public void searchHistoryPutsTheLatestQueryFirstOnceAndNoMatchShowsTheEmptyRow() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("科技", search);
        search("生活", search);
        search("科技", search);
        DiscoveryAgentAdapter results = search("天气", search);
        assertEquals(Arrays.asList("天气", "科技", "生活"), search.getViewModel().getSearchHistory().getValue());
        // Nothing matched: no agents, one row (the empty state).
        assertEquals(0, results.getRealCount());
        assertEquals(1, results.getItemCount());
    }

    @Test
    public void squareListsTheServersWorksAndACellOpensTheWorksDetail() {
        // The square asks the server for a page of its channel's works and lists them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYInspirationSquareActivity.class);
        intent.putExtra("type", "picture");
        TYInspirationSquareActivity square = Robolectric.buildActivity(TYInspirationSquareActivity.class, intent).setup().get();
        RecyclerView list = square.findViewById(R.id.inspiration_square_rv);
        TYInspirationSquareRecyclerAdapter adapter = (TYInspirationSquareRecyclerAdapter) list.getAdapter();
        idleUntil(() -> adapter.getData(0) != null && "wanxMellaZo-1-0".equals(adapter.getData(0).getWorkId()));

        // A cell opens the work's detail page as the list builds it, with the work it shows; the
        // page asks the server for the full detail and shows its author and module.
        TYSquareItem cell = adapter.getData(0);
        DiscoveryDetailActivity.Companion.launch(square, cell.getDetailBean(), cell.getFromSource());
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), started.getComponent().getClassName());
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, started).setup().get();
        idleUntil(() -> "作者 wanxMellaZo-1-0".contentEquals(detail.getBinding().tvTitle.getText()));
        assertEquals("灵感 wanxMellaZo-1-0", detail.getBinding().tvAgentName.getText().toString());
        assertEquals(View.VISIBLE, detail.getBinding().layoutScroll.getVisibility());
        assertEquals("picture_capsule", detail.getSource());

        // Its agent row opens the picture work's full preview with the work's picture.
        detail.getBinding().layoutAgent.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscoveryPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://img.example/work/wanxMellaZo-1-0.png", preview.getStringArrayExtra("image_list_urls")[0]);
        assertFalse(Robolectric.buildActivity(DiscoveryPicPreviewActivity.class, preview).setup().get().isFinishing());
    }

    @Test
    public void squareNextPageIsAddedAfterTheShownWorksOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYInspirationSquareActivity.class);
        intent.putExtra("type", "picture");
        TYInspirationSquareActivity square = Robolectric.buildActivity(TYInspirationSquareActivity.class, intent).setup().get();
        TYInspirationSquareRecyclerAdapter adapter =
                (TYInspirationSquareRecyclerAdapter) ((RecyclerView) square.findViewById(R.id.inspiration_square_rv)).getAdapter();
        idleUntil(() -> adapter.getData(0) != null && "wanxMellaZo-1-0".equals(adapter.getData(0).getWorkId()));

        // The square hands a next page over as the whole list so far, flagged as an append.
        int shown = adapter.getItemCount();
        List<TYSquareItem> merged = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            merged.add(adapter.getData(i));
        }
        merged.addAll(TYSquareItem.Companion.getFakeData());
        TYInspirationSquareData next = new TYInspirationSquareData(merged, 0, false);
        next.setAppend(true);
        int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.setData(next);
        assertEquals(merged.size(), adapter.getItemCount());
        assertEquals(shown, inserted[0]);
        assertEquals(merged.size() - shown, inserted[1]);
    }

    @Test
    public void aWorksShareLinkCopiesTheAddressOfTheServersShareOfTheWork() {
        // The detail page as a routed link opens it, with the work's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryDetailActivity.class).putExtra("workId", "w7");
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
        idleUntil(() -> "作者 w7".contentEquals(detail.getBinding().tvTitle.getText()));

        // 分享 asks the server to share the work, then opens the board; its Share link copies the share's address.
        detail.getBinding().ivShare.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> link = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(link, "Share link", View.FIND_VIEWS_WITH_TEXT);
        ((View) link.get(0).getParent()).performClick();
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertTrue(copied, copied.matches("快来通义app 做同款吧，点击链接查看:" + Pattern.quote(NetworkConst.BASE_H5_URL)
                + "/app/tongyi/tongyi-hybrid/linggan/share-result\\?shareId=\\w+&type=picture"));
    }

    /** Types the text into the search page and sends it from the keyboard; the results once shown. */
    private static DiscoveryAgentAdapter search(String text, SearchActivity page) {
        page.getBinding().etSearch.setText(text);
        page.getBinding().etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DiscoveryAgentAdapter results = (DiscoveryAgentAdapter) page.getBinding().rvSearch.getAdapter();
        BooleanSupplier shown = () -> page.getViewModel().getSearchHistory().getValue().indexOf(text) == 0
                && !page.getViewModel().isSearchLoading().getValue()
                && page.getViewModel().getSearchResults().getValue() != null
                && results.getRealCount() == page.getViewModel().getSearchResults().getValue().size();
        idleUntil(shown);
        // Past the typing pause, so the search the text change starts has run too, and its
        // answer (slow under load) is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idleUntil(shown);
        return results;
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The personal page's requests answered and shown, so that none lands in a later test. */
    private static void awaitAnswers(PersonalCenterFragment page) {
        idleUntil(() -> page.getViewModel().getMemberInfoLiveData().getValue() != null
                && page.getViewModel().getAgentHistoryLiveData().getValue() != null
                && page.getViewModel().getTotalMessageLiveData().getValue() != null
                && page.getViewModel().getSessionData().getValue() != null);
    }

    @Test
    public void personalSidePageOpensTheSettingsPage() {
        // The main screen's personal side page: its settings button opens the settings page.
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        PersonalCenterFragment page = new PersonalCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        awaitAnswers(page);
        main.findViewById(R.id.iv_setting).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrentSettingActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CurrentSettingActivity.class, started).setup();
    }

    @Test
    public void personalSidePageScanButtonOpensTheScannerThatClosesWhenTheCameraIsRefused() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        PersonalCenterFragment page = new PersonalCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        awaitAnswers(page);
        main.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TYScanQrActivity.class.getName(), started.intent.getComponent().getClassName());

        app.denyPermissions(Manifest.permission.CAMERA);
        TYScanQrActivity scanner = Robolectric.buildActivity(TYScanQrActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void personalSidePageOnAFirstStartListsTheEmptyHistory() throws Exception {
        // A first start: the server has no session yet (a fresh one, where the app's setting points).
        int port = URI.create(System.getProperty("tongyi.server.url")).getPort();
        server.stop();
        server = new AppStandInServer(port);
        server.start();
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        PersonalCenterFragment page = new PersonalCenterFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView sessions = page.requireView().findViewById(R.id.rv_conversation_record);
        SessionLogGroupPersonAdapter adapter = (SessionLogGroupPersonAdapter) sessions.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        // The empty history's row, in place of the error view.
        assertEquals(PersonCenterItemType.TYPE_EMPTY_ITEM.getCode(), adapter.getData().get(0).getCode());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void settingsPageShowsTheVibrationAndFontSizeChoicesThatWereKept() {
        ConversationActivity main = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        // The settings page's vibration switch keeps the choice for the next start, and its font
        // page keeps the size; the page's view model shows both when the page resumes.
        VibrationUtils.INSTANCE.saveVibrationEnable(false);
        ShareKeysUtils.INSTANCE.setFontSize(17);
        assertFalse(ShareKeysUtils.INSTANCE.getVibrationState());

        Switch vibration = new Switch(main);
        vibration.setChecked(true);
        CurrentSettingViewModel viewModel = new CurrentSettingViewModel();
        viewModel.initData(vibration);
        assertFalse(vibration.isChecked());
        assertEquals(main.getString(R.string.font_big), viewModel.getFontTxt().getValue());
    }

    @Test
    public void headerCropPageSavesTheCroppedPictureAndHandsItsPathBack() throws Exception {
        // The helper page opens it with the picked picture's path; confirm saves the part under
        // the round frame to a new file and returns its path under the same key.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "header.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = new Intent().putExtra("imgUrl", picture.getAbsolutePath());
        PersonHeaderEditActivity page = Robolectric.buildActivity(PersonHeaderEditActivity.class, intent).setup().get();
        View crop = page.findViewById(R.id.image_view_crop);
        idleUntil(() -> ((android.widget.ImageView) crop).getDrawable() != null);

        page.findViewById(R.id.ll_confirm).performClick();
        idleUntil(page::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        String saved = shadowOf(page).getResultIntent().getStringExtra("imgUrl");
        assertNotEquals(picture.getAbsolutePath(), saved);
        assertTrue(new File(saved).length() > 0);
    }

    /** Sends a question through the app's stream reader; the session id its answer names. */
    private static String ask(String text) throws Exception {
        JSONObject content = new JSONObject();
        content.put("contentType", "text");
        content.put("content", text);
        JSONObject data = new JSONObject();
        data.put("sessionId", "");
        data.put("requestId", "r-" + text);
        data.put("contents", new JSONArray(Collections.singletonList(content)));
        JSONObject params = new JSONObject();
        params.put("sseId", "sse-" + text);
        params.put("apiUrl", "");
        params.put("data", data.toJSONString());

        ChatJoinTest.Events events = new ChatJoinTest.Events();
        EventBus.getDefault().register(events);
        try {
            new SessionContext().sendMessageForJsBridge(params.toJSONString(), new EventSourceListener() {
            }, new SSEErrorListener() {
                @Override
                public void onAccountError(@NonNull String errorCode) {
                }
            }, "");
            assertTrue(events.done.await(20, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        for (JSONObject e : events.list) {
            if ("onMessage".equals(e.getString("type"))) {
                return e.getJSONObject("data").getString("sessionId");
            }
        }
        throw new AssertionError("no answer: " + events.list);
    }
}
