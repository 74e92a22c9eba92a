/*
 * Saves an image from a URL into the device photo library, either at once through saveDirectly or
 * after the user taps the single entry of a popup menu anchored to a view through save. Each entry
 * point stores the context, the URL and a new main-looper Handler in instance fields. It then
 * checks write-storage permission and either sends message 405 to itself or passes the handler to
 * CameraDCIMUtil.downloadImageToLibrary. handleMessage shows a success snackbar for 404 and posts
 * a permission EventBus event for 405. For either message it fires the optional SaveCallback once,
 * 1.5 seconds later. Because a shared instance comes from getInstance, these fields reflect
 * whichever call ran last.
 */
package com.aliyun.tongyi.widget.imageview;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.view.View;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.utils.CameraDCIMUtil;
import com.aliyun.tongyi.utils.PermissionUtil;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;

import org.greenrobot.eventbus.EventBus;

public class ImageSaveView implements Handler.Callback {
    /**
     * Created lazily by getInstance with a second null check inside the class lock, so two threads
     * racing on first use get one instance.
     */
    private static ImageSaveView mPopupController;
    private PopupWindowController mPopupView;
    /**
     * The click listener compares a tapped view's tag with the first entry of this array to decide
     * whether to save.
     */
    private String[] mPopupMenuTags = new String[]{"保存到相册"};

    /**
     * 长按弹出菜单的大图URL
     */
    private String mImageUrl = null;
    private Context context = null;
    private Handler mHandler = null;
    /**
     * Set only by the three-argument saveDirectly. It is cleared after it fires or by the 5-second
     * timer, whichever comes first.
     */
    private SaveCallback mSaveCallback = null;

    public static ImageSaveView getInstance() {
        if (mPopupController == null) {
            synchronized (ImageSaveView.class) {
                if (mPopupController == null) {
                    mPopupController = new ImageSaveView();
                }
            }
        }
        return mPopupController;
    }

    public ImageSaveView() {

    }

    public void saveDirectly(final String imgUrl, Context context, final SaveCallback saveCallback) {
        this.mSaveCallback = saveCallback;
        // 防止外部没有回调没有置空，这里自己做一次 5 秒检查
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The identity check stops an old timer from clearing a newer callback. For
                // example, if call A starts at 0 s and call B at 3 s, A's timer at 5 s finds B's
                // callback and leaves it alone.
                if (ImageSaveView.this.mSaveCallback == saveCallback) {
                    ImageSaveView.this.mSaveCallback = null;
                }
            }
        }, 5000);
        saveDirectly(imgUrl, context);
    }

    public void saveDirectly(final String imgUrl, Context context) {
        this.context = context;
        // The handler is bound to the main looper with this object as its callback, so the
        // download result and the 405 message are both handled on the UI thread in handleMessage.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mImageUrl = imgUrl;
        // Without storage permission no download starts, and the denial goes through the same
        // handler path as a result from the download.
        if (!PermissionUtil.INSTANCE.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mHandler.sendEmptyMessage(405);
        } else {
            CameraDCIMUtil.downloadImageToLibrary(this.context, imgUrl, "preview", mHandler);
        }
    }

    public void save(final String imgUrl, Context context, View popupReferView) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mImageUrl = imgUrl;
        mPopupView = new PopupWindowController(this.context, popupReferView, mPopupMenuTags, popupClickListener);
        mPopupView.show();
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Protects against a click arriving before save() has filled in the handler, URL and
            // context.
            if (mHandler == null || mImageUrl == null || context == null) {
                TaoLog.e("TBImageSaveView", "save image param error");
                return;
            }
            // Only the entry tagged with the first menu string triggers a save, but the popup is
            // hidden after any click that passes the guard.
            if (mPopupMenuTags != null && mPopupMenuTags.length > 0 && mPopupMenuTags[0].equals(view.getTag())) {
                if (!PermissionUtil.INSTANCE.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mHandler.sendEmptyMessage(405);
                } else {
                    CameraDCIMUtil.downloadImageToLibrary(context, mImageUrl, "preview", mHandler);
                }
            }
            mPopupView.hide();
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 404:
                try {
                    KAliyunUI.INSTANCE.showSnackBar(context, context.getString(R.string.app_img_save_album_succ), KAliyunUI.ToastType.SUCCESS);
                    if (null != mSaveCallback) {
                        // The callback is read again inside the delayed runnable because the
                        // 5-second timer may clear it during the 1.5-second wait. It is nulled
                        // after firing so it runs at most once.
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mSaveCallback) {
                                    mSaveCallback.onSuccess();
                                    mSaveCallback = null;
                                }
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                    TaoLog.e("TBImageSaveView", "NOTIFY_SAVE_IMAGE_SUCCESS fail " + e.getMessage());
                }
                return true;
            case 405:
                try {
                    EventBus.getDefault().post(new MessageEvent("event_pic_preview_permission", ""));
                    if (null != mSaveCallback) {
                        // Same delayed, fire-once pattern as the success case, but reporting
                        // onFail.
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mSaveCallback) {
                                    mSaveCallback.onFail();
                                    mSaveCallback = null;
                                }
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                    TaoLog.e("TBImageSaveView", "NOTIFY_SAVE_IMAGE_FAIL fail " + e.getMessage());

                }
                return true;
        }
        // Messages other than 404 and 405 are left unhandled, so the Handler treats them as not
        // consumed.
        return false;
    }

    public interface SaveCallback {
        public void onSuccess();

        public void onFail();
    }
}
