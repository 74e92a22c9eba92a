/*
 * Decides which single bubble, if any, to draw over the toolbox menu icons, and draws it.
 * addMenuBubbles scans the menu items for the novel mode, picture sniff or web reading entry whose
 * own show conditions hold, then adds a text bubble over that icon's column. The singleton also
 * keeps the URL on which sniff bubbles are suppressed and a flag for whether the reading bubble
 * was shown. A persisted count of sniff bubbles shown caps how often that bubble appears.
 */
package com.alrivik.feature.webwindow.toolbox.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.mainmenu.MainMenuItem;
import com.alrivik.feature.novel.NovelReadModelManager;
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager;
import com.alrivik.feature.webwindow.model.SmartWebTtsCmsModel;
import com.alrivik.feature.webwindow.nezha.plugin.websave.picsniff.WebSniffCmsModel;
import com.alrivik.feature.webwindow.toolbox.ToolboxSniffStyle;
import com.alrivik.feature.webwindow.toolbox.model.ToolboxNovelTipBubbleCmsModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;

public class ToolboxInnerBubbleHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Preference key holding how many sniff bubbles have been shown; it is raised in
     * addMenuBubbles and checked in shouldShowSniffBubble.
     */
    private static final String SP_KEY = "56972A01DF7A5B9F";

    static {
        ReportUtil.addClassCallTime(542772381);
    }

    /**
     * Holder class initialized on the first getInstance call, which creates the single helper
     * lazily.
     */
    private static class SingletonHolder {
        private static final ToolboxInnerBubbleHelper INSTANCE;

        static {
            ReportUtil.addClassCallTime(1211122788);
            INSTANCE = new ToolboxInnerBubbleHelper();
        }

        static ToolboxInnerBubbleHelper getInstance() {
            return INSTANCE;
        }
    }

    private ToolboxInnerBubbleHelper() {
    }

    public static ToolboxInnerBubbleHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ToolboxInnerBubbleHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ToolboxInnerBubbleHelper.SingletonHolder.getInstance();
    }

    /**
     * 该网址上不再显示嗅探气泡
     */
    private String shownUrl = "";

    /**
     * Set when the reading bubble is added, and cleared only through clearTtsBubble.
     */
    private boolean ttsBubbleShown = false;

    /**
     * Adds at most one bubble to menu, at the index of a matching item in menuItemList; a null
     * argument adds nothing.
     */
    public void addMenuBubbles(FrameLayout menu, List<MainMenuItem> menuItemList, AbsWindow currentWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, menu, menuItemList, currentWindow});
            return;
        }
        if (menu == null || menuItemList == null || currentWindow == null) {
            return;
        }
        //获取需要显示气泡的多个位置
        int novelIndex = -1;
        int sniffIndex = -1;
        int ttsIndex = -1;
        // Each match breaks out of the loop, so at most one of the three indexes becomes
        // non-negative and the qualifying item that comes first in the list wins. The else-if
        // chain below just picks whichever index was set.
        for (int i = 0; i < menuItemList.size(); i++) {
            MainMenuItem item = menuItemList.get(i);
            if (item == null) {
                continue;
            }
            // 小说模式
            if (item.isEnabled() && item.getId() == 66) {
                // The same four checks as shouldShowNovelTipBubble, with the CMS switch tested
                // first.
                if (ToolboxNovelTipBubbleCmsModel.getInstance().isTipEnabled()
                        && !NovelReadModelManager.getInstance().isEyeProtectMode()
                        && !NovelReadModelManager.getInstance().isModelSupported()
                        && NovelReadModelManager.getInstance().isModelAvailable(currentWindow, currentWindow.getUrl())) {
                    novelIndex = i;
                    break;
                }
            }
            // 图片嗅探
            if (item.isEnabled() && item.getId() == 67) {
                if (shouldShowSniffBubble(currentWindow)) {
                    sniffIndex = i;
                    break;
                }
            }
            // 网页朗读
            if (item.isEnabled() && item.getId() == 70) {
                if (SmartWebTtsCmsModel.getInstance().shouldShowBubble(currentWindow)) {
                    ttsIndex = i;
                    break;
                }
            }
        }
        if (novelIndex >= 0) {
            addBubbleView(menu, novelIndex, ToolboxNovelTipBubbleCmsModel.getInstance().getTipText());
        } else if (ttsIndex >= 0) {
            // The flag is set before the bubble is drawn, and onBubbleShown then passes the window
            // to the reading model.
            ttsBubbleShown = true;
            addBubbleView(menu, ttsIndex, SmartWebTtsCmsModel.getInstance().getBubbleText());
            SmartWebTtsCmsModel.getInstance().onBubbleShown(currentWindow);
        } else if (sniffIndex >= 0) {
            addBubbleView(menu, sniffIndex, WebSniffCmsModel.getInstance().getBubbleText());
            // Raises the persisted sniff count by one for each bubble drawn; shouldShowSniffBubble
            // compares this count against the CMS maximum.
            ProcessSafeSPUtil.putInt(SP_KEY, ProcessSafeSPUtil.getInt(SP_KEY, 0) + 1);
        }
    }

    /**
     * Measures with the same 10dp bold style that the bubble's TextView uses, so the bubble width
     * fits the text; empty text measures 0.
     */
    private static int measureTextWidth(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{text});
        }
        if (StringUtils.isNotEmpty(text)) {
            Paint paint = new TextPaint();
            paint.setTextSize(ResHelper.dpToPxF(10));
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            return (int) paint.measureText(text);
        }
        return 0;
    }

    private static void addBubbleView(FrameLayout menu, int menuIndex, String bubbleText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{menu, menuIndex, bubbleText});
            return;
        }
        // Places the bubble by column, taking five 60dp icons per row with a 26dp lead margin and
        // the leftover width split into four gaps. For example, at density 3 on a 1080px screen,
        // Interval = (1080 - (180*5 + 156)) / 4 = 6. Index 7 is column 2, so leftMargin = 180*2 +
        // 78 + 6*2 = 450, and adding 12dp (36px) gives 486.
        int width = SystemInfo.INSTANCE.getScreenWidth();
        //图标横向间距
        int Interval = (width - (ResHelper.dpToPxI(60) * 5 + ResHelper.dpToPxI(52))) / 4;
        //图标宽度
        int iconWidth = ResHelper.dpToPxI(60);
        //第一个图标的横向间距
        int firstIconMargin = ResHelper.dpToPxI(26);

        // Only the column is used, so an item in a later row gets the same horizontal offset, and
        // every bubble gets the same 3dp top margin.
        int leftMargin = iconWidth * (menuIndex % 5) + firstIconMargin + Interval * (menuIndex % 5);

        leftMargin += ResHelper.dpToPxI(12);
        FrameLayout bubbleFrame = new FrameLayout(ContextManager.getContext());
        //添加气泡背景 width和height为气泡的长宽
        ImageView bubbleBg = new ImageView(ContextManager.getContext());
        // The bubble width is the text width plus 14dp, and the height is a fixed 22dp; the
        // background and the outer frame share both.
        int w = measureTextWidth(bubbleText) + ResHelper.dpToPxI(14);
        int height = ResHelper.dpToPxI(22);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(w, height);
        bubbleBg.setImageDrawable(ResHelper.getDrawable("toolbox_bubble_rectangle.png"));
        // FIT_XY stretches the background image to exactly w by height.
        bubbleBg.setScaleType(ImageView.ScaleType.FIT_XY);
        bubbleFrame.addView(bubbleBg, ivParams);

        //添加气泡文字 textsize为文字大小，typeface使用了字体加粗
        TextView bubbleTv = new TextView(ContextManager.getContext());
        float textSize = 10;
        // The size is given in pixels after converting 10dp, which matches measureTextWidth.
        bubbleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(textSize));
        bubbleTv.setText(bubbleText);
        Typeface CHINESE_TYPEFACE = Typeface.defaultFromStyle(Typeface.BOLD);
        bubbleTv.setTypeface(CHINESE_TYPEFACE);
        bubbleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text is centred horizontally and pushed 2dp down inside the 22dp frame.
        bubbleTv.setPadding(0, ResHelper.dpToPxI(2), 0, 0);
        bubbleTv.setTextColor(ResHelper.getColor("default_maintext_white", 1.0f));
        bubbleFrame.addView(bubbleTv);

        FrameLayout.LayoutParams bubbleTopParams = new FrameLayout.LayoutParams(w, height);
        bubbleTopParams.leftMargin = leftMargin;
        bubbleTopParams.topMargin = ResHelper.dpToPxI(3);
        menu.addView(bubbleFrame, bubbleTopParams);
    }

    /**
     * currentWindow must not be null because its URL is read; eye protect mode or a supported
     * model rules the bubble out.
     */
    public static boolean shouldShowNovelTipBubble(AbsWindow currentWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{currentWindow});
        }
        return !NovelReadModelManager.getInstance().isEyeProtectMode()
                && ToolboxNovelTipBubbleCmsModel.getInstance().isTipEnabled()
                && !NovelReadModelManager.getInstance().isModelSupported()
                && NovelReadModelManager.getInstance().isModelAvailable(currentWindow, currentWindow.getUrl());
    }

    public void clearTtsBubble() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        ttsBubbleShown = false;
    }

    public boolean isTtsBubbleShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return ttsBubbleShown;
    }

    /**
     * Passing the current URL stops the sniff bubble on that page until another URL is set.
     */
    public void setShownUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, url});
            return;
        }
        shownUrl = url;
    }

    /**
     * Three gates, in order: the window's URL differs from shownUrl, the persisted count is below
     * the CMS maximum, and the toolbar's sniff style is picture sniff while no novel tip bubble
     * would show. window must not be null.
     */
    public boolean shouldShowSniffBubble(AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, window});
        }
        if (TextUtils.equals(window.getUrl(), shownUrl)) {
            return false;
        }
        int sniffBubbleShownCount = ProcessSafeSPUtil.getInt(SP_KEY, 0);
        if (sniffBubbleShownCount >= WebSniffCmsModel.getInstance().getBubbleMaxShowTimes()) {
            return false;
        }
        return WebToolbarMsgManager.getInstance().getSniffStyle() == ToolboxSniffStyle.PICTURE_SNIFF && !shouldShowNovelTipBubble(window);
    }
}
