/*
 * Drives the enhance bar's presenter against a real EditText under Robolectric. While the field is
 * empty, the view sits in its address-key state until a tip is offered. Tapping the tip writes it
 * into the field and returns the bar to address keys, and a keyword tap inserts at the cursor.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The search page's enhance bar offers the page's tip while the field is empty, else the address keys, and its taps write into the field. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputEnhancePresenterTest {

    @Test
    public void tipWhileEmptyThenAddressKeysThatWriteAtTheCursor() {
        SearchInputEnhanceView view = new SearchInputEnhanceView(RuntimeEnvironment.getApplication());
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // The null arguments are enough for this path. attachEditText runs before any tap because
        // the taps write into the attached field.
        SearchInputEnhancePresenter presenter = new SearchInputEnhancePresenter(null, view, null);
        presenter.attachEditText(editText);
        assertSame(view.mURLState, view.getCurState());

        presenter.showSearchTip("页面标题");
        assertSame(view.mInputAssociationState, view.getCurState());
        presenter.onClickInputAssociationItem("页面标题");
        assertEquals("页面标题", editText.getText().toString());
        assertSame(view.mURLState, view.getCurState());

        editText.setText("example");
        // The cursor sits after the seventh character, the end of "example", so ".com" lands at
        // index 7 and the field becomes "example.com".
        editText.setSelection(7);
        presenter.onClickKeyword(".com");
        assertEquals("example.com", editText.getText().toString());
    }
}
