/*
 * Computes pixel sizes of the screen, status bar, navigation bar and content area, and how many
 * lines a string wraps to. Width and height pick between DisplayMetrics sizes and
 * Display.getRealSize sizes depending on isLongScreen, which measures the aspect ratio once and
 * caches the answer in two static flags. Real sizes are cached per orientation in cachedRealSizes,
 * shared by getRealScreenWidth and getRealScreenHeight and never cleared. Several methods fall
 * back to SystemUtils.sApplication when given a null context, and most first let the $surgeonFlag
 * handler take the call by its key.
 */
package com.aliyun.tongyi.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScreenUtils {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Slot indexes into cachedRealSizes, chosen from the current configuration orientation.
   */
  private static final int PORTRAIT_INDEX  = 0;
  private static final int LANDSCAPE_INDEX = 1;
  /**
   * Set once isLongScreen has run, after which longScreen is returned as is.
   */
  private static volatile boolean longScreenChecked;
  private static volatile boolean longScreen;
  private static final String NAVIGATION_BAR_BACKGROUND_NAME = "navigationBarBackground";
  /**
   * Two lazily filled slots; once a Point is stored it is reused, so later display size changes
   * are not picked up.
   */
  private static volatile Point[]            cachedRealSizes           = new Point[2];

  static {
    ReportUtil.addClassCallTime(626720635);
  }

  public static synchronized int getTextLineCount(Context context, String str) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "15")) {
      return (Integer) surgeon.surgeon$dispatch("15", new Object[]{context, str});
    }

    // Wrap width is the DisplayMetrics width less UiKitUtils.dip2px(context, 24), the horizontal
    // space the measured text is assumed to get.
    int tvWidth = ScreenUtils.getDisplayMetricsWidth(context) - UiKitUtils.dip2px(context, 24.0F);
    TextView textView = new TextView(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textView.setLayoutParams(layoutParams);
    // The TextView only supplies a paint carrying the adjusted 14 text size; it is never attached
    // to a window.
    textView.setTextSize(UiKitUtils.adjustTextSize(context, 14.0F));
    // Checked before building the StaticLayout, which needs a non-negative width; zero or less
    // returns 0 lines.
    if (tvWidth <= 0) {
      return 0;
    }
    TextPaint paint = new TextPaint(textView.getPaint());
    // Line spacing multiplier 1, extra 0 and no font padding, so the count reflects only wrapping
    // at tvWidth.
    StaticLayout layout = new StaticLayout(str, paint, tvWidth, Layout.Alignment.ALIGN_NORMAL,
            1.0F, 0.0F, false);
    return layout.getLineCount();
  }

  public static String getDeviceType(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "16")) {
      return (String) surgeon.surgeon$dispatch("16", new Object[]{context});
    }
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    // The result depends only on isTablet.
    if (isTablet(context)) {
      return "Tablet";
    } else {
      return "Phone";
    }
  }

  /**
   * 获取屏幕高度(px)
   */
  public static int getScreenHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{context});
    }
    int screenHeight = 0;
    // Long screens (ratio at least 1.97) report the full real height from getRealSize; others
    // report the DisplayMetrics height.
    if (!isLongScreen()) {
      screenHeight = getDisplayMetricsHeight(context);
    } else {
      screenHeight = getRealScreenHeight(context);
    }
    return screenHeight;
  }

  /**
   * 获取屏幕宽度(px)
   */
  public static int getScreenWidth(Context context) {
    // Long screens use the full Display.getRealSize width, like getScreenHeight.
    return isLongScreen() ? getRealScreenWidth(context) : getDisplayMetricsWidth(context);
  }

  public static int getNavigationBarHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      return (Integer) surgeon.surgeon$dispatch("11", new Object[]{context});
    }
    // Needs a FragmentActivity reachable from the context; a plain application context gives 0.
    FragmentActivity activity = ContextExtKt.findFragmentActivity(context);
    if (null == activity) {
      return 0;
    } else if (hasNavigationBar(activity)) {
      return getNavigationBarResourceHeight(activity);
    }

    return 0;
  }

  private static int getNavigationBarResourceHeight(@NonNull Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      return (Integer) surgeon.surgeon$dispatch("10", new Object[]{context});
    }
    //获取NavigationBar的高度
    int navigationBarHeight = 0;
    // 获得ID
    int resourceNavigationBarId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceNavigationBarId > 0) {
      // 解析
      navigationBarHeight = context.getResources().getDimensionPixelSize(resourceNavigationBarId);
    }

    return navigationBarHeight;
  }

  /**
   * 获取真实的屏幕宽度(px)
   */
  public static synchronized int getRealScreenWidth(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (Integer) surgeon.surgeon$dispatch("2", new Object[]{context});
    }
    // Orientation comes from the given context, or from the application when context is null, and
    // selects the cache slot.
    int portrait = (context != null ? context.getResources().getConfiguration() : SystemUtils.sApplication.getResources().getConfiguration())
            .orientation == Configuration.ORIENTATION_PORTRAIT
            ? PORTRAIT_INDEX
            : LANDSCAPE_INDEX;

    // One getRealSize call stores both x and y, so a later getRealScreenHeight in the same
    // orientation reuses this Point.
    if (cachedRealSizes[portrait] == null) {
      WindowManager windowManager = (WindowManager) (context != null ? context.getSystemService(Context.WINDOW_SERVICE) : SystemUtils.sApplication.getSystemService(Context.WINDOW_SERVICE));
      if (windowManager != null) {
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        cachedRealSizes[portrait] = realSize;
      } else {
        // Without a WindowManager nothing is cached, so the next call tries again.
        return getDisplayMetricsWidth(context);
      }
    }
    return cachedRealSizes[portrait].x;
  }

  public static int getDisplayMetricsHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (Integer) surgeon.surgeon$dispatch("4", new Object[]{context});
    }
    // A null context yields 0 rather than throwing.
    return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
  }

  public static synchronized int getRealScreenHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (Integer) surgeon.surgeon$dispatch("3", new Object[]{context});
    }
    int portrait = (context != null ? context.getResources().getConfiguration() : SystemUtils.sApplication.getResources().getConfiguration())
            .orientation == Configuration.ORIENTATION_PORTRAIT
            ? PORTRAIT_INDEX
            : LANDSCAPE_INDEX;

    if (cachedRealSizes[portrait] == null) {
      WindowManager windowManager = (WindowManager) (context != null ? context.getSystemService(Context.WINDOW_SERVICE) : SystemUtils.sApplication.getSystemService(Context.WINDOW_SERVICE));
      if (windowManager != null) {
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        cachedRealSizes[portrait] = realSize;
      } else {
        // Mirrors getRealScreenWidth's fallback: metrics height, nothing cached.
        return getDisplayMetricsHeight(context);
      }
    }
    return cachedRealSizes[portrait].y;
  }

  /**
   * The display's full height in pixels, system bars included; the same cached real size as
   * getRealScreenHeight.
   */
  public static int getScreenRealHeight(Context context) {
    // Delegates directly, so it shares that method's lock and cache.
    return getRealScreenHeight(context);
  }

  /**
   * Uncached, unlike getRealScreenHeight: each call queries the display; a missing WindowManager
   * leaves the Point at (0, 0). The context must be non-null.
   */
  public static Point getRealSize2(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (Point) surgeon.surgeon$dispatch("6", new Object[]{context});
    }
    Point outPoint = new Point();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      Display display = wm.getDefaultDisplay();
      display.getRealSize(outPoint);
    }
    return outPoint;
  }

  public static int getDisplayMetricsWidth(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (Integer) surgeon.surgeon$dispatch("5", new Object[]{context});
    }
    return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
  }

  /**
   * 获取状态栏high，px
   */
  public static int getStatusBarHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      return (Integer) surgeon.surgeon$dispatch("8", new Object[]{context});
    }
    int statusHeight = 0;
    //获取status_bar_height资源的ID
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      //根据资源ID获取响应的尺寸值
      statusHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    return statusHeight;
  }

  /**
   * 设备是否为长屏（虚拟键）
   */
  public static synchronized boolean isLongScreen() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      return (Boolean) surgeon.surgeon$dispatch("13", new Object[0]);
    }
    if (longScreenChecked) {
      return longScreen;
    }
    // Flags are set before measuring, so if no WindowManager is available the answer stays false
    // for the rest of the process.
    longScreenChecked = true;
    longScreen = false;
    WindowManager wm = (WindowManager) SystemUtils.sApplication.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      Display display = wm.getDefaultDisplay();
      Point point = new Point();
      display.getRealSize(point);
      int x = point.x;
      int y = point.y;
      float long_side;
      float short_side;

      // Ordering the sides makes the ratio independent of orientation: 1080x2340 gives 2340/1080 ≈
      // 2.17, which is long, while 1080x1920 gives about 1.78, which is not. A zero short side
      // gives Infinity or NaN, and a NaN ratio fails the comparison.
      if (x < y) {
        short_side = x;
        long_side = y;
      } else {
        short_side = y;
        long_side = x;
      }
      float SCREEN_RATIO = 1.97f;

      if (long_side / short_side >= SCREEN_RATIO) {
        longScreen = true;
      }
    }
    return longScreen;
  }

  /**
   * 判断是否存在NavigationBar
   */
  public static boolean hasNavigationBar(@NonNull Activity activity) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{activity});
    }
    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    if (decorView != null) {
      // Scans the decor view's direct children and returns on the first whose id's resource entry
      // name is "navigationBarBackground".
      for (int i = 0; i < decorView.getChildCount(); i++) {
        final View child = decorView.getChildAt(i);
        child.getContext().getPackageName();
        // Views without an id are skipped before getResourceEntryName, which throws
        // Resources.NotFoundException for ids it cannot resolve.
        if (decorView.getChildAt(i).getId() != View.NO_ID
                && NAVIGATION_BAR_BACKGROUND_NAME.equals(activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId()))) {
          return true;
        }
      }
    }
    return false;
  }

  //竖屏
  public static boolean isPortrait(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{context});
    }
    int orientation = context.getResources().getConfiguration().orientation;
    return orientation == Configuration.ORIENTATION_PORTRAIT;
  }


  //判断是否是平板
  public static boolean isTablet(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "17")) {
      return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{context});
    }
    // The size bits count LARGE or XLARGE as a tablet; SMALL and NORMAL are phones.
    return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }


  public static int getContentHeight(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (Integer) surgeon.surgeon$dispatch("7", new Object[]{context});
    }
    Point point = getRealSize2(context);

    // In landscape (x greater than y) the full real height is returned; otherwise the navigation
    // bar height is subtracted, for example 2400 - 126 = 2274 on a 1080x2400 panel with a 126px
    // bar.
    return point.x > point.y ? point.y : (point.y - getNavigationBarHeight(context));
  }

  public static int getViewStatusBarHeight(View view) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      return (Integer) surgeon.surgeon$dispatch("9", new Object[]{view});
    }
    // Resolved through the application context, so the view's own context resources are not
    // consulted.
    return getStatusBarHeight(view.getContext().getApplicationContext());
  }
}
