/*
 * Shows a bottom sheet dialog with a row of share-target buttons and a row of function and
 * extension buttons, each drawn in a light or dark variant chosen by style. The constructor
 * inflates the layout and sets up the window. Callers then fill the rows with addShareTargets and
 * addFunctionsAndExtensions. Each of these clears its row, counts the items it will draw, sizes
 * the buttons through computeIconWidth and then compute, and passes each item to an add method
 * that builds an icon-over-label container. Taps go to the ShareBoardListener from setListener
 * when one is set, and dismissing the dialog also finishes the activity that hosts it.
 */
package com.aliyun.tongyi.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.tongyi.module.service.ShareStyle;
import com.aliyun.tongyi.module.service.entity.ShareServiceParams;
import com.aliyun.tongyi.share.R;
import com.aliyun.tongyi.share.widget.AliyunImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Nothing is drawn in the two rows until the add methods run; a new dialog shows only the inflated
 * layout and its close view.
 */
public class ShareBoardDialog extends Dialog {

    /**
     * Holds the share-target buttons; its margins also set the width of the function row's buttons
     * through computeIconWidth.
     */
    private LinearLayout shareLayout;

    /**
     * Holds function and extension buttons, mixed in the order addFunctionsAndExtensions decides.
     */
    private LinearLayout functionLayout;

    private View closeButton;

    /**
     * While null, taps on any button do nothing; click handlers read this field at tap time, not
     * when the button is built.
     */
    private ShareBoardListener listener = null;

    /**
     * Supplies the display size for button widths and is finished whenever the dialog is
     * dismissed.
     */
    private Activity hostActivity;

    /**
     * Only STYLE_LIGHT picks the light layout and drawables; any other value falls to the dark
     * variants.
     */
    private int style;

    public ShareBoardDialog(Activity context, int style) {
        super(context);
        // Touching outside cancels the dialog, and Dialog.cancel ends in dismiss, so this path
        // also finishes hostActivity through the override below.
        setCanceledOnTouchOutside(true);
        // Has to come before initView calls setContentView, because Android rejects window
        // features requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context, style);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        // Zero decor padding with a MATCH_PARENT width lets the sheet run from edge to edge along
        // the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        // Writes the edited attributes back so the bottom gravity and sizes take effect.
        window.setAttributes(lp);
        // Transparent window background, so only the inflated layout's own background shows.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Both layouts must contain views with ids share_layout, function_layout and close.
     * closeButton is used at once, and the two rows are kept for the add methods.
     */
    private void initView(Activity context, int style) {
        this.style = style;
        if (style == ShareStyle.STYLE_LIGHT) {
            setContentView(R.layout.dialog_share_board_light);
        } else {
            setContentView(R.layout.dialog_share_board_dark);
        }
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        functionLayout = (LinearLayout) findViewById(R.id.function_layout);
        closeButton = (View) findViewById(R.id.close);
        hostActivity = context;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss override, so the close view also finishes the host
                // activity.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss on every dismiss path, so the dialog's lifetime is tied to the
        // host activity.
        hostActivity.finish();
    }

    public void setListener(ShareBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the target row on each call. A null share, show set to false, or a null or empty
     * target list leaves the row empty.
     */
    public void addShareTargets(ShareServiceParams.Share share) {
        shareLayout.removeAllViews();
        if (share != null && share.show && share.targets != null && share.targets.size() != 0) {
            int size = 0;
            Iterator iterator = share.targets.iterator();

            String target;
            while(iterator.hasNext()) {
                target = (String)iterator.next();
                // Counts each occurrence of the seven names that addShareTarget can draw,
                // duplicates included, so size equals the number of buttons added below.
                if (ShareServiceParams.SHARE_DING.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(target) || ShareServiceParams.SHARE_QQ.equalsIgnoreCase(target) || ShareServiceParams.SHARE_QZONE.equalsIgnoreCase(target) || ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(target) || ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(target)) {
                    ++size;
                }
            }

            // The width is derived from how many targets match the seven names counted above.
            int buttonWidth = this.compute(computeIconWidth(size));
            // The first iterator is used up, so a new one walks the targets again to build buttons
            // in list order.
            iterator = share.targets.iterator();

            while(iterator.hasNext()) {
                target = (String)iterator.next();
                // Names outside the seven return early inside addShareTarget and add no view.
                addShareTarget(target, buttonWidth);
            }

        }
    }

    /**
     * Clears functionLayout and rebuilds it. A function counts only when show is true and its name
     * is FUNCTION_COLLECTION, FUNCTION_COPY or FUNCTION_RELOAD. An extension counts when it is
     * non-null with a non-empty title. The combined count sets one width for every button in the
     * row.
     */
    public void addFunctionsAndExtensions(List<ShareServiceParams.Function> functions, List<ShareServiceParams.Extension> extensions) {
        functionLayout.removeAllViews();
        int totalFunctions = 0;
        if (functions != null && functions.size() > 0) {
            Iterator functionIterator = functions.iterator();

            while(functionIterator.hasNext()) {
                ShareServiceParams.Function function = (ShareServiceParams.Function)functionIterator.next();
                if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name) || ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name) || ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(function.name)) {
                    if (function.show) {
                        ++totalFunctions;
                    }
                }
            }
        }

        int totalExtensions = 0;
        if (extensions != null && extensions.size() > 0) {
            Iterator extensionIterator = extensions.iterator();

            while(extensionIterator.hasNext()) {
                ShareServiceParams.Extension extension = (ShareServiceParams.Extension)extensionIterator.next();
                if (extension != null && !TextUtils.isEmpty(extension.title)) {
                    ++totalExtensions;
                }
            }
        }

        int totalButtons = totalExtensions + totalFunctions;
        int buttonWidth = this.compute(computeIconWidth(totalButtons));
        // Slot array in display order. For example, with 2 shown functions and 3 titled extensions
        // the length is 5: extensions fill slots 2 to 4 and functions fill slots 0 and 1.
        Object[] elements = new Object[totalButtons];

        // An exception while sorting or filling is swallowed. Slots still null are skipped when
        // drawing, so whatever was placed before the failure is still shown.
        try {
            int index;
            if (extensions != null) {
                // Sorts the caller's list in place by ascending index, with null entries moved to
                // the end. For example, indexes 3, null, 1 become 1, 3, null.
                Collections.sort(extensions, new Comparator<ShareServiceParams.Extension>() {
                    public int compare(ShareServiceParams.Extension o1, ShareServiceParams.Extension o2) {
                        if (o1 == null || o2 == null) {
                            return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                        }
                        return o1.index - o2.index;
                    }
                });
                // extensions go after the slots kept for the counted functions
                index = totalFunctions;

                for(Iterator iterator = extensions.iterator(); iterator.hasNext(); ) {
                    ShareServiceParams.Extension extension = (ShareServiceParams.Extension)iterator.next();
                    if (extension != null && !TextUtils.isEmpty(extension.title)) {
                        elements[index] = extension;
                        ++index;
                    }
                }
            }

            if (functions != null) {
                Iterator iterator = functions.iterator();

                // The extensions already sit from totalFunctions upward, so the free slots are
                // exactly 0 to totalFunctions minus 1, and index moves past each slot as it is
                // filled.
                index = 0;

                // shown functions fill the free slots in order
                while(iterator.hasNext()) {
                    ShareServiceParams.Function function = (ShareServiceParams.Function)iterator.next();
                    // This is the same test as the counting loop, so every function that passes
                    // finds a free slot, and one that fails is left out.
                    if (function.show && (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name) || ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name) || ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(function.name))) {
                        for(int i = index; i < totalButtons; ++i) {
                            if (elements[i] == null) {
                                elements[i] = function;
                                index = i + 1;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Draws in slot order, so functions come before extensions. Any slot left empty by the
        // swallowed exception is skipped.
        for(int i = 0; i < totalButtons; ++i) {
            if (elements[i] != null) {
                if (elements[i] instanceof ShareServiceParams.Function) {
                    addFunctionButton((ShareServiceParams.Function)elements[i], buttonWidth);
                } else if (elements[i] instanceof ShareServiceParams.Extension) {
                    addExtensionButton((ShareServiceParams.Extension)elements[i], buttonWidth);
                }
            }
        }

    }

    /**
     * Returns a fifth of the display width minus shareLayout's side margins, minus 1 pixel, and
     * minus 20 more pixels for six or more buttons. For example, a 1080 px display with 40 px of
     * margins gives 208, so 4 buttons get 207 and 7 buttons get 187.
     */
    private int computeIconWidth(int size) {
        Rect rect = new Rect();
        this.hostActivity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        // The cast needs shareLayout's parent to be a FrameLayout in both the light and the dark
        // layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.shareLayout.getLayoutParams();
        int pad = params.leftMargin + params.rightMargin;
        int totalWidth = (rect.right - rect.left - pad) / 5;
        if (size < 6) {
            return totalWidth - 1;
        } else {
            return totalWidth - 20 - 1;
        }
    }

    /**
     * Caps a width at 80dp converted to pixels (unit 1 is dip). At density 2 the cap is 160, so
     * 207 becomes 160; at density 3 the cap is 240 and 207 is kept.
     */
    private int compute(int width) {
        int maxSize = (int)TypedValue.applyDimension(1, 80.0F, this.getContext().getResources().getDisplayMetrics());
        return width > maxSize ? maxSize : width;
    }

    /**
     * Chooses the icon by target and style, using the light drawable only for STYLE_LIGHT. QQ and
     * QZONE use the same drawable in both styles. The text size unit 2 means 12sp.
     */
    private void addShareTarget(final String target, int buttonWidth) {
        ImageView iconView = new ImageView(this.getContext());
        TextView textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#4A4949"));
        textView.setTextSize(2, 12.0F);
        if (ShareServiceParams.SHARE_WECHAT.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_wechat);
            } else {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_wechat);
            }
            textView.setText(this.getContext().getString(R.string.wechat));
        } else if (ShareServiceParams.SHARE_WXCIRCLE.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_wxcircle);
            } else {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_wxcircle);
            }
            textView.setText(this.getContext().getString(R.string.wxcircle));
        } else if (ShareServiceParams.SHARE_QQ.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.umeng_socialize_qq);
            } else {
                iconView.setImageResource(R.drawable.umeng_socialize_qq);
            }
            textView.setText(this.getContext().getString(R.string.qq));
        } else if (ShareServiceParams.SHARE_QZONE.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.umeng_socialize_qzone);
            } else {
                iconView.setImageResource(R.drawable.umeng_socialize_qzone);
            }
            textView.setText(this.getContext().getString(R.string.qzone));
        } else if (ShareServiceParams.SHARE_WEIBO.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_sina);
            } else {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_sina);
            }
            textView.setText(this.getContext().getString(R.string.weibo));
        } else if (ShareServiceParams.SHARE_ALIPAY.equalsIgnoreCase(target)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_alipay);
            } else {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_alipay);
            }
            textView.setText(this.getContext().getString(R.string.alipay));
        } else {
            // DING is the last accepted name; any other string returns before a container is
            // created.
            if (!ShareServiceParams.SHARE_DING.equalsIgnoreCase(target)) {
                return;
            }
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_ding);
            } else {
                iconView.setImageResource(R.drawable.ic_umeng_socialize_dark_ding);
            }
            textView.setText(this.getContext().getString(R.string.ding));
        }
        // The vertical container is buttonWidth wide and buttonWidth plus 50 px tall, with a
        // centred square icon of five sixths of buttonWidth and 20 px below it. For example, a
        // width of 180 gives a 150 px icon in a 180 by 230 container.
        LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(1);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth + 50);
        int width = buttonWidth * 5 / 6;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, width);
        imageParams.gravity = 1;
        imageParams.bottomMargin = 20;
        container.addView(iconView, imageParams);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 1;
        container.addView(textView, textParams);
        shareLayout.addView(container, containerParams);
        // The target name is captured per button and passed unchanged to share.
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.share(target);
                }

            }
        });
    }

    /**
     * Uses the same container layout as share targets, added to functionLayout. A name matching
     * none of the three cases would still get a button with an empty icon and label.
     * addFunctionsAndExtensions only passes matching names.
     */
    private void addFunctionButton(final ShareServiceParams.Function function, int buttonWidth) {
        ImageView iconView = new ImageView(this.getContext());
        TextView textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#4A4949"));
        textView.setTextSize(2, 12.0F);
        if (ShareServiceParams.FUNCTION_COLLECTION.equalsIgnoreCase(function.name)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_share_collection);
            } else {
                iconView.setImageResource(R.drawable.ic_share_collection_dark);
            }
            textView.setText(this.getContext().getString(R.string.collection));
        } else if (ShareServiceParams.FUNCTION_COPY.equalsIgnoreCase(function.name)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_share_copy_link);
            } else {
                iconView.setImageResource(R.drawable.ic_share_copy_link_dark);
            }
            textView.setText(this.getContext().getString(R.string.copy_link));
        } else if (ShareServiceParams.FUNCTION_RELOAD.equalsIgnoreCase(function.name)) {
            if (style == ShareStyle.STYLE_LIGHT) {
                iconView.setImageResource(R.drawable.ic_share_reload);
            } else {
                iconView.setImageResource(R.drawable.ic_share_reload_dark);
            }
            textView.setText(this.getContext().getString(R.string.reload));
        }

        LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(1);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth + 50);
        int width = buttonWidth * 5 / 6;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, width);
        imageParams.gravity = 1;
        imageParams.bottomMargin = 20;
        container.addView(iconView, imageParams);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 1;
        container.addView(textView, textParams);
        functionLayout.addView(container, containerParams);
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.function(function);
                }

            }
        });
    }

    /**
     * The label is the extension's title. The icon is loaded from the extension's icon URL by
     * AliyunImageView only when that URL is non-empty; otherwise the icon stays blank.
     */
    private void addExtensionButton(final ShareServiceParams.Extension extension, int buttonWidth) {
        AliyunImageView iconView = new AliyunImageView(this.getContext());
        TextView textView = new TextView(this.getContext());
        textView.setTextColor(Color.parseColor("#4A4949"));
        textView.setTextSize(2, 12.0F);
        if (!TextUtils.isEmpty(extension.icon)) {
            iconView.setImageUrl(extension.icon);
        }

        textView.setText(extension.title);
        LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(1);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth + 50);
        int width = buttonWidth * 5 / 6;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, width);
        imageParams.gravity = 1;
        imageParams.bottomMargin = 20;
        container.addView(iconView, imageParams);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 1;
        container.addView(textView, textParams);
        functionLayout.addView(container, containerParams);
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.extension(extension);
                }

            }
        });
    }
}
