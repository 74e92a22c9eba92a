package com.aliyun.tongyi.qrcode.scan.widget.ma;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.qrcode.AlipayScanQrActivity;

/**
 * The scan page's controls over the camera preview: the back button, the finder frame that a code
 * is held in, its tip, the album and torch buttons. It tells the page (TopViewCallback) what the
 * user asks for and which code was recognised; a small code in the frame zooms the camera in, a dark
 * frame shows the torch button's tip.
 */
public class ToolScanTopView extends FrameLayout {

    /** What the controls ask of the scan page. */
    public interface TopViewCallback {
        void clearSurface();

        void onAlbumResult(MaScanResult scanResult);

        void maResult(MaScanResult finalResult);

        void scanSuccess();

        void selectPic();

        void setOnAlbumRecognized(boolean albumRecognized);

        void startPreview();

        void stopPreview(boolean clearSurface);

        void turnEnvDetection(boolean envDetection);

        boolean turnTorch();
    }

    /** The finder's side as a share of the preview's shorter side. */
    private static final float FINDER_RATIO = 0.7f;
    /** Below this share of the finder, a code is zoomed in on. */
    private static final float SMALL_CODE = 0.15f;
    /** Frames darker than this average gray show the torch tip. */
    private static final int DARK_GRAY = 50;

    private TopViewCallback callback;
    private AlipayScanQrActivity activity;
    private final View finder;
    private final TextView tip;
    private final TextView torch;
    private int cropWidth;

    public ToolScanTopView(Context context) {
        this(context, null);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tool_scan_top, this, true);
        finder = findViewById(R.id.scan_finder);
        tip = findViewById(R.id.tv_scan_tip);
        torch = findViewById(R.id.tv_scan_torch);
        findViewById(R.id.iv_scan_back).setOnClickListener(v -> {
            if (activity != null) {
                activity.finish();
            }
        });
        findViewById(R.id.tv_scan_album).setOnClickListener(v -> {
            if (callback != null) {
                callback.selectPic();
            }
        });
        torch.setOnClickListener(v -> {
            if (callback != null) {
                boolean on = callback.turnTorch();
                torch.setText(on ? R.string.scan_torch_off : R.string.scan_torch_on);
                torch.setSelected(on);
            }
        });
    }

    public void setTopViewCallback(TopViewCallback callback) {
        this.callback = callback;
    }

    public void attachActivity(AlipayScanQrActivity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        activity = null;
        callback = null;
    }

    public void onStartScan() {
        tip.setText(R.string.scan_tip);
    }

    /** The finder frame in the preview's coordinates: a centered square. */
    public Rect getScanRect(Camera camera, int width, int height) {
        cropWidth = (int) (Math.min(width, height) * FINDER_RATIO);
        int left = (width - cropWidth) / 2;
        int top = (height - cropWidth) / 2;
        return new Rect(left, top, left + cropWidth, top + cropWidth);
    }

    public int getCropWidth() {
        return cropWidth;
    }

    /** The finder frame where it stands on the screen. */
    public Rect getScanRegion() {
        return new Rect(finder.getLeft(), finder.getTop(), finder.getRight(), finder.getBottom());
    }

    public void onResultMa(MultiMaScanResult result) {
        if (result == null || result.maScanResults == null || result.maScanResults.length == 0) {
            return;
        }
        onResultMa(result.maScanResults[0]);
    }

    public void onResultMa(MaScanResult result) {
        TopViewCallback cb = callback;
        if (result == null || cb == null) {
            return;
        }
        post(() -> {
            cb.scanSuccess();
            cb.maResult(result);
        });
    }

    public void onGetAvgGray(int avgGray) {
        post(() -> torch.setVisibility(avgGray < DARK_GRAY || torch.isSelected() ? VISIBLE : INVISIBLE));
    }

    public void onGetMaProportion(float proportion) {
        if (activity != null && proportion > 0 && proportion < SMALL_CODE) {
            activity.startContinueZoom(10);
        }
    }

    /** A picture from the album: the engine looks for a code in it; none found is told in a toast. */
    public void onPictureSelected(Uri uri) {
        TopViewCallback cb = callback;
        if (uri == null || cb == null) {
            return;
        }
        cb.setOnAlbumRecognized(true);
        MaScanResult[] results = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                results = new MaPictureEngineServiceImpl().process(bitmap);
            }
        } catch (Exception e) {
            results = null;
        }
        if (results != null && results.length > 0 && results[0] != null) {
            cb.onAlbumResult(results[0]);
        } else {
            cb.setOnAlbumRecognized(false);
            Toast.makeText(getContext(), R.string.scan_album_no_code, Toast.LENGTH_SHORT).show();
        }
    }
}
