/*
 * Shows a dialog with a title, two search-toolbar tiles (the "new" tile for no toolbox, the "old"
 * tile for with toolbox) and a No button. The constructor builds the views first, since
 * onThemeChange and refreshToolboxStyle use the fields initViews fills, then highlights the stored
 * setting. A tap moves the border between tiles, reports the change to the listener and records it
 * in toolbarStyle. The dialog itself only reads the setting.
 */
package com.alrivik.feature.setting.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.SearchAddressBarType;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;

public class SearchToolbarStyleDialog extends BaseProDialog implements View.OnClickListener
{

    /**
     * Holds the with-toolbox code until refreshToolboxStyle loads the stored value. onClick
     * compares against it to ignore taps on the tile already selected.
     */
    private int toolbarStyle = SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType();

    private View newToolboxContainer = null;
    private View newToolboxBorder = null;
    private TextView newToolboxText = null;
    private ImageView newToolboxImage = null;

    private View oldToolboxContainer = null;
    private View oldToolboxBorder = null;
    private TextView oldToolboxText = null;
    private ImageView oldToolboxImage = null;

    //选中监听
    private ISelectListener selectListener = null;

    /**
     * Fixed at construction, so later theme changes keep the icon family chosen then.
     */
    private final boolean useHomeIcon;

    public SearchToolbarStyleDialog(Context context) {
        super(context);

        // Code 3 is the value ToolbarStyleDialog treats as the toolbox style. It selects the home
        // icons in onThemeChange; any other code selects the go-back icons.
        useHomeIcon = AddressBarHelper.getToolbarStyle() == 3;

        initViews();
        onThemeChange();
        refreshToolboxStyle();
    }

    private void refreshToolboxStyle() {
        // With no stored value the default is with-toolbox, and any value other than the
        // no-toolbox code also highlights the old tile.
        toolbarStyle = SettingModel.getInstance().getInt("setting_search_toolbar_style", SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType());
        if(SearchAddressBarType.SEARCH_PAGE_NO_TOOLBOX_STYLE.getType() == toolbarStyle) {
            oldToolboxBorder.setVisibility(View.GONE);
            newToolboxBorder.setVisibility(View.VISIBLE);
        } else { // 有工具箱
            oldToolboxBorder.setVisibility(View.VISIBLE);
            newToolboxBorder.setVisibility(View.GONE);
        }
    }


    // 初始化视图
    private void initViews() {
        addNewRow().addTitle(ResHelper.getString(R.string.common_toolbar_style_dialog_title));

        // Tile height is (screen width minus 60dp) / 6.3, truncated: a 1080px screen at density 3
        // gives (1080 - 180) / 6.3 = 142.86, so 142px.
        int toobarItemHeight = (int) ((SystemInfo.INSTANCE.getScreenWidth() - ResHelper.dpToPxI(60)) / 6.3);
        final View dialogContentView = this.getLayoutInflater().inflate(R.layout.toolbar_style_search_dialog, null);

        newToolboxContainer = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_new_container);
        // The cast requires the container's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newToolboxContainer.getLayoutParams();
        layoutParams.height = toobarItemHeight;
        newToolboxContainer.setLayoutParams(layoutParams);
        newToolboxContainer.setOnClickListener(this);
        newToolboxBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_new_border);
        newToolboxText = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_new_text);
        newToolboxText.setText(ResHelper.getString(R.string.common_search_toolbar_style_new_text));
        newToolboxImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_new_image);

        oldToolboxContainer =  dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_old_container);
        LinearLayout.LayoutParams layoutBackParams = (LinearLayout.LayoutParams) oldToolboxContainer.getLayoutParams();
        layoutBackParams.height = toobarItemHeight;
        oldToolboxContainer.setLayoutParams(layoutBackParams);
        oldToolboxContainer.setOnClickListener(this);
        oldToolboxBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_old_border);
        oldToolboxText = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_old_text);
        oldToolboxText.setText(ResHelper.getString(R.string.common_search_toolbar_style_text));
        oldToolboxImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_old_image);

        // Rows stack in call order: title, tile content, then the No button.
        addNewRow().addView(dialogContentView);

        addNewRow().addNoButton();

    }

    // 设置弹窗选中监听
    public void setSelectListener(ISelectListener observer) {
        selectListener = observer;
    }

    @Override
    public void onClick(View view) {
        if (newToolboxContainer == view) {
            // A tap on the tile already selected does nothing; otherwise the border moves at once.
            // toolbarStyle changes only when a listener is set, so without one the same tile keeps
            // reacting to taps.
            if (toolbarStyle != SearchAddressBarType.SEARCH_PAGE_NO_TOOLBOX_STYLE.getType()) {
                newToolboxBorder.setVisibility(View.VISIBLE);
                oldToolboxBorder.setVisibility(View.GONE);
                if (null != selectListener) {
                    selectListener.onSelectNewStyle();
                    toolbarStyle = SearchAddressBarType.SEARCH_PAGE_NO_TOOLBOX_STYLE.getType();
                }
            }
        } else if (oldToolboxContainer == view) {
            if (toolbarStyle != SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType()) {
                newToolboxBorder.setVisibility(View.GONE);
                oldToolboxBorder.setVisibility(View.VISIBLE);
                if (null != selectListener) {
                    selectListener.onSelectOldStyle();
                    toolbarStyle = SearchAddressBarType.SEARCH_PAGE_WITH_TOOLBOX_STYLE.getType();
                }
            }
        }

        // This check runs after the tile branches and apart from them, so only a view with the
        // No-button id closes the dialog.
        if(view.getId()==IProDialog.ID_BUTTON_NO) {
            dismiss();
        }
    }

    @Override
    public void onThemeChange()
    {
        super.onThemeChange();
        // Full alpha 1.0, so the label uses the colour unfaded.
        newToolboxText.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0F));
        oldToolboxText.setTextColor(ResHelper.getColorWithAlpha("default_maintext_gray", 1.0F));

        if (useHomeIcon) {
            newToolboxImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_search_toolbox_home.png"));
            oldToolboxImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_toolbox_home_v2.png"));
        } else {
            newToolboxImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_search_toolbox_go_back.png"));
            oldToolboxImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_toolbox_go_back_v2.png"));
        }
    }

    /**
     * Callbacks fire only when a tap changes the selection and a listener is set. They take no
     * arguments, so the receiver learns the chosen style from which method runs.
     */
    public interface ISelectListener {
        void onSelectNewStyle();
        void onSelectOldStyle();
    }

}
