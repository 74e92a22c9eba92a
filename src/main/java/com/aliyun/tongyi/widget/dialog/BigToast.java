/*
 * Builds a custom toast that shows a line of text with an optional status icon, centred on screen
 * by default. All static factories lead to the one private constructor: makeNewText maps a status
 * constant to a drawable, and the shorter makeText overloads fill in -1 (no icon) or LENGTH_SHORT.
 * The constructor inflates the content layout, fills it and installs it as the view of a platform
 * Toast kept in mToast. setContent, setGravity, show and cancel then act on that Toast.
 */
package com.aliyun.tongyi.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BigToast {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * These values are the reverse of the platform's, where Toast.LENGTH_SHORT is 0 and
     * Toast.LENGTH_LONG is 1, so they are translated in the constructor rather than passed on.
     */
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 0;
    private int duration;
    private Toast mToast;

    public static BigToast makeText(Context context, CharSequence text) {
        // -1 is the icon id here, which hides the icon, and the three-argument overload then
        // supplies LENGTH_SHORT.
        return makeText(context, text, -1);
    }

    public static final int GOOD = 1;
    public static final int FAIL = 2;
    public static final int INFO = 3;
    public static final int NONE = 4;


    public static BigToast makeNewText(Context context, CharSequence text, @Status int status) {
        return makeNewText(context, text, status, LENGTH_SHORT);
    }

    /**
     * NONE, or any status other than GOOD, FAIL and INFO, falls through to -1 and gets a text-only
     * toast.
     */
    public static BigToast makeNewText(Context context, CharSequence text, @Status int status, @Duration int duration) {
        if (status == GOOD) {
            return makeText(context, text, R.drawable.ic_tip_success, duration);
        }
        if (status == FAIL) {
            return makeText(context, text, R.drawable.ic_tip_exception, duration);
        }
        if (status == INFO) {
            return makeText(context, text, R.drawable.ic_tip_waring, duration);
        }
        return makeText(context, text, -1, duration);
    }

    public static BigToast makeText(Context context, CharSequence text, int iconResId) {
        return makeText(context, text, iconResId, LENGTH_SHORT);
    }


    public static BigToast makeText(Context context, CharSequence text, int iconResId, @Duration int duration) {
        return new BigToast(context, text, duration, iconResId);
    }

    private BigToast(Context context, CharSequence text, @Duration int duration, int iconResId) {
        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflate.inflate(R.layout.toast_content, null);
        TextView contentText = rootView.findViewById(R.id.content);
        ImageView iconIv = rootView.findViewById(R.id.icon);
        // An icon id of -1 hides the icon entirely with GONE; any other id is loaded and shown.
        if (iconIv == null || iconResId == -1) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setImageResource(iconResId);
            iconIv.setVisibility(View.VISIBLE);
        }
        contentText.setText(text);
        float height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        mToast = new Toast(context);
        int screenRealHeight = ScreenUtils.getScreenRealHeight(context);

        // Only LENGTH_SHORT (1) maps to a short toast. Any other value, such as LENGTH_LONG (0) or
        // -1, gives Toast.LENGTH_LONG.
        mToast.setDuration(duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Both gravity flags are the same, so this is plain centring with zero offsets; setGravity
        // can replace it before show().
        mToast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        mToast.setView(rootView);
    }

    /**
     * Updates the already-built view in place. Null or empty content keeps the current text. Only
     * a positive icon id shows an icon, so both 0 and -1 hide it.
     */
    public void setContent(CharSequence content, int iconResId) {
        if (mToast != null) {
            View view = mToast.getView();
            TextView contentText = view.findViewById(R.id.content);
            ImageView iconIv = view.findViewById(R.id.icon);
            if (!TextUtils.isEmpty(content) && contentText != null) {
                contentText.setText(content);
            }
            if (iconIv != null && iconResId > 0) {
                iconIv.setImageResource(iconResId);
                iconIv.setVisibility(View.VISIBLE);
            } else {
                iconIv.setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }


    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
