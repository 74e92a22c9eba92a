/*
 * Shows one settings page of per-scene permission switches for the given permission type, and
 * writes each toggle back to the permission state. The constructor keeps the window manager and
 * the type, then initView builds the list and initData fills the adapter. For LOCATION, the rows
 * are built only after the web location permissions are refreshed, and one row is added for each
 * web origin that is currently allowed. A row click flips the item's flag in the Adapter, redraws
 * that row and calls back into onScenePermissionSettingItemClick, which applies the change and
 * records a stat. The title bar's left click and the back key both pop this window through
 * mWindowManager.
 */
package com.alrivik.feature.setting.view.window;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.uc.webview.export.GeolocationPermissions;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.setting.WebLocationPermissionHelper;
import com.alrivik.feature.setting.model.ScenePermissionSettingItem;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.scene.ScenePermissionConfig;
import com.alrivik.services.permission.scene.ScenePermissionHelper;
import com.alrivik.services.permission.scene.ScenePermissionStat;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.BooleanSettingItemViewCheckBox;
import com.alrivik.ui.widget.TitleBar;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.permission.scene.IScene;
import com.ucweb.common.util.permission.scene.LocationScene;
import com.ucweb.common.util.permission.scene.ScenePermissionType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 各场景的权限设置页
 * 如定位权限、存储权限等
 */
public class ScenePermissionSettingWindow extends DefaultWindow implements TitleBar.OnTilteBarClickListener, WindowCallBacks, IUtStatPage {
    private static final String TAG = "CloudSyncSettingPage";
    private static final String PAGE_ENTRY = "CloudSyncSettingPage";
    private View mContainer;
    private RecyclerView mListView;
    private Adapter mListAdapter;
    private ScenePermissionType mPermissionType;
    private AbsWindowManager mWindowManager;

    /**
     * permissionType must be non-null, because getScenePermissionTitle switches on it and a switch
     * on a null enum throws. onThemeChanged runs after initView, so the background colour and back
     * icon are set once the content exists.
     */
    public ScenePermissionSettingWindow(Context context, AbsWindowManager windowManager, @NotNull ScenePermissionType permissionType) {
        super(context);
        setWindowNickName("ScenePermissionSettingWindow");
        mWindowManager = windowManager;
        mPermissionType = permissionType;
        initView();
        onThemeChanged();
    }

    /**
     * Called after the adapter has already flipped item.checked, so isChecked always equals the
     * item's new flag.
     */
    public static interface ScenePermissionSettingItemListener {
        void onItemSwitcherChanged(ScenePermissionSettingItem item, boolean isChecked);
    }

    /**
     * Holds the row models by reference. The window edits their checked flags in place, so the
     * list reflects what the user sees. items stays null until setItems is called.
     */
    public static class Adapter extends RecyclerView.Adapter<SettingItemViewHolder> {
        private List<ScenePermissionSettingItem> items;
        private ScenePermissionSettingItemListener listener;
        private Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public SettingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SettingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_location_setting_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SettingItemViewHolder holder, final int position) {
            // The position is captured at bind time and handed to onItemToggled, which uses it to
            // redraw only this row.
            final ScenePermissionSettingItem item = items.get(position);
            // Background and colours are reapplied on every bind, so a rebind picks up the current
            // theme resources.
            holder.itemView.setBackgroundDrawable(ResHelper.getItemBackground());
            holder.getTitleView().setText(item.title);
            holder.getTitleView().setTextColor(ResHelper.getColor("default_maintext_gray"));
            holder.getSubTitleView().setText(item.subTitle);
            holder.getSubTitleView().setTextColor(ResHelper.getColor("default_assisttext_gray"));
            holder.getSwitcher().setChecked(item.checked);
            // The click is taken on the whole switch row, not on the checkbox. The checkbox only
            // displays item.checked, which is set above.
            holder.getSwitcherRow().setOnClickListener((v) -> onItemToggled(item, position, v));
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Flips the model first, then notifyItemChanged rebinds the row so the switch shows the
         * new value, and only then tells the listener. For example, an item with checked true
         * becomes false and the listener receives false.
         */
        private void onItemToggled(ScenePermissionSettingItem item, int position, View view) {
            item.checked = !item.checked;
            notifyItemChanged(position);

            if (listener != null) {
                listener.onItemSwitcherChanged(item, item.checked);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the list shows no rows until setItems runs, for
            // LOCATION after the asynchronous refresh.
            return items != null ? items.size() : 0;
        }

        public List<ScenePermissionSettingItem> getItems() {
            return items;
        }

        /**
         * Replaces the list reference and redraws every row. It is private, but the enclosing
         * window calls it from initData.
         */
        private void setItems(List<ScenePermissionSettingItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setItemListener(ScenePermissionSettingItemListener listener) {
            this.listener = listener;
        }
    }

    private static class SettingItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private View switcherRow;
        private BooleanSettingItemViewCheckBox switcher;

        private SettingItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            subTitleView = itemView.findViewById(R.id.item_sub_title);
            switcherRow = itemView.findViewById(R.id.rel_switcher);
            switcher = itemView.findViewById(R.id.switcher);
        }

        private TextView getTitleView() {
            return titleView;
        }

        private TextView getSubTitleView() {
            return subTitleView;
        }

        private View getSwitcherRow() {
            return switcherRow;
        }

        private BooleanSettingItemViewCheckBox getSwitcher() {
            return switcher;
        }
    }

    /**
     * The adapter and its listener are attached before initData, so items delivered later, even
     * from the refresh callback, reach an adapter that is already on the RecyclerView.
     * setContentView runs last, with the fully built container.
     */
    private void initView() {
        mTitleBar.setTitle(getScenePermissionTitle());
        mContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_location_setting_page, this, false);
        mListView = mContainer.findViewById(R.id.listView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager)manager).setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(manager);
        mListView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mListAdapter = new Adapter(getContext());

        mListAdapter.setItemListener(new ScenePermissionSettingItemListener() {
            @Override
            public void onItemSwitcherChanged(ScenePermissionSettingItem item, boolean isChecked) {
                onScenePermissionSettingItemClick(item, isChecked);
            }
        });
        mListView.setAdapter(mListAdapter);
        initData();
        setContentView(mContainer);
    }

    /**
     * Returns the empty string for any type other than the three handled cases, so the title bar
     * would show no title.
     */
    private String getScenePermissionTitle() {
        String title = "";
        switch (mPermissionType) {
            case LOCATION:
                title = ResHelper.getString(R.string.common_location_permission_manage);
                break;
            case STORAGE:
                title = ResHelper.getString(R.string.common_storage_permission_manage);
                break;
            case INSTALLED_PACKAGES:
                title = ResHelper.getString(R.string.common_installed_packages_permission_manage);
                break;
        }
        return title;
    }

    /**
     * LOCATION rows are built inside the refresh callback, so that getCachedItems already holds
     * the web origins. The callback's argument is not used. Other types are filled at once.
     */
    private void initData() {
        if (mPermissionType == ScenePermissionType.LOCATION) {
            WebLocationPermissionHelper.refreshPermissions((i) -> {
                mListAdapter.setItems(getLocationSettingList());
            });
        } else {
            mListAdapter.setItems(getLocationSettingList());
        }
    }

    /**
     * Builds one row per scene config of mPermissionType, checked according to isSceneEnabled, for
     * every type despite the method's name. For LOCATION it then appends one row per cached web
     * origin whose isAllowed is true, and leaves denied origins out. For example, 2 configs and 3
     * cached origins with 1 allowed give 3 rows.
     */
    private List<ScenePermissionSettingItem> getLocationSettingList() {
        List<ScenePermissionSettingItem> list = new ArrayList<>();
        List<ScenePermissionConfig> configList = ScenePermissionHelper.getSceneConfigs(mPermissionType);
        if (configList != null) {
            for (ScenePermissionConfig config: configList) {
                list.add(new ScenePermissionSettingItem(config.getScene(), config.getTitle(), config.getDescription(),
                        ScenePermissionHelper.isSceneEnabled(config.getScene())));
            }
        }

        if (mPermissionType == ScenePermissionType.LOCATION) {
            List<WebLocationPermissionHelper.WebLocationPermissionItem> webPermissions = WebLocationPermissionHelper.getCachedItems();
            if (!CollectionUtil.isEmpty(webPermissions)) {
                for (WebLocationPermissionHelper.WebLocationPermissionItem item : webPermissions) {
                    if (item.isAllowed()) {
                        // The origin is stored as the row title. onScenePermissionSettingItemClick
                        // passes item.title to GeolocationPermissions, so this title must stay the
                        // raw origin.
                        list.add(new ScenePermissionSettingItem(LocationScene.WEB, item.getOrigin(),
                                ResHelper.getString(R.string.scene_desc_web), item.isAllowed()));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Web rows change the browser's geolocation grant for the origin in item.title. All other rows
     * update both ScenePermissionHelper and PermissionsUtil. The switch-click stat is recorded in
     * both cases.
     */
    private void onScenePermissionSettingItemClick(ScenePermissionSettingItem item, boolean isChecked) {
        if (item == null) {
            return;
        }

        IScene scene = item.scene;

        // Web rows are recognised only by their scene being LocationScene.WEB, the scene set for
        // origin rows in getLocationSettingList.
        if (scene == LocationScene.WEB) {
            if (isChecked) {
                GeolocationPermissions.getInstance().allow(item.title);
            } else {
                GeolocationPermissions.getInstance().clear(item.title);
            }
        } else {
            ScenePermissionHelper.setSceneEnabled(scene, isChecked);
            PermissionsUtil.setScenePermissionSwitch(scene, isChecked);
        }

        ScenePermissionStat.statSwitchClick(isChecked, scene);
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType iMenuLeftType) {
        getUICallbacks().onWindowExitEvent(true);
    }

    @Override
    public String getPageName() {
        return "scene_perm_setting";
    }

    @Override
    public String getSpm() {
        return Spm.build("scene_perm");
    }

    @Override
    public View onGetViewBehind(View view) {
        // Returns the window stacked behind whichever window is current in mWindowManager.
        return mWindowManager.getWindowBehind(mWindowManager.getCurrentWindow());
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"));
    }

    @Override
    public void onWindowExitEvent(boolean b) {
        mWindowManager.popWindow(b);
    }

    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte b) {

    }

    /**
     * Only the back key's ACTION_UP closes the window and is consumed. The matching ACTION_DOWN
     * and all other keys return false.
     */
    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            onWindowExitEvent(true);
            return true;
        }
        return false;
    }
}
