/*
 * Builds, entirely in code, the expanded page-translation settings panel. It has a rounded
 * language card with source and target wheel pickers on either side of a swap icon, an optional
 * auto-translate switch row, a dialog-reminder switch row and a translate-mode row that opens a
 * popup. The constructor stores the initially selected language names and then runs init, which
 * creates each section in order. User changes are passed to callbacks installed through the public
 * setters, and every listener checks its callback for null, so events before a setter is called
 * are dropped. onThemeChanged re-applies colors and drawables; init calls it once at the end.
 */
package com.alrivik.feature.pagetranslate.banner;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.feature.pagetranslate.TranslateLanguageConfig;
import com.alrivik.feature.pagetranslate.cms.PageTranslateLanguagesCMSModel;
import com.alrivik.feature.pagetranslate.config.AutoTranslateSwitchChangeCallback;
import com.alrivik.feature.pagetranslate.config.DialogReminderSwitchChangeCallback;
import com.alrivik.feature.pagetranslate.config.SrcLanguageChangeCallback;
import com.alrivik.feature.pagetranslate.config.TgtLanguageChangeCallback;
import com.alrivik.feature.pagetranslate.config.TranslateModeSelectedCallback;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.BooleanSettingItemViewCheckBox;

/**
 * Root frame holding a single vertical LinearLayout; every child view is created programmatically,
 * so layout sizes and margins live in the create methods below.
 */
public class ExpandedView extends FrameLayout {
    private static final String TAG = "PageTranslate";
    /**
     * Vertical column holding, top to bottom, the language card, the auto-translate row (only when
     * enabled), the dialog-reminder row and the translate-mode row.
     */
    private LinearLayout mContainerView;

    /**
     * 220dp card that stacks the highlight strip and the picker row on top of each other; init
     * must create it before createLanguageSelectViews runs.
     */
    private FrameLayout mLanguageContainer;

    /**
     * 40dp strip placed 88dp from the card top and added before the picker row, so the FrameLayout
     * draws it beneath the pickers.
     */
    private FrameLayout mSelectLayout;

    private TextView mSrcLanguageTitle;

    private TextView mTgtLanguageTitle;

    private ImageView mIconView;

    private SrcLanguageChangeCallback mSrcCallback;
    private TgtLanguageChangeCallback mTgtCallback;

    /**
     * Initial language names, looked up once to set the picker positions; the picker listeners do
     * not update these fields.
     */
    private String mSelectSrcLanguage;
    private String mSelectTgtLanguage;

    /**
     * Read from CMS config in init with default true; when false, the auto-translate row and its
     * views are never created, so those fields stay null, which is why onThemeChanged null-checks
     * them.
     */
    private boolean mEnableAutoTranslate;
    private RelativeLayout mTranslateSwitchView;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private BooleanSettingItemViewCheckBox mCheckBox;
    private AutoTranslateSwitchChangeCallback mAutoTranslateSwitchChangeCallback;

    private RelativeLayout mDialogReminderSwitchView;
    private TextView mDialogReminderTitleView;
    private TextView mDialogReminderSubtitleView;
    private BooleanSettingItemViewCheckBox mDialogReminderCheckBox;
    private DialogReminderSwitchChangeCallback mDialogReminderSwitchChangeCallback;

    private LinearLayout mTranslateModeView;
    private TextView mTranslateModeTitle;
    private TextView mTranslateModeSubtitle;
    private ImageView mTranslateModeRightArrow;
    private TranslateModeSelectedCallback mTranslateModeSelectedCallback;


    /**
     * src and tgt must be stored before init, because createLanguageSelectViews reads them to
     * choose each picker's starting position.
     */
    public ExpandedView(Context context, String src, String tgt) {
        super(context);
        mSelectSrcLanguage = src;
        mSelectTgtLanguage = tgt;
        init();
    }

    /**
     * Text size is converted from 14dp to pixels and applied in px units, so the value is not
     * scaled again by the text-size unit.
     */
    private void configTitleText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDipToPixels(getContext(), 14f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        textView.setLayoutParams(params);
    }

    /**
     * Fills mTranslateSwitchView, which init must have created and attached first: a bold title, a
     * subtitle positioned below it, and a switch aligned to the right edge.
     */
    private void createAutoTranslateSwitch() {
        // switch 标题
        mTitleView = new TextView(getContext());
        // A generated id is needed so the subtitle can use a RelativeLayout.BELOW rule against
        // this view.
        mTitleView.setId(View.generateViewId());
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setText(ResHelper.getString(R.string.text_web_auto_translate));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(14f));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title sits 30dp from the left and 18dp from the top; the subtitle shares the 30dp left
        // margin and sits 2dp under the title.
        params.setMargins(ResHelper.dpToPxInt(30f), ResHelper.dpToPxInt(18f), 0, 0);
        mTranslateSwitchView.addView(mTitleView, params);

        // switch 副标题
        mSubtitleView = new TextView(getContext());
        mSubtitleView.setText(ResHelper.getString(R.string.text_web_auto_translate_after));
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(12f));
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResHelper.dpToPxInt(30f);
        params.topMargin = ResHelper.dpToPxInt(2f);
        params.addRule(RelativeLayout.BELOW, mTitleView.getId());
        mTranslateSwitchView.addView(mSubtitleView, params);

        // switch 开关
        mCheckBox = new BooleanSettingItemViewCheckBox(getContext());
        // Forwards every checked-state change. The callback field is still null while the
        // constructor runs, so the initial setChecked below is not reported.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null != mAutoTranslateSwitchChangeCallback) {
                mAutoTranslateSwitchChangeCallback.onChange(isChecked);
            }
        });
        // A click toggles the switch explicitly; the toggle changes the checked state, which fires
        // the listener above.
        mCheckBox.setOnClickListener(v -> mCheckBox.toggle());
        // The initial state comes from the local setting (default true) when local settings are in
        // use, otherwise from the CMS auto-translate value.
        if (TranslateLanguageConfig.INSTANCE.useLocalSetting()) {
            boolean autoTranslateSwitchOpen = SettingModel.getInstance().getBoolean("setting_auto_translate_switch", true);
            mCheckBox.setChecked(autoTranslateSwitchOpen);
        } else {
            mCheckBox.setChecked(TranslateLanguageConfig.INSTANCE.getCmsAutoTranslate());
        }

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Switch is pinned to the right edge with 30dp right margin and 25dp top margin inside the
        // 60dp row.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = ResHelper.dpToPxInt(25f);
        params.rightMargin = ResHelper.dpToPxInt(30f);
        mTranslateSwitchView.addView(mCheckBox, params);
    }

    /**
     * Same three-part layout as the auto-translate row, filling mDialogReminderSwitchView; unlike
     * that row, its initial state always comes from the local setting.
     */
    private void createDialogReminderSwitch() {
        // mDialogReminderSwitchView 标题
        mDialogReminderTitleView = new TextView(getContext());
        mDialogReminderTitleView.setId(View.generateViewId());
        mDialogReminderTitleView.getPaint().setFakeBoldText(true);
        mDialogReminderTitleView.setText(ResHelper.getString(R.string.text_translate_dialog_reminder));
        mDialogReminderTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(14f));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ResHelper.dpToPxInt(30f), ResHelper.dpToPxInt(18f), 0, 0);
        mDialogReminderSwitchView.addView(mDialogReminderTitleView, params);

        // switch 副标题
        mDialogReminderSubtitleView = new TextView(getContext());
        mDialogReminderSubtitleView
                .setText(ResHelper.getString(R.string.text_translate_dialog_reminder_close));
        mDialogReminderSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(12f));
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResHelper.dpToPxInt(30f);
        params.topMargin = ResHelper.dpToPxInt(2f);
        params.addRule(RelativeLayout.BELOW, mDialogReminderTitleView.getId());
        mDialogReminderSwitchView.addView(mDialogReminderSubtitleView, params);

        // switch 开关
        mDialogReminderCheckBox = new BooleanSettingItemViewCheckBox(getContext());
        // Same null-checked forwarding as the auto-translate switch; the initial setChecked below
        // runs before any callback can be installed.
        mDialogReminderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null != mDialogReminderSwitchChangeCallback) {
                mDialogReminderSwitchChangeCallback.onChange(isChecked);
            }
        });
        mDialogReminderCheckBox.setOnClickListener(v -> mDialogReminderCheckBox.toggle());
        // Missing setting defaults to true, so the switch starts on.
        boolean dialogoffSwitchOpen = SettingModel.getInstance().getBoolean("setting_page_translate_switch", true);
        mDialogReminderCheckBox.setChecked(dialogoffSwitchOpen);

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = ResHelper.dpToPxInt(25f);
        params.rightMargin = ResHelper.dpToPxInt(30f);
        mDialogReminderSwitchView.addView(mDialogReminderCheckBox, params);
    }

    /**
     * Builds the language card contents: the highlight strip, then a horizontal row of [source
     * container, 24dp swap icon, target container]. Both containers have zero width and weight 1,
     * so they split the width left after the icon equally.
     */
    private void createLanguageSelectViews() {
        mSelectLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(40f));
        int margin = ResHelper.dpToPxInt(10f);
        layoutParams.leftMargin = layoutParams.rightMargin = margin;
        layoutParams.topMargin = ResHelper.dpToPxInt(88f);
        mLanguageContainer.addView(mSelectLayout, layoutParams);

        LinearLayout mLanguageLayout = new LinearLayout(getContext());
        mLanguageLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLanguageContainer.addView(mLanguageLayout, contentParams);
        ViewGroup mSrcLanguageContainer = new FrameLayout(getContext());

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mLanguageLayout.addView(mSrcLanguageContainer, params);

        // The CMS source list wins when present, otherwise the built-in default list; the same
        // array supplies both the displayed labels and the value passed to the callback.
        String[] srcVersions;
        if (null != PageTranslateLanguagesCMSModel.INSTANCE.getSourceLanguages()) {
            srcVersions = PageTranslateLanguagesCMSModel.INSTANCE.getSourceLanguages();
        } else {
            srcVersions = TranslateLanguageConfig.INSTANCE.getDefaultSourceLanguages();
        }

        LanguagePicker srcPicker = new LanguagePicker(getContext());
        // Picker values are 1-based: value v displays srcVersions[v - 1]. With 3 languages the
        // range is 1..3, and picking value 2 reports srcVersions[1].
        srcPicker.setMinValue(1);
        srcPicker.setMaxValue(srcVersions.length);
        srcPicker.setWrapSelectorWheel(false);
        // The lookup result is used directly as the picker value, whose range is
        // 1..srcVersions.length as set above.
        final int srcIdx =
                TranslateLanguageConfig.INSTANCE.indexOfLanguage(srcVersions, mSelectSrcLanguage);
        srcPicker.setValue(srcIdx);
        srcPicker.setWheelItemCount(4, 1);
        srcPicker.setTextSize(ResHelper.dpToPxFloat(14f));
        srcPicker.setTextColor(ResHelper.getColor("Text_Grey1"));
        srcPicker.setSelectedTextSize(ResHelper.dpToPxFloat(14f));
        srcPicker.setItemHeight(ResHelper.dpToPxInt(40f));
        Typeface typeface = Typeface.DEFAULT_BOLD;
        srcPicker.setSelectedTypeface(typeface);
        srcPicker.setDisplayedValues(srcVersions);
        srcPicker.setSelectedTextColor(ResHelper.getColor("Quark_Blue"));
        // Converts the 1-based picker value back to an array index; the length check skips any
        // index past the end of the array.
        srcPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            new StringBuilder("oldVal = ").append(oldVal).append(", newVal = ").append(newVal);
            if (null != mSrcCallback) {
                int property = newVal - 1;
                if (srcVersions.length > property) {
                    mSrcCallback.onChange(srcVersions[property]);
                }
            }
        });
        mSrcLanguageContainer.addView(srcPicker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Title is added after the picker, so it is drawn over the picker's top 50dp (offset 5dp)
        // in the same FrameLayout.
        mSrcLanguageTitle = new TextView(getContext());
        mSrcLanguageTitle.getPaint().setFakeBoldText(true);
        mSrcLanguageTitle.setText(ResHelper.getString(R.string.tran_src_language));
        configTitleText(mSrcLanguageTitle);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(50f));
        textParams.topMargin = ResHelper.dpToPxInt(5f);
        mSrcLanguageContainer.addView(mSrcLanguageTitle, textParams);

        // Swap icon; its drawable and tint are assigned in onThemeChanged, not here.
        mIconView = new ImageView(getContext());
        int width = ResHelper.dpToPxInt(24f);
        params = new LinearLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER_VERTICAL;
        mLanguageLayout.addView(mIconView, params);

        ViewGroup mTgtLanguageContainer = new FrameLayout(getContext());

        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mLanguageLayout.addView(mTgtLanguageContainer, params);

        // Target list uses the same CMS-then-default choice as the source list, but through the
        // target getters.
        String[] versions;
        if (null != PageTranslateLanguagesCMSModel.INSTANCE.getTargetLanguages()) {
            versions = PageTranslateLanguagesCMSModel.INSTANCE.getTargetLanguages();
        } else {
            versions = TranslateLanguageConfig.INSTANCE.getDefaultTargetLanguages();
        }

        // Looked up before the picker exists and applied once setMinValue and setMaxValue define
        // the 1..versions.length range.
        final int valuesIdx =
                TranslateLanguageConfig.INSTANCE.indexOfLanguage(versions, mSelectTgtLanguage);
        LanguagePicker tgtPicker = new LanguagePicker(getContext());
        tgtPicker.setMinValue(1);
        tgtPicker.setMaxValue(versions.length);
        tgtPicker.setValue(valuesIdx);
        tgtPicker.setWrapSelectorWheel(false);
        tgtPicker.setWheelItemCount(4, 1);
        tgtPicker.setSelectedTextSize(ResHelper.dpToPxFloat(14f));
        tgtPicker.setTextSize(ResHelper.dpToPxFloat(14f));
        tgtPicker.setTextColor(ResHelper.getColor("Text_Grey1"));
        tgtPicker.setSelectedTextColor(ResHelper.getColor("Quark_Blue"));
        tgtPicker.setItemHeight(ResHelper.dpToPxInt(40f));
        // Only the target picker has its divider color set to transparent here.
        tgtPicker.setDividerColor(ResHelper.getColor(R.color.transparent));
        tgtPicker.setSelectedTypeface(typeface);
        tgtPicker.setDisplayedValues(versions);
        // Same 1-based mapping as the source listener: newVal 1 reports versions[0].
        tgtPicker.setOnValueChangedListener(new LanguagePicker.OnValueChangeListener() {
            @Override
            public void onValueChange(LanguagePicker picker, int oldVal, int newVal) {
                new StringBuilder("oldVal = ").append(oldVal).append(", newVal = ").append(newVal);
                if (null != mTgtCallback) {
                    int property = newVal - 1;
                    if (versions.length > property) {
                        mTgtCallback.onChange(versions[property]);
                    }
                }
            }
        });
        mTgtLanguageContainer.addView(tgtPicker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Mirrors the source title: bold, centered, 50dp high and drawn over the target picker.
        mTgtLanguageTitle = new TextView(getContext());
        mTgtLanguageTitle.getPaint().setFakeBoldText(true);
        mTgtLanguageTitle.setText(ResHelper.getString(R.string.tran_tgt_language));
        configTitleText(mTgtLanguageTitle);
        textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(50f));
        textParams.topMargin = ResHelper.dpToPxInt(5f);
        mTgtLanguageContainer.addView(mTgtLanguageTitle, textParams);
    }

    /**
     * Builds a horizontal row: bold title on the left, a flexible spacer, the current-mode
     * subtitle and a 24dp arrow with 30dp right margin. Both the subtitle and the arrow open the
     * same popup, anchored at the arrow.
     */
    private void createTranslateModeSelector() {
        // 翻译模式标题
        mTranslateModeTitle = new TextView(getContext());
        mTranslateModeTitle.setId(View.generateViewId());
        mTranslateModeTitle.getPaint().setFakeBoldText(true);
        mTranslateModeTitle.setText(ResHelper.getString(R.string.text_translate_mode));
        mTranslateModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(14f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ResHelper.dpToPxInt(30f);
        mTranslateModeView.addView(mTranslateModeTitle, params);

        // Zero-size view with weight 1 absorbs all free width, pushing the subtitle and arrow to
        // the right edge.
        View spaceView = new View(getContext());
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 0);
        spaceParams.weight = 1;
        mTranslateModeView.addView(spaceView, spaceParams);

        // 翻译模式副标题
        mTranslateModeSubtitle = new TextView(getContext());
        // The stored mode setting wins; the config default is used only when the setting is
        // absent.
        int translateMode = TranslateLanguageConfig.INSTANCE.getDefaultTranslateMode();
        translateMode = SettingModel.getInstance().getInt("setting_page_translate_mode", translateMode);
        mTranslateModeSubtitle.setText(getTranslateModeSubtitleText(translateMode));
        mTranslateModeSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxInt(12f));
        mTranslateModeSubtitle.setPadding(0, 0, ResHelper.dpToPxInt(6f), 0);
        mTranslateModeView.addView(
                mTranslateModeSubtitle,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 右侧箭头
        mTranslateModeRightArrow = new ImageView(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ResHelper.dpToPxInt(24f), ResHelper.dpToPxInt(24f));
        arrowParams.rightMargin = ResHelper.dpToPxInt(30f);
        mTranslateModeView.addView(mTranslateModeRightArrow, arrowParams);

        // One popup instance is built here and shared by both click listeners below.
        TranslateModePopup popup = getTranslateModePopup();
        mTranslateModeSubtitle.setOnClickListener(v -> popup.showWithAnchor(mTranslateModeRightArrow));
        mTranslateModeRightArrow.setOnClickListener(v -> popup.showWithAnchor(mTranslateModeRightArrow));
    }

    /**
     * Creates the mode popup. On selection it first updates the subtitle text and then forwards
     * the chosen mode; it does not write the setting itself.
     */
    private TranslateModePopup getTranslateModePopup() {
        TranslateModePopup popup = new TranslateModePopup(getContext());
        popup.setOnTranslateModeSelected(transMode -> {
            mTranslateModeSubtitle.setText(getTranslateModeSubtitleText(transMode.getValue()));
            if (null != mTranslateModeSelectedCallback) {
                mTranslateModeSelectedCallback.onSelect(transMode);
            }
            // The selection handler must return a value, and it returns null.
            return null;
        });
        return popup;
    }

    /**
     * Only ONLY_TRANSLATED maps to the translation-only label; every other int, including unknown
     * values, shows the two-language comparison label.
     */
    private String getTranslateModeSubtitleText(int translateMode) {
        if (translateMode == TranslateLanguageConfig.TranslateMode.ONLY_TRANSLATED.getValue()) {
            return ResHelper.getString(R.string.text_translation_only);
        } else {
            return ResHelper.getString(R.string.text_two_languages_comparison);
        }
    }

    /**
     * Order matters: each row container is created and attached before its create method fills it.
     * onThemeChanged must run last because it uses mIconView, the language titles, mSelectLayout
     * and mLanguageContainer without null checks.
     */
    private void init() {
        mEnableAutoTranslate = CMSServiceUtil.getBooleanConfig("cms_auto_translate_switch", true);
        mContainerView = new LinearLayout(getContext());
        mContainerView.setOrientation(LinearLayout.VERTICAL);
        addView(mContainerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLanguageContainer = new FrameLayout(getContext());
        // 220dp-high card with 30dp margins on the left, top and right and none at the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(220f));
        int margin = ResHelper.dpToPxInt(30f);
        params.rightMargin = margin;
        params.topMargin = margin;
        params.leftMargin = margin;
        mContainerView.addView(mLanguageContainer, params);
        createLanguageSelectViews();

        // Only when CMS enables it is the auto-translate row added, with a 10dp top gap; otherwise
        // its fields remain null.
        if (mEnableAutoTranslate) {
            mTranslateSwitchView = new RelativeLayout(getContext());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(60f));
            params.topMargin = ResHelper.dpToPxInt(10f);
            mContainerView.addView(mTranslateSwitchView, params);
            createAutoTranslateSwitch();
        }
        // The dialog-reminder row has no top margin, so it follows the auto-translate row
        // directly, or the language card when that row is absent.
        mDialogReminderSwitchView = new RelativeLayout(getContext());
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(60f));
        mContainerView.addView(mDialogReminderSwitchView, params);
        createDialogReminderSwitch();

        // Vertically centered horizontal row, so the title, subtitle and arrow line up within its
        // 60dp height.
        mTranslateModeView = new LinearLayout(getContext());
        mTranslateModeView.setOrientation(LinearLayout.HORIZONTAL);
        mTranslateModeView.setGravity(Gravity.CENTER_VERTICAL);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxInt(60f));
        mContainerView.addView(mTranslateModeView, params);
        createTranslateModeSelector();

        onThemeChanged();
    }

    /**
     * Re-resolves every color and drawable by name through ResHelper, so calling it again after a
     * theme switch repaints the panel. Views that may not have been created are null-checked; the
     * language-card views always exist after init.
     */
    public void onThemeChanged() {
        mIconView.setImageDrawable(ResHelper.getDrawable("page_translate_swap.png"));
        // The swap icon is tinted with the same color as the titles, so a single-color asset
        // follows the theme.
        mIconView.setColorFilter(ResHelper.getColor("Text_Black"));
        int textColor = ResHelper.getColor("Text_Black");
        mSrcLanguageTitle.setTextColor(textColor);
        mTgtLanguageTitle.setTextColor(textColor);

        if (mTitleView != null) {
            mTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        }
        if (mSubtitleView != null) {
            mSubtitleView.setTextColor(ResHelper.getColor("Text_Grey1"));
        }
        if (mDialogReminderTitleView != null) {
            mDialogReminderTitleView.setTextColor(ResHelper.getColor("Text_Black"));
        }
        if (mDialogReminderSubtitleView != null) {
            mDialogReminderSubtitleView.setTextColor(ResHelper.getColor("Text_Grey1"));
        }
        if (mTranslateModeTitle != null) {
            mTranslateModeTitle.setTextColor(ResHelper.getColor("Text_Black"));
        }
        if (mTranslateModeSubtitle != null) {
            mTranslateModeSubtitle.setTextColor(ResHelper.getColor("Text_Grey1"));
        }
        if (mTranslateModeRightArrow != null) {
            mTranslateModeRightArrow.setImageDrawable(ResHelper.getSvgDrawable("open_sub_setting.svg"));
        }
        // The inner strip uses 8dp corners in the page-white color over the 16dp-cornered grey
        // card.
        mSelectLayout.setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPxInt(8f), ResHelper.getColor("OnPage_Bg_White")));
        mLanguageContainer.setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPxInt(16f), ResHelper.getColor("OnPage_Bg_Grey")));
    }

    /**
     * Can be called any time after construction; the switch listener reads the field on each
     * change, so a replacement applies from the next toggle, and null silences it.
     */
    public void setAutoTranslateSwitchChangeCallback(
            AutoTranslateSwitchChangeCallback autoTranslateSwitchChangeCallback) {
        mAutoTranslateSwitchChangeCallback = autoTranslateSwitchChangeCallback;
    }

    /**
     * Read by the dialog-reminder switch listener on each change; null stops forwarding.
     */
    public void setDialogReminderSwitchChangeCallback(
            DialogReminderSwitchChangeCallback dialogoffSwitchChangeCallback) {
        this.mDialogReminderSwitchChangeCallback = dialogoffSwitchChangeCallback;
    }

    /**
     * Receives the target language name from the versions array; it is not called for the initial
     * position set in createLanguageSelectViews.
     */
    public void setTgtCallback(TgtLanguageChangeCallback tgtCallback) {
        this.mTgtCallback = tgtCallback;
    }

    /**
     * Receives the source language name chosen on the picker, mapped from the 1-based picker
     * value.
     */
    public void setSrcCallback(SrcLanguageChangeCallback srcCallback) {
        this.mSrcCallback = srcCallback;
    }

    /**
     * Called after the subtitle has already been updated to the selected mode.
     */
    public void setTranslateModeSelectedCallback(TranslateModeSelectedCallback translateModeSelectedCallback) {
        this.mTranslateModeSelectedCallback = translateModeSelectedCallback;
    }


}
