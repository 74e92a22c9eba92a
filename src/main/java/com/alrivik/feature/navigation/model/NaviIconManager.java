package com.alrivik.feature.navigation.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigation's icons. A site's icon is a PNG in the icon folder (files/navigation/icons/),
 * named after the site (buildIconName) or, once the user picked one, after the user's icon; a site
 * without an icon file shows its backup icon: the first letter of its title on a colour of its own
 * (getBackIconName names it, createDefaultIcon draws it). Drawables are kept in memory by name or
 * by the hash of their icon URL.
 */
public class NaviIconManager {

    /** Told when a site's icon changed (downloaded, copied or made). */
    public interface Callback {
        void onIconUpdate(String url, String iconName);
    }

    private static final String BACKUP_PREFIX = "back_";
    private static final int ICON_SIZE = 144;
    private static final int[] BACKUP_COLORS = {
            0xFF4C8BF5, 0xFF34A853, 0xFFF29D38, 0xFFE8554E, 0xFF8E6CEF, 0xFF1FB5AD, 0xFFDB5C9B, 0xFF5F7C8A
    };

    private final Map<String, Drawable> cache = Collections.synchronizedMap(new HashMap<>());
    private final List<Callback> callbacks = new ArrayList<>();

    private static final class Holder {
        static final NaviIconManager INSTANCE = new NaviIconManager();
    }

    public static NaviIconManager getInstance() {
        return Holder.INSTANCE;
    }

    private NaviIconManager() {
    }

    /** The name of a site's backup icon: its first letter and the colour picked for the site. */
    public static String getBackIconName(String title, String url) {
        String text = !TextUtils.isEmpty(title) ? title.trim() : hostOf(url);
        String letter = TextUtils.isEmpty(text) ? "?" : text.substring(0, text.offsetByCodePoints(0, 1));
        int color = Math.abs((url == null ? text : url).hashCode()) % BACKUP_COLORS.length;
        return BACKUP_PREFIX + color + "_" + letter;
    }

    /** The name of a site's built-in icon: its host's icon when the app ships one, else null. */
    public static String getHardcodeIconName(String url) {
        String name = buildIconName(url);
        if (name == null) {
            return null;
        }
        try {
            String[] shipped = ContextManager.getApplicationContext().getAssets().list("navigation");
            if (shipped != null) {
                for (String file : shipped) {
                    if (file.equals(name + ".png")) {
                        return name;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    public static String getHardcodeIconName(String title, String url) {
        return getHardcodeIconName(url);
    }

    /** The icon file name of a site: its host, made safe for a file name. */
    public static String buildIconName(String url) {
        String host = hostOf(url);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return host.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String full = url.contains("://") ? url : "http://" + url;
        String host = Uri.parse(full).getHost();
        return host == null ? null : (host.startsWith("www.") ? host.substring(4) : host);
    }

    /** Writes the bitmap as a PNG file; false when it can't be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder of the icon files, ending with a separator. */
    public String getIconDir() {
        File dir = new File(ContextManager.getApplicationContext().getFilesDir(), "navigation" + File.separator + "icons");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file of the icon named so. */
    public String getIconPath(String iconName) {
        return getIconDir() + iconName + ".png";
    }

    public boolean hasIcon(String iconName) {
        return !TextUtils.isEmpty(iconName) && (cache.containsKey(iconName) || new File(getIconPath(iconName)).isFile());
    }

    /** The icon of a function entry ("ext:navifunc:" key of ExtensionDefine), or null for a key without one. */
    public Drawable getFuncIcon(String url) {
        if (url == null) {
            return null;
        }
        for (String[] row : ExtensionDefine.sExtensionIconTable) {
            if (url.startsWith(row[0])) {
                return ResHelper.getDrawable(row[1]);
            }
        }
        return null;
    }

    public Drawable getCachedIcon(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putCachedIcon(String key, Drawable drawable) {
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }

    /** Forgets the drawables kept for these names, so that they are read again from their files. */
    public void removeCachedIcons(String... keys) {
        for (String key : keys) {
            if (key != null) {
                cache.remove(key);
            }
        }
    }

    /**
     * The icon to show: the user's own icon, else the site's icon file, else its built-in icon, else
     * its backup letter icon.
     */
    public Drawable getIcon(Context context, String iconName, String backupIconName, String hardcodeIconName,
            String userCustomIconName, WidgetInfo widgetInfo) {
        for (String name : new String[]{userCustomIconName, iconName}) {
            Drawable drawable = loadFile(context, name);
            if (drawable != null) {
                return drawable;
            }
        }
        if (!TextUtils.isEmpty(hardcodeIconName)) {
            Drawable drawable = getCachedIcon(hardcodeIconName);
            if (drawable == null) {
                try (java.io.InputStream in = context.getAssets().open("navigation/" + hardcodeIconName + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                        putCachedIcon(hardcodeIconName, drawable);
                    }
                } catch (IOException ignored) {
                }
            }
            if (drawable != null) {
                return drawable;
            }
        }
        String backup = backupIconName;
        if (TextUtils.isEmpty(backup) && widgetInfo != null) {
            backup = getBackIconName(widgetInfo.getTitle(), widgetInfo.getUrl());
        }
        return createDefaultIcon(context, backup);
    }

    /** The widget's icon, as getIcon picks it from the widget's icon names. */
    public Drawable loadIcon(Context context, WidgetInfo widgetInfo) {
        return getIcon(context, widgetInfo.getIconName(), widgetInfo.getBackupIconName(), widgetInfo.getHardcodeIconName(),
                widgetInfo.getUserCustomIconName(), widgetInfo);
    }

    /** Keeps the widget's downloaded icon under the hash of its icon URL. */
    public void cacheIcon(WidgetInfo widgetInfo, Bitmap bitmap) {
        if (widgetInfo != null && bitmap != null) {
            putCachedIcon(widgetInfo.getIconUrlHash(), new BitmapDrawable(ContextManager.getApplicationContext().getResources(), bitmap));
        }
    }

    /** The widget's icon file, or null when it has none. */
    public Drawable getLocalIcon(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return null;
        }
        Context context = ContextManager.getApplicationContext();
        Drawable drawable = loadFile(context, widgetInfo.getUserCustomIconName());
        return drawable != null ? drawable : loadFile(context, widgetInfo.getIconName());
    }

    private Drawable loadFile(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Drawable drawable = getCachedIcon(name);
        if (drawable != null) {
            return drawable;
        }
        File file = new File(getIconPath(name));
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        putCachedIcon(name, drawable);
        return drawable;
    }

    /** Draws the backup icon named by getBackIconName: the letter in white on the site's colour. */
    public Drawable createDefaultIcon(Context context, String backupIconName) {
        String name = TextUtils.isEmpty(backupIconName) ? BACKUP_PREFIX + "0_?" : backupIconName;
        Drawable cached = getCachedIcon(name);
        if (cached != null) {
            return cached;
        }
        int color = BACKUP_COLORS[0];
        String letter = "?";
        if (name.startsWith(BACKUP_PREFIX)) {
            String rest = name.substring(BACKUP_PREFIX.length());
            int split = rest.indexOf('_');
            if (split > 0) {
                try {
                    color = BACKUP_COLORS[Integer.parseInt(rest.substring(0, split)) % BACKUP_COLORS.length];
                } catch (NumberFormatException ignored) {
                }
                letter = rest.substring(split + 1);
            }
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), drawLetterIcon(letter, color));
        putCachedIcon(name, drawable);
        return drawable;
    }

    static Bitmap drawLetterIcon(String letter, int color) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(ICON_SIZE / 2f, ICON_SIZE / 2f, ICON_SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(ICON_SIZE * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(letter.toUpperCase(), ICON_SIZE / 2f, ICON_SIZE / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        return bitmap;
    }

    /** The bitmap scaled to the icons' size, so that every icon file has the same size. */
    public Bitmap transformIcon(Bitmap bitmap) {
        if (bitmap == null || (bitmap.getWidth() == ICON_SIZE && bitmap.getHeight() == ICON_SIZE)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Gives a site without an icon file one: its backup letter icon, saved under the site's icon
     * name (buildIconName), so that the site has an icon file from now on.
     */
    public void saveNavigation(String title, String url) {
        String iconName = buildIconName(url);
        if (iconName == null || hasIcon(iconName)) {
            return;
        }
        String backup = getBackIconName(title, url);
        String rest = backup.substring(BACKUP_PREFIX.length());
        int split = rest.indexOf('_');
        int color = BACKUP_COLORS[Integer.parseInt(rest.substring(0, split))];
        saveBitmap(getIconPath(iconName), drawLetterIcon(rest.substring(split + 1), color));
    }

    /** Tells one callback that icons were updated (no single site named). */
    public void notifyIconUpdated(Callback callback) {
        if (callback != null) {
            callback.onIconUpdate(null, null);
        }
    }

    /** Tells the callbacks that the site's icon changed. */
    public void notifyIconUpdated(String url, String iconName) {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onIconUpdate(url, iconName);
        }
    }

    /** Told when a site's icon has been looked for: its name, and whether an icon file is there. */
    public interface LoadIconCallback {
        void onLoad(WidgetInfo widgetInfo, String url, String iconName, boolean success);
    }

    /**
     * Gets the site's icon file on a worker thread (downloaded from iconUrl when one is given, else
     * its backup letter icon saved), then tells the callback on the main thread.
     */
    public void loadIcon(WidgetInfo widgetInfo, String url, String iconUrl, LoadIconCallback callback) {
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            String iconName = buildIconName(url);
            if (iconName != null && !hasIcon(iconName)) {
                if (TextUtils.isEmpty(iconUrl) || !fetch(iconUrl, getIconPath(iconName))) {
                    saveNavigation(widgetInfo == null ? null : widgetInfo.getTitle(), url);
                }
            }
            boolean success = hasIcon(iconName);
            if (callback != null) {
                ThreadManager.post(ThreadManager.THREAD_UI, () -> callback.onLoad(widgetInfo, url, iconName, success));
            }
        });
    }

    /** Starts the download of a site's icon into its icon file; the callbacks are told when it is there. Answers the icon's name. */
    public String downloadIcon(String url, String iconUrl) {
        String iconName = buildIconName(url);
        if (iconName != null && !TextUtils.isEmpty(iconUrl)) {
            ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
                if (fetch(iconUrl, getIconPath(iconName))) {
                    removeCachedIcons(iconName);
                    ThreadManager.post(ThreadManager.THREAD_UI, () -> notifyIconUpdated(url, iconName));
                }
            });
        }
        return iconName;
    }

    /** Writes the image at iconUrl, scaled to the icons' size, as the PNG file at path. */
    private boolean fetch(String iconUrl, String path) {
        try {
            java.net.URLConnection connection = new java.net.URL(iconUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (java.io.InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap != null && saveBitmap(path, transformIcon(bitmap));
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The name of the icon that the app ships for the site (its "fid"), or null. */
    public static String getFid(String url) {
        return getHardcodeIconName(url);
    }

    /** The file of the site's icon: its downloaded icon, else the shipped one named fid; null when it has neither. */
    public String findIcon(Context context, String iconName, String backupIconName, String fid) {
        if (!TextUtils.isEmpty(iconName) && new File(getIconPath(iconName)).isFile()) {
            return getIconPath(iconName);
        }
        if (!TextUtils.isEmpty(fid)) {
            return "navigation/" + fid + ".png";
        }
        return null;
    }

    /** The icon of a function entry ("ext:navifunc:" address). */
    public Drawable getNaviFuncIcon(String url) {
        return getFuncIcon(url);
    }

    /** A site's icon comes from iconUrl (a CMS entry's own icon): it is fetched into the site's icon file. */
    public void putIconMapping(String url, String iconUrl) {
        downloadIcon(url, iconUrl);
    }

    /** The drawables are read again from their files, and the callbacks told that icons changed. */
    public void refresh() {
        cache.clear();
        notifyIconUpdated(null, null);
    }

    /** A site's icon names changed (the user picked another icon): their kept drawables are read again. */
    public void updateIcon(String iconName, String backupIconName, String hardcodeIconName, String userCustomIconName) {
        removeCachedIcons(iconName, backupIconName, hardcodeIconName, userCustomIconName);
    }

    /** Reads the icon files of the sites into memory, on a worker thread. */
    public void preloadIcons() {
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, () -> {
            File[] files = new File(getIconDir()).listFiles();
            if (files == null) {
                return;
            }
            Context context = ContextManager.getApplicationContext();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".png")) {
                    loadFile(context, name.substring(0, name.length() - 4));
                }
            }
        });
    }

    /** The icon kept under the hash of its icon URL. */
    public Drawable getEvoIcon(String iconUrlHash) {
        return getCachedIcon(iconUrlHash);
    }

    /** Keeps the widget's icon under the hash of its icon URL. */
    public void saveIcon(WidgetInfo widgetInfo, Drawable drawable) {
        if (widgetInfo != null) {
            putCachedIcon(widgetInfo.getIconUrlHash(), drawable);
        }
    }

    /** The folder of the navigation's animations, each an unpacked Lottie folder named after its file. */
    private static File getLottieDir() {
        return new File(ContextManager.getApplicationContext().getFilesDir(), "navigation" + File.separator + "lottie");
    }

    /** The name of an animation's folder (the last part of its path). */
    public static String getLottieFileName(String lottiePath) {
        return TextUtils.isEmpty(lottiePath) ? null : new File(lottiePath).getName();
    }

    /** The still image of an unpacked Lottie folder (its first image). */
    public static String getLottieIconPath(String lottieDirPath) {
        return TextUtils.isEmpty(lottieDirPath) ? null : new File(lottieDirPath, "images" + File.separator + "img_0.png").getAbsolutePath();
    }

    /** The animation file of the named animation, or null when it isn't there. */
    public String getLottieFilePath(String lottieFileName) {
        if (TextUtils.isEmpty(lottieFileName)) {
            return null;
        }
        File file = new File(new File(getLottieDir(), lottieFileName), "data.json");
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** The still image of an animation, read from its file once and then kept under key. */
    public Drawable loadLottieStaticIcon(Context context, String iconPath, String iconKey) {
        Drawable drawable = getCachedIcon(iconKey);
        if (drawable != null || TextUtils.isEmpty(iconPath) || !new File(iconPath).isFile()) {
            return drawable;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
        if (bitmap == null) {
            return null;
        }
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        putCachedIcon(iconKey, drawable);
        return drawable;
    }
}
