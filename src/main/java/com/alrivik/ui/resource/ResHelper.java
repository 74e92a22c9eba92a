package com.alrivik.ui.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The browser's resources: the app's strings, dimensions and drawables by id, and the theme's
 * colours and drawables by the names that the code asks them under ("Text_Black", "back.svg"),
 * which are looked up among the app's resources. The day theme is the app's own; the night theme
 * is the system's night mode. No skin or wallpaper is installed.
 */
public final class ResHelper {
    // a page that coloured the status bar puts the theme's colour back
    /** Whether the status bar takes the theme's colour; a transparent one shows the window's own. */
    public static boolean shouldApplyStatusBarColor() {
        return !com.alrivik.ui.statusbar.StatusBarParam.isTransparentStatusBar();
    }

    private static final String TAG = "ResHelper";
    private static final ConcurrentHashMap<String, Integer> sIdCache = new ConcurrentHashMap<>();
    private static volatile Context sContext;

    private ResHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        Context context = sContext;
        return context != null ? context : ContextManager.getApplicationContext();
    }

    private static Resources res() {
        return context().getResources();
    }

    /** The id of the resource of the given type named so, or 0; a file name's extensions and case are dropped. */
    private static int identifier(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String key = type + '/' + name;
        Integer cached = sIdCache.get(key);
        if (cached != null) {
            return cached;
        }
        Context context = context();
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            String plain = name.toLowerCase(Locale.ROOT);
            if ("drawable".equals(type)) {
                plain = plain.replaceFirst("(\\.9)?\\.(png|svg|webp|jpg|jpeg|gif|xml)$", "");
            }
            plain = plain.replaceAll("[^a-z0-9_]", "_");
            id = context.getResources().getIdentifier(plain, type, context.getPackageName());
        }
        if (id == 0) {
            Log.w(TAG, "no " + type + " named " + name);
        }
        sIdCache.put(key, id);
        return id;
    }

    // Colours

    /** The theme's colour of that name; transparent where the theme has none. */
    public static int getColor(String name) {
        int id = identifier(name, "color");
        return id == 0 ? Color.TRANSPARENT : res().getColor(id, null);
    }

    /** The theme's colour of that name, its alpha multiplied by alpha (0..1). */
    public static int getColor(String name, float alpha) {
        return applyAlpha(alpha, getColor(name));
    }

    public static int getColor(int resId) {
        return res().getColor(resId, null);
    }

    public static int getColorWithAlpha(String name, float alpha) {
        return getColor(name, alpha);
    }

    public static int getThemeColor(String name) {
        return getColor(name);
    }

    public static int getThemeColor(String name, float alpha) {
        return getColor(name, alpha);
    }

    public static ColorStateList getColorStateList(String name) {
        return ColorStateList.valueOf(getColor(name));
    }

    /** color with its alpha multiplied by alpha (0..1). */
    public static int applyAlpha(float alpha, int color) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00ffffff) | (a << 24);
    }

    // Strings and dimensions

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return res().getString(resId, args);
    }

    public static float getDimension(int resId) {
        return res().getDimension(resId);
    }

    public static int getDimenInt(int resId) {
        return (int) res().getDimension(resId);
    }

    public static int getDimen(int resId) {
        return getDimenInt(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    // Density

    private static DisplayMetrics metrics() {
        return res().getDisplayMetrics();
    }

    public static float dpToPxF(float dp) {
        return dp * metrics().density;
    }

    public static float dpToPxFloat(float dp) {
        return dpToPxF(dp);
    }

    /** dp in pixels, rounded to the nearest pixel; a non-zero size is at least one pixel. */
    public static int dpToPxI(float dp) {
        float px = dpToPxF(dp);
        int rounded = Math.round(px);
        return rounded == 0 && px != 0 ? (px > 0 ? 1 : -1) : rounded;
    }

    public static int dpToPxI(int dp) {
        return dpToPxI((float) dp);
    }

    public static int dpToPx(float dp) {
        return dpToPxI(dp);
    }

    public static int dpToPx(int dp) {
        return dpToPxI((float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxInt(float dp) {
        return dpToPxI(dp);
    }

    public static int dpToPxInt(int dp) {
        return dpToPxI((float) dp);
    }

    public static int convertDpToPixel(float dp) {
        return dpToPxI(dp);
    }

    public static int convertDpToPixel(int dp) {
        return dpToPxI((float) dp);
    }

    public static int convertDpToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int convertDipToPixels(float dp) {
        return dpToPxI(dp);
    }

    public static int convertDipToPixels(int dp) {
        return dpToPxI((float) dp);
    }

    public static int convertDipToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixel(float dp) {
        return dpToPxI(dp);
    }

    public static float toPixelFloat(float dp) {
        return dpToPxF(dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPxI(dp);
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    // Drawables

    /** The drawable of that id, in the current configuration. */
    public static Drawable getDrawable(int resId) {
        return resId == 0 ? null : res().getDrawable(resId, null);
    }

    /**
     * The theme's drawable of that name ("back.svg", "prompt_tip_bg.9.png"), or the image in the
     * file at that path; null where neither is.
     */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.startsWith("/")) {
            return new File(name).isFile() ? Drawable.createFromPath(name) : null;
        }
        return getDrawable(identifier(name, "drawable"));
    }

    /** The named drawable, bounded to a square of the given size. */
    public static Drawable getDrawableWithSize(String name, int size) {
        Drawable drawable = getDrawable(name);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    public static Drawable getThemedDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable getImageDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable getIconDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable getSvgDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable getColoredDrawable(String name) {
        return getDrawable(name);
    }

    public static Drawable getDrawableForDensity(String name, int density) {
        int id = identifier(name, "drawable");
        return id == 0 ? null : res().getDrawableForDensity(id, density, null);
    }

    /** Looks the drawable up once, so that a later getDrawable finds its id at hand. */
    public static void preloadDrawable(String name) {
        identifier(name, "drawable");
    }

    /** The theme's drawable of that name tinted with the theme's colour named colorName. */
    public static Drawable getTintedDrawable(String name, String colorName) {
        return tintDrawable(getDrawable(name), getColor(colorName));
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /** The drawable as the current theme shows it: dimmed in the night theme. */
    public static Drawable transformDrawable(Drawable drawable) {
        if (drawable != null && isNightMode()) {
            drawable.mutate().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    /** A rectangle of the colour whose corners (top left, top right, bottom right, bottom left) have these radii. */
    public static GradientDrawable createRoundedRectDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static GradientDrawable getRoundRectDrawable(int radius, int color) {
        return getRoundRectDrawable((float) radius, color);
    }

    public static GradientDrawable getRoundRectDrawable(float radius, int color) {
        return DrawableUtils.createRoundRectDrawable(color, radius);
    }

    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        return DrawableUtils.createRoundRectDrawable(color, radius);
    }

    /** A rounded rectangle of fillColor with a strokeWidth border of strokeColor. */
    public static GradientDrawable createRoundRectDrawable(int strokeColor, int strokeWidth, int fillColor, int radius) {
        GradientDrawable drawable = DrawableUtils.createRoundRectDrawable(fillColor, (float) radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        return DrawableUtils.createRoundRectDrawable(color, radius);
    }

    public static GradientDrawable getRoundRectShapeDrawable(int radius, int color) {
        return getRoundRectShapeDrawable((float) radius, color);
    }

    public static GradientDrawable getRoundRectShapeDrawable(float radius, int color) {
        return DrawableUtils.createRoundRectDrawable(color, radius);
    }

    public static GradientDrawable getRoundRectShapeDrawable(float topLeft, float topRight, float bottomRight,
                                                             float bottomLeft, int color) {
        return createCornerDrawable(topLeft, topRight, bottomRight, bottomLeft, color);
    }

    /** A rectangle filled with color whose corners, clockwise from the top left, have the given radii. */
    public static GradientDrawable createCornerDrawable(float topLeft, float topRight, float bottomRight,
                                                        float bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** A rounded rectangle with a border: filled with fillColor, pressedColor while pressed. */
    public static Drawable createStrokeRoundRectDrawable(int strokeColor, int strokeWidth, int fillColor,
                                                         int pressedColor, int radius) {
        GradientDrawable normal = DrawableUtils.createRoundRectDrawable(fillColor, radius);
        normal.setStroke(strokeWidth, strokeColor);
        if (pressedColor == fillColor) {
            return normal;
        }
        GradientDrawable pressed = DrawableUtils.createRoundRectDrawable(pressedColor, radius);
        pressed.setStroke(strokeWidth, strokeColor);
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], normal);
        return states;
    }

    /** A rounded rectangle with a 1dp border of strokeColor (see createStrokeRoundRectDrawable). */
    public static Drawable createStrokeRoundDrawable(int strokeColor, int fillColor, int pressedColor, int radius) {
        return createStrokeRoundRectDrawable(strokeColor, dpToPx(1f), fillColor, pressedColor, radius);
    }

    public static Drawable getStrokeRoundRectDrawable(int strokeColor, int strokeWidth, int fillColor,
                                                      int pressedColor, int radius) {
        return createStrokeRoundRectDrawable(strokeColor, strokeWidth, fillColor, pressedColor, radius);
    }

    // The theme

    /** The night theme: the app's configuration is in night mode. */
    public static boolean isNightMode() {
        return (res().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode() {
        return isNightMode();
    }

    public static boolean isNightTheme() {
        return isNightMode();
    }

    public static boolean isDayMode() {
        return !isNightMode();
    }

    public static boolean isDayTheme() {
        return !isNightMode();
    }

    /** The theme's kind: 1 for the night theme, 0 for the day theme (no skin or wallpaper is installed). */
    public static int getThemeType() {
        return isNightMode() ? 1 : 0;
    }

    /** What a themed icon's cache key ends with, so that each theme keeps its own copy. */
    public static String getIconKeySuffix() {
        return "_theme" + getThemeType();
    }

    public static boolean isDefaultTheme() {
        return !isNightMode();
    }

    /** No skin is installed: the theme is the app's own, on its plain page colour. */
    public static boolean isCustomSkin() {
        return false;
    }

    /** The page shows a background of its own (a skin or a wallpaper) rather than the theme's colour. */
    public static boolean isCustomBackground() {
        return isCustomSkin() || isWallpaperTheme();
    }

    public static boolean isWallpaperTheme() {
        return isWallpaperEnabled();
    }

    public static boolean isWallpaperMode() {
        return false;
    }

    public static boolean isLightWallpaper() {
        return isWallpaperTheme() && sWallpaperDarkIcons;
    }

    public static boolean isTransparentTheme() {
        return false;
    }

    public static boolean isWallpaperSkin() {
        return isWallpaperTheme();
    }

    /** The wallpaper is light, so the text over it is dark. */
    public static boolean isWallpaperUseTextDarkColor() {
        return isLightWallpaper();
    }

    /** The page's text is dark (a light background). */
    public static boolean isUseTextDarkColor() {
        return isLightBackground();
    }

    public static boolean isTranslucentTheme() {
        return false;
    }

    public static boolean isLightBackground() {
        return !isNightMode();
    }

    // a settings row's background
    /** A list row's background: the panel colour, darker while pressed. */
    public static Drawable getItemBackground() {
        android.graphics.drawable.StateListDrawable drawable = new android.graphics.drawable.StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new android.graphics.drawable.ColorDrawable(getColor("default_button_gray")));
        drawable.addState(new int[0], new android.graphics.drawable.ColorDrawable(getColor("default_background_white")));
        return drawable;
    }

    /** A rectangle filled with color whose corners, clockwise from the top left, have the given radii in pixels. */
    public static GradientDrawable getCornerRoundRectShapeDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        return createCornerDrawable(topLeft, topRight, bottomRight, bottomLeft, color);
    }

    // the wallpaper theme, on while the user has a wallpaper enabled
    private static boolean sWallpaperDarkIcons;

    public static boolean isWallpaperEnabled() {
        return com.alrivik.model.setting.SettingModel.getInstance().getBoolean(
                com.alrivik.model.setting.SettingDef.SETTING_ENABLE_WALLPAPER, false);
    }

    /** The wallpaper's icon colour: dark icons and text over a light picture. */
    public static void applyWallpaperConfig(com.alrivik.feature.wallpaper.bean.WallpaperDarkColorBean config) {
        sWallpaperDarkIcons = config != null && config.isDarkColor;
    }

    /** The filter that dims a picture under the night theme. */
    public static final android.graphics.ColorFilter NightColorFilter =
            new android.graphics.PorterDuffColorFilter(0x80000000, android.graphics.PorterDuff.Mode.SRC_ATOP);

    /** An image view's theme: dimmed under the night theme, as it is by day otherwise. */
    public static void applyThemeToImageView(android.widget.ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (isNightMode()) {
            imageView.setColorFilter(NightColorFilter);
        } else {
            imageView.clearColorFilter();
        }
    }

    /** A rounded frame: its stroke's colour and width, its dashes (width, gap; 0 for a solid line) and its corner radius. */
    public static android.graphics.drawable.Drawable createStrokeDrawable(int strokeColor, int strokeWidth, int dashWidth, int dashGap, int radius) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(android.graphics.Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
