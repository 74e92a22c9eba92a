/*
 * Builds the search input box of the simple search page: a rounded, shadowed FrameLayout that
 * holds an edit field, a clear button, a back button and a search action button. The
 * single-argument constructor styles the views and wires their listeners in initView, then caps
 * the field's height in initEditText. Typing drives the clear button's visibility and, through
 * dealWithSearchBtnStatus, the action button's look. The action button, or the keyboard's search,
 * go or done key, runs search, which checks the text, hides the keyboard and sends messages that
 * close this page and open a web window with the query. Each method first checks $surgeonFlag
 * through InstrumentAPI; when that reports support for the method's key, the call goes to
 * surgeon$dispatch and the local body is skipped.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.searchbar.SearchEditText;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.ShadowBackgroundDrawable;
import com.alrivik.ui.widget.ShadowLayout;
import com.alrivik.util.asyncinflate.AsyncInflateManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 极简搜索页输入框
 */
public class SimpleSearchEditor extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    public static final String KEY_SIMPLE_SEARCH_PAGE_EDITOR = "simple_search_page_editor";

    /**
     * Field initializers run after the FrameLayout super constructor returns, so getContext() is
     * already set here. Every view field below is looked up inside this inflated layout, and
     * initView later attaches it with addView.
     */
    final View contentView = AsyncInflateManager.getInstance().inflate(getContext(), R.layout.simple_search_page_editor, this, KEY_SIMPLE_SEARCH_PAGE_EDITOR, LayoutInflater.from(getContext()));
    final SearchEditText editor = contentView.findViewById(R.id.et_editor_simple);
    final ImageView clearBtn = contentView.findViewById(R.id.iv_clear_simple);
    final ImageView backBtn = contentView.findViewById(R.id.iv_editor_back_simple);

    final ShadowLayout slAction = contentView.findViewById(R.id.shadow_layout_action_simple);

    final ImageView ivAction = contentView.findViewById(R.id.iv_action_simple);

    static {
        ReportUtil.addClassCallTime(1853756298);
    }

    /**
     * Only this constructor calls initView and initEditText; the attribute-taking constructors
     * below run just the field initializers.
     */
    public SimpleSearchEditor(@NonNull Context context) {
        super(context);
        initView();
        initEditText();
    }

    /**
     * Enabled gives the search action a full-alpha Button_Blue background and a shadow; disabled
     * gives Button_Blue at 0.25 alpha and a shadow color of 0, which is transparent.
     */
    private void dealWithSearchBtnStatus(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, enable});
            return;
        }
        slAction.setEnabled(enable);
        int bgColor = enable ? ResHelper.getColorWithAlpha("Button_Blue", 1) : ResHelper.getColorWithAlpha("Button_Blue", 0.25f);
        int shadowColor = enable ? Color.parseColor("#40213883") : 0;
        slAction.setBgColor(bgColor);
        slAction.setShadowColor(shadowColor);
        // The icon is dimmed to 0.25 only when the action is disabled in night mode; every other
        // case resets it to full alpha, so an earlier dimming does not stay.
        if(!enable && ResHelper.isNightMode()) {
            ivAction.setAlpha(0.25f);
        }else {
            ivAction.setAlpha(1.f);
        }
    }

    /**
     * Fixes the text at 16dp and caps the field at four and a half lines plus the address-bar top
     * and bottom padding, so longer input scrolls inside the field instead of making it taller.
     */
    private void initEditText(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        editor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Font-metrics spacing at 16dp, measured before any line height is set; the first quirk
        // branch below uses this raw value rather than editor.getLineHeight().
        int lineHeight = editor.getPaint().getFontMetricsInt(null);
        // setLineHeight exists only from API 28, so from there on the line is at least 20dp tall;
        // on older devices the font spacing stands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            editor.setLineHeight(Math.max(lineHeight, ResHelper.dpToPx(20)));
        }
        final int maxLinePadding, maxHeight;
        int topPadding = ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_top);
        int bottomPadding = ResHelper.getDimensionPixelSize(R.dimen.search_new_address_bar_padding_bottom);
        maxLinePadding = topPadding + bottomPadding;
        // With lineHeight 50, multiplier 1, extra 0 and paddings of 20 + 20, this branch gives 50
        // * 4.5 + 40 = 265 after truncation. The line-spacing quirk branch adds three times the
        // spacing extra to editor.getLineHeight() * 4.5, and the default branch adds only the
        // padding.
        if (SystemUtil.isLineHeightQuirkDevice()) {
            // 单行高度取整后按 4.5 行计算
            int spacedLineHeight = (int) (lineHeight * editor.getLineSpacingMultiplier() + editor.getLineSpacingExtra() * 2);
            maxHeight = (int) (spacedLineHeight * 4.5f + maxLinePadding);
        } else {
            if(SystemUtil.isLineSpacingQuirkDevice()){
                maxHeight = (int) (editor.getLineHeight() * 4.5f + editor.getLineSpacingExtra() * 3 + maxLinePadding);
            }else{
                maxHeight = (int) (maxLinePadding + editor.getLineHeight() * 4.5f);
            }
        }
        editor.setMaxHeight(maxHeight);
    }

    /**
     * Styles the container and icons, attaches contentView, wires the action, text-change,
     * editor-action, clear and back listeners, then opens the keyboard, all during construction.
     */
    private void initView(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // 背景
        int textColor = ResHelper.getColor("OnPage_Bg_White");
        int lineColor = ResHelper.getColor("Line");
        // textColor holds the OnPage_Bg_White color and serves as the fill of a rounded
        // background, with a stroke in the Line color at both stroke stops and a drop shadow.
        setBackground(ShadowBackgroundDrawable.builder().setBgColor(textColor).setCornerRadius(16).setShadowRadius(5).setShadowOffset(0, 2)
                .setShadowPadding(6, 0, 6, 8).setStrokeWidth(1).setStrokeEnabled(true).setShadowColor(Color.parseColor("#24465ABD")).setStrokeColors(new int[]{lineColor, lineColor}).build());
        ivAction.setImageDrawable(ResHelper.getDrawable("search_page_ic_search.png"));
        backBtn.setImageDrawable(ResHelper.getIconDrawable("search_page_ic_back.png"));
        clearBtn.setImageDrawable(ResHelper.getDrawable("search_page_ic_clear.png"));
        clearBtn.setColorFilter(ResHelper.getColor("Icon_Black"));
        // Starts transparent; dealWithSearchBtnStatus sets the shadow color again on each text
        // change.
        slAction.setShadowColor(Color.TRANSPARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The inflated layout becomes this view's child only at this addView, taking full width
        // and wrapping its content's height.
        addView(contentView, params);
        slAction.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                search();
            }
        });
        editor.addTextChangedListener(new TextWatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, s, start, before, count});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, s});
                    return;
                }
                // Both the clear button and the action state follow emptiness, not trimmed
                // content. Typing only spaces shows the clear button and enables the action, and
                // search() then rejects that text with a toast.
                int visible = !TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE;
                clearBtn.setVisibility(visible);
                dealWithSearchBtnStatus(!TextUtils.isEmpty(s));
            }
        });
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, textView, actionId, keyEvent});
                }
                // Search, go and done all run search and return true to consume the action; any
                // other action id returns false, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                    return true;
                }
                return false;
            }
        });
        clearBtn.setOnClickListener(view -> {
            // Clearing the text fires afterTextChanged, which hides this button and disables the
            // action.
            editor.setText("");
        });
        backBtn.setOnClickListener(view -> {
            // Hides the keyboard before sending the message that pops the simple search page
            // window, then logs the return.
            hideKeyboard();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN);
            SimpleStat.logSearchPageReturn(getContext());
        });
        showKeyboard();
    }

    /**
     * Empty or whitespace-only text shows a toast and stops. Otherwise, in this order, the
     * keyboard is hidden, the search page window is popped, the untrimmed text is sent with the
     * web window message, and the click is logged.
     */
    private void search() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        String text = getSearchText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastManager.getInstance().showToast("输入内容不能为空！", (byte) 0);
            return;
        }
        hideKeyboard();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN);
        MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW, text);
        SimpleStat.logSearchButtonClick(getContext(), text);
    }

    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        editor.setText("");
    }

    /**
     * Never returns null: a missing editor or Editable yields an empty string, so search can call
     * trim on the result without a null check.
     */
    public String getSearchText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        if (editor == null) {
            return "";
        }
        Editable editable = editor.getText();
        return editable == null ? "" : editable.toString();
    }

    public void hideKeyboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        SystemUtil.hideSoftInput(getContext(), editor);
    }

    public void showKeyboard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Focus is requested first so the soft input opens for this edit field.
        editor.requestFocus();
        SystemUtil.showSoftInput(getContext(), editor);
    }

    public SimpleSearchEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSearchEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleSearchEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
