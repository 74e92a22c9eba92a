/*
 * Inflates a layout holding an image and a text view into this frame, then forwards image and text
 * setters to those two children.
 */
package com.bririlin.takephoto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;

public class FunctionBtn extends FrameLayout {

    private ImageView mImage;
    private TextView mText;
    public FunctionBtn(Context context) {
        super(context);
        init();
    }

    public FunctionBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this with true attaches the inflated views as children, so the findViewById
        // calls below can find them. The layout must contain the ids image and text, or the fields
        // stay null and the setters throw.
        LayoutInflater.from(getContext()).inflate(R.layout.uapp_function_btn, this, true);
        mImage = findViewById(R.id.image);
        mText = findViewById(R.id.text);
    }

    /**
     * Takes a drawable resource id despite the method name; the overload below takes a Drawable
     * itself.
     */
    public void setImageDrawable(int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }
}
