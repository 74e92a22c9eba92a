/*
 * Routes the picture editor's bottom-panel actions through one BottomContainer. The show methods
 * build a menu fragment or view, attach the caller's listener and hand it to the container. The
 * is...Showing queries test the type of whatever the container currently shows. applyCurrentMenu
 * and applyEffectColor dispatch to the visible menu by its type and do nothing for other types.
 * setContainer must be called before any other method, because each one dereferences the field and
 * throws NullPointerException after releaseContainer. The members near the end only forward to the
 * queries and show methods above them.
 */
package com.veltatix.editor.view;

import android.animation.ObjectAnimator;

import androidx.fragment.app.Fragment;

import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.PictureEditorPage;
import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.crop.view.CropMenuView;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.mosaic.MosaicFragment;
import com.veltatix.editor.paint.PaintMenuFragment;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.virtual.view.BlurMenuView;
import com.veltatix.engine.bean.EffectColor;

public class BottomViewHelper {
    /**
     * Set by setContainer and cleared by releaseContainer; the helper keeps no other state and
     * forwards everything to this container.
     */
    private BottomContainer container;

    public void setContainer(BottomContainer container) {
        this.container = container;
    }

    public void releaseContainer(){
        container = null;
    }

    public void dismiss() {
        dismissFragment2(true);
    }

    /**
     * Passes allowAnim straight to the container; dismiss always passes true, so call this with
     * false to dismiss without allowing the animation.
     */
    public void dismissFragment2(boolean allowAnim){
        getContainer().dismissFragment(allowAnim);
    }

    /**
     * instanceof is false for null, so this and the other type checks return false when the
     * container shows no fragment.
     */
    public boolean isFilterMenuShowing() {
        return getContainer().getShowFragment() instanceof FilterMenuView;
    }

    public boolean isAdjustMenuShowing() {
        return getContainer().getShowFragment() instanceof AdjustMenuView;
    }

    public boolean isBlurMenuShowing() {
        return getContainer().getShowFragment() instanceof BlurMenuView;
    }

    public boolean isSpliceMenuShowing() {
        return getContainer().getShowFragment() instanceof SpliceFunctionFragment;
    }

    /**
     * Both slots are checked because showCropMenu places a plain View through showView, while the
     * other show methods here pass fragments.
     */
    public boolean hasShowingContent() {
        return getContainer().getShowFragment() != null || getContainer().getShowView() != null;
    }

    public BottomContainer getContainer() {
        return container;
    }

    /**
     * Also true while the splice menu is shown and reports its own caption panel as showing, not
     * only for a standalone CaptionMenuView.
     */
    public boolean isCaptionMenuShowing() {
        return getContainer().getShowFragment() instanceof CaptionMenuView
                || hasActiveSpliceFunction();
    }

    private boolean hasActiveSpliceFunction() {
        Fragment fragment = getContainer().getShowFragment();
        if (!(fragment instanceof SpliceFunctionFragment)) {
            return false;
        }
        return ((SpliceFunctionFragment) fragment).isCaptionMenuShowing();
    }

    public boolean isPaintMenuShowing() {
        return getContainer().getShowFragment() instanceof PaintMenuFragment;
    }

    public boolean isMosaicMenuShowing() {
        return getContainer().getShowFragment() instanceof MosaicFragment;
    }

    /**
     * Clears the paint menu's color picker selection or resets the caption style, either directly
     * or inside the splice menu; any other visible menu, or none, is left unchanged.
     */
    public void applyCurrentMenu() {
        Fragment fragment = getContainer().getShowFragment();
        if (fragment instanceof PaintMenuFragment) {
            ((PaintMenuFragment) fragment).clearColorPickerSelection();
        } else if (fragment instanceof CaptionMenuView) {
            ((CaptionMenuView) fragment).resetStyle();
        } else if (fragment instanceof SpliceFunctionFragment) {
            ((SpliceFunctionFragment) fragment).resetCaptionMenuPanel();
        }
    }

    public void showPaintMenu(PaintMenuFragment.PaintEventListener listener) {
        PaintMenuFragment fragment = new PaintMenuFragment();
        fragment.setEventListener(listener);
        getContainer().showFragment(fragment);
    }

    public void showSpliceMenu(SpliceFunctionFragment.FunctionEventListener functionEventListener,
                               PictureEditorPage.ICallbackHolder callbackHolder) {
        SpliceFunctionFragment fragment = new SpliceFunctionFragment();
        fragment.setFunctionListener(functionEventListener);
        fragment.setCallbackHolder(callbackHolder);
        // Unlike the other menus, the splice menu goes through showPushFragment rather than
        // showFragment.
        getContainer().showPushFragment(fragment);
    }

    /**
     * Sends the picked color to whichever of the paint, caption or splice menus is visible; with
     * any other menu, or none, the color is dropped.
     */
    public void applyEffectColor(EffectColor color) {
        Fragment fragment = getContainer().getShowFragment();
        if (fragment instanceof PaintMenuFragment) {
            ((PaintMenuFragment) fragment).setCurrentColor(color);
        } else if (fragment instanceof CaptionMenuView) {
            ((CaptionMenuView) fragment).applyEffectColor(color);
        } else if (fragment instanceof SpliceFunctionFragment) {
            ((SpliceFunctionFragment) fragment).applyEffectColor(color);
        }
    }

    public void showAdjustMenu(AdjustInfo info, AdjustMenuView.OnEventChangedListener listener) {
        AdjustMenuView adjustMenuView = AdjustMenuView.newInstance(info, 1);
        adjustMenuView.setOnEventChangedListener(listener);
        getContainer().showFragment(adjustMenuView);
    }

    /**
     * Same as showAdjustMenu, except that the given animators are handed to the container together
     * with the fragment.
     */
    public void showAdjustMenuAnimated(AdjustInfo info, AdjustMenuView.OnEventChangedListener listener, ObjectAnimator... allowAnimator) {
        AdjustMenuView adjustMenuView = AdjustMenuView.newInstance(info, 1);
        adjustMenuView.setOnEventChangedListener(listener);
        getContainer().showFragment(adjustMenuView, allowAnimator);
    }

    public void showBlurMenu(BlurMenuView.OnEventChangedListener listener) {
        BlurMenuView blurMenuView = BlurMenuView.newInstance();
        blurMenuView.setEventListener(listener);
        getContainer().showFragment(blurMenuView);
    }

    public void showMosaicMenu(MosaicFragment.MosaicEventListener listener) {
        MosaicFragment mosaicFragment = new MosaicFragment();
        mosaicFragment.setEventListener(listener);
        getContainer().showFragment(mosaicFragment);
    }

    public void showFilterMenu(FilterMenuView.OnEventChangedListener listener) {
        FilterMenuView filterMenuView = FilterMenuView.newInstance(1);
        filterMenuView.setOnEventChangedListener(listener);
        getContainer().showFragment(filterMenuView);

    }

    public void showCropMenu(CropMenuView.OnEventChangedListener listener, CropMenuView.OnRatioSelectListener ratioListener) {
        // The crop menu is a View, not a fragment, so it is built with the container's context and
        // placed through showView; hasShowingContent and showCaptionMenu check that slot as well.
        CropMenuView cropMenuView = new CropMenuView(container.getContext());
        cropMenuView.setOnEventChangedListener(listener);
        cropMenuView.setOnRatioSelectListener(ratioListener);
        getContainer().showView(cropMenuView);
    }

    public void showCaptionMenu(boolean isWaterCaption, boolean isFirstCaption, CaptionMenuView.OnEventChangedListener listener) {

        // Unlike the other show methods, the caption menu first clears both the view slot and the
        // fragment slot with dismissAll, so nothing left in either slot remains when it opens.
        if (getContainer().getShowView() != null || getContainer().getShowFragment() != null) {

            getContainer().dismissAll();

        }
        CaptionMenuView captionMenuView = CaptionMenuView.createInstance(isWaterCaption, isFirstCaption);
        captionMenuView.setOnEventChangedListener(listener);
        getContainer().showFragment(captionMenuView);
    }

    public void updateCaptionKeyboardHeight(int height) {
        // Only a CaptionInputView in the view slot receives the keyboard height; in every other
        // case the value is ignored.
        if (getContainer().getShowView() instanceof CaptionInputView) {

            ((CaptionInputView) getContainer().getShowView()).updateKeyBoardHeight(height);

        }
    }

    // The members the page and its gesture helper call, in their form.

    public boolean isMenuShowing() {
        return hasShowingContent();
    }

    public void hideMenu() {
        dismiss();
    }

    public BottomContainer getMenuPanel() {
        return getContainer();
    }

    public void showSpliceFunctionMenu(SpliceFunctionFragment.FunctionEventListener listener,
                                       PictureEditorPage.ICallbackHolder callbackHolder) {
        showSpliceMenu(listener, callbackHolder);
    }

    /** The menus that draw with a finger on the picture, under the magnifier. */
    public boolean isMagnifierMenuShowing() {
        return isPaintMenuShowing() || isMosaicMenuShowing();
    }

    /** The blur menu's mask takes the drags, so the picture stays put. */
    public boolean isGestureLocked() {
        return isBlurMenuShowing();
    }

    /** A long press shows the picture without the filter, the adjustment or the splice's effects. */
    public boolean allowsLongPress() {
        return isFilterMenuShowing();
    }

    /**
     * Together with allowsLongPress and allowsLongPressCompare, this splits the long-press cases
     * by which menu is visible: filter, adjust or splice.
     */
    public boolean allowsLongPressPreview() {
        return isAdjustMenuShowing();
    }

    public boolean allowsLongPressCompare() {
        return isSpliceMenuShowing();
    }
}
