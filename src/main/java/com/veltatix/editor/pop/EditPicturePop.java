/*
 * A small popup offering two actions, replace and delete, on an edited picture. Its content view
 * is inflated with a 4dp rounded dark background and given a fixed 106 by 51 dp size. Taps on
 * either label go to the listener set through setEventListener.
 */
package com.veltatix.editor.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.bririlin.browser.R;

/**
 *
 *  edit picture popup window
 */
public class EditPicturePop extends PopupWindow {
    /**
     * Read at click time rather than at construction, so the listener can be set or replaced after
     * the popup is built; while it is null, taps do nothing.
     */
    private OnEditEventListener mListener;

    public EditPicturePop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_picture, null);
        view.setBackground(CommonUtils.getRadiusDrawable(SizeUtils.dp2px(4), context.getResources().getColor(R.color.color_ff222222)));
        setContentView(view);
        setWidth(SizeUtils.dp2px(106));
        setHeight(SizeUtils.dp2px(51));
        setTouchable(true);
        // Being touchable outside and focusable lets a touch outside the popup dismiss it, as
        // PopupWindow does.
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Both views are looked up in the inflated layout, so that layout must contain these ids
        // or the casts below fail.
        TextView tvReplace = (TextView) view.findViewById(R.id.tv_replace);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onReplace();
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
    }

    /**
     * Plain factory that builds a new popup each call; no instance is cached.
     */
    public static EditPicturePop create(Context context) {
        return new EditPicturePop(context);
    }

    public void setEventListener(OnEditEventListener listener) {
        mListener = listener;
    }

    public interface OnEditEventListener {
        void onReplace();
        void onDelete();
    }
}
