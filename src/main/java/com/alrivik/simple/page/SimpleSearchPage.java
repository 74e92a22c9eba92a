/*
 * Full-screen search page in which a FrameLayout wraps a ConstraintLayout whose only child is the
 * search editor, pinned to the bottom. All four constructors run initViews, so the layout is the
 * same however the page is inflated. onEnter resets the editor on each entry by focusing it,
 * clearing its text and showing the keyboard. getSearchBar exposes the editor to callers, and
 * setPresenter ignores its argument.
 */
package com.alrivik.simple.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.simple.view.SimpleSearchEditor;

public class SimpleSearchPage extends FrameLayout implements MvpView {


    private SimpleSearchEditor mSearchBar;
    /**
     * The field initializer runs after the super constructor and before initViews, so clRoot
     * already exists when initViews adds it.
     */
    private ConstraintLayout clRoot = new ConstraintLayout(getContext());

    public SimpleSearchPage(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SimpleSearchPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleSearchPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SimpleSearchPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public SimpleSearchEditor getSearchBar() {
        return mSearchBar;
    }

    private void applyConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clRoot);
        // Only the bottom edge is constrained; with MATCH_PARENT width the editor spans the full
        // width and sits at the bottom.
        constraintSet.connect(mSearchBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(clRoot);
    }

    private void initViews() {
        // Being clickable makes the page consume taps, so they do not fall through to views behind
        // it.
        setClickable(true);
        mSearchBar = new SimpleSearchEditor(getContext());
        mSearchBar.setId(View.generateViewId());
        addView(clRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clRoot.addView(mSearchBar, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyConstraintSet();
    }

    public void onEnter() {
        // Focus is requested first, so the editor is focused when its text is cleared and the
        // keyboard is requested.
        mSearchBar.requestFocus();
        mSearchBar.clear();
        mSearchBar.showKeyboard();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {

    }
}
