package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import java.util.List;

/**
 * 主导航拖拽辅助工具类。
 * <p>
 * 提供一组通用的矩形计算、TouchSlop 读取等实用函数。
 */
public class LauncherUtils {
    private static transient ISurgeon $surgeonFlag;
    private static final String PLUS_WIDGET_CLICKED_KEY = "HAS_CLICK_PLUS_WIDGET";

    static {
        ReportUtil.addClassCallTime(1699417046);
    }

    /**
     * Shared by every getRectRelativeTo call, so that method must not run on more than one thread
     * at once.
     */
    private static int[] locationBuffer = new int[2];
    /**
     * -1 means the value has not been read yet.
     */
    private static int touchSlop = -1;

    /**
     * 计算两个矩形的交集，如过远则返回空矩形。
     *
     * @param rect1 矩形 A。
     * @param rect2 矩形 B。
     * @return 交集区域，若无交集返回宽高为 0 的矩形。
     */
    public static Rect intersectRects(Rect rect1, Rect rect2) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Rect) $surgeonFlag.surgeon$dispatch("7", new Object[]{rect1, rect2});
        }
        Rect result = new Rect();
        // Nearness is judged by rect1's size only; rects too far apart give an empty (0,0,0,0). Example:
        // (0,0,100,100) and (50,60,150,160) give (50,60,100,100).
        if (Math.abs(rect1.left - rect2.left) <= rect1.width() && Math.abs(rect1.top - rect2.top) <= rect1.height()) {
            result.left = Math.max(rect1.left, rect2.left);
            result.top = Math.max(rect1.top, rect2.top);
            result.right = Math.min(rect1.right, rect2.right);
            result.bottom = Math.min(rect1.bottom, rect2.bottom);
            if (result.left >= result.right || result.top >= result.bottom) {
                result.setEmpty();
            }
        }
        return result;
    }

    /**
     * 缓存 TouchSlop 值，便于拖拽判定。
     */
    public static int getTouchSlop(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{context})).intValue();
        }
        // Read once from the first context passed; later contexts are ignored.
        if (touchSlop == -1) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        return touchSlop;
    }

    /**
     * 将 View 的左上右下坐标转换为 {@link Rect}。
     *
     * @param view 目标 View。
     * @return 描述 View 边界的矩形。
     */
    public static Rect getViewRect(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Rect) $surgeonFlag.surgeon$dispatch("6", new Object[]{view});
        }
        Rect rect = new Rect();
        if (view != null) {
            // Coordinates are relative to the view's parent; a null view gives an empty rect.
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        return rect;
    }

    /**
     * 通过窗口坐标计算目标 View 相对参考 View 的矩形范围，便于叠加对比。
     *
     * @param view          被测 View。
     * @param referenceView 参考 View。
     * @param rect          输出矩形。
     */
    public static void getRectRelativeTo(View view, View referenceView, Rect rect) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{view, referenceView, rect});
            return;
        }
        referenceView.getLocationInWindow(locationBuffer);
        int[] location = locationBuffer;
        // The reference coordinates are copied out before the buffer is reused for view.
        int referenceX = location[0];
        int referenceY = location[1];
        view.getLocationInWindow(location);
        int viewX = locationBuffer[0];
        int viewY = locationBuffer[1];
        int left = viewX - referenceX;
        int top = viewY - referenceY;
        // Uses the measured size. Example: a reference at window (0,200) and a view at (30,260)
        // measured 100x50 give (30,60,130,110).
        rect.set(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
    }

    /**
     * 读取是否点击过“+”号 Widget 的标识。
     */
    public static boolean hasClickedPlusWidget() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        return SharedPreferencesUtil.getBoolean(PLUS_WIDGET_CLICKED_KEY, false);
    }

    /**
     * 将列表中的元素从原索引移动到目标索引。
     *
     * @param list      列表。
     * @param fromIndex 原索引。
     * @param toIndex   目标索引。
     * @param <T>       列表类型。
     * @return 移动后的列表。
     */
    public static <T extends List> T moveListItem(T list, int fromIndex, int toIndex) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (T) $surgeonFlag.surgeon$dispatch("4", new Object[]{list, new Integer(fromIndex), new Integer(toIndex)});
        }
        // toIndex applies after the removal, so [A,B,C,D] moved from 0 to 2 becomes [B,C,A,D]. The
        // same list is returned, and out-of-range indices throw IndexOutOfBoundsException per the
        // List contract.
        list.add(toIndex, list.remove(fromIndex));
        return list;
    }

    public static void setHasClickedPlusWidget(boolean clicked) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{new Boolean(clicked)});
        } else {
            SharedPreferencesUtil.putBoolean(PLUS_WIDGET_CLICKED_KEY, clicked);
        }
    }

    /** Whether the plus widget has been shown once (the first show differs from the later ones). */
    public static boolean isPlusWidgetShown() {
        return SharedPreferencesUtil.getBoolean(KEY_PLUS_WIDGET_SHOWN, false);
    }

    public static void setPlusWidgetShown(boolean shown) {
        SharedPreferencesUtil.putBoolean(KEY_PLUS_WIDGET_SHOWN, shown);
    }

    private static final String KEY_PLUS_WIDGET_SHOWN = "navigation_plus_widget_shown";
}
