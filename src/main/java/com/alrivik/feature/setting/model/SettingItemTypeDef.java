/*
 * Byte codes for SettingItemData's type field. The values run from -1 to 14, and no two constants
 * share a value.
 */
package com.alrivik.feature.setting.model;

/**
 * @ClassName SettingItemTypeDef
 * @Description setting item的类型
 */
public class SettingItemTypeDef {
    public static final byte TYPE_ARROWBUTTON = 1;
    public static final byte TYPE_LEFTCHECKBOX = 2;
    public static final byte TYPE_TEXTVIEW = 3;
    public static final byte TYPE_IMAGEVIEW = 4;
    public static final byte TYPE_VERSIONNAME = 5;
    public static final byte TYPE_ARROWBUTTONSUBTITLE = 6;
    public static final byte TYPE_DOTVIEW = 7;
    public static final byte TYPE_BOOLEAN_WITH_LONG_DESC = 8;
    public static final byte TYPE_LINE = 9;
    public static final byte TYPE_ARROWBUTTON_WITH_LEFTICON = 10;
    public static final byte TYPE_LEFTTWO_ARROWBUTTONSUBTITLE = 11;
    public static final byte TYPE_LEFTTWO_BOOLEAN = 12;
    public static final byte TYPE_ARROWBUTTON_SUBTITLE_WITH_LEFTICON = 13;
    public static final byte TYPE_TWO_TITLE_WITH_LEFT_ICON = 14;
    /**
     * 0 and -1 sit outside the 1 to 14 run; a SettingItemData whose type was never set holds 0 and
     * so reads as TYPE_BOOLEAN.
     */
    public static final byte TYPE_BOOLEAN = 0;
    public static final byte TYPE_DESC = -1;
}
