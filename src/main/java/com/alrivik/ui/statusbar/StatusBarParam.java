package com.alrivik.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * How the system status bar looks over a window: its colour, whether its icons are dark, whether
 * it is hidden (full screen) or drawn over the window's content (transparent). refresh applies it
 * to the activity's window. A page may ask for its own look (setImmersiveEnable, setStyle,
 * setBgColor): such a param is customized.
 */
public class StatusBarParam {
    /** Icon styles a page may ask for: 1 dark icons, 2 the window's own choice, others light. */
    public static final int ICON_STYLE_DARK = 1;
    public static final int ICON_STYLE_WINDOW = 2;

    private final Context mContext;
    private int mStatusBarColor = Color.TRANSPARENT;
    private String mBgColor;
    private boolean mDarkIcon = true;
    private boolean mFullScreen;
    private boolean mTransparent = true;
    private boolean mFitsSystemWindows;
    private boolean mNeedUpdate;
    private boolean mCustomized;
    private int mIconStyle;

    public StatusBarParam(Context context) {
        mContext = context;
    }

    /** The windows draw under the status bar: its area is theirs to colour. */
    public static boolean isStatusBarImmersive() {
        return true;
    }

    /** The status bar is transparent over the windows' content. */
    public static boolean isTransparentStatusBar() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    public void setStatusBarColor(int color) {
        mStatusBarColor = color;
    }

    /** The same as setStatusBarColor. */
    public void setBackgroundColor(int color) {
        mStatusBarColor = color;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    /** A page's colour string (#RRGGBB); empty keeps the window's colour. */
    public void setBgColor(String color) {
        mBgColor = color;
    }

    public String getBackgroundColor() {
        return mBgColor;
    }

    public void setDarkIcon(boolean darkIcon) {
        mDarkIcon = darkIcon;
    }

    public boolean isDarkIcon() {
        return mDarkIcon;
    }

    /** A dark (night) page takes light icons. */
    public void setDarkMode(boolean darkMode) {
        mDarkIcon = !darkMode;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    /** A hidden status bar is the full screen. */
    public void setStatusBarVisible(boolean visible) {
        mFullScreen = !visible;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    /** The same as setTransparent: the content shows through the bar. */
    public void setTranslucent(boolean translucent) {
        mTransparent = translucent;
    }

    public void setFitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
    }

    /** Marks the param changed: the next refresh applies it. */
    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }

    public void setImmersiveEnable(boolean enable) {
        mCustomized = enable;
    }

    public boolean isCustomized() {
        return mCustomized;
    }

    public void setStyle(int iconStyle) {
        mIconStyle = iconStyle;
    }

    public int getIconStyle() {
        return mIconStyle;
    }

    /** Applies the param to the activity that context is (or nothing, for another context). */
    public void refresh(Context context) {
        mNeedUpdate = false;
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        int color = mStatusBarColor;
        if (!TextUtils.isEmpty(mBgColor)) {
            try {
                color = Color.parseColor(mBgColor);
            } catch (IllegalArgumentException ignored) {
                // an unknown colour keeps the window's
            }
        }
        window.setStatusBarColor(mTransparent && color == Color.TRANSPARENT ? Color.TRANSPARENT : color);
        if (mFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WindowCompat.setDecorFitsSystemWindows(window, mFitsSystemWindows);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(mDarkIcon);
    }
}
