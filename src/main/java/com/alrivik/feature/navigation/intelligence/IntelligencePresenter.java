/*
 * Shows a panel as the top layer of the current WebWindow and hides it again, with an optional
 * fold animation run through the shared NavigationAnimManager. Back key, outside taps and item
 * taps all lead to an animated hide. An item tap loads its URL only after the hide animation ends.
 * The view is bound to this presenter in the constructor. updateLayout stores a base offset that
 * setTranslationY builds on.
 */
package com.alrivik.feature.navigation.intelligence;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.animlayer.FolderShowOrHideAnim;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.NavigationWidget;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

public class IntelligencePresenter implements IntelligenceContract.Presenter {
    private final IntelligenceContract.View view;
    private final NavigationController navigationController;
    private final AbstractWidget widget;

    /**
     * Base offset in pixels, set by updateLayout and reused by setTranslationY, so the base offset
     * must be set before any translation is applied.
     */
    private int layoutOffset;

    public IntelligencePresenter(NavigationController navigationController, IntelligenceContract.View view, AbstractWidget widget) {
        Should.notNull(navigationController);
        Should.notNull(view);
        this.navigationController = navigationController;
        this.view = view;
        // The view gets its presenter here, so the view can call back only after this constructor
        // runs; widget is not null-checked.
        view.setPresenter(this);
        this.widget = widget;
    }

    /**
     * Only the URL goes into the load request; the title is used just for the jump statistic.
     */
    private void loadUrl(String url, String title) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        NavigationStatHelper.reportIntelligenceJumpSuccess(title);
    }

    @Override
    public void handleBackKey() {
        hide(true);
    }

    @Override
    public void hide(boolean anim) {
        hide(anim, null);
    }

    @Override
    public void onClickItem(AiNaviConfigData.IntelligenceData intelligence) {
        // The load waits for onAnimationEnd. If another navigation animation is running, hide
        // returns early, this listener is never attached, and the tap loads nothing.
        hide(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (intelligence != null && StringUtils.isNotEmpty(intelligence.url)) {
                    loadUrl(intelligence.url, intelligence.title);
                    NavigationStatHelper.reportIntelligenceItemClick(intelligence.title, false);
                }
            }
        });
    }

    @Override
    public void onClickOutside() {
        hide(true);
    }

    @Override
    public void setTranslationY(float fraction) {
        // The fraction is added to the stored base and then truncated, e.g. layoutOffset 100 and
        // fraction 20.7 give (int) 120.7 = 120.
        view.offsetContentY((int) (layoutOffset + fraction));
    }

    @Override
    public void show(boolean anim) {
        show(anim, null);
    }

    @Override
    public void updateLayout(int offset) {
        layoutOffset = offset;
        view.offsetContentY(offset);
    }


    @Override
    public void hide(boolean anim, AnimatorListenerAdapter listenerAdapter) {
        // A call made while any navigation animation runs is dropped, not queued, and the caller's
        // listener never fires.
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return;
        }
        if (anim) {
            FolderShowOrHideAnim hideAnim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
            hideAnim.targetView = view.getFolderBgView();
            hideAnim.container = (FrameLayout) view.getContentView();
            // The top layer is removed only when the animation ends, so the panel stays attached
            // while it folds away.
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (navigationController.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
                        ((WebWindow) navigationController.getEnv().getWindowManager().getCurrentWindow()).removeTopLayer();
                    }
                }
            });
            if (listenerAdapter != null) {
                hideAnim.addListener(listenerAdapter);
            }
            // The widget is handed to the animation only when it is a NavigationWidget; otherwise
            // that field is left as the shared descriptor had it.
            if(widget instanceof NavigationWidget){
                hideAnim.navigationWidget = (NavigationWidget) widget;
            }
            NavigationAnimManager.getInstance().startAnim(hideAnim,true);
        } else {
            // Without animation the layer is removed at once, and listenerAdapter is ignored.
            if (navigationController.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
                ((WebWindow) navigationController.getEnv().getWindowManager().getCurrentWindow()).removeTopLayer();
            }
        }
    }

    @Override
    public void show(boolean anim, AnimatorListenerAdapter listenerAdapter) {
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return;
        }
        Should.notNull(navigationController.getEnv().getWindowManager());
        // After the assertions, the instanceof check still guards the cast, so a non-WebWindow
        // current window leaves the panel unshown.
        Should.isTrue(navigationController.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow);
        if (navigationController.getEnv().getWindowManager().getCurrentWindow() instanceof WebWindow) {
            ((WebWindow) navigationController.getEnv().getWindowManager().getCurrentWindow()).addTopLayer((View) view);
            if (anim) {
                FolderShowOrHideAnim showAnim = (FolderShowOrHideAnim) NavigationAnimManager.getInstance().getAnimDesc(FolderShowOrHideAnim.class);
                showAnim.targetView = view.getFolderBgView();
                showAnim.container = (FrameLayout) view.getContentView();
                if (listenerAdapter != null) {
                    showAnim.addListener(listenerAdapter);
                }
                NavigationAnimManager.getInstance().startAnim(showAnim, false);
            }
        }
    }
}
