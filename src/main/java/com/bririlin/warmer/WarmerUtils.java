/*
 * Computes screen and window measurements for a Flutter engine that renders before its view is
 * shown, and starts that pre-render through reflection. Screen size flows from getScreenSize
 * through getContentDisplayMetrics and getDisplayMetricsWithoutNavBar to getScreenDisplayMetrics.
 * That last step picks resource metrics or a cached real display size, based on a one-time
 * tall-screen check. The callers above it then subtract the navigation bar and status bar heights.
 * createViewportMetrics combines such a size with the container window's insets to build
 * FlutterRenderer.ViewportMetrics, taking a different path for each SDK level. The static
 * tall-screen flags and the per-orientation size cache are shared by every caller; they are filled
 * on first use and nothing in this class resets them.
 */
package com.bririlin.warmer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bririlin.warmer.util.Size;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class WarmerUtils {

    /**
     * Tells the pre-R inset path which horizontal paddings to force to zero when the navigation
     * bar is hidden.
     */
    private enum ZeroSides {NONE, LEFT, RIGHT, BOTH}

    /**
     * Slot in realSizeCache used while the configuration orientation is portrait.
     */
    private static final int PORTRAIT_INDEX = 0;
    /**
     * Slot used for every other orientation, including undefined.
     */
    private static final int LANDSCAPE_INDEX = 1;
    /**
     * Once true, isTallScreen returns tallScreen without measuring again. It is set before
     * measuring, so a missing WindowManager fixes the answer at false for the life of the process.
     */
    private static volatile boolean tallScreenChecked;
    private static volatile boolean tallScreen;

    /**
     * Real display size per orientation, indexed by PORTRAIT_INDEX and LANDSCAPE_INDEX. Each slot
     * is filled lazily by getCachedRealDisplayMetrics.
     */
    @NonNull
    private static volatile Point[] realSizeCache = new Point[2];

    /**
     * Only landscape gives a non-NONE result: ROTATION_90 zeroes the right side, ROTATION_270 the
     * left, and ROTATION_0 or ROTATION_180 both sides.
     */
    private static ZeroSides resolveZeroSides(Context context) {
        ZeroSides zeroSides = ZeroSides.NONE;
        int orientation = context.getResources().getConfiguration().orientation;
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_90) {
                zeroSides = ZeroSides.RIGHT;
            } else if (rotation == Surface.ROTATION_270) {
                zeroSides = ZeroSides.LEFT;
            } else if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                zeroSides = ZeroSides.BOTH;
            }
        } else {
            zeroSides = ZeroSides.NONE;
        }
        return zeroSides;
    }

    /**
     * Starts from the framework bool config_showNavigationBar, which counts as false when it is
     * not defined. The system property qemu.hw.mainkeys then overrides it: "1" means no navigation
     * bar and "0" forces one. Any other value, or a failed reflective read, keeps the resource
     * value.
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        boolean hasNav = false;

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }

        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            // Property not readable; keep the resource value.
        }
        return hasNav;
    }

    /**
     * Width is the full metric width; height has had the navigation bar and status bar heights
     * removed by getContentDisplayMetrics.
     */
    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = getContentDisplayMetrics(context);
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Width and height always come from size. Insets are filled only when a container is given, so
     * a null container leaves every padding and inset at its default. The container's context is
     * cast to Activity, so it must be one.
     */
    public static FlutterRenderer.ViewportMetrics createViewportMetrics(Size size, IWarmerContainer container) {
        final FlutterRenderer.ViewportMetrics metrics = new FlutterRenderer.ViewportMetrics();
        metrics.width = size.getWidth();
        metrics.height = size.getHeight();

        if (container != null) {
            final int sdkInt = Build.VERSION.SDK_INT;
            final WindowInsets insets = ((Activity) container.getContext()).getWindow().getDecorView().getRootWindowInsets();
            // Exactly API 29 reads gesture insets through getSystemGestureInsets; on R and later
            // the R branch below sets them again.
            if (sdkInt == Build.VERSION_CODES.Q) {
                final Insets systemGestureInsets = insets.getSystemGestureInsets();
                metrics.systemGestureInsetTop = systemGestureInsets.top;
                metrics.systemGestureInsetRight = systemGestureInsets.right;
                metrics.systemGestureInsetBottom = systemGestureInsets.bottom;

                // When a navigation bar is reported, its height is taken out of the bottom gesture
                // inset, e.g. 150 - 130 = 20.
                if (hasNavigationBar(container.getContext()) && metrics.systemGestureInsetBottom > 0) {
                    metrics.systemGestureInsetBottom = metrics.systemGestureInsetBottom - getNavigationBarHeight(container.getContext());
                }

                metrics.systemGestureInsetLeft = systemGestureInsets.left;
            }

            final int visibility = ((Activity) container.getContext()).getWindow().getDecorView().getWindowSystemUiVisibility();
            // A cleared flag means the bar counts as visible; these two booleans choose which
            // insets become padding on either path.
            final boolean statusBarVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
            final boolean navigationBarVisible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

            // From R on, padding comes only from the bars that are visible. For example, with the
            // navigation bar hidden the mask is just statusBars, so the bottom padding ignores it.
            if (sdkInt >= Build.VERSION_CODES.R) {
                final int mask =
                        (navigationBarVisible ? WindowInsets.Type.navigationBars() : 0)
                                | (statusBarVisible ? WindowInsets.Type.statusBars() : 0);
                final Insets windowPadding = insets.getInsets(mask);
                metrics.viewPaddingTop = windowPadding.top;
                metrics.viewPaddingRight = windowPadding.right;
                metrics.viewPaddingBottom = windowPadding.bottom;
                metrics.viewPaddingLeft = windowPadding.left;
                // Keyboard (ime) insets are reported separately from padding, as viewInset.
                final Insets windowInset = insets.getInsets(WindowInsets.Type.ime());
                metrics.viewInsetTop = windowInset.top;
                metrics.viewInsetRight = windowInset.right;
                metrics.viewInsetBottom = windowInset.bottom;
                metrics.viewInsetLeft = windowInset.left;
                final Insets systemGestureInsets = insets.getInsets(WindowInsets.Type.systemGestures());
                metrics.systemGestureInsetTop = systemGestureInsets.top;
                metrics.systemGestureInsetRight = systemGestureInsets.right;
                metrics.systemGestureInsetBottom = systemGestureInsets.bottom;

                if (hasNavigationBar(container.getContext()) && metrics.systemGestureInsetBottom > 0) {
                    metrics.systemGestureInsetBottom = metrics.systemGestureInsetBottom - getNavigationBarHeight(container.getContext());
                }

                metrics.systemGestureInsetLeft = systemGestureInsets.left;

                // For each side, a display cutout raises the padding to the largest of the bar
                // inset, the waterfall inset and the cutout's safe inset.
                final DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    Insets waterfallInsets = cutout.getWaterfallInsets();
                    metrics.viewPaddingTop =
                            Math.max(
                                    Math.max(metrics.viewPaddingTop, waterfallInsets.top),
                                    cutout.getSafeInsetTop());
                    metrics.viewPaddingRight =
                            Math.max(
                                    Math.max(metrics.viewPaddingRight, waterfallInsets.right),
                                    cutout.getSafeInsetRight());
                    metrics.viewPaddingBottom =
                            Math.max(
                                    Math.max(metrics.viewPaddingBottom, waterfallInsets.bottom),
                                    cutout.getSafeInsetBottom());
                    metrics.viewPaddingLeft =
                            Math.max(
                                    Math.max(metrics.viewPaddingLeft, waterfallInsets.left),
                                    cutout.getSafeInsetLeft());
                }

                // Runs after the cutout step, so the navigation bar height is taken from the
                // already maximised bottom padding.
                if (hasNavigationBar(container.getContext()) && metrics.viewPaddingBottom > 0) {
                    metrics.viewPaddingBottom = metrics.viewPaddingBottom - getNavigationBarHeight(container.getContext());
                }
            } else {
                // Before R, sides are zeroed only when the navigation bar is hidden, using the
                // landscape rotation rules in resolveZeroSides.
                ZeroSides zeroSides = ZeroSides.NONE;
                if (!navigationBarVisible) {
                    zeroSides = resolveZeroSides(container.getContext());
                }
                // Top padding counts only while the status bar is visible.
                metrics.viewPaddingTop = statusBarVisible ? insets.getSystemWindowInsetTop() : 0;
                metrics.viewPaddingRight = zeroSides == ZeroSides.RIGHT || zeroSides == ZeroSides.BOTH ? 0 : insets.getSystemWindowInsetRight();
                // Bottom space is never padding on this path; it is reported through
                // viewInsetBottom instead.
                metrics.viewPaddingBottom = 0;
                metrics.viewPaddingLeft = zeroSides == ZeroSides.LEFT || zeroSides == ZeroSides.BOTH ? 0 : insets.getSystemWindowInsetLeft();

                metrics.viewInsetTop = 0;
                metrics.viewInsetRight = 0;
                // With the navigation bar visible, the whole bottom system inset is used. With it
                // hidden, getKeyboardInsetBottom keeps the inset only when it is large enough to
                // be treated as the keyboard.
                metrics.viewInsetBottom = navigationBarVisible
                        ? insets.getSystemWindowInsetBottom()
                        : getKeyboardInsetBottom(container.getFlutterView(), insets);
                // Same navigation bar subtraction as on the other paths, applied here to the
                // bottom view inset.
                if (hasNavigationBar(container.getContext()) && metrics.viewInsetBottom > 0) {
                    metrics.viewInsetBottom = metrics.viewInsetBottom - getNavigationBarHeight(container.getContext());
                }
                metrics.viewInsetLeft = 0;
            }
        }
        return metrics;
    }

    /**
     * Depth-first, pre-order search that returns the first FlutterView found, checking the view
     * itself before its children. A null view matches neither instanceof test, so it yields null.
     */
    public static FlutterView findFlutterView(View view) {
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);

                FlutterView fv = findFlutterView(child);
                if (fv != null) {
                    return fv;
                }
            }
        }

        return null;
    }

    /**
     * Tall screens use the cached real display size, which includes system bars; all other screens
     * use resource metrics. isTallScreen reads the context before any null check here.
     */
    public static DisplayMetrics getScreenDisplayMetrics(@Nullable Context context) {
        if (!isTallScreen(context)) {
            return getResourcesDisplayMetrics(context);
        } else {
            return getCachedRealDisplayMetrics(context);
        }
    }

    /**
     * A null context gives a fresh DisplayMetrics whose sizes are zero.
     */
    private static DisplayMetrics getResourcesDisplayMetrics(@Nullable Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        } else {
            return new DisplayMetrics();
        }
    }

    /**
     * Searches the whole window from the decor view, so any FlutterView in the activity's window
     * can match.
     */
    public static FlutterView findFlutterViewInActivity(FlutterActivity activity) {
        return findFlutterView(activity.getWindow().getDecorView());
    }

    public static FlutterView findFlutterViewInFragment(FlutterFragment fragment) {
        // Searches only the fragment's own view tree.
        return findFlutterView(fragment.getView());
    }

    /**
     * Only height changes; for example 1080x2340 with a 130 px bar becomes 1080x2210. The new
     * object carries just width and height, leaving density and the other fields at their
     * defaults.
     */
    public static DisplayMetrics getDisplayMetricsWithoutNavBar(@Nullable Context context) {
        DisplayMetrics metrics = getScreenDisplayMetrics(context);
        if (hasNavigationBar(context)) {
            DisplayMetrics metricsWithoutNavBar = new DisplayMetrics();
            metricsWithoutNavBar.widthPixels = metrics.widthPixels;
            metricsWithoutNavBar.heightPixels = metrics.heightPixels - getNavigationBarHeight(context);
            return metricsWithoutNavBar;
        }
        return metrics;
    }

    /**
     * Reads the framework dimen by name and returns 0 when the platform does not define it.
     */
    public static int getNavigationBarHeight(Context context) {
        int x = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (x > 0) {
            return context.getResources().getDimensionPixelSize(x);
        }
        return 0;
    }

    /**
     * Returns null when the engine is null, or when the lookup or cast throws anything, since the
     * catch takes every Throwable.
     */
    public static WarmerPlugin getWarmerPlugin(FlutterEngine engine) {
        try {
            if (engine != null) {
                Class<?> warmerClass = Class.forName("com.bririlin.warmer.WarmerPlugin");
                return (WarmerPlugin) engine.getPlugins().get(warmerClass);
            }
        } catch (Throwable throwable) {
            // Plugin not available.
        }
        return null;
    }

    /**
     * Orientations other than portrait share the landscape slot. If there is no WindowManager, it
     * falls back to resource metrics without caching anything, so the next call tries again.
     */
    private static DisplayMetrics getCachedRealDisplayMetrics(@Nullable Context context) {
        final int orientation = context.getResources().getConfiguration().orientation;
        final int idx;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            idx = PORTRAIT_INDEX;
        } else {
            idx = LANDSCAPE_INDEX;
        }
        if (realSizeCache[idx] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return getResourcesDisplayMetrics(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full display, including areas covered by system bars.
            display.getRealSize(point);
            realSizeCache[idx] = point;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = realSizeCache[idx].x;
        metrics.heightPixels = realSizeCache[idx].y;
        return metrics;
    }

    /**
     * Continues the worked example: 2210 minus an 80 px status bar gives a content height of 2130.
     */
    public static DisplayMetrics getContentDisplayMetrics(@Nullable Context context) {
        DisplayMetrics metrics = getDisplayMetricsWithoutNavBar(context);
        DisplayMetrics contentMetrics = new DisplayMetrics();
        contentMetrics.widthPixels = metrics.widthPixels;
        contentMetrics.heightPixels = metrics.heightPixels - getStatusBarHeight(context);
        return contentMetrics;
    }

    /**
     * Same lookup as getNavigationBarHeight, using the status_bar_height dimen; it returns 0 when
     * that is absent.
     */
    public static int getStatusBarHeight(Context context) {
        int x = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (x > 0) {
            return context.getResources().getDimensionPixelSize(x);
        }
        return 0;
    }

    /**
     * The bottom inset is kept only when it is at least 0.18 of the root view height. With a root
     * of 2000 px the threshold is 360, so an inset of 130 returns 0 and an inset of 800 returns
     * 800.
     */
    @TargetApi(20)
    @RequiresApi(20)
    private static int getKeyboardInsetBottom(FlutterView flutterView, WindowInsets insets) {
        final int screenHeight = flutterView.getRootView().getHeight();
        if (insets.getSystemWindowInsetBottom() < (0.18 * screenHeight)) {
            return 0;
        } else {
            return insets.getSystemWindowInsetBottom();
        }
    }

    /**
     * Null arguments and surface mode give false, image mode gives true, and texture mode succeeds
     * only if a SurfaceTexture could be attached.
     */
    public static boolean isTextureViewCompatible(FlutterView flutterView, Size size, RenderMode renderMode) {
        if (flutterView == null || renderMode == null) {
            return false;
        }
        if (renderMode == RenderMode.texture) {
            return attachSurfaceTexture(flutterView, size);
        } else if (renderMode == RenderMode.surface) {
            return false;
        } else if (renderMode == RenderMode.image) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at direct children of flutterView. If none is a TextureView, view holds the last
     * child or null and the instanceof test fails, so the method returns false.
     */
    private static boolean attachSurfaceTexture(FlutterView flutterView, Size size) {
        boolean success = false;
        View view = null;
        for (int i = 0; i < flutterView.getChildCount(); i++) {
            view = flutterView.getChildAt(i);
            if (view instanceof TextureView) {
                break;
            }
        }
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            // mSurface and nCreateNativeWindow are looked up on the superclass of the view's
            // runtime class, so they must be declared exactly there.
            Class<?> cls = textureView.getClass().getSuperclass();
            try {
                Field mSurfaceField = cls.getDeclaredField("mSurface");
                Method cntMethod = cls.getDeclaredMethod("nCreateNativeWindow", SurfaceTexture.class);
                mSurfaceField.setAccessible(true);
                cntMethod.setAccessible(true);
                // On API 26 and above, SurfaceTextureSupport.prepare runs before the texture is
                // created. The texture is stored in mSurface and passed to nCreateNativeWindow.
                // The listener is then told it is available at the given size, so its owner starts
                // drawing into it.
                if (Build.VERSION.SDK_INT >= 26) {
                    SurfaceTextureSupport.prepare();
                    SurfaceTexture surfaceTexture = BaseBiz.createSurfaceTexture(false);
                    mSurfaceField.set(textureView, surfaceTexture);
                    cntMethod.invoke(textureView, surfaceTexture);
                    if (textureView.getSurfaceTextureListener() != null) {
                        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, size.getWidth(), size.getHeight());
                    }
                    success = true;
                } else if (Build.VERSION.SDK_INT >= 25) {
                    Class<?> surfaceTextureClazz = Class.forName("android.graphics.SurfaceTexture");
                    Constructor<?> constructor = surfaceTextureClazz.getConstructor(boolean.class);
                    Object surfaceTexture = constructor.newInstance(false);
                    if (surfaceTexture != null) {
                        mSurfaceField.set(textureView, surfaceTexture);
                        cntMethod.invoke(textureView, surfaceTexture);
                        if (textureView.getSurfaceTextureListener() != null) {
                            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable((SurfaceTexture) surfaceTexture, size.getWidth(), size.getHeight());
                        }
                        success = true;
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException | ClassNotFoundException | InstantiationException ignored) {
                // Reflection failed; report as not attached.
            }
        }
        return success;
    }

    /**
     * Sorts the real size into short and long sides so rotation does not matter. The screen counts
     * as tall when long / short is at least 1.97: 1080x2340 gives about 2.17 (tall), while
     * 1080x1920 gives about 1.78 (not tall).
     */
    private static boolean isTallScreen(Context context) {
        if (tallScreenChecked) {
            return tallScreen;
        }
        tallScreenChecked = true;
        tallScreen = false;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return tallScreen;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);

        float nw, nh;
        if (point.x < point.y) {
            nw = point.x;
            nh = point.y;
        } else {
            nw = point.y;
            nh = point.x;
        }

        if (nh / nw >= 1.97F) {
            tallScreen = true;
        }

        return tallScreen;
    }

    /**
     * getMethod finds only public methods, so the engine's runtime class must expose
     * startPreRendering(Context, ViewportMetrics). If it does not, or if the call throws, nothing
     * is rendered and no error reaches the caller.
     */
    public static void preRender(@NonNull FlutterEngine flutterEngine, @NonNull Context context, @NonNull FlutterRenderer.ViewportMetrics viewportMetrics) {
        try {
            Class<?> flutterEngineClazz = flutterEngine.getClass();
            Method preRenderMethod = flutterEngineClazz.getMethod("startPreRendering", Context.class, FlutterRenderer.ViewportMetrics.class);
            preRenderMethod.invoke(flutterEngine, context, viewportMetrics);
        } catch (Exception e) {
            // Ignored.
        }
    }

    /**
     * Same as preRender, but looks up the three-argument overload that also takes the FlutterView.
     */
    public static void preRenderWithView(@NonNull FlutterEngine flutterEngine, @NonNull Context context,
                                         @NonNull FlutterRenderer.ViewportMetrics viewportMetrics,
                                         @NonNull FlutterView flutterView) {
        try {
            Class<?> flutterEngineClazz = flutterEngine.getClass();
            Method preRenderMethod = flutterEngineClazz.getMethod("startPreRendering", Context.class, FlutterRenderer.ViewportMetrics.class, FlutterView.class);
            preRenderMethod.invoke(flutterEngine, context, viewportMetrics, flutterView);
        } catch (Exception e) {
            // Ignored.
        }
    }
}
