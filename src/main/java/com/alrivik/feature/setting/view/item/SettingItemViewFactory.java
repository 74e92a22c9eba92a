package com.alrivik.feature.setting.view.item;

import android.content.Context;

import com.alrivik.feature.setting.model.ISettingDataObserver;
import com.alrivik.feature.setting.model.SettingItemData;
import com.alrivik.feature.setting.model.SettingItemTypeDef;

/**
 * Makes a settings row for a row's data: its type picks the view (a switch, an image, the version
 * line, else an arrow row), its order is the row's key, its right text the starting value (read
 * again from the observer when the page updates). A divider (TYPE_LINE) makes no row.
 */
public class SettingItemViewFactory {

    public static ISettingItemView createItemView(Context context, SettingItemData data, ISettingDataObserver observer) {
        if (data == null) {
            return null;
        }
        int key = data.getOrder();
        String value = data.getRightText();
        if (observer != null && observer.getSettingItemValue(key) != null) {
            value = observer.getSettingItemValue(key);
        }
        switch (data.getType()) {
            case SettingItemTypeDef.TYPE_BOOLEAN:
            case SettingItemTypeDef.TYPE_LEFTCHECKBOX:
            case SettingItemTypeDef.TYPE_BOOLEAN_WITH_LONG_DESC:
            case SettingItemTypeDef.TYPE_LEFTTWO_BOOLEAN:
                return new BooleanWithTwoTitleSettingItemView(context, key, data.getTitle(), data.getSubtitle(), value, data.isEnabled());
            case SettingItemTypeDef.TYPE_IMAGEVIEW:
                return new ImageSettingItemView(context, key, data.getTitle(), value, data.isEnabled());
            case SettingItemTypeDef.TYPE_VERSIONNAME:
                return new VersionNameView(context, key, data.getTitle(), value, data.isEnabled());
            case SettingItemTypeDef.TYPE_LINE:
                return null;
            default:
                return new ArrowButtonDescWithTwoTitleSettingItemView(context, key, data.getTitle(), data.getSubtitle(), value, data.isEnabled());
        }
    }
}
