/*
 * Builds a folder overlay as a FrameLayout that stacks a background view, a LauncherView grid and
 * a drag-layer container, sizing them by how many widgets the folder holds. It passes the back key
 * and touches outside the folder to a FolderContract.Presenter and applies vertical offsets and
 * top margins that the presenter pushes back. setPresenter must run before any key or touch event
 * arrives, because both dispatch methods call mPresenter without a null check.
 */
package com.alrivik.feature.navigation.folder;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.navigation.LauncherContract;
import com.alrivik.feature.navigation.animlayer.NavigationAnimManager;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class FolderLayer extends FrameLayout implements FolderContract.View, IThemeChangeable, View.OnClickListener {

    private LauncherView mLauncherView;
    private View mFolderBgView;
    private FolderContract.Presenter mPresenter;
    private final List<WidgetInfo> mWidgetInfos;
    /**
     * A band below the background's bottom edge. Touches inside this band still count as outside
     * the folder even while the edit view is showing.
     */
    private int mFolderBottomOffsetY;
    /**
     * A strip at the bottom of the background that the in-folder hit test leaves out.
     */
    private int mBottomShadowHeight;

    public FolderLayer(@NonNull Context context, List<WidgetInfo> widgetInfos, boolean editable) {
        super(context);
        mWidgetInfos = widgetInfos;
        initViews(editable);
        onThemeChanged();
    }

    private void initViews(boolean editable) {
        int folderViewHeightFit;
        int folderBgHeight;
        final int padding = ResHelper.dpToPx(20);
        // More than 10 widgets selects the taller layout; a null list falls to the smaller one. In
        // both cases the background is 20dp taller than the grid.
        if (mWidgetInfos != null && mWidgetInfos.size() > 10) {
            folderViewHeightFit = ResHelper.dpToPx(267);
            folderBgHeight = ResHelper.dpToPx(287);
        } else {
            folderViewHeightFit = ResHelper.dpToPx(188);
            folderBgHeight = ResHelper.dpToPx(208);
        }

        // Added first so that it draws beneath the grid.
        mFolderBgView = new FolderBgView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, folderBgHeight);
        addView(mFolderBgView, layoutParams);

        mLauncherView = new LauncherView(getContext(), editable, editable);
        mLauncherView.setGridViewPadding(ResHelper.dpToPx(15), ResHelper.dpToPx(14), ResHelper.dpToPx(15), 0);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, folderViewHeightFit);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        addView(mLauncherView, layoutParams);

        // Added last so that dragged icons draw above both the background and the grid; the
        // LauncherView renders its drag layer into this container.
        FrameLayout DragLayerContainer = new FrameLayout(getContext());
        addView(DragLayerContainer);
        mLauncherView.setDragLayerContainer(DragLayerContainer);
        mFolderBottomOffsetY = ResHelper.dpToPx(60);
        mBottomShadowHeight = ResHelper.dpToPx(10);
    }

    /**
     * Drag state is checked first, so a drag that leaves the folder's bounds keeps receiving
     * events.
     */
    private boolean isTouchOnVaildArea(MotionEvent event) {
        if (mPresenter.isDuringDragState()) {
            return true;
        }
        if (isTouchInFolder(event)) {
            return true;
        }
        if (mPresenter.isEditViewShowing() && isTouchBelowFolder(event)) {
            return true;
        }

        return false;
    }

    private boolean isTouchBelowFolder(MotionEvent event) {
        float y = event.getY();
        int offset = mFolderBottomOffsetY;
        // With more than 10 items the band is dropped and any touch below the background counts.
        if (mLauncherView != null && mLauncherView.getLauncherGridAdapter() != null && mLauncherView.getLauncherGridAdapter().getCount() > 10) {
            offset = 0;
        }
        // Example: background y=100, height=500, offset=180 gives a valid-below threshold of y >
        // 780. A touch at y=700 is therefore outside.
        return y > mFolderBgView.getY() + mFolderBgView.getHeight() + offset;
    }

    private boolean isTouchInFolder(MotionEvent event) {
        float y = event.getY();
        // Inclusive range from the background's top to its bottom minus the shadow strip.
        return y <= (mFolderBgView.getY() + mFolderBgView.getHeight() - mBottomShadowHeight) && y >= mFolderBgView.getY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both DOWN and UP so that nothing underneath sees it, but the
        // presenter is notified only once, on UP.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPresenter.handleBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture unconsumed by this layer while any navigation
        // animation runs.
        if (NavigationAnimManager.getInstance().hasRunningAnim()) {
            return false;
        }
        //在点击位置不属于Dialog范围的要隐藏dialog
        if (!isTouchOnVaildArea(event) && !mPresenter.isEnterNaviEditClick()) {
            // The whole outside gesture is swallowed, but the close fires only on ACTION_UP, so
            // one tap closes the folder once.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mPresenter.onClickOutside();
            }
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clears the controller's edit-entry flag at the end of an accepted gesture, so later
            // outside taps close the folder again.
            mPresenter.setEnterNaviEditClick(false);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public View getFolderBgView() {
        return mFolderBgView;
    }

    @Override
    public LauncherContract.View getLauncherView() {
        return mLauncherView;
    }

    @Override
    public void offsetContentY(int y) {
        // The background sits 10dp above the grid at every offset.
        mFolderBgView.setTranslationY(y - ResHelper.dpToPx(10));
        mLauncherView.setTranslationY(y);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            mPresenter.onClickOutside();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (FolderContract.Presenter) presenter;
    }

    @Override
    public void updateLayout(int topMargin) {
        // Only FrameLayout params carry a topMargin, so other param types are left untouched.
        if (mFolderBgView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) mFolderBgView.getLayoutParams()).topMargin = topMargin;
        }
        if (mLauncherView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) mLauncherView.getLayoutParams()).topMargin = topMargin;
        }
    }

    @Override
    public void onThemeChanged() {
    }
}
