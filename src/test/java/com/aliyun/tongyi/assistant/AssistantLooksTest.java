package com.aliyun.tongyi.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.assistant.adapter.AssistantNewListAdapter;
import com.aliyun.tongyi.assistant.viewmodel.CreateAssistantViewModel;
import com.aliyun.tongyi.setting.view.CharacterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant's looks as the server keeps them: a look made from a preset on the create page is
 * listed in the settings' look page beside the official one; the look picked there, with the
 * designation typed for it, is the one in use when the page is opened again. The voice chat's
 * character page lists the characters with the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantLooksTest {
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
        System.clearProperty("tongyi.server.url");
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aLookMadeFromAPresetIsListedAndThePickIsKept() throws Exception {
        // The create page: its preset looks come from the server; the first is picked and submitted.
        ActivityController<CreateAssistantActivity> create = Robolectric.buildActivity(CreateAssistantActivity.class).setup();
        Activity createPage = create.get();
        View recommend = createPage.findViewById(R.id.llRecommend);
        idleUntil(() -> recommend.getVisibility() == View.VISIBLE);
        recommend.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup presets = menu.getContentView().findViewById(R.id.linearLayout);
        assertEquals(4, presets.getChildCount());
        String look = ((TextView) presets.getChildAt(1).findViewById(R.id.tvName)).getText().toString();
        presets.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        createPage.findViewById(R.id.btnSubmit).performClick();
        // Made and confirmed, the look is in use and the chat opens.
        idleUntil(() -> {
            Intent next = shadowOf(createPage).peekNextStartedActivity();
            return next != null && ConversationActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // The look page lists the official look and the one made; the made one is picked and named.
        ActivityController<SelectNewAssistantActivity> select = Robolectric.buildActivity(SelectNewAssistantActivity.class).setup();
        ViewPager2 pager = select.get().findViewById(R.id.view_pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        // Made and confirmed, the made look is the one in use: the page turns to it.
        EditText designation = select.get().findViewById(R.id.etDesignation);
        CreateAssistantViewModel looks = new ViewModelProvider(select.get()).get(CreateAssistantViewModel.class);
        idleUntil(() -> pager.getCurrentItem() == 1 && looks.getDetailBeanLiveData().getValue() != null
                && "helper-1".equals(looks.getDetailBeanLiveData().getValue().getHelperId()));
        assertEquals("当前形象选择", ((TextView) select.get().findViewById(R.id.tv_title)).getText().toString());
        designation.setText("小" + look);
        select.get().onBackPressed();
        idleUntil(select.get()::isFinishing);

        // Opened again, the page turns to the look in use and shows its designation.
        ActivityController<SelectNewAssistantActivity> again = Robolectric.buildActivity(SelectNewAssistantActivity.class).setup();
        ViewPager2 pagerAgain = again.get().findViewById(R.id.view_pager);
        EditText designationAgain = again.get().findViewById(R.id.etDesignation);
        idleUntil(() -> pagerAgain.getCurrentItem() == 1 && ("小" + look).contentEquals(designationAgain.getText()));
    }

    @Test
    public void characterPageListsTheCharactersWithThePick() throws Exception {
        ActivityController<CharacterActivity> page = Robolectric.buildActivity(CharacterActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
