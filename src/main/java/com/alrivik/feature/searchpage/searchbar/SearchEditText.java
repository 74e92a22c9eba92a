/*
 * Edit text that overwrites the editor attributes of each input connection it builds itself,
 * setting a plain text input type and the IME action held in fixImeOptions. The base class creates
 * the connection first and the attributes are set afterwards, so any input type or IME options set
 * in layout or code are replaced. When the surgeon hook takes the call, this override is skipped.
 */
package com.alrivik.feature.searchpage.searchbar;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchEditText extends AppCompatEditText {
    private static transient ISurgeon $surgeonFlag;
    /**
     * IME action written into each new connection; it defaults to the search action, and a change
     * applies only when a connection is next created.
     */
    public int fixImeOptions = EditorInfo.IME_ACTION_SEARCH;

    static {
        ReportUtil.addClassCallTime(1318519689);
    }

    public SearchEditText(@NonNull Context context) {
        super(context);
    }

    public SearchEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook supports key "1", it handles the call and its result is returned
        // instead of the code below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (InputConnection) surgeon.surgeon$dispatch("1", new Object[]{this, outAttrs});
        }
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Set after super so the base class cannot override them; any other input type flags are
        // dropped.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = fixImeOptions;
        return ic;
    }
}
