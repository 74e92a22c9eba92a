package com.alrivik.ui.prodialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.base.system.SystemInfo;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built row by row in a white rounded panel: addNewRow starts a row, the add calls fill
 * the current row. A tap on a button tells the listener its id; unless the listener answers true
 * (it handled it), the dialog then closes. Views given with a theme colour name take the theme's
 * colour again on each theme change.
 */
public class BaseProDialog extends AbsProDialog implements IThemeChangeable, View.OnClickListener {
    /** The rows, top to bottom. */
    protected final LinearLayout mRootParentContainer;
    private LinearLayout mCurrentRow;
    private IDialogOnClickListener mDialogListener;
    private IProDialog.OnClickListener mClickListener;
    private IProDialog.OnCmdListener mCmdListener;
    private DialogButton mYesButton;
    private boolean mBottomRadiusEnable = true;
    /** The panel colour given by setDialogBgColor; null for the theme's. */
    private Integer mDialogBgColor;
    /** The views given with a theme colour name, and other views that redraw on a theme change. */
    protected final List<IThemeChangeable> mThemeChangeableWidgets = new ArrayList<>();

    public BaseProDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public BaseProDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootParentContainer = new LinearLayout(getContext());
        mRootParentContainer.setOrientation(LinearLayout.VERTICAL);
        int padding = ResHelper.dpToPxI(8f);
        mRootParentContainer.setPadding(0, padding, 0, padding);
        setContentView(mRootParentContainer, new ViewGroup.LayoutParams(getDialogWidth(), getDialogHeight()));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        drawPanel();
        setCancelable(cancelable());
        setCanceledOnTouchOutside(canceledOnTouchOutside());
    }

    /** Whether back closes the dialog; a subclass may say no. */
    protected boolean cancelable() {
        return true;
    }

    /** Whether a touch outside the panel closes the dialog; a subclass may say no. */
    protected boolean canceledOnTouchOutside() {
        return true;
    }

    private void drawPanel() {
        int radius = ResHelper.dpToPxI(16f);
        int bottomRadius = mBottomRadiusEnable ? radius : 0;
        int color = mDialogBgColor != null ? mDialogBgColor : ResHelper.getColor("Panel_Bg_White");
        mRootParentContainer.setBackground(ResHelper.createRoundedRectDrawable(radius, radius, bottomRadius,
                bottomRadius, color));
    }

    /** Whether the panel's bottom corners are round as its top ones (a panel on the screen's bottom edge has them square). */
    public void setBottomRadiusEnable(boolean enable) {
        mBottomRadiusEnable = enable;
        drawPanel();
    }

    /** The panel's width: the screen's less a margin each side, at most 360dp. */
    protected int getDialogWidth() {
        return Math.min(SystemInfo.getScreenWidth() - 2 * ResHelper.dpToPxI(24f), ResHelper.dpToPxI(360f));
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The gap between two buttons side by side. */
    protected int getButtonMarginWithButton() {
        return ResHelper.dpToPxI(12f);
    }

    /** The margin between the buttons and the panel's sides. */
    protected int getButtonMarginWithDialog() {
        return ResHelper.dpToPxI(20f);
    }

    protected LinearLayout.LayoutParams getButtonLayoutParams(int leftMargin, int rightMargin) {
        return getButtonLayoutParams(leftMargin, rightMargin, 0, 0);
    }

    protected LinearLayout.LayoutParams getButtonLayoutParams(int leftMargin, int rightMargin, int topMargin,
                                                              int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ResHelper.dpToPxI(44f), 1f);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return params;
    }

    /** The left padding of a title, in line with the buttons. */
    protected int getTitleLeftPadding() {
        return getButtonMarginWithDialog();
    }

    /** The panel that holds the rows. */
    public LinearLayout getDialogView() {
        return mRootParentContainer;
    }

    /** The title that addTitle put in, if any. */
    public TextView getTitle() {
        return mRootParentContainer.findViewById(ID_TITLE);
    }

    public LinearLayout getCurrentRow() {
        return mCurrentRow;
    }

    @Override
    public IProDialog addNewRow() {
        return addNewRow(Gravity.CENTER_VERTICAL);
    }

    @Override
    public IProDialog addNewRow(int gravity) {
        return addNewRow(gravity, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public IProDialog addNewRow(int gravity, ViewGroup.LayoutParams params) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(gravity);
        mRootParentContainer.addView(row, params);
        mCurrentRow = row;
        return this;
    }

    private LinearLayout row() {
        if (mCurrentRow == null) {
            addNewRow();
        }
        return mCurrentRow;
    }

    @Override
    public IProDialog addView(View view) {
        row().addView(view);
        return this;
    }

    @Override
    public IProDialog addView(View view, ViewGroup.LayoutParams params) {
        row().addView(view, params);
        return this;
    }

    /** Keeps view's text in the theme's colour of that name. */
    public void addThemeChangeableWidget(TextView view, String colorName) {
        TextViewWrapper wrapper = new TextViewWrapper(view, colorName);
        mThemeChangeableWidgets.add(wrapper);
        wrapper.onThemeChanged();
    }

    private TextView text(CharSequence text, float sizeDp, String colorName) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        addThemeChangeableWidget(view, colorName);
        return view;
    }

    private LinearLayout.LayoutParams fill(int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        int side = getButtonMarginWithDialog();
        params.setMargins(side, top, side, ResHelper.dpToPxI(8f));
        return params;
    }

    @Override
    public IProDialog addTitle(CharSequence title) {
        TextView view = text(title, 18, "Text_Black");
        view.setId(ID_TITLE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return addView(view, fill(ResHelper.dpToPxI(16f)));
    }

    @Override
    public IProDialog addTitleWithCloseIcon(CharSequence title) {
        addTitle(title);
        ImageView close = new ImageView(getContext());
        close.setId(ID_CLOSE_ICON);
        close.setImageDrawable(ResHelper.getDrawable("actionbar_close.svg"));
        close.setOnClickListener(v -> onButtonClick(ID_CLOSE_ICON));
        int size = ResHelper.dpToPxI(24f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = getButtonMarginWithDialog();
        return addView(close, params);
    }

    @Override
    public IProDialog addTitleWithRightButton(CharSequence title, CharSequence buttonText) {
        addTitle(title);
        TextView button = text(buttonText, 14, "Button_Blue");
        button.setId(ID_TITLE_RIGHT_BUTTON);
        button.setOnClickListener(v -> onButtonClick(ID_TITLE_RIGHT_BUTTON));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getButtonMarginWithDialog();
        return addView(button, params);
    }

    @Override
    public IProDialog addMessage(CharSequence message) {
        return addMessage(message, fill(ResHelper.dpToPxI(8f)));
    }

    @Override
    public IProDialog addMessage(CharSequence message, ViewGroup.LayoutParams params) {
        return addView(text(message, 15, "Text_Grey1"), params);
    }

    @Override
    public IProDialog addYesButton() {
        return addYesButton(YES_TEXT);
    }

    @Override
    public IProDialog addYesButton(CharSequence text) {
        int margin = getButtonMarginWithDialog();
        return addButton(text, ID_BUTTON_YES, getButtonLayoutParams(margin, margin, ResHelper.dpToPxI(12f), 0));
    }

    @Override
    public IProDialog addNoButton() {
        return addNoButton(NO_TEXT);
    }

    @Override
    public IProDialog addNoButton(CharSequence text) {
        int margin = getButtonMarginWithDialog();
        return addButton(text, ID_BUTTON_NO, getButtonLayoutParams(margin, margin, ResHelper.dpToPxI(12f), 0));
    }

    @Override
    public IProDialog addYesNoButton() {
        return addYesNoButton(YES_TEXT, NO_TEXT);
    }

    @Override
    public IProDialog addYesNoButton(CharSequence yesText, CharSequence noText) {
        int margin = getButtonMarginWithDialog();
        return addYesNoButton(yesText, noText, getButtonLayoutParams(margin, margin, ResHelper.dpToPxI(12f), 0));
    }

    /** The no button, then the yes button, side by side, each laid out with params. */
    @Override
    public IProDialog addYesNoButton(CharSequence yesText, CharSequence noText, ViewGroup.LayoutParams params) {
        addButton(noText, ID_BUTTON_NO, new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params));
        return addButton(yesText, ID_BUTTON_YES, new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params));
    }

    @Override
    public IProDialog addButton(CharSequence text, int id) {
        int margin = getButtonMarginWithDialog();
        return addButton(text, id, getButtonLayoutParams(margin, margin));
    }

    @Override
    public IProDialog addButton(CharSequence text, int id, ViewGroup.LayoutParams params) {
        return addView(createButton(text, id), params);
    }

    /** A button of the dialog, not yet placed: a tap tells the listener its id. */
    protected DialogButton createButton(CharSequence text, int id) {
        DialogButton button = new DialogButton(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(ResHelper.getColor("Text_Black"));
        int color = ResHelper.getColor("Button_Grey");
        button.setBackgroundColor(color, color);
        button.setOnClickListener(v -> onButtonClick(id));
        if (id == ID_BUTTON_YES) {
            mYesButton = button;
        }
        return button;
    }

    @Override
    public IProDialog addBlankRow() {
        addNewRow();
        View blank = new View(getContext());
        return addView(blank, new LinearLayout.LayoutParams(1, ResHelper.dpToPxI(12f)));
    }

    /** The yes button in the app's accent: white text on blue. */
    public void setYesButtonDefaultStyle() {
        if (mYesButton != null) {
            mYesButton.setTextColor(ResHelper.getColor("White_Constant"));
            int color = ResHelper.getColor("Button_Blue");
            mYesButton.setBackgroundColor(color, color);
        }
    }

    @Override
    public void setOnClickListener(IDialogOnClickListener listener) {
        mDialogListener = listener;
    }

    @Override
    public void setOnClickListener(IProDialog.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setOnCmdListener(IProDialog.OnCmdListener listener) {
        mCmdListener = listener;
    }

    /** Hands a command of the part id to the command listener. */
    protected void sendCmd(int id, int cmd, Object obj) {
        if (mCmdListener != null) {
            mCmdListener.onCmd(this, id, cmd, obj);
        }
    }

    /** The extra handed to the listener with a tap on the button id. */
    protected Object getButtonExtra(int id) {
        return null;
    }

    /** A view of the dialog's own (a subclass's button) tapped: told to the listener by its id, as a dialog button. */
    @Override
    public void onClick(View view) {
        onButtonClick(view.getId());
    }

    protected void onButtonClick(int id) {
        Object extra = getButtonExtra(id);
        boolean handled = false;
        if (mDialogListener != null) {
            handled = mDialogListener.onDialogClick(this, id, extra);
        }
        if (mClickListener != null) {
            handled |= mClickListener.onClick(this, id, extra);
        }
        if (!handled) {
            dismiss();
        }
    }

    @Override
    public void onThemeChanged() {
        onThemeChange();
    }

    /** Redraws the panel (in its own colour, if given) and the themed views in the current theme's colours. */
    protected void onThemeChange() {
        drawPanel();
        for (IThemeChangeable widget : mThemeChangeableWidgets) {
            widget.onThemeChanged();
        }
    }

    /** The panel's background colour (a dialog in its own colours). */
    public void setDialogBgColor(int color) {
        mDialogBgColor = color;
        mRootParentContainer.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(16f), color));
    }
}
