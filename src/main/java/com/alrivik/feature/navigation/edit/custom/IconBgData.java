/*
 * Holds the names of the built-in icon backgrounds and keeps the user's custom background names in
 * shared preferences as one string joined with "&&". saveCustomIconBg appends each new name to
 * that string, and getIconBgList splits it and places the saved names between the five built-in
 * names and the NEW_CS_BG_5 entry that IconBgAdapter treats as the add button.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.text.TextUtils;

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.Arrays;

public class IconBgData {

    public static final String NEW_CS_BG = "new_cs_bg";
    public static final String[] ICON_BG_LIST = new String[]{
            NEW_CS_BG + "_0.png", NEW_CS_BG + "_1.png", NEW_CS_BG + "_2.png", NEW_CS_BG + "_3.png",
            NEW_CS_BG + "_4.png"
    };
    /**
     * IconBgAdapter compares names against this one to tell the add entry apart from a selectable
     * background.
     */
    public static final String NEW_CS_BG_5 = NEW_CS_BG + "_5.png";
    public static final String[] ICON_BG_LIST_WITH_ADD = new String[]{
            NEW_CS_BG + "_0.png", NEW_CS_BG + "_1.png", NEW_CS_BG + "_2.png", NEW_CS_BG + "_3.png",
            NEW_CS_BG + "_4.png",NEW_CS_BG_5
    };
    public static final String[] ICON_BG_LIST_WITHOUT_ADD = new String[]{
            NEW_CS_BG + "_0.png", NEW_CS_BG + "_1.png", NEW_CS_BG + "_2.png", NEW_CS_BG + "_3.png",
            NEW_CS_BG + "_4.png"
    };
    public static final String[] ICON_BG_LIST_ADD = new String[]{
            NEW_CS_BG_5
    };

    public static final String SP_NAVI_ICON_BG_DATAFILE_NAME = "sp_navi_icon_bg_datafile_name";

    // Built-in backgrounds, then the saved custom ones, then the "add" entry last.
    public static String[] getIconBgList() {
        String iconBgStr = ProcessSafeSPUtil.getString(SP_NAVI_ICON_BG_DATAFILE_NAME, "");
        // For example, a stored "a&&b" gives the five built-in names, then a and b, then
        // NEW_CS_BG_5, which is eight entries; a stored "a" gives seven.
        if (!TextUtils.isEmpty(iconBgStr)) {
            if (iconBgStr.contains("&&")) {
                String[] returnArray = iconBgStr.split("&&");
                String[] newArray = Arrays.copyOf(ICON_BG_LIST_WITHOUT_ADD, ICON_BG_LIST_WITHOUT_ADD.length + returnArray.length);
                System.arraycopy(returnArray, 0, newArray, ICON_BG_LIST_WITHOUT_ADD.length, returnArray.length);
                String[] finalArray = Arrays.copyOf(newArray, newArray.length + 1);
                System.arraycopy(ICON_BG_LIST_ADD, 0, finalArray, newArray.length, ICON_BG_LIST_ADD.length);
                return finalArray;
            } else {
                String[] returnArray = new String[]{iconBgStr};
                String[] newArray = Arrays.copyOf(ICON_BG_LIST_WITHOUT_ADD, ICON_BG_LIST_WITHOUT_ADD.length + 1);
                System.arraycopy(returnArray, 0, newArray, ICON_BG_LIST_WITHOUT_ADD.length, 1);
                String[] finalArray = Arrays.copyOf(newArray, newArray.length + 1);
                System.arraycopy(ICON_BG_LIST_ADD, 0, finalArray, newArray.length, ICON_BG_LIST_ADD.length);
                return finalArray;
            }
        }
        // With nothing saved, this returns the shared constant array itself, so callers must not
        // modify the returned array.
        return ICON_BG_LIST_WITH_ADD;
    }

    public static void saveCustomIconBg(String iconBgName){
        // Empty names are ignored, but duplicates are not checked, so a name saved twice appears
        // twice in getIconBgList.
        if (TextUtils.isEmpty(iconBgName))
            return;
        String iconBgStr = ProcessSafeSPUtil.getString(SP_NAVI_ICON_BG_DATAFILE_NAME, "");
        if (TextUtils.isEmpty(iconBgStr)){
            ProcessSafeSPUtil.putString(SP_NAVI_ICON_BG_DATAFILE_NAME,iconBgName);
        }else {
            ProcessSafeSPUtil.putString(SP_NAVI_ICON_BG_DATAFILE_NAME,iconBgStr +"&&"+ iconBgName);
        }
    }


}
