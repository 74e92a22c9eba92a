/*
 * Lists int ids for actions passed between components, each a compile-time constant that callers
 * copy in when compiled, for example into switch cases. Ids run from 1 to 38 but are not all used,
 * and they are not declared in numeric order, so a new id must be checked against every existing
 * value to avoid a clash.
 */
package com.talvovex.observer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class XActionId {
    public static final int OnIdeaListWidgetNotifyDataChange = 1;
    public static final int OnTabTitleReselected = 2;
    public static final int GetASOpenParams = 3;
    public static final int GoBack = 4;
    public static final int GetDataList = 5;
    public static final int GetEditView = 6;
    public static final int GetAIGenOpenParams = 7;
    public static final int Close = 8;
    public static final int GetCurrentWindowManager = 9;
    public static final int NotifyDataSetChange = 11;
    public static final int NotifyItemDelete = 12;
    public static final int IsPanelOpen = 13;
    public static final int EditorRefresh = 14;
    public static final int ToggleKeyboard = 15;
    public static final int GetDataListCount = 16;
    public static final int SwitchToSearchUserTab = 17;
    public static final int GetAIGenPanelLayer = 18;
    public static final int TriggerOpen = 19;
    public static final int OnIdeaListWidgetRequest = 20;
    public static final int OnIdeaListWidgetAfterResponse = 21;
    public static final int OnReferTypeItemClick = 22;
    public static final int GetCurrentAIGenTabItemData = 23;
    public static final int GetAIGenTabWidget = 24;
    public static final int TryRequest = 25;
    public static final int GetViewPager = 26;
    public static final int ForbidTouch = 27;
    public static final int AllowTouch = 28;
    public static final int ShowBottomSlideGuideView = 29;
    public static final int HideBottomSlideGuideView = 30;
    public static final int CheckUIChange = 31;
    /**
     * The ids 32 and 33 are skipped here.
     */
    public static final int GetViewModel = 34;
    /**
     * The id 35 is skipped.
     */
    public static final int DeleteCard = 36;
    public static final int IdeaCardPlaceholderFirstDraw = 37;
    public static final int IdeaCardFirstDraw = 38;
    /**
     * Declared last but takes value 10, which falls between GetCurrentWindowManager (9) and
     * NotifyDataSetChange (11).
     */
    public static final int OpenAIGenPanel = 10;
    static {
        ReportUtil.addClassCallTime(1175153495);
    }

    public XActionId() {
    }
}
