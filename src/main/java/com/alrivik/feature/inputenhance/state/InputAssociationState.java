/*
 * Keeps its own list of words, and fill adds one key per word in list order. It ignores the key
 * argument. Each tap reports that key's word to whatever callback the host holds at that moment.
 */
package com.alrivik.feature.inputenhance.state;

import android.widget.LinearLayout;

import com.alrivik.feature.inputenhance.InputEnhanceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the page offers for the current input (setInputAssociationData): a tap hands the
 * word to the callback.
 */
public class InputAssociationState extends AbstractState {
    private final List<String> mItems = new ArrayList<>();

    public InputAssociationState(InputEnhanceView host) {
        super(host);
    }

    /**
     * Replaces the whole list with the new words; null leaves it empty.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public void fill(LinearLayout row, int key) {
        for (String item : mItems) {
            row.addView(mHost.createItem(item, v -> {
                // The callback is read at tap time, so one set after fill still gets the tap; with
                // none, the tap does nothing.
                if (mHost.getCallback() != null) {
                    mHost.getCallback().onClickInputAssociationItem(item);
                }
            }));
        }
    }
}
