package com.aliyun.tongyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropLauncher;
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropSceneEnum;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.databinding.ActivityConversationBinding;
import com.aliyun.tongyi.kit.utils.LaunchSchemeUtils;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.mainchat.TYMainChatFragment;
import com.aliyun.tongyi.router.RouterUtils;
import com.aliyun.tongyi.ut.PageTrack;

import org.greenrobot.eventbus.EventBus;
import com.luck.picture.lib.obj.OtherQuestionInfo;

/**
 * The main screen that the start leads to: a pager of three pages, the personal center on the
 * left, the main chat in the middle and discovery on the right (ConversationFragmentAdapter's
 * POSITION_* values). Its pages reach it as their {@link MainConversationContainer} to move between
 * them. SplashActivity and MainActivity open it through {@link #launch}, handing on the intent that
 * started them, so that a deep link or a share reaches it unchanged.
 */
@PageTrack(page = "Qwen-App-Page-Chat", value = "5176.28464742")
public class ConversationActivity extends TongYiBaseActivity implements MainConversationContainer {
    public static final String EXTRA_GUEST_TO_LOGIN = "isGuestToLogin";

    // The pages' positions, as ConversationFragmentAdapter numbers them.
    private static final int PAGE_LEFT = 0;
    private static final int PAGE_MAIN = 1;
    private static final int PAGE_RIGHT = 2;

    /** The chat shows its default background unless an operational activity's skin replaces it. */
    private boolean defaultBg = true;

    private ActivityConversationBinding binding;

    public static void launch(Context context, @Nullable Intent intent) {
        launch(context, intent, false);
    }

    public static void launch(Context context, @Nullable Intent intent, boolean isGuestToLogin) {
        Intent launchIntent = new Intent(intent != null ? intent : new Intent()).setClass(context, ConversationActivity.class);
        launchIntent.putExtra(EXTRA_GUEST_TO_LOGIN, isGuestToLogin);
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConversationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The side pages stay created next to the main chat, so opening one shows it at once.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(new ConversationFragmentAdapter(getSupportFragmentManager(), getLifecycle()));
        binding.viewPager.setCurrentItem(PAGE_MAIN, false);
        // The link that the start kept (RouterFilterActivity) while it went through the splash and its
        // consent opens its page now that the main screen is up; a link to the main screen stays here.
        Uri link = LaunchSchemeUtils.getLinkUri();
        if (savedInstanceState == null && link != null && link.equals(getIntent().getData())) {
            LaunchSchemeUtils.setLinkUri(null);
            if (RouterUtils.INSTANCE.opensPage(link)) {
                RouterUtils.INSTANCE.routerNavigator(this, link);
            }
        }
    }

    /** The main chat page among the pager's pages, or null while the pager has not created it. */
    @Nullable
    public TYMainChatFragment getMainChatFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TYMainChatFragment) {
                return (TYMainChatFragment) fragment;
            }
        }
        return null;
    }

    public boolean isDefaultBg() {
        return defaultBg;
    }

    /** The negative screen closes by returning to the main chat. */
    public void closeSlidingPanel() {
        closeLeftPage(false);
    }

    private boolean showPage(int position, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = binding.viewPager.getAdapter();
        if (adapter == null || position >= adapter.getItemCount() || binding.viewPager.getCurrentItem() == position) {
            return false;
        }
        binding.viewPager.setCurrentItem(position, smoothScroll);
        return true;
    }

    @Override
    public boolean openLeftPage() {
        return showPage(PAGE_LEFT, true);
    }

    @Override
    public boolean closeLeftPage(boolean isForce) {
        // Forced, the main chat is shown whatever page is up; otherwise only the left page closes.
        if (!isForce && binding.viewPager.getCurrentItem() != PAGE_LEFT) {
            return false;
        }
        return showPage(PAGE_MAIN, true);
    }

    @Override
    public boolean openMainPage() {
        return showPage(PAGE_MAIN, true);
    }

    @Override
    public boolean openRightPage(@Nullable Bundle bundle) {
        return showPage(PAGE_RIGHT, true);
    }

    @Override
    public boolean closeRightPage(boolean isForce, boolean smoothScroll) {
        if (!isForce && !isRightPageShow()) {
            return false;
        }
        return showPage(PAGE_MAIN, smoothScroll);
    }

    @Override
    public boolean isRightPageShow() {
        return binding.viewPager.getCurrentItem() == PAGE_RIGHT;
    }

    @Override
    public boolean isMainPageShow() {
        return binding.viewPager.getCurrentItem() == PAGE_MAIN;
    }

    @Override
    public void updateBottomMargin(int imeHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.viewPager.getLayoutParams();
        params.bottomMargin = imeHeight;
        binding.viewPager.setLayoutParams(params);
    }

    /** Voice chat opens from the main chat, which takes the request as its "openVoiceChat" event. */
    @Override
    public void callForVoiceChat(String jsonStr) {
        openMainPage();
        EventBus.getDefault().post(new MessageEvent("openVoiceChat", jsonStr));
    }

    @Override
    public void setHorizontalScrollEnabled(boolean enabled) {
        binding.viewPager.setUserInputEnabled(enabled);
    }

    /** A photo question's edit opens the crop page in its photo-question scene, with the question. */
    public void routeToQuestionEdit(OtherQuestionInfo questionInfo) {
        TYPhotoCropLauncher.INSTANCE.createConfig()
                .buildCropScene(TYPhotoCropSceneEnum.PHOTO_QUESTION)
                .buildQuestionInfo(questionInfo)
                .launch(this);
    }
}
