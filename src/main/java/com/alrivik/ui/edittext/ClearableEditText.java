/*
 * Wraps an EditText and a tappable "×" label in one horizontal row, where the field takes all the
 * width the label leaves and tapping the label empties the field. The setters and the focus
 * override forward to the inner field, so callers configure and focus the row as if it were the
 * field.
 */
package com.alrivik.ui.edittext;

import android.content.Context;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A text field with a button beside it that clears it; its text is read as a String. */
public class ClearableEditText extends LinearLayout {
    private final EditText mEditText;

    public ClearableEditText(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        // Width 0 with weight 1 gives the field whatever width remains once the label is measured.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView clear = new TextView(context);
        clear.setText("\u00d7");
        clear.setTextSize(20f);
        clear.setPadding(16, 0, 16, 0);
        // Clearing only empties the text; the input type, transformation and single-line settings
        // stay as they were.
        clear.setOnClickListener(v -> mEditText.setText(""));
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setSingleLine() {
        mEditText.setSingleLine();
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setTransformationMethod(TransformationMethod method) {
        mEditText.setTransformationMethod(method);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }
}
