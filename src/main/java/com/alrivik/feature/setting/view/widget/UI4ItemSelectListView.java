package com.alrivik.feature.setting.view.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A list of choices, one a row (an icon and a title), in the settings' choice dialogs.
 */
public class UI4ItemSelectListView extends LinearLayout {

    /** One choice: its id (its place among the choices), its icon's drawable name and its title. */
    public static class SelectedItemData {
        private final int mId;
        private final String mIconName;
        private final String mTitle;

        public SelectedItemData(int id, String iconName, String title) {
            mId = id;
            mIconName = iconName;
            mTitle = title;
        }

        public int getId() {
            return mId;
        }

        public String getIconName() {
            return mIconName;
        }

        public String getTitle() {
            return mTitle;
        }

        private String mSelectedIconName;

        /** The icon's drawable name while the choice is the selected one. */
        public SelectedItemData setSelectedIconName(String iconName) {
            mSelectedIconName = iconName;
            return this;
        }
    }

    public UI4ItemSelectListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
