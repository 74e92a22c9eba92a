/*
 * A fragment that shows a two-tab menu, material and style, for editing either a text caption or a
 * watermark, with the mode taken from the is_water_caption argument. initView reads the arguments,
 * binds the views, builds the pager from a CaptionMaterialFragment and a CaptionStyleFragment, and
 * wires the operation layout's opacity seek bar and undo/redo buttons to the presenter. Edits made
 * in the child fragments are forwarded to the OnEventChangedListener, and most are followed by
 * presenter.saveMenuRecord(), which adds an undo/redo record. initData clears the presenter's
 * records and sets the seek bar from the presenter. The back and complete buttons call
 * presenter.confirm(false) or confirm(true), and the complete button can stop at a pay panel
 * instead of confirming.
 */
package com.veltatix.editor.caption.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.editor.EditState;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.caption.intef.CaptionBaseContract;
import com.veltatix.editor.caption.presenter.CaptionBasePresenter;
import com.veltatix.editor.common.adapter.BaseFragmentPagerAdapter;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.common.interf.IBaseEventChangedListener;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.engine.bean.EffectColor;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CaptionMenuView extends BaseMvpFragment<CaptionBasePresenter> implements View.OnClickListener, CaptionBaseContract.CaptionBaseView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in a fixed order: index 0 is the material fragment and index 1 is the style fragment.
     * resetStyle, updateState and the material listener cast list entries by these positions.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    /**
     * Tab titles, kept parallel to fragments so that the adapter pairs title i with page i.
     */
    List<String> titles = new ArrayList<>(2);
    private static final String KEY_IS_WATER_CAPTION = "is_water_caption";
    private static final String KEY_CREATE_NEW = "create_new";
    private static final String KEY_IS_SPLICE_EDIT = "is_splice_edit";
    private CaptionMaterialFragment materialFragment;
    private boolean isWaterCaption;
    /**
     * May be null; every forward to it checks for null first.
     */
    private CaptionMenuView.OnEventChangedListener listener;
    private OperationLayout operationLayout;
    private boolean createNew;
    private AssetInfo watermarkInfo;
    private AssetInfo captionInfo;
    /**
     * Package ids of the SVIP assets clicked in the material tab. The set is created on the first
     * SVIP click and checked when the complete button is pressed.
     */
    private Set<String> vipPackageIds;
    private boolean isSpliceEdit;
    /**
     * Reused by isTouchOnMenu so that no Rect is allocated on each touch event.
     */
    private final Rect hitRect = new Rect();

    private static final String TAG = "CaptionMenuView";

    /**
     * A fragment built through this constructor starts in create-new mode.
     */
    public CaptionMenuView() {
        createNew = true;
    }


    public static CaptionMenuView createInstance(boolean createNew, boolean isWaterCaption) {
        return createInstanceWithFlags(createNew, isWaterCaption, false);
    }

    /**
     * createNew is passed through the constructor field. The water-caption and splice flags go
     * into the arguments bundle that initView reads back.
     */
    public static CaptionMenuView createInstanceWithFlags(boolean createNew, boolean isWaterCaption, boolean spliceEdit) {
        CaptionMenuView captionMenuView = new CaptionMenuView(createNew);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_WATER_CAPTION, isWaterCaption);
        bundle.putBoolean(KEY_IS_SPLICE_EDIT, spliceEdit);
        captionMenuView.setArguments(bundle);
        return captionMenuView;
    }

    public CaptionMenuView(boolean createNew) {
        this.createNew = createNew;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_caption_memu;
    }

    /**
     * Must run after initView has bound operationLayout, because it dereferences that field at
     * once.
     */
    private void initListeners(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_complete).setOnClickListener(this);

        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is read as a percentage, so progress 75 gives opacity 0.75. Only
                    // changes made by the user reach the presenter, so the setSeekBarProgress
                    // calls in initData and updateState do not feed back into setOpacity.
                    float opacity = seekBar.getProgress() / 100f;
                    presenter.setOpacity(opacity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag saves one record when the finger lifts, instead of one record for each
                // progress step.
                presenter.saveMenuRecord();
            }
        });

        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            @Override
            public void onRedo() {
                // After the history moves, the listener is told the current mode so that the host
                // can redraw.
                presenter.redoRecords();
                if (listener != null) {
                    listener.onStateChanged(isWaterCaption);
                }
            }

            @Override
            public void onUndo() {
                presenter.undoRecords();
                if (listener != null) {
                    listener.onStateChanged(isWaterCaption);
                }
            }

            @Override
            public void onEndContrast() {

            }

            @Override
            public void onStartContrast() {

            }
        });
    }


    /**
     * setupFragments must fill fragments and titles before the adapter is built. The child
     * fragment manager ties the pages to this fragment's lifecycle.
     */
    private void initPager() {
       setupFragments();
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
                getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setNestedScrollingEnabled(false);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupFragments() {
        // Both lists are cleared first, so a rebuilt pager does not hold duplicate pages or
        // titles.
        titles.clear();
        titles.add(getResources().getString(R.string.edit_caption_tab_material));
        titles.add(getResources().getString(R.string.edit_caption_tab_style));
        fragments.clear();
        materialFragment = CaptionMaterialFragment.newInstance(isWaterCaption);
        // In create-new mode the material tab is asked to auto-select an item.
        materialFragment.setAutoSelect(createNew);
        materialFragment.setCaptionMaterialListener(new CaptionMaterialFragment.CaptionMaterialListener() {
            @Override
            public void onStyleItemClick(AssetInfo assetInfo, int position) {
                // SVIP assets are remembered here so that the complete button can check them
                // against the captions in use.
                if (assetInfo.isSVip()) {
                    if (vipPackageIds == null) {
                        vipPackageIds = new HashSet<>();
                    }
                    vipPackageIds.add(assetInfo.getPackageId());
                }
                if (listener != null) {
                    // The type 24 branch shows the work mark, stores the asset as watermarkInfo
                    // and resets opacity to 100. The other branch stores captionInfo and shows the
                    // caption without selecting it. Both branches run only when a listener is set.
                    if (assetInfo.getType() == 24) {
                        listener.showWorkMark();
                        watermarkInfo = assetInfo;
                        operationLayout.setSeekBarProgress(100);
                    } else {
                        captionInfo = assetInfo;
                        listener.showCaption(false);
                    }
                }
                // A click on position 0 is tracked as "original" under the current mode.
                if(position==0){
                    if (isWaterCaption) {
                        BuriedPointToolUtils.trackActionClick("watermark", "original");
                    } else {
                        BuriedPointToolUtils.trackActionClick("text", "original");
                    }
                }
                // Refreshes the style tab from the presenter, so its controls reflect whether the
                // new asset has an effect.
                if(fragments.size()>1){
                    CaptionStyleFragment captionStyleFragment= (CaptionStyleFragment) fragments.get(1);
                    captionStyleFragment.setHasEffect(presenter.hasEffect(isWaterCaption));
                    captionStyleFragment.initData();
                }
                // Saved after the listener has applied the asset, so the record includes it.
                presenter.saveMenuRecord();
            }
        });
        fragments.add(materialFragment);
        CaptionStyleFragment captionStyleFragment = CaptionStyleFragment.newInstance(isWaterCaption);
        captionStyleFragment.setOnEventChangedListener(new CaptionStyleFragment.OnEventChangedListener() {
            @Override
            public void onColorChange(float a, float r, float g, float b) {
                if (listener != null) {
                    listener.onColorChange(a, r, g, b);
                }
                presenter.saveMenuRecord();
            }

            @Override
            public void onColorPanelChanged(float a, float r, float g, float b) {
                if (listener != null) {
                    listener.onColorChange(a, r, g, b);
                }
            }

            @Override
            public void onColorPanelChangedFinish() {
                presenter.saveMenuRecord();
            }

            @Override
            public void changBold(boolean isBold) {
                if (listener != null) {
                    listener.changBold(isBold);
                }
                presenter.saveMenuRecord();

            }

            @Override
            public void changItalic(boolean isItalic) {
                if (listener != null) {
                    listener.changItalic(isItalic);
                }
                presenter.saveMenuRecord();
            }

            @Override
            public void changUnderline(boolean isUnderline) {
                if (listener != null) {
                    listener.changUnderline(isUnderline);
                }
                presenter.saveMenuRecord();
            }

            @Override
            public void spell(boolean selected) {
                if (listener != null) {
                    listener.spell(selected);
                }
                presenter.saveMenuRecord();
            }

            @Override
            public void onColorPicked(boolean isOpen) {
                if (listener != null) {
                    listener.onColorPicked(isOpen);
                }
            }
        });
        fragments.add(captionStyleFragment);
    }


    /**
     * Adds a default caption through the helper, then asks the listener to show it as selected.
     */
    public void showCaption2() {
        CaptionEventHelper.addDefaultCaption();
        if (listener != null) {
            listener.showCaption(true);
        }
    }

    public void resetRecords() {
        // Skipped if no presenter is attached yet.
        if (presenter != null) {
            presenter.clearRecords();
            presenter.checkUndoRedoState();
        }
    }

    public boolean isWaterCaption() {
        return isWaterCaption;
    }

    /**
     * 应用当前修改的属性效果
     */
    public void applyChanges() {
        // Saves the current state first. updateState then sets the seek bar and both tabs from the
        // presenter, and the caption is shown as selected.
        if (presenter != null) {
            presenter.saveMenuRecord();
        }
        updateState();
        if (listener != null) {
            listener.showCaption(true);
        }
    }

    public void resetStyle() {
        // Acts only once the style page exists at index 1.
        if (fragments.size() > 1) {
            ((CaptionStyleFragment) fragments.get(1)).setDefaultState(false);
        }
    }

    public void saveRecord() {
        if (presenter != null) {
            presenter.saveMenuRecord();
        }
    }

    /**
     * setupFragments reads this value when it creates the material fragment, and initData reads it
     * too. Changing it later affects only those calls that come after.
     */
    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // With no arguments bundle, both flags stay false and the menu runs in text-caption mode
        // without splice edit.
        if (bundle != null) {
            this.isWaterCaption = bundle.getBoolean(KEY_IS_WATER_CAPTION, false);
            this.isSpliceEdit = bundle.getBoolean(KEY_IS_SPLICE_EDIT, false);
        }
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        operationLayout = view.findViewById(R.id.ll_operation_layout);
        // The contrast control is hidden; this menu's onStartContrast and onEndContrast do
        // nothing.
        operationLayout.setContrastVisible(false);
        if (isWaterCaption) {
            operationLayout.setEditorType("watermark");
        } else {
            operationLayout.setEditorType("text");
        }
        initPager();
        initListeners(view);
    }


    public void setOnEventChangedListener(CaptionMenuView.OnEventChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void release() {
    }

    /**
     * While the operation layout is INVISIBLE, every touch counts as on the menu. Otherwise the
     * event point must fall inside the layout's hit rect, which is in the parent's coordinates,
     * and must also pass touchTransparentRegion.
     */
    public boolean isTouchOnMenu(MotionEvent ev) {
        View rootView = operationLayout;
        if (rootView == null) {
            return false;
        }
        if (rootView.getVisibility() == View.INVISIBLE) {
            return true;
        }
        rootView.getHitRect(hitRect);
        return hitRect.contains((int) ev.getX(), (int) ev.getY()) && operationLayout.touchTransparentRegion(ev);
    }

    /**
     * 设置对应字幕的颜色
     */
    public void setTextColor(EffectColor effectColor) {
        if (viewPager != null) {
            // The color is passed on only when the current page is the style page; on the material
            // page it is ignored.
            int position = viewPager.getCurrentItem();
            if (position >= 0 && position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                if (fragment instanceof CaptionStyleFragment) {
                    ((CaptionStyleFragment) fragment).setTextColor(effectColor);
                }
            }
        }
    }

    @Override
    protected void initData() {
        if (presenter != null) {
            // Each time data loads, the history starts empty and the undo/redo buttons are
            // updated.
            presenter.clearRecords();
            presenter.checkUndoRedoState();
            if (!isWaterCaption) {
                // A new text caption gets a default caption, records it as the first history entry
                // and starts at full opacity. An existing caption takes the presenter's opacity:
                // 0.4 becomes 40, and the int cast truncates 0.555 to 55.
                if (createNew) {
                    showCaption2();
                    presenter.saveMenuRecord();
                    operationLayout.setSeekBarProgress(100);
                } else {
                    float opacity = presenter.getOpacity();
                    operationLayout.setSeekBarProgress((int) (opacity * 100));
                }
            } else {
                float workMarkOpacity = presenter.getWorkMarkOpacity();
                operationLayout.setSeekBarProgress((int) (workMarkOpacity * 100));
            }
            // The presenter is told the mode after the seek bar and the first record are set up.
            presenter.setEditMode(createNew, isWaterCaption);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Cancelling confirms with false before the listener is told.
            presenter.confirm(false);
            if (listener != null) {
                listener.onCancel();
            }
            // Cancel is tracked only when EditState.getEditMode() returns 1.
            if (EditState.getEditMode() == 1) {
                if (isWaterCaption) {
                    BuriedPointToolUtils.trackActionClick("watermark", "cancel");
                } else {
                    BuriedPointToolUtils.trackActionClick("text", "cancel");
                }
            }
        } else if (id == R.id.iv_complete) {
            // If a clicked SVIP package is still used by a caption and the user is not an SVIP,
            // the pay panel opens. The method then returns without confirming, so the menu stays
            // open.
            if (vipPackageIds != null && !vipPackageIds.isEmpty()) {
                if (presenter.hasCaptionWithStyle(vipPackageIds) && !PictureEditorHostService.getInstance().isCloudDriveSvip()) {
                    PictureEditorHostService.getInstance().showPayPanel();
                    return;
                }
            }
            presenter.confirm(true);
            if (listener != null) {
                listener.onConfirm();
            }
            if (isWaterCaption) {
                // With no stored asset, or an empty package id, the map stays null and the stat is
                // sent without material_id.
                String packageId = watermarkInfo != null ? watermarkInfo.getPackageId() : "";
                HashMap<String, String> map = null;
                if(!TextUtils.isEmpty(packageId)){
                    map = new HashMap<>();
                    map.put("material_id",packageId);
                }

                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),BuriedPointToolUtils.buildSpm(".watermark.save"),"watermark_save",map);
                BuriedPointToolUtils.trackActionClick("watermark", "confirm");
            } else {
                String packageId = captionInfo != null ? captionInfo.getPackageId() : "";
                HashMap<String, String> map = null;
                if(!TextUtils.isEmpty(packageId)){
                    map = new HashMap<>();
                    map.put("material_id",packageId);
                }
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),BuriedPointToolUtils.buildSpm(".text.save"),"text_save",map);
                BuriedPointToolUtils.trackActionClick("text", "confirm");
            }
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean canUndo, boolean canRedo) {
        operationLayout.setUndoEnable(canUndo);
        operationLayout.setRedoEnable(canRedo);
    }

    public void setSelection(int index) {
        // Index 0 selects the material tab and index 1 selects the style tab.
        viewPager.setCurrentItem(index);
    }

    /**
     * 应用改变之后，刷新UI
     */
    @Override
    public void updateState() {
        // The seek bar follows the opacity for the active mode: work mark opacity for a watermark,
        // caption opacity otherwise.
        if (isWaterCaption) {
            if (presenter != null) {
                float workMarkOpacity = presenter.getWorkMarkOpacity();
                operationLayout.setSeekBarProgress((int) (workMarkOpacity * 100));
            }
        } else {
            if (presenter != null) {
                float opacity = presenter.getOpacity();
                operationLayout.setSeekBarProgress((int) (opacity * 100));
            }
        }
        if (fragments.size() > 1) {
            CaptionStyleFragment itemFragment = (CaptionStyleFragment) fragments.get(1);
            // With no presenter attached, the style tab is told there is no effect.
            itemFragment.setHasEffect(presenter != null && presenter.hasEffect(isWaterCaption));
            itemFragment.initData();
            CaptionMaterialFragment captionMaterialFragment = (CaptionMaterialFragment) fragments.get(0);
            // The material tab re-marks its selected item to match the applied state.
            captionMaterialFragment.refreshSelection();
        }

    }

    /**
     * Callbacks to the host for changes made in this menu. Every call from this class is skipped
     * while no listener is set.
     */
    public interface OnEventChangedListener extends IBaseEventChangedListener {

        /**
         * 点击了颜色选择
         */
        void onColorPicked(boolean isOpen);

        void changItalic(boolean isItalic);

        void changBold(boolean isBold);

        void changUnderline(boolean isUnderline);

        /**
         * Receives the style fragment's selected flag unchanged.
         */
        void spell(boolean useEnglishFont);

        /**
         * Fired after each undo and redo, with the current mode.
         */
        void onStateChanged(boolean isWaterCaption);

        /**
         * @param select 是否选中一个字幕
         */
        void showCaption(boolean select);

        /**
         * Fired when a type 24 asset is clicked in the material tab.
         */
        void showWorkMark();

        void onColorChange(float a, float r, float g, float b);

    }

    // The page's, the splice menu's and the bottom helper's calls, in their form.

    /** The touch is taken by the menu (its operation layout). */
    public boolean consumeTouch(MotionEvent event) {
        // Same result as isTouchOnMenu, including true while the operation layout is invisible.
        return isTouchOnMenu(event);
    }

    public void setEffectColor(EffectColor effectColor) {
        // Like applyEffectColor, this delegates to setTextColor, so it takes effect only while the
        // style page is showing.
        setTextColor(effectColor);
    }

    public void applyEffectColor(EffectColor effectColor) {
        setTextColor(effectColor);
    }
}
