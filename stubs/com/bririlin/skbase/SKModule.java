// Stand-in for the camera SDK's (skbase) module entry, SKModule (and its AI chat service: its app cache of messages, and a message sent, which opens the browser's chat asking it): only its open handler's reading of
// a camera entrance deep link's entry name, which the SDK does by its own link format: here the
// "entry" parameter of the link, or of the page url nested in its (URL-encoded) parameters; and the
// home page's photo sniffer and its view (ISKHomeCameraSniffer: no photo is ever sniffed).
package com.bririlin.skbase;

import android.content.Context;

import com.bririlin.skbase.module.ISKHomeCameraSniffer;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SKModule {
    private static final SKModule INSTANCE = new SKModule();
    private final OpenHandler mOpenHandler = new OpenHandler();

    public static SKModule get() {
        return INSTANCE;
    }

    public static SKModule getInstance() {
        return INSTANCE;
    }

    /** The SDK's short name for getInstance(). */
    public static SKModule a() {
        return INSTANCE;
    }

    private final AssetHelper mAssetHelper = new AssetHelper();

    // the camera SDK's QR code reader, over ZXing
    private final QRCode mQRCode = new QRCode();

    public QRCode getQRCode() {
        return mQRCode;
    }

    /** Reads the QR code of a picture file; the callback gets its text, or null where it holds none. */
    public static class QRCode {
        public void analyzeQrCode(String imagePath, android.webkit.ValueCallback<String> callback, boolean async) {
            Runnable read = () -> {
                String text = null;
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    try {
                        text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(width, height, pixels)))).getText();
                    } catch (com.google.zxing.ReaderException e) {
                        text = null;
                    }
                }
                String result = text;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
            };
            if (async) {
                new Thread(read, "qrcode").start();
            } else {
                read.run();
            }
        }
    }

    public AssetHelper getAssetHelper() {
        return mAssetHelper;
    }

    /**
     * The camera assets' clock: the real time their records are stamped with. No time server is
     * reached here, so it is the device's clock, read again on each refresh (the system time was set).
     */
    public static class AssetHelper {
        private volatile long mRealTimeStamp = System.currentTimeMillis();

        public void refreshRealTimeStamp() {
            mRealTimeStamp = System.currentTimeMillis();
        }
    }

    public ISKHomeCameraSniffer createHomeSniffer() {
        return new ISKHomeCameraSniffer.NoPhotoSniffer();
    }

    public ISKHomeCameraSniffer.IView createHomeSnifferView(Context context) {
        return new ISKHomeCameraSniffer.LabelView(context);
    }

    public OpenHandler getOpenHandler() {
        return mOpenHandler;
    }

    public static class OpenHandler {
        /** A camera page's URL met in a web page: the SDK's camera page is not shipped here, so none is taken. */
        public boolean interruptCameraUrl(String url) {
            return false;
        }

        private static final Pattern ENTRY = Pattern.compile("(?:[?&]entry=|\"entry\"\\s*:\\s*\")([^&\"#]+)");

        /**
         * Opens the camera SDK's page from the home page's camera entrance (its deep link, and
         * whether a new bubble showed): the SDK's camera page is not shipped here, so nothing opens.
         */
        public void openHomeCamera(String deepLink, boolean showNewBubble) {
        }

        /** The entry name that a camera deep link opens the camera with; null when it names none. */
        public String pareCameraEntry(String deepLink) {
            String text = deepLink;
            for (int i = 0; i < 3 && text != null; i++) {
                Matcher matcher = ENTRY.matcher(text);
                if (matcher.find()) {
                    return matcher.group(1);
                }
                try {
                    String decoded = URLDecoder.decode(text, "UTF-8");
                    if (decoded.equals(text)) {
                        return null;
                    }
                    text = decoded;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    /** The camera SDK's office module; it is not shipped here, so there is none. */
    public com.bririlin.skbase.module.ISKOffice getOffice() {
        return null;
    }

    /** The camera SDK's method trace; it is not shipped here, so there is none. */
    public com.bririlin.skbase.module.ISKTrace getTrace() {
        return null;
    }

    /** The SDK's web resource cache: it holds no resources here, so every request goes to the network. */
    public WebCache getWebCache() {
        return new WebCache();
    }

    public static class WebCache {
        public com.uc.webview.export.WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebResourceRequest request) {
            return null;
        }
    }

    private final CameraFlutterModule mFlutter = new CameraFlutterModule();

    /** The SDK's Flutter module: its stand-in adds the camera assets' channel (CameraFlutterModule). */
    public com.bririlin.skbase.module.ISKFlutter getFlutter() {
        return mFlutter;
    }

    // the SDK's start-up module, which makes the camera assets' home window
    public Startup getStartup() {
        return new Startup();
    }

    public static class Startup {
        /** The SDK's home window is not shipped here: the callback hears that none was made. */
        public void createHomeWindow(Object params, Object extra, android.webkit.ValueCallback<Boolean> callback) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }
    }

    // the camera SDK's membership, for the stats; nobody signs in here, so no member
    public Member getMember() {
        return new Member();
    }

    public static class Member {
        public boolean isCameraVIP() {
            return false;
        }
    }

    // the SDK's mini game module (photo correction and crop results): not shipped here, so none
    public com.bririlin.skbase.module.ISKMiniGame getMiniGame() {
        return null;
    }

    /** The SDK's bitmap helper, handing on to Android's Bitmap. */
    public BitmapHelper getBitmapHelper() {
        return new BitmapHelper();
    }

    public static class BitmapHelper {
        public android.graphics.Bitmap createBitmap(android.graphics.Bitmap source, int x, int y, int width, int height,
                                                    android.graphics.Matrix matrix, boolean filter) {
            return android.graphics.Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        }
    }

    private final AIChatService mAIChatService = new AIChatService();

    public AIChatService getAIChatService() {
        return mAIChatService;
    }

    /**
     * The AI chat service's app cache: a chat message kept by its request id for the app's pages
     * that open on it (a card's list page reads the answer it came from by that id).
     */
    public static class AIChatService {
        private final java.util.Map<String, org.json.JSONObject> mAppCache = new java.util.concurrent.ConcurrentHashMap<>();

        public void updateMsgToAppCache(String reqId, org.json.JSONObject message) {
            mAppCache.put(reqId, message);
        }

        /** A message sent to the AI chat: the browser's chat opens asking it, the way its AI chat link does (AiChatHandler.openChat). */
        public void sendMsg(com.bririlin.skbase.module.SendInputData data) {
            com.alrivik.feature.deeplink.handler.AiChatHandler.openChat(new com.alrivik.chat.qk_export.InputQuery(data.content,
                    data.displayContent == null ? "" : data.displayContent, data.source == null ? "" : data.source), data.aiToolScene);
        }
    }

    // the image picker's entry from a web page's pictures
    private final ImagePickerJumper mImagePickerJumper = new ImagePickerJumper();

    public ImagePickerJumper getImagePickerJumper() {
        return mImagePickerJumper;
    }

    /**
     * The camera SDK's picker of a web page's pictures: without the SDK it hands the page on to the
     * browser's own picture pick view (MSG_OPEN_PIC_PICK_UP_VIEW), and keeps the entry that the
     * next opening reports.
     */
    public static class ImagePickerJumper {
        private String mEntry = "tool_box";

        public void jumpImagePicker(Object webView) {
            java.util.List<Object> args = new java.util.ArrayList<>();
            args.add(webView);
            args.add(mEntry);
            com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.MSG_OPEN_PIC_PICK_UP_VIEW, args);
        }

        public void setToolBoxImageViewEntry() {
            mEntry = "toolbox_image_view";
        }

        public void resetEntry() {
            mEntry = "tool_box";
        }
    }
}
