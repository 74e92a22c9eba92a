/*
 * Builds the menu's navigation data from paired typed-array resources: getNavigationList, and
 * getNavigationData, which only delegates to it, produce a one-entry list through buildNavigation.
 * The base-info methods return without reading any resources.
 */
package com.veltatix.editor.manager;

import android.content.Context;
import android.content.res.TypedArray;

import com.veltatix.base.view.bean.Navigation;
import com.veltatix.engine.impl.IBaseInfo;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDataManager
{
    /**
     * 获取BaseInfo集合
     */
    public static List<IBaseInfo> createBaseInfoList(Context context)
    {
        return new ArrayList<>();
    }

    public static List<IBaseInfo> getBaseInfoList(Context context)
    {
        return null;
    }

    /**
     * 从Xml资源中读取Navigation数据集
     */
    public static List<Navigation> getNavigationList(Context context)
    {
        // The result always holds exactly one Navigation, built from the navigation_main0 icon and
        // text arrays.
        List<Navigation> list = new ArrayList<>();
        list.add(buildNavigation(context, R.array.navigation_main0_icon, R.array.navigation_main0_text));
        return list;
    }

    /**
     * 根据Xml文件中的配置项，填充Navigation
     */
    private static Navigation buildNavigation(Context context, int iconResId, int textResId)
    {
        Navigation data = new Navigation();
        TypedArray icons = context.getResources().obtainTypedArray(iconResId);
        TypedArray texts = context.getResources().obtainTypedArray(textResId);
        // The items list is attached to data before it is filled, so the loop below fills the same
        // list the Navigation holds.
        List<Navigation.Item> items = new ArrayList<>(icons.length());
        // The text array is read by position: index 0 is the title, 1 the subtitle and 2 the tab
        // mode (default 1), then one title and content pair per icon. Three icons therefore need 3
        // + 2×3 = 9 entries, and a missing resource id reads as -1.
        int position = 0;
        data.setTitleId(texts.getResourceId(position++, -1))
                .setSubtitleId(texts.getResourceId(position++, -1))
                .setTabMode(texts.getInt(position++, 1))
                .setItems(items);
        for (int i = 0; i < icons.length(); i++)
        {
            Navigation.Item item = new Navigation.Item()
                    .setIconId(icons.getResourceId(i, -1))
                    .setTitleId(texts.getResourceId(position++, -1))
                    .setContentId(texts.getResourceId(position++, -1));
            items.add(item);
        }
        // Both typed arrays are recycled only after every value has been read, and they must not
        // be touched afterwards.
        icons.recycle();
        texts.recycle();
        return data;
    }


    public static List<Navigation> getNavigationData(Context context)
    {
        return getNavigationList(context);
    }
}
