package com.alrivik.chat_native;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.bririlin.browser.R;
import com.alrivik.chat_native.contentview.ChatContentView;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.MarkDownMessageView;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.RequestTextMessageView;
import com.alrivik.chat_native.contentview.markdown.card.MDRecommendNoteCardHolder;
import com.alrivik.chat_native.contentview.markdown.card.MDTaobaoSkuListCardHolder;
import com.alrivik.chat_native.contentview.markdown.card.MDYearRedPacketCardHolder;
import com.alrivik.chat_native.contentview.markdown.card.alipay.MDAlipayXZGovCardViewHolder;
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyOneWayTrainCardViewHolderV2;
import com.alrivik.chat_native.window.QuarkChatWindow;
import com.alrivik.feature.homepage.dualmode.DualModeStateManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native AI chat from the browser's start: the home page's chat entry opens the chat window, a
 * question typed and sent shows in the list and its answer streams in from the chat server (a blank
 * one is not sent); a second question is asked in the session the first one opened; a third, asking
 * for recommendations, gets its answer's card (the stand-in's multi-load item) shown where the
 * answer's text places it; a train trip and a hotel search get their travel cards; a public service
 * to handle gets the Alipay government service card, filled from its agent task; goods to buy get
 * the Taobao goods card. A red packet asked for gets the year red packet card, which a signed-in tap draws.
 * A travel card's booking, under A2A, asks its offer's question in the chat (through the AI chat's home link).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeChatTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String rowText(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row instanceof MarkDownMessageView) {
            return ((MarkDownMessageView) row).getAnswerView().getText().toString();
        }
        if (row instanceof RequestTextMessageView) {
            return ((RequestTextMessageView) row).getQueryView().getText().toString();
        }
        return "";
    }

    private static MarkDownMessageView row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return row instanceof MarkDownMessageView ? (MarkDownMessageView) row : null;
    }

    private static void ask(ChatContentView chat, String question) {
        chat.getInputView().setText(question);
        chat.getSendButton().performClick();
    }

    /**
     * The home page's chat entry (DualModeStateManager.handleChatItemClick, which the search bar's
     * DualModeSwitchWidget calls on a tap of its chat item) opens the chat window. Its content view,
     * laid out on a phone's screen.
     * (The search page's own way to the chat, SearchPagePresenter.gotoChat, is taken only by a
     * deep-think search under the CMS switch cms_search_page_deep_think_to_chat, off by default,
     * which no test can set: the CMSServiceUtil stand-in holds no values.)
     */
    private static ChatContentView openTheChatFromTheHomePage() {
        DualModeStateManager.INSTANCE.handleChatItemClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AbsWindow window = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(window), window instanceof QuarkChatWindow);
        ChatContentView chat = ((QuarkChatWindow) window).getContentView();
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        return chat;
    }

    @Test
    public void aQuestionTypedFromTheHomePageGetsItsStreamedAnswerInTheList() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String previous = System.getProperty("tongyi.server.url");
        System.setProperty("tongyi.server.url", server.start());
        try {
            ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            ChatContentView chat = openTheChatFromTheHomePage();
            RecyclerView list = chat.getListView();
            ask(chat, "天空为什么是蓝色的");
            waitFor(() -> rowText(list, 1).contains("第 1 个问题"));
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("天空为什么是蓝色的", rowText(list, 0));
            String answer = rowText(list, 1);
            assertTrue(answer, answer.startsWith("你的问题是：「天空为什么是蓝色的」。") && answer.contains("这个问题共 9 个字"));

            ask(chat, "   ");
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("   ", chat.getInputView().getText().toString());

            ask(chat, "那晚霞呢");
            waitFor(() -> rowText(list, 3).contains("第 2 个问题"));
            assertEquals("", chat.getInputView().getText().toString());
            assertTrue(rowText(list, 3), rowText(list, 3).contains("「那晚霞呢」"));

            // A question asking for recommendations gets a notes card: shown in its place in the answer, the notes' text on it.
            ask(chat, "推荐：杭州美食");
            waitFor(() -> row(list, 5) != null && row(list, 5).getCardHolder("card3") != null
                    && ((ViewGroup) row(list, 5).getChildAt(0)).getChildCount() == 3);
            ViewGroup blocks = (ViewGroup) row(list, 5).getChildAt(0);
            View card = row(list, 5).getCardHolder("card3").itemView;
            assertTrue(row(list, 5).getCardHolder("card3") instanceof MDRecommendNoteCardHolder);
            assertSame(card, blocks.getChildAt(1));
            assertEquals("你的问题是：「推荐：杭州美食」。", ((TextView) blocks.getChildAt(0)).getText().toString());
            assertTrue(((TextView) blocks.getChildAt(2)).getText().toString().startsWith("这个问题共"));
            assertEquals("「杭州美食」笔记 1", ((TextView) card.findViewById(R.id.tvLeft)).getText().toString());
            assertEquals("「杭州美食」笔记 2", ((TextView) card.findViewById(R.id.tvRight)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.tvMore).getVisibility());

            // A train trip gets its one-way card (route, stations, fare, booking), a hotel search its hotel card.
            ask(chat, "从北京到上海的火车");
            waitFor(() -> row(list, 7) != null && row(list, 7).getCardHolder("card4") != null);
            View trip = row(list, 7).getCardHolder("card4").itemView;
            assertTrue(row(list, 7).getCardHolder("card4") instanceof MDFliggyOneWayTrainCardViewHolderV2);
            assertTrue(((TextView) trip.findViewById(R.id.tv_route)).getText().toString().endsWith("北京-上海"));
            assertEquals("北京站", ((TextView) trip.findViewById(R.id.tv_start_location)).getText().toString());
            assertEquals("订票", ((TextView) trip.findViewById(R.id.tv_book)).getText().toString());
            ask(chat, "杭州的酒店");
            waitFor(() -> row(list, 9) != null && row(list, 9).getCardHolder("card5") != null);
            View hotel = row(list, 9).getCardHolder("card5").itemView;
            assertEquals("杭州站前酒店", ((TextView) hotel.findViewById(R.id.tv_hotel_name)).getText().toString());

            // A public service to handle gets the Alipay government service card: its agent task's service items for the question.
            ask(chat, "护照怎么办理");
            waitFor(() -> row(list, 11) != null && row(list, 11).getCardHolder("card6") != null
                    && row(list, 11).getCardHolder("card6").itemView.findViewById(R.id.layout_content_container).getVisibility() == View.VISIBLE);
            View gov = row(list, 11).getCardHolder("card6").itemView;
            assertTrue(row(list, 11).getCardHolder("card6") instanceof MDAlipayXZGovCardViewHolder);
            assertEquals(View.GONE, gov.findViewById(R.id.layout_loading_container).getVisibility());
            assertEquals(View.GONE, gov.findViewById(R.id.layout_error_container).getVisibility());
            View first = gov.findViewById(R.id.layout_first_content);
            assertEquals("护照在线办理", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("去办理", ((TextView) first.findViewById(R.id.tv_action)).getText().toString());
            assertTrue(first.findViewById(R.id.tv_action).isEnabled());
            assertEquals("护照办理进度", ((TextView) gov.findViewById(R.id.layout_second_content).findViewById(R.id.tv_title)).getText().toString());

            // Goods to buy get the Taobao goods card: three goods with their titles and prices, and the page of all of them.
            ask(chat, "我想买机械键盘");
            waitFor(() -> {
                list.scrollToPosition(13);
                return row(list, 13) != null && row(list, 13).getCardHolder("card7") != null;
            });
            View goods = row(list, 13).getCardHolder("card7").itemView;
            assertTrue(row(list, 13).getCardHolder("card7") instanceof MDTaobaoSkuListCardHolder);
            assertEquals("机械键盘 热卖款 1", ((TextView) goods.findViewById(R.id.tv_title_1)).getText().toString());
            assertEquals("机械键盘 热卖款 3", ((TextView) goods.findViewById(R.id.tv_title_3)).getText().toString());
            assertTrue(((TextView) goods.findViewById(R.id.tv_price_2)).getText().toString().startsWith("¥"));
            assertEquals(View.VISIBLE, goods.findViewById(R.id.btn_more).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            if (previous == null) {
                System.clearProperty("tongyi.server.url");
            } else {
                System.setProperty("tongyi.server.url", previous);
            }
        }
    }

    @Test
    public void aRedPacketAnswerShowsTheYearRedPacketCardInTheList() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String previous = System.getProperty("tongyi.server.url");
        System.setProperty("tongyi.server.url", server.start());
        try {
            ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ChatContentView chat = openTheChatFromTheHomePage();
            RecyclerView list = chat.getListView();
            ask(chat, "领新年红包");
            waitFor(() -> row(list, 1) != null && row(list, 1).getCardHolder("card1") != null
                    && ((TextView) row(list, 1).getCardHolder("card1").itemView.findViewById(R.id.tv_title)).length() > 0);
            assertTrue(row(list, 1).getCardHolder("card1") instanceof MDYearRedPacketCardHolder);
            View card = row(list, 1).getCardHolder("card1").itemView;
            assertEquals("新年红包", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("2026 新春红包", ((TextView) card.findViewById(R.id.tv_ip_name)).getText().toString());
            assertEquals("立即领取", ((TextView) card.findViewById(R.id.tv_status)).getText().toString());
            assertEquals("新年红包到啦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

            // Signed in, a tap draws the keyword packet from the campaign: the card is received, the popup shows the amount.
            ProcessSafeSPUtil.putString("account_uid", "42");
            try {
                ((ViewGroup) card).getChildAt(0).performClick();
                waitFor(() -> "已领取".equals(((TextView) card.findViewById(R.id.tv_status)).getText().toString()));
                assertEquals("已领取", ((TextView) card.findViewById(R.id.tv_status)).getText().toString());
                String popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
                assertTrue(popup, popup.matches("(?s)\\d+\\.\\d\\d 元.*"));
            } finally {
                ProcessSafeSPUtil.putString("account_uid", "");
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            if (previous == null) {
                System.clearProperty("tongyi.server.url");
            } else {
                System.setProperty("tongyi.server.url", previous);
            }
        }
    }

    @Test
    public void aTravelCardsBookingAsksItsOffersQuestionInTheChat() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String previous = System.getProperty("tongyi.server.url");
        System.setProperty("tongyi.server.url", server.start());
        ActivityController<BrowserActivity> controller = null;
        try {
            controller = Robolectric.buildActivity(BrowserActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ChatContentView chat = openTheChatFromTheHomePage();
            RecyclerView list = chat.getListView();
            ask(chat, "从北京到上海的火车");
            waitFor(() -> row(list, 1) != null && row(list, 1).getCardHolder("card1") != null);
            View trip = row(list, 1).getCardHolder("card1").itemView;

            // Signed in, with A2A on (fliggy_mcp_action_enable_a2a, on unless set), booking an offer whose
            // implicit params hold a question opens the AI chat's home link with it (FliggyCardClickHelper ->
            // ChatWebDelegate.openUrl -> DeepLinkManager -> AiChatHandler): this chat asks it.
            ProcessSafeSPUtil.putString("account_uid", "42");
            try {
                trip.findViewById(R.id.tv_book).performClick();
                waitFor(() -> {
                    list.scrollToPosition(3);
                    return rowText(list, 3).contains("「帮我订北京到上海最早的那一班」");
                });
            } finally {
                ProcessSafeSPUtil.putString("account_uid", "");
            }
            assertSame(chat, ((QuarkChatWindow) FlutterPageSide.topWindow()).getContentView());
            assertEquals(4, list.getAdapter().getItemCount());
            assertEquals("帮我订北京到上海最早的那一班", rowText(list, 2));
            assertTrue(rowText(list, 3), rowText(list, 3).startsWith("你的问题是：「帮我订北京到上海最早的那一班」。"));
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            server.stop();
            if (previous == null) {
                System.clearProperty("tongyi.server.url");
            } else {
                System.setProperty("tongyi.server.url", previous);
            }
        }
    }
}
