/*
 * Shows a full-width share board anchored to the bottom of the screen, using a light or dark
 * layout. It has one row of share targets and one row of function and extension cells. The caller
 * sets a listener and then calls setShareInfo and setFunctionInfo, and each of these clears and
 * rebuilds its own row. Cell width comes from the screen width minus the share row's side margins,
 * divided by five and capped at 80dp. Tapping a cell forwards the target key, Function or
 * Extension to ShareBoardListener. Any dismissal also finishes the host activity.
 */
package com.aliyun.tongyi.share.module.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.api.ShareServiceParams;
import com.aliyun.tongyi.share.module.service.BoardStyle;
import com.aliyun.tongyi.share.module.share.widget.AliyunImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareBoardDialog extends Dialog {
    private LinearLayout functionLayout;
    private LinearLayout shareLayout;
    private View close;
    /**
     * Compared only against BoardStyle.STYLE_LIGHT; every other value gets the dark layout and the
     * dark icons.
     */
    private int style;
    private ShareBoardListener listener = null;
    /**
     * Used to read the display size for cell widths, and finished whenever the dialog is
     * dismissed, so it must be the activity hosting the board.
     */
    private Activity activity;

    public ShareBoardDialog(@NonNull Activity context, int style) {
        super(context);
        setCanceledOnTouchOutside(true);
        // Window features have to be requested before any content is set, so this call must stay
        // ahead of initView, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView(context, style);

        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置弹窗底部对齐
        lp.gravity = Gravity.BOTTOM;
        // The window is full width and as tall as
        // its content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // A transparent window background leaves only the inflated layout visible, and clearing
        // the decor padding beforehand lets the board reach both screen edges.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * The chosen layout must contain share_layout, function_layout and close; the click listener
     * is attached to close straight away, so that view cannot be missing.
     */
    private void initView(Activity context, int style) {
        this.style = style;
        if (style == BoardStyle.STYLE_LIGHT) {
            setContentView(R.layout.dialog_share_board_light);
        } else {
            setContentView(R.layout.dialog_share_board_dark);
        }

        shareLayout = findViewById(R.id.share_layout);
        functionLayout = findViewById(R.id.function_layout);
        close = findViewById(R.id.close);
        this.activity = context;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Closing the board through the close button or a touch outside ends up here, so every way of
     * closing the board also finishes the activity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity.finish();
    }

    public void setListener(ShareBoardListener listener) {
        this.listener = listener;
    }

    public void setShareInfo(ShareServiceParams.Share shareInfo) {
        // Clearing first means repeated calls replace the row instead of appending to it; a null,
        // hidden or empty share info leaves the row empty.
        shareLayout.removeAllViews();
        if (shareInfo == null || shareInfo.show == false || shareInfo.targets == null || shareInfo.targets.size() == 0) {
            return;
        }
        // Only these seven targets count toward the item count that picks the cell width.
        // buildShareIcons skips values it does not recognise.
        int shareSize = 0;
        for (String value : shareInfo.targets) {
            if (ShareServiceParams.SHARE_DING.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_QQ.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_QZONE.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(value)
                    || ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(value)) {
                shareSize++;
            }
        }
        // calSize only checks whether the count is below six. Duplicate recognised targets are
        // each counted and each given a cell.
        int lineSize = maxSize(calSize(shareSize));
        for (String value : shareInfo.targets) {
            buildShareIcons(value, lineSize);
        }
    }

    /**
     * Functions appear first in their given order, followed by extensions sorted by index; the
     * whole row is sized from the combined count of visible items.
     */
    public void setFunctionInfo(List<ShareServiceParams.Function> functions, List<ShareServiceParams.Extension> extensions) {
        functionLayout.removeAllViews();
        int functionsSize = 0;
        if (functions != null && functions.size() > 0) {
            for (ShareServiceParams.Function function : functions) {
                // A function counts only when its name is collection, copy or reload (ignoring
                // case) and show is true; the placement loop below uses the same test, so the
                // counts match the slots filled.
                if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name)
                        || ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name)
                        || ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(function.name)) {
                    if (function.show) {
                        functionsSize++;
                    }
                }
            }
        }
        int extensionSize = 0;
        if (extensions != null && extensions.size() > 0) {
            for (ShareServiceParams.Extension extension : extensions) {
                if (extension != null && !TextUtils.isEmpty(extension.title)) {
                    extensionSize++;
                }
            }
        }
        int totalSize = functionsSize + extensionSize;
        int lineSize = maxSize(calSize(totalSize));
        // Extensions fill slots starting at functionsSize and functions fill the free slots from
        // zero. For example, copy and reload both shown, plus extensions with index 3, 1 and 2,
        // give [copy, reload, ext1, ext2, ext3].
        Object[] data = new Object[totalSize];
        // If sorting or placement throws, the exception is swallowed; the slots filled so far are
        // still rendered and any empty ones are skipped by the null check below.
        try {
            if (extensions != null) {
                // This sorts the caller's list in place. Null entries move to the end: a null o1
                // against a non-null o2 gives 1, and two nulls compare equal.
                Collections.sort(extensions, new Comparator<ShareServiceParams.Extension>() {
                    @Override
                    public int compare(ShareServiceParams.Extension o1, ShareServiceParams.Extension o2) {
                        if (o1 == null || o2 == null) {
                            return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                        }
                        return o1.index - o2.index;
                    }
                });
                // extensions go after the slots reserved for functions
                int index = functionsSize;
                for (ShareServiceParams.Extension extension : extensions) {
                    if (extension != null && !TextUtils.isEmpty(extension.title)) {
                        data[index] = extension;
                        index++;
                    }
                }
            }
            if (functions != null) {
                int index = 0;
                for (ShareServiceParams.Function function : functions) {
                    if (!function.show || !(ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name)
                            || ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name)
                            || ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(function.name))) {
                        continue;
                    }
                    // The scan resumes after the last slot used, so functions keep their relative
                    // order. Since exactly functionsSize functions pass the filter, they fill
                    // slots 0 to functionsSize-1 and never reach the extensions.
                    for (int i = index; i < data.length; i++) {
                        Object o = data[i];
                        if (o == null) {
                            data[i] = function;
                            index = i + 1;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        for (Object o : data) {
            if (o != null) {
                if (o instanceof ShareServiceParams.Function) {
                    buildFunctionIcons((ShareServiceParams.Function) o, lineSize);
                } else if (o instanceof ShareServiceParams.Extension) {
                    buildExtensionIcons((ShareServiceParams.Extension) o, lineSize);
                }
            }
        }
    }

    /**
     * Returns a cell width in pixels that depends only on whether there are fewer than six items.
     * For a 1080px display with 16px margins on each side, (1080 - 32) / 5 - 1 = 208, or 188 for
     * six or more items.
     */
    private int calSize(int infoSize) {
        Rect rectangle = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(rectangle);

        // This cast requires share_layout's parent to be a FrameLayout. The function row is also
        // sized from these share row margins.
        FrameLayout.LayoutParams shareLayoutParams = (FrameLayout.LayoutParams) shareLayout.getLayoutParams();
        int padding = shareLayoutParams.leftMargin + shareLayoutParams.rightMargin;
        int width = ((rectangle.right - rectangle.left -  padding) / 5) - 1;

        if (infoSize < 6) {
            return width;
        }
        return width - 20;
    }
    /**
     * Caps the cell width at 80dp converted to pixels; at a density of 3 the cap is 240px, so the
     * 208 from the calSize example passes unchanged.
     */
    private int maxSize(int lineSize) {
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources().getDisplayMetrics());
        if (lineSize > maxWidth) {
            return maxWidth;
        }
        return lineSize;
    }

    /**
     * Builds one tappable cell in the share row; a value that matches none of the seven targets
     * returns before any view is created.
     */
    private void buildShareIcons(final String value, final int lineSize) {
        ImageView image = new ImageView(getContext());
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#4A4949"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_umeng_socialize_wechat);
            } else {
                image.setImageResource(R.drawable.ic_umeng_socialize_dark_wechat);
            }
            view.setText(getContext().getString(R.string.wechat));
        } else if (ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_umeng_socialize_wxcircle);
            } else {
                image.setImageResource(R.drawable.ic_umeng_socialize_dark_wxcircle);
            }
            view.setText(getContext().getString(R.string.wxcircle));
        } else if (ShareServiceParams.SHARE_QQ.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                // QQ and QZone use the same drawable in both styles; only the other targets have
                // dark variants.
                image.setImageResource(R.drawable.umeng_socialize_qq);
            } else {
                image.setImageResource(R.drawable.umeng_socialize_qq);
            }
            view.setText(getContext().getString(R.string.qq));
        } else if (ShareServiceParams.SHARE_QZONE.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.umeng_socialize_qzone);
            } else {
                image.setImageResource(R.drawable.umeng_socialize_qzone);
            }
            view.setText(getContext().getString(R.string.qzone));
        } else if (ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_umeng_socialize_sina);
            } else {
                image.setImageResource(R.drawable.ic_umeng_socialize_dark_sina);
            }
            view.setText(getContext().getString(R.string.weibo));
        } else if (ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_umeng_socialize_alipay);
            } else {
                image.setImageResource(R.drawable.ic_umeng_socialize_dark_alipay);
            }
            view.setText(getContext().getString(R.string.alipay));
        } else if (ShareServiceParams.SHARE_DING.equalsIgnoreCase(value)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_umeng_socialize_ding);
            } else {
                image.setImageResource(R.drawable.ic_umeng_socialize_dark_ding);
            }
            view.setText(getContext().getString(R.string.ding));
        } else {
            return;
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The icon is a square 5/6 of the cell width, followed by a 20px gap and a 12sp label. A
        // lineSize of 208 gives a 173px icon in a 208 by 258 cell.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(lineSize * 5 / 6, lineSize * 5 / 6);
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageLayoutParams.bottomMargin = 20;
        layout.addView(image, imageLayoutParams);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(view, textLayoutParams);
        shareLayout.addView(layout, new LinearLayout.LayoutParams(lineSize, lineSize + 50));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the target string exactly as it appeared in the list,
                    // not normalised in case.
                    listener.share(value);
                }
            }
        });
    }

    /**
     * A name that matches none of the three leaves the icon and label empty but still adds a cell;
     * setFunctionInfo passes only matching names.
     */
    private void buildFunctionIcons(final ShareServiceParams.Function data, final int lineSize) {
        ImageView image = new ImageView(getContext());
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#4A4949"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(data.name)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_share_copy_link);
            } else {
                image.setImageResource(R.drawable.ic_share_copy_link_dark);
            }
            view.setText(getContext().getString(R.string.copy_link));
        } else if (ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(data.name)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_share_reload);
            } else {
                image.setImageResource(R.drawable.ic_share_reload_dark);
            }
            view.setText(getContext().getString(R.string.reload));
        } else if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(data.name)) {
            if (style == BoardStyle.STYLE_LIGHT) {
                image.setImageResource(R.drawable.ic_share_collection);
            } else {
                image.setImageResource(R.drawable.ic_share_collection_dark);
            }
            view.setText(getContext().getString(R.string.collection));
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(lineSize * 5 / 6, lineSize * 5 / 6);
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageLayoutParams.bottomMargin = 20;
        layout.addView(image, imageLayoutParams);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(view, textLayoutParams);
        functionLayout.addView(layout, new LinearLayout.LayoutParams(lineSize, lineSize + 50));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The Function object itself goes to the listener, so its name and show flag
                    // stay available to the caller.
                    listener.function(data);
                }
            }
        });
    }

    private void buildExtensionIcons(final ShareServiceParams.Extension extension, final int lineSize) {
        // The icon is loaded from a URL, and only when one is given; otherwise the cell shows just
        // the title.
        TUrlImageView image = new AliyunImageView(getContext());
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#4A4949"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (!TextUtils.isEmpty(extension.icon)) {
            image.setImageUrl(extension.icon);
        }
        view.setText(extension.title);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(lineSize * 5 / 6, lineSize * 5 / 6);
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageLayoutParams.bottomMargin = 20;
        layout.addView(image, imageLayoutParams);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(view, textLayoutParams);
        functionLayout.addView(layout, new LinearLayout.LayoutParams(lineSize, lineSize + 50));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.extension(extension);
                }
            }
        });
    }
}
