/*
 * Drives a panel for adding entries to navigation. It pushes its view as a window and fills a
 * tabbed pager from a page list. It keeps the add button's enabled state in step with the selected
 * tab by asking, through a message dispatcher, whether a fixed address is already present.
 * Clicking add either delegates to the sites presenter on tab 0 or checks and adds a fixed
 * bookmark or history entry on tabs 1 and 2. Window state changes arriving through an inner
 * callbacks object become lifecycle calls forwarded to the sites page, and both back and close end
 * in an animated hide that pops the window and notifies the caller.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.ui.animation.IAnimatorCallback;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.UILifeCycle;
import com.alrivik.ui.widget.viewpager.ProPagerAdapter;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ui.edittext.ContextMenuItem;

import java.util.ArrayList;
import java.util.List;

public class AddNavigationPresenter implements AddNavigationContract.Presenter, ProViewPager.OnPageChangeListener, UILifeCycle {
    private AbsWindowManager windowManager;
    private final Callabck callback;
    private AddNavigationPage view;

    /**
     * Backs the pager adapter, so the adapter reports as many tabs as there are entries here;
     * initViews adds only the sites page.
     */
    private List<IAddNavigationPage> pages = new ArrayList<>();
    private SitesNavigationPresenter sitesPresenter;
    private IAddNavigationPage sitesPage;

    /**
     * Invoked once the hide animation has ended, after the window may have been popped.
     */
    public interface Callabck {
        void onHide();
    }

    /**
     * The presenter and window callbacks are set on the view before initViews runs, and initViews
     * already triggers a button-state update through onPageSelected(0); the callback field is
     * assigned last, which works because nothing on that path reads it.
     */
    public AddNavigationPresenter(AddNavigationPage view, AbsWindowManager windowManager, Callabck callback) {

        this.view = view;
        this.windowManager = windowManager;
        this.view.setPresenter(this);

        this.view.setWindowCallBacks(new AddNavigationWindowCallBacks());
        initViews(this.view.getContext());
        this.callback = callback;
    }

    /**
     * Each page object doubles as its own pager view: instantiateItem casts it to View, adds it
     * and returns that same object, so isViewFromObject can compare by identity.
     */
    public class AddNavigationPageAdapter extends ProPagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getPageTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = (View) pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Creates the sites page and its presenter with a fixed address, then wires the pager, its
     * adapter, the tab layout and this listener. The direct onPageSelected(0) call sets the
     * keyboard and button state for the first tab without waiting for a page change.
     */
    private void initViews(Context context) {
        sitesPage = new SitesNavigationPage(context);
        sitesPresenter = new SitesNavigationPresenter((SitesNavigationContract.View) sitesPage,
                "http://www.portal.example?qk_biz=plusnavi&qk_module=sites&qk_params=%7B%22is_plus%22%3A%221%22%7D");
        pages.add(sitesPage);
        view.getViewPager().setOffscreenPageLimit(3);
        view.getViewPager().setAdapter(new AddNavigationPageAdapter());
        view.getTabLayout().setupWithViewPager(view.getViewPager());
        view.getViewPager().addOnPageChangeListener(this);
        onPageSelected(0);
    }

    /**
     * Maps the current tab (0, 1 or 2) to a fixed address and asks the dispatcher whether it is
     * already in navigation; the Boolean answer comes back through the ValueCallback and sets the
     * button. Any other tab leaves url null, so the button is disabled at once and no message is
     * sent.
     */
    private void updateAddButtonState() {
        String url = null;
        if (view.getViewPager().getCurrentItem() == 0) {
            url = "https://www.portal.example/?qk_biz=navi&qk_module=jingxuan";
        } else if (view.getViewPager().getCurrentItem() == 1) {
            url = "http://www.portal.example?qk_biz=bookmark_history&qk_module=bookmark";
        } else if (view.getViewPager().getCurrentItem() == 2) {
            url = "http://www.portal.example?qk_biz=bookmark_history&qk_module=history";
        }
        if (TextUtils.isEmpty(url)) {
            view.updateAddNaviBtnState(false);
        } else {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION, new Object[]{url, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    view.updateAddNaviBtnState(value);
                }
            }});
        }
    }

    /**
     * Only tab 0 can consume back, through the sites presenter; when nothing consumes it, the
     * panel hides.
     */
    @Override
    public void handleKeyBack() {
        boolean catched = false;
        if (view.getViewPager().getCurrentItem() == 0) {
            if (sitesPresenter != null) {
                catched = sitesPresenter.handleKeyBack();
            }
        } else if (view.getViewPager().getCurrentItem() == 1) {

        } else if (view.getViewPager().getCurrentItem() == 2) {

        }

        if (!catched) {
            hide();
        }
    }

    /**
     * With no window manager nothing happens, and onHide is not called either. After the view's
     * hide animation ends, the window is popped only if it is still the top window, so a window
     * pushed in the meantime is not removed; the caller is notified in both cases.
     */
    @Override
    public void hide() {
        if (windowManager != null) {
            view.onHide(new IAnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (windowManager.getCurrentWindow() == view) {
                        windowManager.popWindow(true);
                    }
                    if (callback != null) {
                        callback.onHide();
                    }
                }
            });
        }
    }

    public void setDismissible(boolean dismissibleEnabled) {
    }

    /**
     * Tab 0 delegates to the sites presenter, and tabs 1 and 2 go through the duplicate check
     * before adding. The button state is queried again afterwards.
     */
    @Override
    public void onClickAddToNavi() {
        if (view.getViewPager().getCurrentItem() == 0) {
            sitesPresenter.addToNavi();
        } else if (view.getViewPager().getCurrentItem() == 1 || view.getViewPager().getCurrentItem() == 2) {
            openSpecialPage(view.getViewPager().getCurrentItem());
        }
        updateAddButtonState();
    }

    @Override
    public void onClickClose() {
        hide();
    }

    /**
     * Lifecycle calls are forwarded only to the sites page, and only when it implements
     * UILifeCycle.
     */
    @Override
    public void onStart() {
        if (sitesPage instanceof UILifeCycle) {
            ((UILifeCycle)sitesPage).onStart();
        }
    }

    @Override
    public void onStop() {
        if (sitesPage instanceof UILifeCycle) {
            ((UILifeCycle)sitesPage).onStop();
        }
    }

    @Override
    public void onResume() {
        if (sitesPage instanceof UILifeCycle) {
            ((UILifeCycle)sitesPage).onResume();
        }
    }

    /**
     * Hides the soft keyboard before forwarding the pause.
     */
    @Override
    public void onPause() {
        hideKeyboard();

        if (sitesPage instanceof UILifeCycle) {
            ((UILifeCycle)sitesPage).onPause();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The constructor is private, so only this presenter creates it, which it does in its
     * constructor.
     */
    public class AddNavigationWindowCallBacks implements WindowCallBacks {

        private AddNavigationWindowCallBacks() {
        }

        @Override
        public boolean onWindowKeyEvent(AbsWindow window, int keycode, KeyEvent event) {
            // Back is handled on key up only; the key-down event returns false and is left
            // unconsumed here.
            if (keycode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKeyBack();
                    return true;
                }
            }
            return false;
        }

        /**
         * Window and activity background both map to pause then stop, and both foreground states
         * map to start then resume. Detach maps to onDestroy, which does nothing here, and any
         * other state is ignored.
         */
        @Override
        public void onWindowStateChange(AbsWindow window, byte windowState) {
            // raw window state codes reported by the window manager
            if (windowState == AbsWindow.STATE_DETACH) {
                onDestroy();
            } else if (windowState == AbsWindow.STATE_FOREGROUND) {
                onStart();
                onResume();
            } else if (windowState == AbsWindow.STATE_BACKGROUND) {
                onPause();
                onStop();
            } else if (windowState == AbsWindow.STATE_ACTIVITY_BACKGROUND) {
                onPause();
                onStop();
            } else if (windowState == AbsWindow.STATE_ACTIVITY_FOREGROUND) {
                onStart();
                onResume();
            }
        }

        @Override
        public void onContextMenuItemClick(ContextMenuItem item, Object param) {

        }

        @Override
        public void onContextMenuShow() {

        }

        @Override
        public void onContextMenuHide() {

        }

        @Override
        public View onGetViewBehind(View currentView) {
            // Looks up the window beneath whatever is currently on top.
            return windowManager.getWindowBehind(windowManager.getCurrentWindow());
        }

        @Override
        public void onWindowExitEvent(boolean immediately) {
            windowManager.popWindow(immediately);
        }
    }

    /**
     * Pushes the view as a window first and then runs its show step; without a window manager
     * nothing happens.
     */
    @Override
    public void show() {
        if (windowManager != null) {
            windowManager.pushWindow(view, true);
            view.onShow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
    }

    /**
     * Only indexes 1 and 2 do anything, each pairing a fixed address with a localized title.
     */
    private void openSpecialPage(int pageIndex) {
        if (pageIndex == 1) {
            addNavigationItem("http://www.portal.example?qk_biz=bookmark_history&qk_module=bookmark", ResHelper.getString(R.string.bookmark));
        } else if (pageIndex == 2) {
            addNavigationItem("http://www.portal.example?qk_biz=bookmark_history&qk_module=history", ResHelper.getString(R.string.history));
        }
    }

    /**
     * Adds in two asynchronous steps: first it asks whether the address and title already exist,
     * and only if the answer is neither 1 nor 2 does it send the add message. A false result from
     * the add is reported to EvoNavigationManager.
     */
    private void addNavigationItem(final String url, final String title) {
        ValueCallback addWidgetCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (!value) {
                    EvoNavigationManager.onAddWidgetFailed();
                }
            }
        };

        ValueCallback checkCallback = new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // For example, a result of 0 sends the add message, while 1 or 2 shows the
                // duplicate toast instead.
                if (value.intValue() != 1 && value.intValue() != 2) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ADD_NAVIGATION_WIDGET, new Object[]{title, url, null, addWidgetCallback, 6});
                } else {
                    //现存已有同样的网址或者名字一样的导航组件
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.exist_same_navi), (byte) 0);
                }
            }
        };

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHECK_IF_URL_AND_TITLE_IN_NAVIGATION, new Object[]{url, title, false, checkCallback});
    }

    private void hideKeyboard() {
        SystemUtil.hideSoftInput(view.getContext(), view);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs hides the keyboard and refreshes the add button for the newly selected
        // tab.
        hideKeyboard();
        updateAddButtonState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
