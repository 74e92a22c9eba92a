/*
 * Drives the bottom menu of the splice editor: a five-tab strip picks which panel fills the front
 * container (layout, filter, adjust, caption, frame), and a second container holds the caption
 * style menu over it. A tab click goes from TabAdapter to the listener set in initData, which
 * swaps the front panel, records a click statistic and then reports the change to
 * FunctionEventListener in a posted runnable. The static mIsEditState flag is shared by every
 * instance and decides whether picking the caption tab also opens the caption menu. Touches on
 * both containers are routed through dispatchTouchToFront and dispatchTouchToMenu, and initViews
 * must run before initData because it creates the adapter.
 */
package com.veltatix.editor.splice;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.base.view.impl.BottomEventListener;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.PictureEditorPage;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.caption.view.CaptionFrontView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.mvp.BaseFragment;
import com.veltatix.editor.common.view.colorpick.PaddingItemDecoration;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.SpliceInfo;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼图的功能菜单
 */
public class SpliceFunctionFragment extends BaseFragment {
    private RecyclerView tabList;
    private TabAdapter tabAdapter;
    /**
     * Holds the caption style menu, the only fragment this class ever shows in it, so any fragment
     * found here is taken to be that menu.
     */
    private BottomContainer menuContainer;
    /**
     * Shows one panel at a time: every tab switch dismisses the current panel before the next one
     * is shown.
     */
    private BottomContainer frontContainer;
    private View bottomDivider;
    /**
     * Set through setFunctionListener; most calls check it for null before using it.
     */
    private FunctionEventListener functionListener;
    /**
     * Supplies the filter, adjust and caption event listeners; a panel created before it is set
     * gets a null listener.
     */
    private PictureEditorPage.ICallbackHolder callbackHolder;
    // 当前编辑模式状态
    /**
     * 是字体样式面板隐藏还是显示
     */
    public static boolean mIsEditState = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splice_function_menu;
    }

    @Override
    protected void initViews(View rootView) {
        tabList = rootView.findViewById(R.id.tab_list);
        bottomDivider = rootView.findViewById(R.id.v_bottom);
        frontContainer = rootView.findViewById(R.id.fl_bottom_container_splice);
        // The listener returns the opposite of dispatchTouchToFront, so a touch the shown panel
        // does not claim returns true and is consumed here.
        frontContainer.setOnTouchListener((view, event) -> {
            return shouldInterceptFrontTouch(view, event);
        });
        menuContainer = rootView.findViewById(R.id.bottom_container_splice_back);
        // Same inversion for the menu container: a touch the caption menu does not claim is
        // consumed.
        menuContainer.setOnTouchListener((view, event) -> {
            return shouldInterceptMenuTouch(view, event);
        });
        // Both containers use the child fragment manager, so their panels are nested fragments of
        // this one.
        frontContainer.setFragmentManager(getChildFragmentManager());
        menuContainer.setFragmentManager(getChildFragmentManager());
        // initTabs creates tabAdapter, which initData then needs, so this call must come before
        // initData runs.
        initTabs();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initData() {
        // The layout panel is the first front panel, matching tab 0, which initTabs selects.
        frontContainer.showFragment(createSpliceImageFragment());
        tabAdapter.setOnItemClickListener(new OnTabItemClickListener() {
            @Override
            public void onItemClicked(int index) {
                // TabAdapter calls this listener before it updates its selection, so
                // getSelectedIndex still returns the tab being left.
                int old = tabAdapter.getSelectedIndex();
                // Leaving the caption tab (3) for any other tab cancels the caption edit through
                // the caller's caption listener.
                if (old == 3 && index != 3) {
                    callbackHolder.getCaptionEventListener(false).onCancel();
                }
                // The old front panel is removed first so the container never holds two panels.
                frontContainer.dismissFragment(false);
                Map<String, String> pms = new HashMap<>();
                // The indexes follow the label order in initTabs: 0 layout, 1 filter, 2 adjust, 3
                // caption, 4 frame; each branch also sets the editor_type value sent with the
                // click statistic.
                if (index == 0) {
                    frontContainer.showFragment(createSpliceImageFragment(), false);
                    pms.put("editor_type", "layout");
                } else if (index == 1) {
                    frontContainer.showFragment(createFilterFragment(), false);
                    pms.put("editor_type", "filter");
                } else if (index == 2) {
                    frontContainer.showFragment(createAdjustFragment(), false);
                    pms.put("editor_type", "adjust");
                } else if (index == 3) {
                    if (functionListener != null) {
                        functionListener.onCaptionEdit(false);
                    }
                    CaptionFrontView frontFragment = (CaptionFrontView) createCaptionFrontFragment();
                    frontContainer.showFragment(frontFragment, false);
                    // The style menu opens with the caption tab only while mIsEditState is true;
                    // cancel and confirm clear it, so after those the tab shows only the front
                    // panel.
                    if (mIsEditState) {
                        menuContainer.showFragment(createCaptionMenuFragment(false), false);
                        Fragment menuFragment = menuContainer.getShowFragment();
                        if (functionListener != null) {
                            // Posting defers the call until the views have had a layout pass; the
                            // listener gets a runnable to run once its layout change is done, and
                            // that runnable posts again before resetting the menu records, showing
                            // and applying the caption, and refreshing the menu state.
                            frontContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    functionListener.onCaptionTabChanged(index, old, new Runnable() {
                                        @Override
                                        public void run() {
                                            frontContainer.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // menuFragment was captured before the posts, so the
                                                    // type check guards the case where something else
                                                    // was shown in the meantime.
                                                    if (menuFragment instanceof CaptionMenuView) {
                                                        CaptionMenuView captionMenuView = (CaptionMenuView) menuFragment;
                                                        captionMenuView.resetRecords();
                                                        captionMenuView.showCaption2();
                                                        captionMenuView.applyChanges();
                                                        ((CaptionMenuView) menuFragment).updateState();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }
                    pms.put("editor_type", "text");
                } else if (index == 4) {
                    // Three frame flags are OR-ed into one value and recorded together.
                    BuriedPointToolUtils.addFrameType(BuriedPointToolUtils.OPERATE_FRAME_INNER
                        | BuriedPointToolUtils.OPERATE_FRAME_OUTER
                        | BuriedPointToolUtils.OPERATE_FRAME_ROUND);
                    frontContainer.showFragment(createPhotoFrameFragment(), false);
                    pms.put("editor_type", "frame");
                }
                // The statistic is sent for every click; an index outside 0 to 4 sends an empty
                // parameter map.
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName()
                    , BuriedPointToolUtils.buildSpm(".switch.tab"), "switch_tab", pms);
                // onTabChanged is skipped only for the caption tab while in edit state, because
                // onCaptionTabChanged was sent instead; a caption tab with mIsEditState false, or
                // any other tab, gets onTabChanged.
                if (!mIsEditState || index != 3) {
                    if (functionListener != null) {
                        frontContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                functionListener.onTabChanged(index, old);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both containers drop all their panels when the view is torn down.
        frontContainer.dismissAll();
        menuContainer.dismissAll();
    }

    private interface OnTabItemClickListener {
        void onItemClicked(int index);
    }

    /**
     * Forwards actions from the caption front panel to functionListener; the private constructor
     * means only this fragment creates it, one per caption front panel.
     */
    public class CaptionOperateClickListener implements CaptionFrontView.OnOperateClickListener {
        private CaptionOperateClickListener() {
        }

        @Override
        public void onStartContrast() {
            if (functionListener != null) {
                functionListener.onStartContrast();
            }
        }

        @Override
        public void onEndContrast() {
            if (functionListener != null) {
                functionListener.onEndContrast();
            }
        }

        @Override
        public void onAdd() {
            // Adding and editing both report onCaptionEdit(true) before the menu opens; they
            // differ only in the addNew flag passed to showCaptionMenu.
            if (functionListener != null) {
                functionListener.onCaptionEdit(true);
            }
            showCaptionMenu(true);
        }

        @Override
        public void onDelete() {
            if (functionListener != null) {
                functionListener.onCaptionDelete();
            }
        }

        @Override
        public void onEdit() {
            if (functionListener != null) {
                functionListener.onCaptionEdit(true);
            }
            showCaptionMenu(false);
        }

        @Override
        public void onStateChanged() {
            if (functionListener != null) {
                functionListener.onCaptionStateChanged();
            }
        }
    }

    private Fragment createPhotoFrameFragment() {
        return new PhotoFrameMenu();
    }

    private Fragment createCaptionFrontFragment() {
        CaptionFrontView frontView = new CaptionFrontView();
        frontView.setOperateClickListener(new CaptionOperateClickListener());
        return frontView;
    }

    private Fragment createCaptionMenuFragment(boolean addNew) {
        // All callers in this class pass addNew as false.
        CaptionMenuView captionMenuView = CaptionMenuView.createInstanceWithFlags(addNew, false, true);
        // The caption listener is looked up once, when the menu is created, and copied into an
        // effectively final local so the anonymous class can use it.
        CaptionMenuView.OnEventChangedListener captionListener = null;
        if (callbackHolder != null) {
            captionListener = callbackHolder.getCaptionEventListener(false);
        }
        CaptionMenuView.OnEventChangedListener finalCaptionListener = captionListener;
        // Every style event is passed on to the caller's caption listener when there is one;
        // cancel and confirm also close the menu, report the dismissal, refresh the caption front
        // panel and clear mIsEditState.
        captionMenuView.setOnEventChangedListener(new CaptionMenuView.OnEventChangedListener() {
            @Override
            public void onCancel() {
                // On cancel, onCaptionCancel is reported before the menu is closed; confirm has no
                // such early call.
                if (functionListener != null) {
                    functionListener.onCaptionCancel();
                }
                menuContainer.dismissFragment(false);
                if (functionListener != null) {
                    functionListener.onCaptionMenuDismissed();
                }
                if (null != finalCaptionListener) {
                    finalCaptionListener.onCancel();
                }
                //取消
                resetCaptionFront();
                // From here on the caption tab opens without the menu until showCaptionMenu or
                // resetEditState sets the flag again.
                mIsEditState = false;
            }

            @Override
            public void onConfirm() {
                menuContainer.dismissFragment(false);
                if (null != finalCaptionListener) {
                    finalCaptionListener.onConfirm();
                }
                //应用
                if (functionListener != null) {
                    functionListener.onCaptionMenuDismissed();
                }
                resetCaptionFront();
                mIsEditState = false;
            }

            @Override
            public void changItalic(boolean italic) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.changItalic(italic);
                }
            }

            @Override
            public void changBold(boolean bold) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.changBold(bold);
                }
            }

            @Override
            public void changUnderline(boolean underline) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.changUnderline(underline);
                }
            }

            @Override
            public void onColorPicked(boolean force) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.onColorPicked(force);
                }
            }

            @Override
            public void onColorChange(float alpha, float red, float green, float blue) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.onColorChange(alpha, red, green, blue);
                }
            }

            @Override
            public void spell(boolean checked) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.spell(checked);
                }
            }

            @Override
            public void showCaption(boolean boo) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.showCaption(boo);
                }
            }

            @Override
            public void showWorkMark() {
                if (null != finalCaptionListener) {
                    finalCaptionListener.showWorkMark();
                }
            }


            @Override
            public void onStateChanged(boolean force) {
                if (null != finalCaptionListener) {
                    finalCaptionListener.onStateChanged(force);
                }
            }
        });
        return captionMenuView;
    }

    private Fragment createFilterFragment() {
        FilterMenuView filterMenuView = FilterMenuView.newInstance(2);
        PictureEditorPage.ICallbackHolder callbackHolder = this.callbackHolder;
        // With no callback holder the filter panel gets a null listener; the adjust panel below is
        // handled the same way.
        filterMenuView.setOnEventChangedListener(callbackHolder != null ? callbackHolder.getFilterEventListener() : null);
        return filterMenuView;
    }

    private Fragment createSpliceImageFragment() {
        SpliceImageFragment imageFragment = new SpliceImageFragment();
        imageFragment.setSpliceImageListener(imageListener);
        return imageFragment;
    }

    /**
     * One listener instance is shared by every layout panel this fragment creates; it passes each
     * applied SpliceInfo to onSpliceInfoChanged, which hands it on to onTemplateSelected.
     */
    private final SpliceImageFragment.SpliceImageListener imageListener = new SpliceImageFragment.SpliceImageListener() {
        @Override
        public void onSpliceApplied(SpliceInfo spliceInfo) {
            if (functionListener != null) {
                functionListener.onSpliceInfoChanged(spliceInfo);
            }
        }
    };

    private Fragment createAdjustFragment() {
        AdjustMenuView adjustMenuView = AdjustMenuView.newInstance(null, 2);
        PictureEditorPage.ICallbackHolder callbackHolder = this.callbackHolder;
        adjustMenuView.setOnEventChangedListener(callbackHolder != null ? callbackHolder.getAdjustEventListener() : null);
        return adjustMenuView;
    }

    /**
     * Returns true, meaning consume, when the front panel does not claim the touch.
     */
    private boolean shouldInterceptFrontTouch(View view, MotionEvent event) {
        return !dispatchTouchToFront(event);
    }

    private boolean shouldInterceptMenuTouch(View view, MotionEvent event) {
        return !dispatchTouchToMenu(event);
    }

    private void initTabs() {
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Five tabs share the width left after a margin on each side; on a 1080-pixel screen where
        // 15dp is 45 pixels, each tab is (1080 - 90) / 5 = 198 pixels.
        int margin = SizeUtils.dp2px(15f);
        int width = (ScreenUtils.getScreenWidth() - margin * 2) / 5;
        tabList.addItemDecoration(new PaddingItemDecoration(0, 0, margin, margin));
        tabAdapter = new TabAdapter(width);
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.editor_splice_layout));
        data.add(getString(R.string.main_menu_filter));
        data.add(getString(R.string.main_menu_adjust));
        data.add(getString(R.string.main_menu_caption));
        data.add(getString(R.string.editor_photo_frame));
        tabAdapter.setData(data);
        tabList.setAdapter(tabAdapter);
        // Selecting tab 0 here does not call the click listener, which initData has not yet set in
        // any case.
        tabAdapter.setSelectedIndex(0);
    }

    /**
     * Restores edit state so the next switch to the caption tab opens the style menu again.
     */
    public static void resetEditState() {
        mIsEditState = true;
    }

    /**
     * Does nothing unless the caption front panel is shown.
     */
    private void resetCaptionFront() {
        Fragment showFragment = frontContainer.getShowFragment();
        if (showFragment instanceof CaptionFrontView) {
            CaptionFrontView frontView = (CaptionFrontView) showFragment;
            frontView.refreshUndoRedoState();
            frontView.notifyPresenterChanged();
        }
    }

    /**
     * Unlike the menu's own cancel, this does not report onCaptionCancel, call the caller's
     * caption listener or refresh undo/redo state; it only notifies the front panel, closes the
     * menu and reports the dismissal.
     */
    public void cancelCaptionEdit() {
        Fragment showFragment = frontContainer.getShowFragment();
        if (showFragment instanceof CaptionFrontView) {
            CaptionFrontView frontView = (CaptionFrontView) showFragment;
            frontView.notifyPresenterChanged();

        }
        menuContainer.dismissFragment(false);
        if (functionListener != null) {
            functionListener.onCaptionMenuDismissed();
        }
        mIsEditState = false;
    }

    public boolean isCaptionFrontShowing() {
        return frontContainer.getShowFragment() instanceof CaptionFrontView;
    }

    public boolean isCaptionMenuShowing() {
        return menuContainer.getShowFragment() instanceof CaptionMenuView;
    }

    public void resetCaptionMenuPanel() {
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            ((CaptionMenuView) showFragment).resetStyle();
        }
    }

    /**
     * Has the same effect as saveCaptionMenuRecord: saves a record on the caption menu when it is
     * shown.
     */
    public void resetCaptionMenuState() {
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            ((CaptionMenuView) showFragment).saveRecord();
        }
    }

    public void setCallbackHolder(PictureEditorPage.ICallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    public void setFunctionListener(FunctionEventListener functionListener) {
        this.functionListener = functionListener;
    }

    /**
     * setSelectedIndex does not call the click listener, so no statistic or tab-change event is
     * sent; an existing caption front panel is only notified, otherwise a new one replaces the
     * current panel and is notified through ThreadUtils.runOnUiThread.
     */
    public void showCaptionFront() {
        tabAdapter.setSelectedIndex(3);
        Fragment showFragment = frontContainer.getShowFragment();
        if (showFragment instanceof CaptionFrontView) {
            ((CaptionFrontView) showFragment).notifyPresenterChanged();
        } else {
            frontContainer.dismissFragment(false);
            CaptionFrontView frontFragment = (CaptionFrontView) createCaptionFrontFragment();
            frontContainer.showFragment(frontFragment, false);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    frontFragment.notifyPresenterChanged();
                }
            });
        }
    }

    /**
     * The menu is opened before the front panel is swapped in, so the notify step inside
     * showCaptionMenu finds no caption front panel when the front panel was another one.
     */
    public void showCaptionPanel(boolean addNew) {
        tabAdapter.setSelectedIndex(3);
        showCaptionMenu(addNew);
        if (!(frontContainer.getShowFragment() instanceof CaptionFrontView)) {
            frontContainer.dismissFragment(false);
            frontContainer.showFragment(createCaptionFrontFragment(), false);
        }
    }

    /**
     * With the menu already shown, addNew shows and applies a caption and the state is refreshed,
     * leaving mIsEditState as it is; otherwise a new menu is shown, the layout change is reported
     * in a posted runnable and mIsEditState is set.
     */
    public void showCaptionMenu(boolean addNew) {
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            if (addNew) {
                CaptionMenuView captionMenuView = ((CaptionMenuView) showFragment);
                captionMenuView.showCaption2();
                captionMenuView.applyChanges();
            }
            ((CaptionMenuView) showFragment).updateState();
        } else {
            Fragment menuFragment = createCaptionMenuFragment(false);
            menuContainer.showFragment(menuFragment);
            frontContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (addNew) {
                        // -1 is passed in place of the old tab index; the inner runnable looks up
                        // whatever menu is shown when it runs rather than one captured earlier.
                        functionListener.onCaptionTabChanged(3, -1, new Runnable() {
                            @Override
                            public void run() {
                                frontContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fragment showFragment = menuContainer.getShowFragment();
                                        if (showFragment instanceof CaptionMenuView) {
                                            CaptionMenuView captionMenuView = (CaptionMenuView) showFragment;
                                            captionMenuView.resetRecords();
                                            captionMenuView.showCaption2();
                                            captionMenuView.applyChanges();
                                            captionMenuView.updateState();
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        // Without addNew only onTabChanged is sent, again with -1 as the old
                        // index.
                        functionListener.onTabChanged(3, -1);
                    }
                }
            });
            Fragment frontFragment = frontContainer.getShowFragment();
            if (frontFragment instanceof CaptionFrontView) {
                ((CaptionFrontView) frontFragment).notifyPresenterChanged();
            }
            mIsEditState = true;
        }
    }


    /**
     * 是否将触摸传递给前景
     */
    public boolean dispatchTouchToFront(MotionEvent event) {
        // Each panel type answers whether the touch falls in its own area; an empty container or
        // an unlisted type claims every touch.
        Fragment front = frontContainer.getShowFragment();
        if (front instanceof SpliceImageFragment) {
            return ((SpliceImageFragment) front).isTouchInOperateRegion(event);
        } else if (front instanceof FilterMenuView) {
            return ((FilterMenuView) front).shouldInterceptTouch(event);
        } else if (front instanceof AdjustMenuView) {
            return ((AdjustMenuView) front).isTouchInside(event);
        } else if (front instanceof CaptionFrontView) {
            return ((CaptionFrontView) front).isTouchInOperateLayout(event);
        } else if (front instanceof PhotoFrameMenu) {
            return ((PhotoFrameMenu) front).isTouchInMenu(event);
        }
        return true;
    }

    public boolean dispatchTouchToMenu(MotionEvent event) {
        // Only the caption menu is checked; any other case claims the touch.
        Fragment menu = menuContainer.getShowFragment();
        if (menu instanceof CaptionMenuView) {
            return ((CaptionMenuView) menu).isTouchOnMenu(event);
        }
        return true;
    }

    public void applyEffectColor(EffectColor gradientColor) {
        // The color is dropped when the caption menu is not shown.
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            ((CaptionMenuView) showFragment).setEffectColor(gradientColor);
        }
    }

    public void saveCaptionMenuRecord() {
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            ((CaptionMenuView) showFragment).saveRecord();
        }
    }

    public void updateCaptionMenuState() {
        Fragment showFragment = menuContainer.getShowFragment();
        if (showFragment instanceof CaptionMenuView) {
            ((CaptionMenuView) showFragment).updateState();
        }
    }

    public void notifyCaptionFrontChanged() {
        Fragment showFragment = frontContainer.getShowFragment();
        if (showFragment instanceof CaptionFrontView) {
            ((CaptionFrontView) showFragment).notifyPresenterChanged();
        }
    }

    // The members the page calls, in its form.

    /** Whether a menu is open over the splice's panels (the caption menu). */
    public boolean isSubMenuShowing() {
        // True for any fragment in the menu container.
        return menuContainer.getShowFragment() != null;
    }

    /** Closes the menu open over the splice's panels. */
    public void releaseCurrentFragment() {
        // Closes the menu without any listener calls and leaves mIsEditState unchanged.
        menuContainer.dismissFragment(false);
    }

    /**
     * Resets the style and then refreshes the state; each step runs only while the caption menu is
     * shown.
     */
    public void resetCaptionMenuAll() {
        resetCaptionMenuPanel();
        updateCaptionMenuState();
    }

    public void refreshCaptionFront() {
        resetCaptionFront();
    }

    public boolean consumeMenuTouch(MotionEvent event) {
        // Returns the claim result directly, the opposite of what the container touch listeners
        // return.
        return dispatchTouchToMenu(event);
    }

    public boolean consumeRegionTouch(MotionEvent event) {
        return dispatchTouchToFront(event);
    }

    // 刷新当前前景面板的撤销/重做状态
    public void refreshUndoRedoState() {
        // Only the five known panel types are refreshed; any other panel is left alone.
        Fragment showFragment = frontContainer.getShowFragment();
        if (showFragment instanceof SpliceImageFragment) {
            ((SpliceImageFragment) showFragment).refreshUndoRedoState();
        } else if (showFragment instanceof FilterMenuView) {
            ((FilterMenuView) showFragment).refreshUndoRedoState();
        } else if (showFragment instanceof AdjustMenuView) {
            ((AdjustMenuView) showFragment).refreshUndoRedoState();
        } else if (showFragment instanceof CaptionFrontView) {
            ((CaptionFrontView) showFragment).refreshUndoRedoState();
        } else if (showFragment instanceof PhotoFrameMenu) {
            ((PhotoFrameMenu) showFragment).refreshUndoRedoState();
        }
    }

    /**
     * Tab strip adapter: the selection starts at -1, and a click on the tab that is already
     * selected is ignored.
     */
    public static class TabAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<String> items;
        private OnTabItemClickListener itemClickListener;
        private int selectedIndex = -1;
        private final int itemWidth;

        private TabAdapter(int width) {
            itemWidth = width;
        }

        public void setData(List<String> data) {
            this.items = data;
        }

        public void setOnItemClickListener(OnTabItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setSelectedIndex(int idx) {
            // The old and new positions are both rebound; going from 0 to 2 dims tab 0 and hides
            // its indicator, then highlights tab 2.
            notifyItemChanged(selectedIndex);
            selectedIndex = idx;
            notifyItemChanged(idx);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is inflated without a parent, then given the fixed tab width and full
            // height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_splice, null);
            view.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // The click listener is attached once per created view; the position is read from the
            // tag at click time because holders are reused.
            view.setOnClickListener((v) -> {
                onItemClick(v, view);
            });
            return new TabViewHolder(view);
        }

        private void onItemClick(View v, View itemView) {
            // The tag holds the adapter position written in onBindViewHolder.
            int index = (int) itemView.getTag();
            if (selectedIndex != index) {
                // The listener runs before the selection changes, so it can still read the
                // previous index.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(index);
                }
                setSelectedIndex(index);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            holder.itemView.setTag(position);
            String item = items.get(position);
            viewHolder.tvName.setText(item);
            // The selected tab is fully opaque with a visible indicator; the others use 0.6 alpha
            // and an INVISIBLE indicator, which keeps its space in the layout.
            boolean selected = selectedIndex == position;
            viewHolder.tvName.setAlpha(selected ? 1f : 0.6f);
            viewHolder.itemView.setTag(position);
            viewHolder.indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        class TabViewHolder extends BaseViewHolder {
            public final TextView tvName;
            public final View indicatorView;

            public TabViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tv_name);
                indicatorView = view.findViewById(R.id.v_indicator);
            }
        }
    }
    /**
     * Every event method here hands on to a differently named hook whose default does nothing, so
     * a subclass can override either name.
     */
    public abstract static class FunctionEventListener extends BottomEventListener {
        public void onCaptionMenuDismissed() {
            onShowTopRegion();
        }

        public void onCaptionCancel() {
            onCancelCaptionEdit();
        }

        public void onCaptionEdit(boolean edit) {
            onSaveCaption(edit);
        }

        public void onSpliceInfoChanged(SpliceInfo spliceInfo) {
            onTemplateSelected(spliceInfo);
        }

        public void onCaptionDelete() {
            onDeleteCaption();
        }

        public void onCaptionStateChanged() {
            onCaptionChanged();
        }

        public void onStartContrast() {
            onHideOperateBox();
        }

        public void onEndContrast() {
            onRestoreOperateBox();
        }

        public void onTabChanged(int tabIndex, int oldTabIndex) {
            onMenuStyleChanged(tabIndex, oldTabIndex);
        }

        /**
         * The runnable goes to onMenuLayoutChange, whose default ignores it, so the delayed
         * caption menu setup never runs unless a subclass runs it.
         */
        public void onCaptionTabChanged(int tabIndex, int index, Runnable runnable) {
            onMenuLayoutChange(tabIndex, index, runnable);
        }

        // The page's listener takes the events under these names: the ones above hand on to them.

        public void onTemplateSelected(SpliceInfo info) {
        }

        public void onShowTopRegion() {
        }

        public void onCancelCaptionEdit() {
        }

        public void onSaveCaption(boolean save) {
        }

        public void onCaptionChanged() {
        }

        public void onDeleteCaption() {
        }

        public void onRestoreOperateBox() {
        }

        public void onHideOperateBox() {
        }

        public void onMenuStyleChanged(int newStyle, int oldStyle) {
        }

        public void onMenuLayoutChange(int menuType, int showType, Runnable r) {
        }
    }
}
