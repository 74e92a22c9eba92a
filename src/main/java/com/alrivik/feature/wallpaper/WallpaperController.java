/*
 * Runs the home wallpaper for the app, driven by messages from MsgDispatcher: it shows the
 * wallpaper menu, starts an image pick and crop, switches between the wallpaper theme and the
 * default theme, installs a background into the window manager and takes in bitmaps the user
 * confirms. The field mCurrentWallpaper holds the bitmap in use. setupWallpaper and
 * handleWallpaper set it, GET_WALLPAPER_BITMAP hands it out, and disabling the wallpaper recycles
 * it after a delay. A confirmed bitmap is cut to the device aspect ratio before it is saved. As a
 * window callback, the controller also pops its window when the back key is released.
 */
package com.alrivik.feature.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririlin.browser.R;
import com.uc.framework.resources.ColorDrawableEx;
import com.uc.sdk.ulog.ULog;
import com.uc.util.BitmapUtils;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.FreePathConfig;
import com.alrivik.feature.greymode.QuarkGreyMode;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.newcloudsync.wallpaper.bean.WallpaperSettingInfo;
import com.alrivik.feature.quarklab.QuarkLabStatDef;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.feature.wallpaper.bean.WallpaperDarkColorBean;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.contextmenu.ContextMenuInfo;
import com.alrivik.ui.contextmenu.ContextMenuManager;
import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class WallpaperController extends AbstractController implements WindowCallBacks {
    private static final String TAG = "WallpaperController";
    /**
     * Delay in milliseconds between disabling the wallpaper and recycling its bitmap. Calling
     * enableWallpaper within this window cancels the recycle and keeps the bitmap.
     */
    private static final long DELAY_FOR_RECYCLE_WALLPAPER = 500;
    /**
     * Shared wallpaper bitmap. It is null before any setup and after the delayed recycle. It is
     * not shown on screen by itself, since only setupWallpaper(Bitmap) hands it to the window
     * manager.
     */
    private Bitmap mCurrentWallpaper;
    private Uri mChoiceWallpaperUri;

    /**
     * Maps context menu item ids to actions. showWallpaperContextMenu only adds item 30095, so the
     * other cases are reached only if another menu uses this listener.
     */
    private IContextMenuListener mContentMenuListener = new IContextMenuListener() {
        @Override
        public void onContextMenuItemClick(ContextMenuItem itemDef, Object userData) {
            switch (itemDef.getItemId()) {
                case 30092:
                    startToChoiceWallpaper();
                    break;
                case 30093:
                    MsgDispatcher.getInstance().sendMessage(MessageDef.ENABLE_WALLPAPER);
                    break;
                case 30094:
                    MsgDispatcher.getInstance().sendMessage(MessageDef.DISABLE_WALLPAPER);
                    break;
                case 30095:
                    // The string passed with the message is the source that asked for the setting
                    // page.
                    MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_SHOW_WALLPAPER_SETTING, "homepage");
                    StatAgent.statClick(HomePageStatDef.WALLPAPER_SETTING_CLICK);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onContextMenuShow() {
        }

        @Override
        public void onContextMenuHide() {

        }
    };

    /**
     * Recycles the shared bitmap and clears the field, so that later readers see null and never a
     * recycled bitmap. The recycle happens before the field is cleared.
     */
    private Runnable mRecycleWallpaperRunnable = new Runnable() {
        @Override
        public void run() {
            recycleBitmap(mCurrentWallpaper);
            mCurrentWallpaper = null;
        }
    };

    @Override
    public void onNotification(int notificationID, Message message) {
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        // Each branch runs its local work first and then posts its notification. Listeners
        // therefore observe the state after the change.
        if (MessageDef.SHOW_WALLPAPER_CONTEXT_MENU == msgId) {
            showWallpaperContextMenu();
        } else if (MessageDef.ON_CHOICE_WALLPAPER_FINISH == msgId) {
            onChoiceWallpaperFinish((Uri) msg.obj);
        } else if (MessageDef.SETUP_WALLPAPER == msgId) {
            setupWallpaper();
            NotificationCenter.getInstance().postNotificationWithObject(NotificationDef.N_ON_SETUP_WALLPAPER, msg.obj);
        } else if (MessageDef.ENABLE_WALLPAPER == msgId) {
            enableWallpaper();
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            int i = NotificationDef.N_ON_ENABLE_WALLPAPER;
            notificationCenter.postNotification(i);
        } else if (MessageDef.DISABLE_WALLPAPER == msgId) {
            disableWallpaper();
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            int i = NotificationDef.N_ON_DISABLE_WALLPAPER;
            notificationCenter.postNotification(i);
        } else if (MessageDef.ON_CONFIM_WALLPAPER_SELECT == msgId) {
            // The assertion only reports a wrong type. The cast on the next line still throws if
            // the object is not a Bitmap.
            Should.assertTrue(msg.obj instanceof Bitmap);
            onConfimWallpaper((Bitmap) msg.obj, true);
        } else if (MessageDef.ON_CONFIM_COLLECTION_WALLPAPER_CHANGE == msgId) {
            Should.assertTrue(msg.obj instanceof Bitmap);
            onConfimWallpaper((Bitmap) msg.obj, false);
        } else if (MessageDef.SET_WALLPAPER_ICON_USE_DARK_COLOR == msgId) {
            Should.assertTrue(msg.obj instanceof WallpaperDarkColorBean);
            WallpaperHelper.setWallpaperIconDarkColor((WallpaperDarkColorBean) msg.obj);
        } else if (MessageDef.UPDATE_WALLPAPER_SETTING_INFO == msgId && msg.obj instanceof WallpaperSettingInfo) {
            onUpdateWallpaperSettingInfoToLocal((WallpaperSettingInfo) msg.obj);
        } else if (MessageDef.GET_WALLPAPER_BITMAP == msgId) {
            // The callback can receive null if no wallpaper has been set up or the delayed recycle
            // has already run.
            Should.assertTrue(msg.obj instanceof ValueCallback);
            ((ValueCallback) msg.obj).onReceiveValue(mCurrentWallpaper);
        }
    }

    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        // Clears WallpaperDataHelper's cache each time the controller is created, before any
        // message is handled.
        WallpaperDataHelper.getInstance().clearCache();
    }

    @Override
    public View onGetViewBehind(View currentView) {
        // Returns the window that sits directly behind the current top window, so the caller can
        // draw what lies behind.
        return getEnv().getWindowManager().getWindowBehind(getEnv().getWindowManager().getTopWindow());
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte windowState) {

    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        if (window != null) {
            // Only the release of the back key is consumed. The press and all other keys return
            // false and pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onWindowExitEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean byUser) {
        getWindowManager().popWindow(byUser);
    }

    @Override
    public void onContextMenuShow() {
    }

    @Override
    public void onContextMenuHide() {
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem itemDef, Object userData) {
    }

    /**
     * Switches to the default theme right away but frees the bitmap only after the delay. This
     * lets anything still drawing it finish, and it gives enableWallpaper a chance to cancel.
     */
    private void disableWallpaper() {
        MsgDispatcher.getInstance().dispatchMessage(MessageDef.SWITCH_TO_DEFAULT_THEME);
        ThreadManager.postDelayed(2,
                mRecycleWallpaperRunnable,
                DELAY_FOR_RECYCLE_WALLPAPER);
    }

    private void enableWallpaper() {
        // Cancels a pending recycle so that re-enabling soon after a disable keeps the same
        // bitmap.
        ThreadManager.removeRunnable(mRecycleWallpaperRunnable);
        disableNightMode();
        switchToTransparentTheme();
    }

    /**
     * Tries three sources in order: a still-valid cached bitmap, then the file at
     * WallpaperHelper.getWallpaperPath() after applying the saved config, then a plain colour. The
     * colour is also used whenever the wallpaper theme is off.
     */
    private void setupWallpaper() {
        if (ResHelper.isWallpaperTheme()) {
            if (isBitmapValid(mCurrentWallpaper)) {
                setupWallpaper(mCurrentWallpaper);
            } else {
                ResHelper.applyWallpaperConfig(WallpaperHelper.getWallpaperConfig());
                Bitmap bitmap = loadWallpaper();
                if (bitmap == null) {
                    setupDefaultThemeWallpaper();
                } else {
                    setupWallpaper(bitmap);
                }
            }
        } else {
            setupDefaultThemeWallpaper();
        }

        // In grey mode the navigation data is reloaded after every setup, whichever background was
        // chosen.
        if (QuarkGreyMode.getInstance().isGreyModeEnabled()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVIGATION_RELOAD_DATA);
        }
    }

    /**
     * Skips null, recycled or zero-sized bitmaps, so mCurrentWallpaper is only replaced by a
     * bitmap that can be drawn.
     */
    private void setupWallpaper(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return;
        }
        Drawable wallpaperDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
        getWindowManager().setWallpaper(wallpaperDrawable);
        mCurrentWallpaper = bitmap;
        WallpaperStatDef.reportSetup(bitmap);
    }

    /**
     * The preference defaults to true, so the black-or-white branch runs unless the value has been
     * stored as false.
     */
    private void setupDefaultThemeWallpaper() {
        int color;
        if (ProcessSafeSPUtil.getBoolean("cms_wallpaper_bg_color_fix", true)) {
            boolean followSysDarkTheme = SettingModel.getInstance().getInt("setting_system_current_theme_mode", 0) == 2;
            boolean isNight = SettingModel.getInstance().getBoolean("setting_night_mode_default_close", false);
            // When the theme mode setting is 2, the stored night flag is overwritten with the
            // system night state. For example, if the system is dark, the flag becomes true and
            // the background is black.
            if (followSysDarkTheme) {
                SettingModel.getInstance().setBoolean("setting_night_mode_default_close", getNightModeOpenState());
                color = getNightModeOpenState() ? Color.BLACK : Color.WHITE;
            } else {
                color = isNight ? Color.BLACK : Color.WHITE;
            }
            ULog.i(TAG, "setupDefaultThemeWallpaper color new：" + color + " followSysDarkTheme: " + followSysDarkTheme + " isNight:" + isNight);
            getWindowManager().setWallpaper(new ColorDrawable(color));

        } else {
            // The older path ignores night state and always uses the colour resource, wrapped in
            // ColorDrawableEx.
            color = ResHelper.getColor("default_background_white");
            ULog.i(TAG, "setupDefaultThemeWallpaper color：" + color);
            getWindowManager().setWallpaper(new ColorDrawableEx(color));
        }
    }

    private void switchToTransparentTheme() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.SWITCH_TO_TRANSPARENT_THEME);
    }

    /**
     * Leaves the current night state before the transparent wallpaper theme is applied. It takes
     * one of two paths, depending on whether the app-level night mode is on.
     */
    private void disableNightMode() {
        boolean isNightModeOpened = false;
        if (ResHelper.isNightMode()) {
            // The stored flag is read with a default of false and written back inverted. If the
            // key is missing, it therefore becomes true.
            isNightModeOpened = SettingModel.getInstance().getBoolean("setting_night_mode_default_close", isNightModeOpened);
            SettingModel.getInstance().setBoolean("setting_night_mode_default_close", !isNightModeOpened);
            ThreadManager.post(2,
                    new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.getInstance().postNotificationWithArg(NotificationDef.N_NIGHT_MODE_CHANGED, 1);
                        }
                    }
            );
            SettingStatHelper.statNightModeSwitch("wallpaper", false);
        } else {
            // When the app is not in night mode but theme mode is 2, the mode is reset to 0 and
            // the user is told with a toast.
            int curShowThemeMode = SettingModel.getInstance().getInt("setting_system_current_theme_mode", 0);
            if (curShowThemeMode == 2) {
                SettingModel.getInstance().setInt("setting_system_current_theme_mode", 0);
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.toast_close_follow_dark_theme), (byte) 1);
                SettingStatHelper.statNightModeSwitch("wallpaper_follow", false);
            }
        }
    }

    private boolean getNightModeOpenState() {
        // For example, uiMode 0x21 masked with UI_MODE_NIGHT_MASK (0x30) gives 0x20, which equals
        // UI_MODE_NIGHT_YES, so the method returns true.
        int uiMode = getContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private void startToChoiceWallpaper() {
        // Any exception from starting the picker, such as no activity handling ACTION_PICK, ends
        // the call without feedback.
        try {
            Intent wallpaperIntent = new Intent();
            wallpaperIntent.setAction(Intent.ACTION_PICK);
            wallpaperIntent.setType("image/*");
            getActivity().startActivityForResult(wallpaperIntent, 3);
        } catch (Exception e) {
        }
    }

    /**
     * A null uri does nothing. Otherwise the picked image is cropped into the fixed file
     * .tempwallpaper under local_wallpaper, and each crop overwrites the last.
     */
    private void onChoiceWallpaperFinish(Uri uri) {
        if (uri != null) {
            String targetFile = FreePathConfig.getExternalAppSubDirPath("local_wallpaper");
            targetFile = targetFile + File.separator + ".tempwallpaper";
            Uri targetUri = Uri.fromFile(new File(targetFile));
            // The output is 80% of the screen. For a 1080x2400 device that is 864x1920, so the
            // aspect ratio is 1 : 1920/864, about 1 : 2.22.
            int width = (int) (SystemInfo.INSTANCE.getDeviceWidth() * 0.8f);
            int height = (int) (SystemInfo.INSTANCE.getDeviceHeight() * 0.8f);
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            // Zero grid rows and columns hide the crop guide lines.
            options.setCropGridRowCount(0);
            options.setCropGridColumnCount(0);
            int toolbarColor = ResHelper.getColor("default_background_dark");
            options.setStatusBarColor(toolbarColor);
            options.setToolbarColor(toolbarColor);
            options.setToolbarWidgetColor(Color.WHITE);

            UCrop.of(uri, targetUri)
                    .withAspectRatio(1, 1.0f * height / width)
                    .withMaxResultSize(width, height)
                    .withOptions(options)
                    .start(getActivity(), 70);
            mChoiceWallpaperUri = uri;
        }
    }

    private void showWallpaperContextMenu() {
        ContextMenuInfo menuInfo = ContextMenuManager.getInstance().getContextMenuInfo(getContext());
        // The menu info comes from a shared manager, so it is cleared to drop items left by other
        // menus before this item is added.
        menuInfo.clear();
        // 只显示跳转壁纸设置页面的菜单项
        menuInfo.addItem(ResHelper.getString(R.string.goto_wallpaper), 30095);
        ContextMenuManager.getInstance().showContextMenu(getContext(), mContentMenuListener);
        StatAgent.statExposure(HomePageStatDef.WALLPAPER_SETTING_EXPOSURE);
    }

    /**
     * Posts the crop and save to ThreadManager queue 0. Only when the flag is true does it queue a
     * second task on queue 2, and that task runs after handleWallpaper has finished.
     */
    private void onConfimWallpaper(Bitmap bitmap, boolean isFromHaoKanSelect) {
        ThreadManager.post(0,
                new Runnable() {
                    @Override
                    public void run() {
                        handleWallpaper(bitmap);
                        if (isFromHaoKanSelect) {
                            ThreadManager.post(2,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The selection is reported only if the current window
                                            // is a WebWindow at the moment the task runs.
                                            // Otherwise nothing is done.
                                            if (getWindowManager().getCurrentWindow() instanceof WebWindow) {
                                                WallpaperHelper.handleWallpaperSelected(true, getActivity(), (WebWindow) getWindowManager().getCurrentWindow());
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * The order of steps matters: night mode is turned off before the new bitmap is stored and the
     * transparent theme is requested, and the file is written last. Any exception stops the
     * remaining steps with no report.
     */
    private void handleWallpaper(Bitmap bitmap) {
        try {
            // Bitmaps that fail WallpaperHelper's size check are ignored, and the current
            // wallpaper stays as it is.
            if (bitmap != null && WallpaperHelper.isWallpaperSizeValid(bitmap.getWidth(), bitmap.getHeight())) {
                Bitmap crop = crop(bitmap);
                if (crop == null) {
                    return;
                }

                disableNightMode();
                setCurrentWallpaper(crop);
                switchToTransparentTheme();
                saveWallpaper(crop);
                StatAgent.onEvent("quark_lab", QuarkLabStatDef.SET_WALLPAPER_SUCCESS);
            }
        } catch (Exception e) {
        }
    }

    private Bitmap loadWallpaper() {
        return loadBitmap(getContext(), WallpaperHelper.getWallpaperPath());
    }

    /**
     * Loads the wallpaper file through BitmapUtils. loadWallpaper treats a null result as having
     * no saved wallpaper.
     */
    private static Bitmap loadBitmap(Context context, String filePath) {
        return BitmapUtils.createBitmap(context.getResources(), 0, filePath, null, 0, 0, false);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Cuts the centre of the source to the device aspect ratio and keeps the full length of the
     * source's shorter-fitting side. It returns null only for a null source.
     */
    private Bitmap crop(Bitmap source) {
        if (source != null) {
            int width = source.getWidth();
            int height = source.getHeight();

            float px = width;
            float py = height;


            float deviceWidth = SystemInfo.INSTANCE.getDeviceWidth() * 1.0f;
            float deviceHeight = SystemInfo.INSTANCE.getDeviceHeight() * 1.0f;
            float deviceRatio = deviceWidth / deviceHeight;
            float cropRatio = px / py;

            int x, y;

            // 按设备宽高比从原图中间截取
            if (deviceRatio < cropRatio) {
                px = (int) (py * deviceRatio);
                x = (int) ((width - px) / 2);
                y = 0;
            } else {
                py = (int) (px / deviceRatio);
                x = 0;
                y = (int) ((height - py) / 2);
            }
            return Bitmap.createBitmap(source, x, y, (int) px, (int) py);
        }
        return null;
    }

    private Bitmap clipWallpaper(Bitmap source) {
        if (!isBitmapValid(source)) {
            return null;
        }
        Bitmap clippedBitmap = BitmapUtils.createBitmap(SystemInfo.INSTANCE.getDeviceWidth(), SystemInfo.INSTANCE.getDeviceHeight(), Bitmap.Config.RGB_565);
        if (!isBitmapValid(clippedBitmap)) {
            return null;
        }
        clippedBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(clippedBitmap);
        Rect bounds = new Rect();
        bounds.set(0, 0, source.getWidth(), source.getHeight());
        RectF tRef = new RectF();

        float destRatio = source.getWidth() * 1f / source.getHeight();
        float canvasRatio = clippedBitmap.getWidth() * 1f / clippedBitmap.getHeight();
        float targetWidth;
        float targetHeight;

        if (destRatio > canvasRatio) {
            targetHeight = clippedBitmap.getHeight();
            targetWidth = Math.round(source.getWidth() * (targetHeight / source.getHeight()));
        } else {
            targetWidth = clippedBitmap.getWidth();
            targetHeight = Math.round(source.getHeight() * (targetWidth / source.getWidth()));
        }

        tRef.set(0, 0, targetWidth, targetHeight);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(source, bounds, tRef, paint);

        return clippedBitmap;
    }

    private void saveWallpaper(Bitmap bitmap) {
        WallpaperHelper.saveWallpaperBitmap(bitmap);
    }

    private void setCurrentWallpaper(Bitmap bitmap) {
        mCurrentWallpaper = bitmap;
    }

    /**
     * A bitmap counts as drawable only if it is non-null, not recycled and has a positive width
     * and height.
     */
    private static boolean isBitmapValid(Bitmap bitmap) {
        return null != bitmap && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    private boolean updateLocalWallpaper(String url) {
        // 同步加载图片，不能在主线程调用
        Should.assertTrue(!ThreadManager.isMainThread());
        if (TextUtils.isEmpty(url)) {
            ULog.i(TAG, "update local wallpaper file fail, originWallpaperPath is empty");
            return false;
        }

        Bitmap originWallpaperBitmap = null;
        boolean ret = true;
        try {
            originWallpaperBitmap = GlideApp.with(ContextManager.getApplicationContext())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(url)
                    .submit()
                    .get();
        } catch (Exception e) {
        }
        if (originWallpaperBitmap == null || !WallpaperHelper.isWallpaperSizeValid(originWallpaperBitmap.getWidth(), originWallpaperBitmap.getHeight())) {
            ret = false;
        } else {
            Bitmap crop = crop(originWallpaperBitmap);
            if (crop == null) {
                ret = false;
            } else {
                setCurrentWallpaper(crop);
                saveWallpaper(crop);
            }
        }

        ULog.i(TAG, "update local wallpaper file ,result=" + ret);
        return ret;
    }

    private void onUpdateWallpaperSettingInfoToLocal(WallpaperSettingInfo wallpaperSettingInfo) {

    }
}
