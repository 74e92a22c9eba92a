/*
 * Queues one toolbar tip at a time and shows it beside its toolbar item view while the home page
 * (page index 0) is visible, counting each display until the config's remaining-show limit
 * finishes it. show() sets pendingState, and tryShowPending() displays it only once the container,
 * the bottom pop control, the home page and the item view are all available; the displayed state
 * becomes showingState, the same object as pendingState. Dismissals from the view, the pop
 * control, page changes and close() all run dismissShowingConfig and then finishConfig.
 */
package com.alrivik.feature.homepage.toolbartips;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.homepage.cmbubble.IHomeChangeManager;
import com.alrivik.feature.homepage.popview.HomePageBottomPopControl;
import com.alrivik.feature.homepage.popview.PopControl;
import com.alrivik.feature.homepage.popview.PopEntity;
import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayContainer;
import com.alrivik.feature.homepage.toolbartips.view.TipsDisplayControl;
import com.alrivik.feature.homepage.toolbartips.view.TipsView;
import com.alrivik.feature.homepage.toolbartips.view.TipsViewFactory;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Locale;

public class ToolbarTipsManagerImpl implements ToolbarTipsManager, TipsDisplayControl,
        UTPageChangeManager.IPageChangeListener {
    private final String logTag = "ToolTips";

    /**
     * Times each config key has been displayed. Entries are added only for the pending key and
     * removed whenever the pending state is cleared, so it holds at most the current pending
     * config's count.
     */
    private final HashMap<String, Integer> displayCounts = new HashMap<>();
    private final ToolbarSpeakerProvider speakerProvider;
    private final TipsViewFactory tipsViewFactory;
    private final IHomeChangeManager homeChangeManager;
    private TipsDisplayContainer displayContainer;
    /**
     * Config waiting to be shown or already shown; it stays set between displays until it is
     * finished, discarded or replaced.
     */
    private TipsState pendingState;
    /**
     * Set only by showTips to the pending state object and nulled on dismiss, so tryShowPending
     * compares it by reference to skip a state that is already on screen.
     */
    private TipsState showingState;
    private HomePageBottomPopControl homePopControl;

    public ToolbarTipsManagerImpl(Context context, AbsWindowManager windowManager,
                                  IHomeChangeManager IHomeChangeManager) {
        tipsViewFactory = new TipsViewFactory(context);
        homeChangeManager = IHomeChangeManager;
        speakerProvider = new WebWindowToolbarSpeaker(windowManager);
        // Registers for page changes so leaving or returning to the home page hides or re-shows
        // the pending tip.
        IHomeChangeManager.registerListener(this);
    }


    @MainThread
    private void finishConfig(ToolbarTipsConfig config, boolean forceDismiss) {
        Should.assertTrue(ThreadManager.isMainThread());
        if (pendingState == null) {
            return;
        }
        if (!TextUtils.equals(pendingState.config.getKey(), config.getKey())) {
            return;
        }
        // Example: with getRemainShowTimes() 3 and one display so far, a non-forced call leaves
        // the config pending; after the third display it calls onFinish and clears it.
        if (forceDismiss || isConfigComplete()) {
            Integer count = displayCounts.get(pendingState.config.getKey());
            ULog.i(logTag, String.format(Locale.CHINA, "[%s] finish config display (%d/%d)",
                    pendingState.config.getKey(), count == null ? 0 : count, pendingState.config.getRemainShowTimes()));
            pendingState.listener.onFinish(pendingState.config);
            clearPending();
        }
    }

    /**
     * Requires pendingState to be non-null; a key with no count is never complete.
     */
    private boolean isConfigComplete() {
        Integer count = displayCounts.get(pendingState.config.getKey());
        return count != null && count >= pendingState.config.getRemainShowTimes();
    }

    private void clearPending() {
        if (pendingState != null) {
            // Dropping the count means a later show() of the same key starts again from 1.
            displayCounts.remove(pendingState.config.getKey());
            pendingState = null;
        }
    }

    private TipsDisplayListener createDefaultListener() {
        return new TipsDisplayListener() {
        };
    }

    @MainThread
    private void dismissShowingConfig(ToolbarTipsConfig config) {
        Should.assertTrue(ThreadManager.isMainThread());
        if (showingState == null) {
            return;
        }
        if (!TextUtils.equals(showingState.config.getKey(), config.getKey())) {
            return;
        }
        if (showingState != null) {
            Integer count = displayCounts.get(showingState.config.getKey());
            ULog.i(logTag, String.format(Locale.CHINA, "[%s] dismiss config (%d/%d)",
                    showingState.config.getKey(), count == null ? 0 : count, showingState.config.getRemainShowTimes()));
            displayContainer.dismiss(showingState.tipsView);
            showingState.listener.onDismiss(showingState.config);
            homePopControl.onDismissView(showingState.popEntity);
            showingState = null;
        }
    }

    private void onPageIndexChanged(int pageIndex) {
        // Only page index 0 counts as the home page being visible.
        onHomeVisibleChanged(pageIndex == 0);
    }

    private void onHomeVisibleChanged(boolean visible) {
        ULog.i(logTag, "on home page visible change " + visible);
        if (visible) {
            tryShowPending();
        } else {
            if (showingState != null) {
                // dismiss current after page change.
                dismissShowingConfig(showingState.config);
                // abandon any way
                Should.assertTrue(pendingState != null);
                if (pendingState != null) {
                    // Not forced, so the config ends only if its limit is already reached;
                    // otherwise it is shown again when the home page returns.
                    finishConfig(pendingState.config, false);
                }
            }
        }
    }

    /**
     * Builds and binds the view for the pending config, then marks it as showing. The new count is
     * computed first but stored only after the container shows the view; view-creation and bind
     * failures discard the config instead of counting it.
     */
    private void showTips(View speakerView) {
        TipsView view = tipsViewFactory.createView(pendingState.config);
        if (view == null) {
            // view not support
            pendingState.listener.onDiscard(pendingState.config, TipsDisplayListener.ERROR.NOT_SUPPORT_VIEW);
            clearPending();
            return;
        }
        Integer count = displayCounts.get(pendingState.config.getKey());
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        try {
            view.bind(pendingState.config);
        } catch (Exception e) {
            Should.fail("", e);
            // bind exception
            pendingState.listener.onDiscard(pendingState.config, TipsDisplayListener.ERROR.BIND_DATA_ERROR);
            clearPending();
            return;
        }
        view.setDisplayControl(this);
        view.setListener(new TipsView.TipsActionListener() {
            @Override
            public void onAction(ToolbarTipsConfig config, String action) {
                try {
                    // Reads pendingState when the action fires, not when the listener is created;
                    // listener exceptions are reported and swallowed so the view keeps working.
                    pendingState.listener.onAction(config, action);
                } catch (Exception e) {
                    Should.fail("", e);
                }
            }
        });
        pendingState.tipsView = view;
        showingState = pendingState;
        ULog.i(logTag, String.format(Locale.CHINA, "[%s] show config (%d/%d)",
                showingState.config.getKey(), count, showingState.config.getRemainShowTimes()));
        displayContainer.show(speakerView, view);
        displayCounts.put(pendingState.config.getKey(), count);
        homePopControl.onShowView(new TipsPopConflictControl(), pendingState.popEntity);
        pendingState.listener.onShow(pendingState.config, count);
    }

    /**
     * Runs whenever one of its conditions may have become true, and returns silently if any is
     * missing, leaving the pending config to be retried by the next call.
     */
    private void tryShowPending() {
        if (displayContainer == null) return;
        if (pendingState == null) return;
        if (showingState == pendingState) return;
        if (homeChangeManager.getPage() != 0) {
            return;
        }
        // The bottom pop control must exist and accept this tip's pop entity before anything is
        // shown.
        if (homePopControl != null && homePopControl.check(pendingState.popEntity)) {
            if (isConfigComplete()) {
                return;
            }
            View speakerView = speakerProvider.getSpeakerView(pendingState.config);
            // No item view to anchor to (for example, when the current window is not a WebWindow),
            // so the pending config waits.
            if (speakerView == null) {
                return;
            }
            try {
                showTips(speakerView);
            } catch (Exception e) {
                Should.fail("", e);
                // Any failure while showing drops the pending config without a discard callback.
                clearPending();
            }
        }
    }

    @Override
    public void close(ToolbarTipsConfig entity) {
        Should.assertTrue(ThreadManager.isMainThread());
        dismissShowingConfig(entity);
        // Forced, so an explicit close always ends the config whatever its count.
        finishConfig(entity, true);
    }

    @Override
    public void destroy() {
        dismissAllTips();
    }

    @Override
    public void dismissAllTips() {
        // Only acts when a config is pending; a shown tip is always the pending one, so nothing
        // else can be on screen.
        if (pendingState != null) {
            dismissShowingConfig(pendingState.config);
            finishConfig(pendingState.config, true);
        }
    }

    @Override
    public void dismissView(ToolbarTipsConfig config, boolean automatic) {
        ULog.i(logTag, "view dismiss action " + automatic);
        dismissShowingConfig(config);
        // An automatic dismiss forces the config to finish; otherwise it finishes only once its
        // display limit is reached.
        finishConfig(config, automatic);
    }

    @Override
    public ToolbarTipsConfig getCurrentConfig() {
        // Returns the pending config whether or not it is on screen; getShowingConfig returns it
        // only while displayed.
        return pendingState != null ? pendingState.config : null;
    }

    @Override
    public ToolbarTipsConfig getShowingConfig() {
        return showingState != null ? showingState.config : null;
    }

    @Override
    public void onNotification(int id, Message message) {
        homeChangeManager.onNotification(id, message);
    }

    @Override
    public void onPageChange(int previousPageIndex, int currentPageIndex) {
        // Posted to the main thread because the dismiss and finish steps assert they run there.
        ThreadManager.runOnMainThread(() -> onPageIndexChanged(currentPageIndex));
    }

    @Override
    public void setDisplayContainer(@Nullable TipsDisplayContainer container) {
        displayContainer = container;
        // Setting the container may supply the last missing condition for a waiting tip.
        tryShowPending();
    }

    @Override
    public void setHomeBottomPopManager(@Nullable HomePageBottomPopControl popControl) {
        homePopControl = popControl;
        tryShowPending();
    }

    @Override
    public void show(ToolbarTipsConfig config, @Nullable TipsDisplayListener listener) {
        // A null config is ignored silently, with no listener callback.
        if (config == null) return;
        try {
            if (listener == null) {
                listener = createDefaultListener();
            }
            if (pendingState != null) {
                Integer count = displayCounts.get(pendingState.config.getKey());
                // The same key is already pending, so the new request is discarded and the
                // existing one keeps its count.
                if (TextUtils.equals(config.getKey(), pendingState.config.getKey())) {
                    // same config, abandon new one.
                    ULog.i(logTag, String.format(Locale.CHINA, "[%s] same config abandon new one (%d/%d)",
                            config.getKey(), count != null ? count : 0, config.getRemainShowTimes()));
                    listener.onDiscard(config, TipsDisplayListener.ERROR.SAME_CONFIG_ENQUEUE);
                    return;
                }
                // A different key replaces the old config: it is hidden if shown, discarded with
                // NEW_CONFIG_ENQUEUE, and its count is cleared before the new state is set.
                dismissShowingConfig(pendingState.config);
                ULog.i(logTag, String.format(Locale.CHINA, "[%s] abandon config (%d/%d)",
                        pendingState.config.getKey(), count != null ? count : 0, pendingState.config.getRemainShowTimes()));
                pendingState.listener.onDiscard(pendingState.config, TipsDisplayListener.ERROR.NEW_CONFIG_ENQUEUE);
                clearPending();
            }
            pendingState = new TipsState(config, listener);
            tryShowPending();
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    public static class WebWindowToolbarSpeaker implements ToolbarSpeakerProvider {
        private final AbsWindowManager windowManager;

        public WebWindowToolbarSpeaker(AbsWindowManager windowManager) {
            this.windowManager = windowManager;
        }

        /**
         * Finds the toolbar item for the config's item type in the current WebWindow; any other
         * window yields null.
         */
        @Override
        public View getSpeakerView(ToolbarTipsConfig config) {
            AbsWindow curWin = windowManager.getCurrentWindow();
            if (curWin instanceof WebWindow) {
                return ((WebWindow) curWin).getHomeToolBarPresenter().getItemView(config.getItemType());
            }
            return null;
        }
    }

    /**
     * One config's display session: its listener, the pop entity registered with the bottom pop
     * control, and the view once shown.
     */
    private static class TipsState {
        final @NonNull ToolbarTipsConfig config;
        final @NonNull TipsDisplayListener listener;
        final @NonNull PopEntity popEntity;
        @Nullable TipsView tipsView;

        public TipsState(@NonNull ToolbarTipsConfig config, @NonNull TipsDisplayListener listener) {
            this.config = config;
            this.listener = listener;
            // The pop entity is keyed by the config key, so the pop control sees the same entity
            // for each display of this state.
            PopEntity popEntity = new PopEntity(PopEntity.Type.ToolbarTips, config.getKey());
            popEntity.setPriority(300);
            this.popEntity = popEntity;
        }

    }

    /**
     * Passed to the bottom pop control on each show; when the control dismisses, it acts on the
     * current pending config rather than the given entity.
     */
    public class TipsPopConflictControl implements PopControl {

        private TipsPopConflictControl() {
        }

        @Override
        public void dismiss(PopEntity entity) {
            ULog.i(logTag, "pop controller close " + entity);
            if (pendingState != null) {
                dismissShowingConfig(pendingState.config);
                // Not forced, so a tip closed by the pop control stays pending until its display
                // limit is reached.
                finishConfig(pendingState.config, false);
            }
        }
    }
}
