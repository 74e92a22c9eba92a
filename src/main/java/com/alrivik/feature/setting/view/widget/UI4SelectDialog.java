package com.alrivik.feature.setting.view.widget;

import android.content.Context;

import com.alrivik.ui.prodialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings' choice dialog: a title over the choices (UI4ItemSelectListView's items), the
 * current one marked; a tap picks one and closes the dialog. The choices show as the select
 * dialog's rows whichever row kind (small or large) the caller names.
 */
public class UI4SelectDialog extends SelectDialog {
    public UI4SelectDialog(Context context, boolean withCancel, Class<?> itemViewClass) {
        super(context, withCancel);
    }

    public void setSelectItems(List<UI4ItemSelectListView.SelectedItemData> items, int selectedIndex) {
        List<String> titles = new ArrayList<>();
        for (UI4ItemSelectListView.SelectedItemData item : items) {
            titles.add(item.getTitle());
        }
        setItems(titles, selectedIndex);
    }

    public void setItemSelectListener(ISelectItemListener listener) {
        setSelectListener(listener);
    }

    public void setDialogTitleText(String title) {
        setDialogTitle(title);
    }
}
