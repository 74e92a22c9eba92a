/*
 * Turns poster URLs into bitmaps for the desktop widget SDK and shows two guide dialogs, one for
 * adding a widget and one for permissions, with statistics for each display and button.
 * `downloadImage` chooses the loader. The Glide path waits on a future. The Universal Image Loader
 * path is asynchronous: it decodes the downloaded disk file itself, picking a sample size from the
 * file length. Dialog clicks go to static handlers that capture the `WidgetAddConfig`. Those
 * handlers either open the home screen after a 300 ms delay, open a settings page, or dispatch a
 * URL load. The only shared mutable state is the lazily built static `displayOptions`.
 */
package com.alrivik.feature.appwidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.bririlin.desktop_widget.WidgetConfig;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.adapter.IDesktopService;
import com.bririlin.desktop_widget.adapter.IWidgetCallback;
import com.bririlin.desktop_widget.adapter.IWidgetImageCallback;
import com.bririlin.desktop_widget.config.WidgetAddConfig;
import com.bririlin.desktop_widget.core.SimpleImageLoadingListenerImpl;
import com.bririlin.desktop_widget.permission.RuntimeSettingPage;
import com.bririlin.desktop_widget.util.WidgetBrandUtil;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.alrivik.feature.appwidget.guide.AppWidgetAddGuideDialog;
import com.alrivik.feature.appwidget.guide.AppWidgetPermissionGuideDialog;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.prodialog.AbsProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.concurrent.Future;

public class AppWidgetServiceImpl implements IDesktopService {
    private static final String tag = "DesktopWidgetImpl";

    /**
     * Blocks the calling thread until Glide finishes. If the load throws, the exception is caught
     * and reported through the failure callback.
     */
    private void loadImageWithGlide(final String url, final IWidgetImageCallback imageCallback) {
        Future<Bitmap> futureTarget = Glide.with(WidgetSDK.getAppContext())
                .asBitmap().load(url).submit();
        try {
            Bitmap bitmap = futureTarget.get();
            if (bitmap != null) {
                if (imageCallback != null) {
                    imageCallback.onLoadingComplete(url, bitmap);
                }
            } else {
                if (imageCallback != null) {
                    // A null bitmap with no exception is still reported as a failure, but with an
                    // empty reason, unlike the exception branch below.
                    imageCallback.onLoadingFailed(url, "");
                }

            }
        } catch (Exception e) {
            if (imageCallback != null) {
                // The reason is the exception's string form, so the failure message carries the
                // exception class and its message.
                imageCallback.onLoadingFailed(url, String.valueOf(e));
            }
        }
    }

    private void loadImageWithUniversalLoader(final String url, final IWidgetImageCallback imageCallback) {
        // The loader is a process-wide singleton, so it is configured with defaults only the first
        // time any load reaches this point, and later calls reuse that setup.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ContextManager.getContext()));
        }
        // The call returns at once; the caller's callback is invoked only from the listener
        // methods below, either as one success or as a failure.
        ImageLoader.getInstance().loadImage(url, createDisplayOptions(), new SimpleImageLoadingListenerImpl() {
            /**
             * {@link #onImageDownloaded(String, File)} 与
             * {@link #onLoadingComplete(String, View, Bitmap)} 都会被调用，确保只有其中一个有效
             */
            boolean imageDownloaded = false;

            // 按文件大小选择采样率解码图片
            private Bitmap decodeBitmap(String path) {
                FileInputStream inputStream = null;
                Bitmap bitmap = null;
                try {
                    inputStream = new FileInputStream(path);
                    // `available()` serves as the file size here; for example, an 80 KB file
                    // (81920 bytes) is above 51200 but not above 102400, so it takes the
                    // `mediumSampleSize` branch.
                    if (inputStream.available() > largeFileSize) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = largeSampleSize;
                        // The sampled branches reopen the file by path and use the stream only for
                        // its size; the small-file branch below decodes the already open stream at
                        // full size.
                        bitmap = BitmapFactory.decodeFile(path, options);
                    } else if (inputStream.available() > mediumFileSize) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = mediumSampleSize;
                        bitmap = BitmapFactory.decodeFile(path, options);
                    } else {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                } catch (Exception e) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                return bitmap;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Cause and type are appended only when present, so a reason built with a null
                // cause still yields a message with the URL and the failure type.
                String errorMsg = "onLoadingFailed:  url " + imageUri;
                if (failReason != null && failReason.getCause() != null) {
                    errorMsg += " failReason " + failReason.getCause();
                }
                if (failReason != null && failReason.getType() != null) {
                    errorMsg += " reason " + failReason.getType().toString();
                }
                if (imageCallback != null) {
                    imageCallback.onLoadingFailed(imageUri, errorMsg);
                }
            }

            @Override
            public void onImageDownloaded(String imageUri, File imageFile) {
                super.onImageDownloaded(imageUri, imageFile);
                if (imageFile != null && imageFile.exists()) {
                    // The bitmap handed to the callback comes from this decode of the disk file,
                    // not from the bitmap the loader builds.
                    Bitmap bitmap = decodeBitmap(imageFile.getPath());
                    if (bitmap == null) {
                        // Routing through `onLoadingFailed` gives a failed decode the same message
                        // format as a loader failure.
                        onLoadingFailed(imageUri, null, new FailReason(FailReason.FailType.DECODING_ERROR, null));
                    } else if (imageCallback != null) {
                        imageCallback.onLoadingComplete(imageUri, bitmap);
                    }
                } else {
                    /**
                     * 对于imageFile == null，不太正常，此处使用失败回调。
                     */
                    onLoadingFailed(imageUri, null, new FailReason(FailReason.FailType.UNKNOWN, null));
                }
                // The flag is set after both success and failure, so a later `onLoadingComplete`
                // does not decode or report a second time.
                imageDownloaded = true;
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(uri, view, loadedImage);
                /**
                 * 若未收到 {@link #onImageDownloaded(String, File)} 回调，则在此补调一次。
                 */
                if (!imageDownloaded) {
                    // Here the disk cache supplies the file; if it has no entry for the URI,
                    // `onImageDownloaded` reports an `UNKNOWN` failure.
                    onImageDownloaded(uri, ImageLoader.getInstance().getDiskCache().get(uri));
                }
            }
        });
    }

    @Override
    public void downloadImage(String posterUrl, IWidgetImageCallback imageCallback) {
        // The feature flag alone decides the loader; both paths report through the same
        // `IWidgetImageCallback`.
        if (WidgetConfig.isAutoAddEnabled()) {
            loadImageWithGlide(posterUrl, imageCallback);
        } else {
            loadImageWithUniversalLoader(posterUrl, imageCallback);
        }
    }


    /**
     * Sample size 6 applies to files over `largeFileSize`, and 4 to files over `mediumFileSize`.
     */
    private static final int largeSampleSize = 6;
    private static final int mediumSampleSize = 4;
    /**
     * 51200 bytes; files at or below this size decode without sampling.
     */
    private static final long mediumFileSize = 1024 * 50;
    /**
     * 102400 bytes; the larger threshold is checked first in `decodeBitmap`.
     */
    private static final long largeFileSize = 1024 * 100;

    private static DisplayImageOptions createDisplayOptions() {
        // The options are built on the first call and reused after that. Disk caching must stay
        // on, because the `onLoadingComplete` fallback reads the file back from the disk cache.
        if (displayOptions == null) {
            displayOptions = (new DisplayImageOptions.Builder())
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayOptions;
    }

    private static DisplayImageOptions displayOptions = null;


    private static boolean isSupported() {
        return true;
    }

    @Override
    public IConfig getConfig() {
        // `IConfig` is implemented by a lambda that delegates to `isSupported`, which returns
        // true, so the service reports support unconditionally.
        return () -> AppWidgetServiceImpl.isSupported();
    }

    @Override
    public void goWidgetAddGuide(WidgetAddConfig config, IWidgetCallback iWidgetCallback) {

        // show dialog
        AbsProDialog addGuideDialog = new AppWidgetAddGuideDialog(ContextManager.getContext());

        // The lambda captures `config`, so the click handler can tag its statistics with the same
        // add type as the display event.
        addGuideDialog.setOnClickListener((IDialogOnClickListener) (proDialog, i, o) -> onAddGuideClick(config, proDialog, i, o));
        addGuideDialog.show();
        // When `config` is null, an empty add type is recorded.
        AppWidgetStatHelper.trackVideoDisplay(config != null ? config.getAddType() : "");
    }

    private static void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        ContextManager.getContext().startActivity(intent);
    }

    /**
     * The yes button records a go click and schedules `goHome` after 300 ms. Any other button
     * records a cancel and, unless the device brand check matches, asks the message dispatcher to
     * load the guide page. The handler returns false in every branch.
     */
    private static boolean onAddGuideClick(WidgetAddConfig config, IProDialog proDialog, int which, Object data) {
        if (IProDialog.ID_BUTTON_YES == which) {
            AppWidgetStatHelper.trackVideoGoClick(config != null ? config.getAddType() : "");

            //跳转到主屏幕
            ThreadManager.postDelayed(() -> goHome(), 300L);
        } else {
            AppWidgetStatHelper.trackVideoCancelClick(config != null ? config.getAddType() : "");
            if (!WidgetBrandUtil.isVivo()) {
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url = "https://apps.example/widget/add-guide";
                urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                // The page is opened through `LOAD_URL` on the message dispatcher, not by starting
                // an activity here.
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
            }
        }

        return false;
    }

    @Override
    public void showPermissionWidgetGuide(WidgetAddConfig config, IWidgetCallback iWidgetCallback) {
        // Both lookups use the receiver class name as the key, or an empty key when `config` is
        // null.
        WidgetLogUtil.logMessage("AppWidgetServiceImpl, showPermissionWidgetGuide " +
                "bid=" + WidgetConfig.businessForProvider.get(config != null ? config.getReceiverClassName() : "") +
                ",typeId=" + WidgetConfig.widgetTypeForProvider.get(config != null ? config.getReceiverClassName() : ""));
        AppWidgetPermissionGuideDialog addGuideDialog = new AppWidgetPermissionGuideDialog(ContextManager.getContext());

        addGuideDialog.setOnClickListener((IDialogOnClickListener) (proDialog, i, o) -> onPermissionGuideClick(config, proDialog, i, o));
        // Dismissing the dialog without a button reports the same `mi_permission_dialog_cancel`
        // result as the cancel button does.
        addGuideDialog.setOnCancelListener(dialog -> onPermissionGuideCancel(config, dialog));
        addGuideDialog.show();
        AppWidgetStatHelper.trackPermissionDisplay(config != null ? config.getAddType() : "");
    }

    private static void goHomeLater() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        ContextManager.getContext().startActivity(intent);
    }

    private static boolean onPermissionGuideClick(WidgetAddConfig config, IProDialog proDialog, int which, Object data) {
        if (IProDialog.ID_BUTTON_YES == which) {
            // The yes button opens the runtime settings page and records a go click, but reports
            // no add result.
            RuntimeSettingPage runtimeSettingPage = new RuntimeSettingPage(ContextManager.getContext());
            runtimeSettingPage.start();
            AppWidgetStatHelper.trackPermissionGoClick(config != null ? config.getAddType() : "");
        } else {
            AppWidgetStatHelper.trackPermissionCancelClick(config != null ? config.getAddType() : "");
            // The cancel button records the click, reports the cancel result and then returns to
            // the home screen after a 300 ms delay.
            AppWidgetStatHelper.reportPermissionAddResult(config != null ? config.getAddType() : "", "mi_permission_dialog_cancel");
            //跳转到主屏幕
            ThreadManager.postDelayed(() -> goHomeLater(), 300L);
        }
        return false;
    }

    private static void onPermissionGuideCancel(WidgetAddConfig config, DialogInterface dialog) {
        AppWidgetStatHelper.reportPermissionAddResult(config != null ? config.getAddType() : "", "mi_permission_dialog_cancel");
    }

    @Override
    public void sendWidgetData(String bid, String eventId, String keyInfo, HashMap<String, String> extraMap) {
        new StringBuilder().append("sendWidgetData arg1 = [").append(bid).append("], arg2 = [").append(eventId)
                .append("], arg3 = [").append(keyInfo).append("], extraMap = [").append(extraMap).append("]");
    }

}
