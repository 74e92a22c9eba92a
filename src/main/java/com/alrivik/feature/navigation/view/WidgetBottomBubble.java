/*
 * Builds a horizontal panel with an optional 24dp icon, decoded from the file path in the widget's
 * bubble infos, followed by a text that fills the rest of the width and ends with an ellipsis
 * after two lines. The radius type picks which top corner is square. A click anywhere on the panel
 * is passed to the listener that is set at that moment.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * The lower part of a navigation widget's bubble: a rounded panel under the widget with the
 * bubble's title icon and text (the widget's bubble infos). The corner next to the widget stays
 * square on the side the bubble leans to (a widget in the first or last column).
 */
public class WidgetBottomBubble extends LinearLayout {

    public enum RadiusType {
        LEFT, CENTER, RIGHT
    }

    public interface OnBubbleClickListener {
        void onBubbleClick();
    }

    private OnBubbleClickListener mOnBubbleClickListener;

    public WidgetBottomBubble(Context context, RadiusType radiusType, WidgetInfo widgetInfo) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ResHelper.dpToPxI(14);
        setPadding(padding, 0, padding, 0);

        float radius = ResHelper.dpToPxI(14);
        float left = radiusType == RadiusType.LEFT ? 0 : radius;
        float right = radiusType == RadiusType.RIGHT ? 0 : radius;
        GradientDrawable bg = new GradientDrawable();
        // GradientDrawable reads the radii as pairs for top-left, top-right, bottom-right and
        // bottom-left; LEFT squares the top-left corner, RIGHT the top-right corner, and CENTER
        // rounds all four at 14dp.
        bg.setCornerRadii(new float[]{left, left, right, right, radius, radius, radius, radius});
        bg.setColor(ResHelper.getColor("default_bubble"));
        setBackground(bg);

        String iconPath = widgetInfo != null ? widgetInfo.getBubbleInfo("bubble_title_icon_path") : null;
        if (!TextUtils.isEmpty(iconPath)) {
            // When the file cannot be decoded, decodeFile returns null; no icon view is added and
            // the text starts right after the padding.
            Bitmap icon = BitmapFactory.decodeFile(iconPath);
            if (icon != null) {
                ImageView iconView = new ImageView(context);
                iconView.setImageBitmap(icon);
                int size = ResHelper.dpToPxI(24);
                LayoutParams lp = new LayoutParams(size, size);
                lp.rightMargin = ResHelper.dpToPxI(8);
                addView(iconView, lp);
            }
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ResHelper.getColor("default_white"));
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(widgetInfo != null ? widgetInfo.getBubbleInfo("bubble_content_text") : null);
        // A width of 0 with weight 1 gives the text whatever width is left after the icon and its
        // 8dp margin, so a long text wraps and is ellipsized instead of pushing the panel wider.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // The listener field is read at click time, so setOnBubbleClickListener works after
        // construction; with no listener set, the click is taken and nothing happens.
        setOnClickListener(v -> {
            if (mOnBubbleClickListener != null) {
                mOnBubbleClickListener.onBubbleClick();
            }
        });
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        mOnBubbleClickListener = listener;
    }
}
