/*
 * Builds a bottom dialog that recommends three navigation entries read from CMS config and lets
 * the user pick some to add. loadWidgets sorts the config entries by priority and fills a widget
 * group for each of the left, center and right slots; the group helpers return how many icons are
 * still loading. Each finished icon calls onIconUpdate, and once the count of updates equals the
 * pending total, the icons are set and the dialog is shown, but only on the home page and only if
 * no slot lacked an icon. Clicking a slot toggles it in selectedFlags under the config's selection
 * limit, and the add button hands the selected groups to the presenter.
 */
package com.alrivik.feature.navigation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.navigation.NavigationController;
import com.alrivik.feature.navigation.NavigationGuidancePresenter;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceData;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceWidget;
import com.alrivik.feature.navigation.cms.model.NaviGuidanceCmsModel;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.ui.prodialog.AndroidDialogWrapper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NaviGuidanceDialog extends AndroidDialogWrapper implements View.OnClickListener, NaviIconManager.Callback {
    private static transient ISurgeon $surgeonFlag = null;
    private NaviGuidanceItemView centerItemView;
    private final NavigationController navigationController;
    private final NavigationGuidancePresenter presenter;
    private NaviGuidanceItemView leftItemView;
    private NaviGuidanceItemView rightItemView;
    /**
     * Slot groups are filled by loadWidgets and registered in widgetGroups at the slot indices 0,
     * 1 and 2.
     */
    private final List<WidgetInfo> leftWidgets = new ArrayList();
    private final List<WidgetInfo> centerWidgets = new ArrayList();
    private final List<WidgetInfo> rightWidgets = new ArrayList();
    private List<CmsNaviGuidanceWidget> widgets;
    /**
     * Total number of icons still loading across the three groups. onIconUpdate shows the dialog
     * only when iconUpdateCount reaches exactly this value.
     */
    private int pendingIconCount = 0;
    private int iconUpdateCount = 0;
    private final List<List<WidgetInfo>> widgetGroups = new ArrayList();
    private final List<NaviGuidanceItemView> itemViews = new ArrayList();
    /**
     * Selection state for each slot, in left, center, right order: 1 means selected and 0 means
     * not. initView selects the left slot by default.
     */
    private final int[] selectedFlags = {0, 0, 0};
    /**
     * Set when a slot ends up without any icon, and it stops showDialog. loadWidgets resets it.
     */
    private boolean iconMissing = false;

    static {
        ReportUtil.addClassCallTime(126546268);
        ReportUtil.addClassCallTime(539839908);
    }

    public NaviGuidanceDialog(Context context, NavigationController navigationController, NavigationGuidancePresenter presenter) {
        super(context, R.style.dialog_theme);
        this.navigationController = navigationController;
        this.presenter = presenter;
        setContentView(R.layout.dialog_navi_guidance);
        initView();
        initDialogAttribute();
    }

    /**
     * Gathers the non-null icons of a folder group in group order, calling getWidgetDrawable twice
     * for each widget it keeps. Any exception returns null, which setItemIcon treats as a missing
     * icon.
     */
    private Drawable[] collectDrawables(List<WidgetInfo> widgetInfos) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (Drawable[]) iSurgeon.surgeon$dispatch("8", new Object[]{this, widgetInfos});
        }
        try {
            List<Drawable> drawables = new ArrayList<>();
            for (WidgetInfo info : widgetInfos) {
                if (getWidgetDrawable(info) != null) {
                    drawables.add(getWidgetDrawable(info));
                }
            }
            return drawables.toArray(new Drawable[drawables.size()]);
        } catch (Exception e) {
            return null;
        }
    }

    private int countSelected() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        int sum = 0;
        for (int i : this.selectedFlags) {
            if (i == 1) {
                sum++;
            }
        }
        return sum;
    }

    private void reportAddStat(String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, title});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("add_navi_name", title);
        StatAgent.statClickWithArgs(HomePageStatDef.GUIDANCE_RECOMMEND_ADD, args);
    }

    /**
     * Type 0 is a single entry and shows the icon of the group's first widget. Type 1 is a folder
     * and shows all icons it can find. Other types leave the item unchanged. A missing icon is
     * both recorded and reported.
     */
    private void setItemIcon(NaviGuidanceItemView itemView, List<WidgetInfo> widgetsGroup, CmsNaviGuidanceWidget widget) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            if (widgetsGroup == null || widgetsGroup.isEmpty() || widget == null) {
                return;
            }
            if (widget.type == 0) {
                Drawable drawable2 = getWidgetDrawable(widgetsGroup.get(0));
                if (drawable2 != null) {
                    itemView.setImageIcon(drawable2);
                } else {
                    this.iconMissing = true;
                    reportMissingIcon(widget);
                }
            } else if (widget.type == 1) {
                Drawable[] drawables = collectDrawables(widgetsGroup);
                if (drawables != null && drawables.length > 0) {
                    itemView.setFolderIcons(drawables);
                } else {
                    this.iconMissing = true;
                    reportMissingIcon(widget);
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, itemView, widgetsGroup, widget});
        }
    }

    /**
     * Slot n always takes config entry n after the priority sort. Fewer than three entries leaves
     * every icon untouched.
     */
    private void refreshItemIcons() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            List<CmsNaviGuidanceWidget> list = this.widgets;
            if (list == null || list.size() < 3) {
                return;
            }
            setItemIcon(this.leftItemView, this.leftWidgets, this.widgets.get(0));
            setItemIcon(this.centerItemView, this.centerWidgets, this.widgets.get(1));
            setItemIcon(this.rightItemView, this.rightWidgets, this.widgets.get(2));
            return;
        }
        iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    /**
     * Clearing FLAG_DIM_BEHIND turns off the window dim that dimAmount sets. Touching outside the
     * dialog cancels it.
     */
    private void initDialogAttribute() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_pushpop);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.65f;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            ImageView bgView = (ImageView) findViewById(R.id.bg_imageView);
            if (ResHelper.isDarkMode()) {
                bgView.setImageResource(R.drawable.bg_dialog_guidance_dark);
            } else {
                bgView.setImageResource(R.drawable.bg_dialog_guidance);
            }
            ((ImageView) findViewById(R.id.icon_imageView)).setImageDrawable(ResHelper.getDrawable("icon_navi_guidance_dialog.png"));
            TextView tips = (TextView) findViewById(R.id.tips);
            tips.setTextColor(ResHelper.getColor("default_maintext_gray"));
            tips.setBackground(ResHelper.getDrawable("dialog_navi_guidance_tips_bg.png"));
            TextView discoverMore = (TextView) findViewById(R.id.discover_more_textView);
            discoverMore.setTextColor(ResHelper.getColor("default_maintext_gray"));
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(ResHelper.convertDpToPixel(15.0f), ResHelper.getColor("default_button_gray"));
            discoverMore.setBackground(roundRectDrawable);
            discoverMore.setOnClickListener(this);
            TextView addNavi = (TextView) findViewById(R.id.add_navi);
            addNavi.setTextColor(ResHelper.getColor("default_button_purpleblue"));
            addNavi.setBackground(new RoundRectDrawable(ResHelper.convertDpToPixel(12.0f), ResHelper.getColor("login_get_idcode_bg_color")));
            addNavi.setOnClickListener(this);
            this.leftItemView = (NaviGuidanceItemView) findViewById(R.id.left_View);
            this.centerItemView = (NaviGuidanceItemView) findViewById(R.id.center_View);
            this.rightItemView = (NaviGuidanceItemView) findViewById(R.id.right_View);
            this.leftItemView.setOnClickListener(this);
            this.centerItemView.setOnClickListener(this);
            this.rightItemView.setOnClickListener(this);
            // The insertion order here must match the selectedFlags indices and the 0/1/2 indices
            // passed from onClick.
            this.itemViews.add(this.leftItemView);
            this.itemViews.add(this.centerItemView);
            this.itemViews.add(this.rightItemView);
            this.selectedFlags[0] = 1;
            refreshSelection();
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    /**
     * Clears all three highlights, then highlights each slot whose flag is 1, so the views always
     * mirror selectedFlags.
     */
    private void refreshSelection() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "16")) {
            this.leftItemView.setSelectedItem(false);
            this.centerItemView.setSelectedItem(false);
            this.rightItemView.setSelectedItem(false);
            int i = 0;
            while (true) {
                int[] iArr = this.selectedFlags;
                if (i < iArr.length) {
                    if (iArr[i] == 1) {
                        this.itemViews.get(i).setSelectedItem(true);
                    }
                    i++;
                } else {
                    return;
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    /**
     * The limit comes only from the first entry, and 0 means 1. With a limit of 1 a tap moves the
     * single selection. Otherwise a tap adds a slot only while fewer than limit are selected: with
     * limit 2 and flags {1,1,0}, tapping right changes nothing. Tapping a selected slot clears it,
     * even if none is left selected. The choice stat is sent in every case.
     */
    private void toggleItemSelection(int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            List<CmsNaviGuidanceWidget> list = this.widgets;
            if (list != null && !list.isEmpty()) {
                if (this.selectedFlags[index] == 1) {
                    this.selectedFlags[index] = 0;
                    refreshSelection();
                } else {
                    int limit = this.widgets.get(0).selectLimit;
                    if (limit == 0) {
                        limit = 1;
                    }
                    if (limit == 1) {
                        Arrays.fill(this.selectedFlags, 0);
                        this.selectedFlags[index] = 1;
                        refreshSelection();
                    } else if (countSelected() < limit) {
                        this.selectedFlags[index] = 1;
                        refreshSelection();
                    }
                }
                reportChoiceStat(index);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(index)});
    }

    /**
     * Single entries (type 0) and folders are reported under different argument keys. Nothing is
     * sent when fewer than three entries are loaded.
     */
    private void reportChoiceStat(int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(index)});
        } else if (this.widgets.size() >= 3) {
            Map<String, String> args = new HashMap<>();
            int type = this.widgets.get(index).type;
            String title = this.widgets.get(index).getTitle();
            if (type == 0) {
                args.put("navi_singe", title);
            } else {
                args.put("navi_file", title);
            }
            StatAgent.statClickWithArgs(HomePageStatDef.GUIDANCE_RECOMMEND_CHOICE, args);
        }
    }

    private void showDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.presenter.isOnHomePage() && !this.iconMissing) {
            show();
            this.presenter.markGuidanceShown();
            Window mWindow = getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mWindow.setAttributes(params);
            CMSStatHelper.statDisplay("cms_home_navigation_guidance", null);
            HashMap hashMap = new HashMap();
            hashMap.put("ch", SoftInfo.getCh());
            StatAgent.statExposure(HomePageStatDef.GUIDANCE_RECOMMEND_POP, hashMap);
        }
    }

    private void reportMissingIcon(CmsNaviGuidanceWidget widget) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, widget});
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("title", widget.getTitle());
        paramMap.put("type", "" + widget.getType());
        paramMap.put("selectType", "" + widget.selectType);
        StatAgent.statCustomEvent(19999, HomePageStatDef.GUIDANCE_DRAWABLE_NULL, paramMap);
    }

    /**
     * Sorts in ascending order, so lower priority values take the left slots first: priorities 1
     * and 5 give 1-5=-4, putting 1 first.
     */
    private static int comparePriority(CmsNaviGuidanceWidget item1, CmsNaviGuidanceWidget item2) {
        return item1.priority - item2.priority;
    }

    protected Drawable getWidgetDrawable(WidgetInfo wgt) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Drawable) iSurgeon.surgeon$dispatch("9", new Object[]{this, wgt});
        }
        // A URL with the "ext:navifunc:" prefix and no user custom icon takes a function icon
        // looked up by URL. Every other widget uses the general icon lookup, with the hardcoded
        // icon name if there is one, else a name built from the URL.
        if (wgt.getUrl() == null || !wgt.getUrl().startsWith("ext:navifunc:") || wgt.getUserCustomIconName() != null) {
            String iconName = TextUtils.isEmpty(wgt.getHardcodeIconName()) ? NaviIconManager.buildIconName(wgt.getUrl()) : wgt.getHardcodeIconName();
            return NaviIconManager.getInstance().getIcon(ContextManager.getContext(), wgt.getIconName(), wgt.getBackupIconName(), iconName, wgt.getUserCustomIconName(), wgt);
        }
        return NaviIconManager.getInstance().getFuncIcon(wgt.getUrl());
    }

    /**
     * Returns without showing anything when there is no config or fewer than three entries. The
     * list is sorted in place. Groups, registrations and the update counter are cleared first, so
     * calling this again starts fresh instead of adding to old data. Any exception is swallowed
     * and leaves the dialog unshown.
     */
    public void loadWidgets() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            try {
                this.iconMissing = false;
                CmsNaviGuidanceData data = NaviGuidanceCmsModel.getInstance().getConfig();
                if (data == null) {
                    return;
                }
                this.widgets = data.getWidgets();
                if (this.widgets != null && !this.widgets.isEmpty() && this.widgets.size() >= 3) {
                    Collections.sort(this.widgets, (item1, item2) -> comparePriority(item1, item2));
                    this.leftWidgets.clear();
                    this.centerWidgets.clear();
                    this.rightWidgets.clear();
                    this.widgetGroups.clear();
                    this.iconUpdateCount = 0;
                    // Each group reports how many icons are still loading; the dialog waits for all of them.
                    int count = 0 + CmsNavigationProcessUtils.addGuidanceWidgetsSafely(this.leftWidgets, data, this.widgets.get(0), this);
                    this.pendingIconCount = count;
                    int count2 = count + CmsNavigationProcessUtils.addGuidanceWidgetsSafely(this.centerWidgets, data, this.widgets.get(1), this);
                    this.pendingIconCount = count2;
                    this.pendingIconCount = count2 + CmsNavigationProcessUtils.addGuidanceWidgetsSafely(this.rightWidgets, data, this.widgets.get(2), this);
                    this.widgetGroups.add(this.leftWidgets);
                    this.widgetGroups.add(this.centerWidgets);
                    this.widgetGroups.add(this.rightWidgets);
                    // A single-entry slot takes its label from its first widget, and stays
                    // unlabeled if that group is empty. A folder slot uses the config entry's
                    // title.
                    if (this.widgets.get(0).type == 0) {
                        if (!this.leftWidgets.isEmpty()) {
                            this.leftItemView.setNaviName(this.leftWidgets.get(0).getDisplayTitle());
                        }
                    } else {
                        this.leftItemView.setNaviName(this.widgets.get(0).getTitle());
                    }
                    if (this.widgets.get(1).type == 0) {
                        if (!this.centerWidgets.isEmpty()) {
                            this.centerItemView.setNaviName(this.centerWidgets.get(0).getDisplayTitle());
                        }
                    } else {
                        this.centerItemView.setNaviName(this.widgets.get(1).getTitle());
                    }
                    if (this.widgets.get(2).type == 0) {
                        if (!this.rightWidgets.isEmpty()) {
                            this.rightItemView.setNaviName(this.rightWidgets.get(0).getDisplayTitle());
                        }
                    } else {
                        this.rightItemView.setNaviName(this.widgets.get(2).getTitle());
                    }
                    // With nothing loading, the dialog is shown at once. Otherwise onIconUpdate
                    // shows it after the last icon arrives.
                    if (this.pendingIconCount == 0) {
                        refreshItemIcons();
                        showDialog();
                    }
                }
            } catch (Exception e) {
            }
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            int id = v.getId();
            if (id == R.id.discover_more_textView) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PLUSNAVI);
                dismiss();
                StatAgent.statClick(HomePageStatDef.GUIDANCE_RECOMMEND_MORE);
            } else if (id == R.id.add_navi) {
                addSelectedWidgets();
            } else if (id == R.id.left_View) {
                toggleItemSelection(0);
            } else if (id == R.id.center_View) {
                toggleItemSelection(1);
            } else if (id == R.id.right_View) {
                toggleItemSelection(2);
            }
        } else {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, v});
        }
    }

    /**
     * Walks the slots in order. A rejection toast returns at once and skips the slots after it,
     * while a successful add dismisses the dialog and the loop goes on to the next slot. The add
     * stat is sent before the checks, so rejected picks are counted too. Exceptions, such as an
     * empty single-entry group, are swallowed.
     */
    private void addSelectedWidgets() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            if (this.widgets != null) {
                try {
                    int i = 0;
                    while (true) {
                        int[] iArr = this.selectedFlags;
                        if (i < iArr.length) {
                            if (iArr[i] == 1) {
                                CmsNaviGuidanceWidget widget = this.widgets.get(i);
                                List<WidgetInfo> guideWidgets = this.widgetGroups.get(i);
                                reportAddStat(widget.getTitle());
                                if (widget.type == 1) {
                                    // Only one folder may exist.
                                    if (this.navigationController.hasFolderWidget()) {
                                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_only_one_folder), (byte) 1);
                                        return;
                                    }
                                    // Widgets already added are removed from the stored group
                                    // itself, so a later tap sees the shorter list. If every
                                    // widget was already added, the user gets a toast and no
                                    // folder is made.
                                    Iterator<WidgetInfo> it = guideWidgets.iterator();
                                    while (it.hasNext()) {
                                        if (this.presenter.isWidgetAdded(it.next())) {
                                            it.remove();
                                        }
                                    }
                                    if (guideWidgets.isEmpty()) {
                                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_already_add_page), (byte) 1);
                                        return;
                                    }
                                    this.presenter.createGuideFolder(guideWidgets, widget.getTitle(), guideWidgets.get(0).getTipName());
                                    dismiss();
                                } else if (widget.type == 0) {
                                    // A single entry adds only the group's first widget, marked to
                                    // show guidance.
                                    WidgetInfo guideWidget = guideWidgets.get(0);
                                    if (this.presenter.isWidgetAdded(guideWidget)) {
                                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_already_add_page), (byte) 1);
                                        return;
                                    }
                                    guideWidget.setShowGuidance(true);
                                    this.presenter.addGuideWidget(guideWidget);
                                    dismiss();
                                }
                            }
                            i++;
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void onIconUpdate(String pUrl, String bgPath) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, pUrl, bgPath});
            return;
        }
        int i = this.iconUpdateCount + 1;
        this.iconUpdateCount = i;
        if (i == this.pendingIconCount) {
            refreshItemIcons();
            showDialog();
        }
    }
}
