package com.alrivik.feature.inputenhance.state;

import android.widget.LinearLayout;

import com.alrivik.feature.inputenhance.InputEnhanceView;

/**
 * The keys typed while entering an address. Key 1 (the field holds text) leads with the parts
 * that end an address, any other key with the parts that begin one.
 */
public class URLState extends AbstractState {
    private static final String[] EMPTY_KEYS = {"www.", "m.", "http://", "https://", ".com", ".cn", "/"};
    private static final String[] TEXT_KEYS = {".com", ".cn", ".net", "/", ".", "www."};

    public URLState(InputEnhanceView host) {
        super(host);
    }

    @Override
    public void fill(LinearLayout row, int key) {
        for (String text : key == 1 ? TEXT_KEYS : EMPTY_KEYS) {
            row.addView(mHost.createItem(text, v -> {
                if (mHost.getCallback() != null) {
                    mHost.getCallback().onClickKeyword(text);
                }
            }));
        }
    }
}
