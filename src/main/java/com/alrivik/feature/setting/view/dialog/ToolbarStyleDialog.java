/*
 * Shows a dialog with a title, a set of toolbar-style tiles and a No button, keyed by the codes 0,
 * 1, 2, 3 and 5 that AddressBarHelper.getToolbarStyle returns. Five tiles are built, but initViews
 * hides the three-button, five-button and voice tiles. That leaves the toolbox tile, relabelled
 * with the home text, and the toolbox-back tile. The constructor must run initViews before
 * onThemeChange and refreshVisibility, which touch the view fields; refreshVisibility then copies
 * the current code into selectedStyle and shows the matching border. A tap shows one border, hides
 * the rest and, if a listener is set, reports and records the choice.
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
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;

public class ToolbarStyleDialog extends BaseProDialog implements View.OnClickListener
{

    /**
     * One colour name shared by all five labels in onThemeChange.
     */
    private static final String defaultTextColorName = "default_maintext_gray";

    /**
     * Shared tile height, computed once in initViews as (screen width minus 60dp) / 6.3,
     * truncated. A 720px screen at density 2 gives 600 / 6.3 = 95.24, so 95px.
     */
    private int containerHeight;
    /**
     * Starts at 0 but is overwritten by refreshVisibility during construction, and after that only
     * by onClick.
     */
    private int selectedStyle = 0;  //0三个按钮 1五个按钮 2语音按钮 3工具栏按钮, 5工具栏回退按钮
    private View threeButtonContainer = null;
    private View threeButtonBorder = null;
    private TextView threeButtonText = null;
    private ImageView threeButtonImage = null;

    private View fiveButtonContainer = null;
    private View fiveButtonBorder = null;
    private TextView fiveButtonText = null;
    private ImageView fiveButtonImage = null;

    private View voiceContainer = null;
    private View voiceBorder = null;
    private TextView voiceText = null;
    private ImageView voiceImage = null;

    private View toolboxContainer = null;
    private View toolboxBorder = null;
    private TextView toolboxText = null;
    private ImageView toolboxImage = null;

    private View toolboxBackContainer = null;
    private View toolboxBackBorder = null;
    private TextView toolboxBackText = null;
    private ImageView toolboxBackImage = null;

    //选中监听
    private ISelectListener selectListener = null;

    public ToolbarStyleDialog(Context context) {
        super(context);
        initViews();
        onThemeChange();
        refreshVisibility();
    }

    /**
     * Takes the current code from AddressBarHelper each time it runs, so the highlight follows the
     * live toolbar style rather than the previous selectedStyle.
     */
    private void refreshVisibility() {
        // Codes outside 0, 1, 2, 3 and 5 (for example 4) match no branch. In that case every
        // border keeps its visibility from the inflated layout, while selectedStyle still takes
        // the code.
        int mode = AddressBarHelper.getToolbarStyle();
        selectedStyle = mode;
        // Each branch shows exactly one border and hides the other four, so only a single tile is
        // highlighted.
        if (mode == 0) {
            threeButtonBorder.setVisibility(View.VISIBLE);
            fiveButtonBorder.setVisibility(View.GONE);
            voiceBorder.setVisibility(View.GONE);
            toolboxBackBorder.setVisibility(View.GONE);
            toolboxBorder.setVisibility(View.GONE);
        } else if (mode == 1) {
            threeButtonBorder.setVisibility(View.GONE);
            fiveButtonBorder.setVisibility(View.VISIBLE);
            voiceBorder.setVisibility(View.GONE);
            toolboxBackBorder.setVisibility(View.GONE);
            toolboxBorder.setVisibility(View.GONE);
        } else if (mode == 2) {
            threeButtonBorder.setVisibility(View.GONE);
            fiveButtonBorder.setVisibility(View.GONE);
            toolboxBorder.setVisibility(View.GONE);
            toolboxBackBorder.setVisibility(View.GONE);
            voiceBorder.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            threeButtonBorder.setVisibility(View.GONE);
            fiveButtonBorder.setVisibility(View.GONE);
            voiceBorder.setVisibility(View.GONE);
            toolboxBackBorder.setVisibility(View.GONE);
            toolboxBorder.setVisibility(View.VISIBLE);
        } else if (mode == 5) {
            // initViews always makes the back tile visible, so as shown this branch highlights it.
            // The else path moves the highlight to the toolbox tile when the back tile is hidden.
            if (toolboxBackContainer.getVisibility() == View.VISIBLE) {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.VISIBLE);
                toolboxBorder.setVisibility(View.GONE);
            } else {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.GONE);
                toolboxBorder.setVisibility(View.VISIBLE);
            }
        }
    }

    // 初始化视图
    private void initViews() {
        addNewRow().addTitle(ResHelper.getString(R.string.common_toolbar_style_dialog_title));

        // Same formula as SearchToolbarStyleDialog, so tiles in both dialogs match for a given
        // screen width.
        containerHeight = (int)((SystemInfo.INSTANCE.getScreenWidth() - ResHelper.dpToPxI(60)) / 6.3);
        final View dialogContentView = this.getLayoutInflater().inflate(R.layout.toolbar_style_dialog, null);

        threeButtonContainer = dialogContentView.findViewById(R.id.toolbar_style_dialog_3btn_container);
        // The cast needs each container's parent to be a LinearLayout; the same holds for the four
        // casts below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)threeButtonContainer.getLayoutParams();
        layoutParams.height = containerHeight;
        threeButtonContainer.setLayoutParams(layoutParams);
        threeButtonContainer.setOnClickListener(this);
        threeButtonBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_3btn_border);
        threeButtonText = dialogContentView.findViewById(R.id.toolbar_style_dialog_3btn_text);
        threeButtonText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_3btn_text));
        threeButtonImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_3btn_image);

        fiveButtonContainer =  dialogContentView.findViewById(R.id.toolbar_style_dialog_5btn_container);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)fiveButtonContainer.getLayoutParams();
        layoutParams2.height = containerHeight;
        fiveButtonContainer.setLayoutParams(layoutParams2);
        fiveButtonContainer.setOnClickListener(this);
        fiveButtonBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_5btn_border);
        fiveButtonText = dialogContentView.findViewById(R.id.toolbar_style_dialog_5btn_text);
        fiveButtonText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_5btn_text));
        fiveButtonImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_5btn_image);

        voiceContainer =  dialogContentView.findViewById(R.id.toolbar_style_dialog_voice_container);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)voiceContainer.getLayoutParams();
        layoutParams3.height = containerHeight;
        voiceContainer.setLayoutParams(layoutParams3);
        voiceContainer.setOnClickListener(this);
        voiceBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_voice_border);
        voiceText = dialogContentView.findViewById(R.id.toolbar_style_dialog_voice_text);
        voiceText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_voice_text));
        voiceImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_voice_image);

        toolboxContainer =  dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_container);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)toolboxContainer.getLayoutParams();
        layoutParams4.height = containerHeight;
        toolboxContainer.setLayoutParams(layoutParams4);
        toolboxContainer.setOnClickListener(this);
        toolboxBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_border);
        toolboxText = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_text);
        toolboxText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_toolbox_text));
        toolboxImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_image);

        toolboxBackContainer =  dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_back_container);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams)toolboxBackContainer.getLayoutParams();
        layoutParams5.height = containerHeight;
        toolboxBackContainer.setLayoutParams(layoutParams5);
        toolboxBackContainer.setOnClickListener(this);
        toolboxBackBorder = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_back_border);
        toolboxBackText = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_back_text);
        toolboxBackText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_toolbox_back_text));
        toolboxBackImage = dialogContentView.findViewById(R.id.toolbar_style_dialog_toolbox_back_image);

        // 工具箱和工具箱返回按钮可见
        toolboxContainer.setVisibility(View.VISIBLE);
        toolboxText.setVisibility(View.VISIBLE);
        toolboxBackContainer.setVisibility(View.VISIBLE);
        toolboxBackText.setVisibility(View.VISIBLE);
        // 语音、五按钮、三按钮不可见
        voiceContainer.setVisibility(View.GONE);
        voiceText.setVisibility(View.GONE);
        fiveButtonContainer.setVisibility(View.GONE);
        fiveButtonText.setVisibility(View.GONE);
        threeButtonContainer.setVisibility(View.GONE);
        threeButtonText.setVisibility(View.GONE);
        // Runs after the earlier setText, so the toolbox tile shows the home text instead of the
        // generic toolbox text.
        toolboxText.setText(ResHelper.getString(R.string.common_toolbar_style_dialog_toolbox_home_text));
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
        // All five branches share one pattern: skip if the tapped tile is already selected,
        // otherwise show its border and hide the other four.
        if(threeButtonContainer == view) {
            if(selectedStyle != 0) {
                threeButtonBorder.setVisibility(View.VISIBLE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.GONE);
                toolboxBorder.setVisibility(View.GONE);
                // selectedStyle is updated only when a listener is set. With none, the border
                // moves but the recorded code stays, so tapping the same tile again repeats the
                // change.
                if (null != selectListener) {
                    selectListener.onSelect3Btn();
                    selectedStyle = 0;
                }
            }
        } else if(fiveButtonContainer == view) {
            if(selectedStyle != 1) {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.VISIBLE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.GONE);
                if (null != selectListener) {
                    selectListener.onSelect5Btn();
                    selectedStyle = 1;
                }
            }
        } else if(voiceContainer == view) {
            if(selectedStyle != 2) {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.VISIBLE);
                toolboxBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.GONE);
                if (null != selectListener) {
                    selectListener.onSelectVoice();
                    selectedStyle = 2;
                }
            }
        } else if (toolboxContainer == view) {
            if(selectedStyle != 3) {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBorder.setVisibility(View.VISIBLE);
                toolboxBackBorder.setVisibility(View.GONE);
                if (null != selectListener) {
                    selectListener.onSelectToolboxStyle();
                    selectedStyle = 3;
                }
            }
        } else if (toolboxBackContainer == view) {
            if(selectedStyle != 5) {
                threeButtonBorder.setVisibility(View.GONE);
                fiveButtonBorder.setVisibility(View.GONE);
                voiceBorder.setVisibility(View.GONE);
                toolboxBorder.setVisibility(View.GONE);
                toolboxBackBorder.setVisibility(View.VISIBLE);
                if (null != selectListener) {
                    selectListener.onSelectToolboxGoBackStyle();
                    selectedStyle = 5;
                }
            }
        }

        // This check is apart from the tile branches, so only a view with the No-button id
        // dismisses the dialog and tile taps leave it open.
        if(view.getId()==IProDialog.ID_BUTTON_NO) {
            dismiss();
        }
    }

    @Override
    public void onThemeChange()
    {
        super.onThemeChange();
        // Reloads every label colour and tile image through ResHelper, so calling it again after a
        // theme switch refreshes all five tiles.
        threeButtonText.setTextColor(ResHelper.getColor(defaultTextColorName));
        fiveButtonText.setTextColor(ResHelper.getColor(defaultTextColorName));
        voiceText.setTextColor(ResHelper.getColor(defaultTextColorName));
        toolboxText.setTextColor(ResHelper.getColor(defaultTextColorName));
        toolboxBackText.setTextColor(ResHelper.getColor(defaultTextColorName));
        threeButtonImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_3btn_new.png"));
        fiveButtonImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_5btn_new.png"));
        voiceImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_5btn_new.png"));
        // The toolbox tile takes the home image, in line with the home label set in initViews, and
        // the back tile takes the go-back image.
        toolboxImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_toolbox_home_v2.png"));
        toolboxBackImage.setImageDrawable(ResHelper.getDrawable("toolbar_style_toolbox_go_back_v2.png"));
    }

    /**
     * One callback per tile, fired only when a tap changes the selection and a listener is set.
     */
    public interface ISelectListener {
        void onSelect3Btn();
        void onSelect5Btn();
        void onSelectVoice();
        void onSelectToolboxStyle();
        void onSelectToolboxGoBackStyle();
    }

}
