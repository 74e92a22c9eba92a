/*
 * Installs a recycler listener on this ExpandableListView so that a row view moved to the scrap
 * heap gives up focus, and a focused EditText row also hides the soft keyboard. Every constructor
 * runs init() after the superclass constructor, so the listener is in place before any row is
 * recycled.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExpandableListViewEx extends ExpandableListView {
	private static transient ISurgeon $surgeonFlag;

	static {
		ReportUtil.addClassCallTime(1317330925);
	}

	public ExpandableListViewEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExpandableListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableListViewEx(Context context) {
		super(context);
		init();
	}

	private void init() {
			if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
					return;
			}
			setRecyclerListener(new AbsListView.RecyclerListener() {
					private static transient ISurgeon $surgeonFlag;

					@Override
					public void onMovedToScrapHeap(View view) {
							if (InstrumentAPI.support($surgeonFlag, "1")) {
									$surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
									return;
							}
							if (null != view) {
									// hasFocus() is true when the view or any descendant holds
									// focus, but the keyboard is hidden only when the recycled
									// view itself is an EditText; a focused EditText nested inside
									// a row just loses focus. The window token comes from the view
									// being scrapped.
									if (view.hasFocus()) {
											view.clearFocus();
											if (view instanceof EditText) {
													InputMethodManager imm = (InputMethodManager) view.getContext()
															.getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
											}
									}
							}
					}
			});

	}
}
