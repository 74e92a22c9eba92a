/*
 * Decides whether HEIC output can be used and writes a bitmap as a HEIC file. canUseHeic combines
 * a remote config switch with a scan of the device's codecs for a hardware HEVC encoder. Each
 * check caches its answer in a static tri-state int after the first call, so it is never
 * re-evaluated while the process lives. A persisted setting marks that HEIC failed before; reading
 * it as true posts a usage event at most once per process.
 */
package com.alrivik.brivanix.picspace;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.heifwriter.HeifWriter;

import com.uc.picturemode.base.ReflectUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.stat.UtStatAgent;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

public class HeicHelper {

    private static MediaCodecList codecList;
    private static final int maxWidth = 512;
    private static final int maxHeight = 512;
    // 0 = not checked yet, 1 = supported, -1 = not supported
    private static int hevcSupportState = 0;
    // 0 = not read yet, 1 = enabled, -1 = disabled
    private static int heicCloudState = 0;
    private static boolean exceptionReported = false;

    /**
     * Quality is scaled to the writer's 0–100 integer range and truncated by the cast, e.g. 0.855
     * becomes 85.5 and then 85. Any exception while building, writing or stopping is logged and
     * turns into false. The writer is closed in finally whenever it was built.
     */
    public static boolean encodeBitmapToHeic(Bitmap bitmap, String savePath, @FloatRange(from = 0.0, to = 1.0) float quality) {
        HeifWriter heifWriter = null;
        try {
            heifWriter = new HeifWriter.Builder(savePath, bitmap.getWidth(), bitmap.getHeight(), HeifWriter.INPUT_MODE_BITMAP)
                    .setQuality((int) (quality * 100))
                    .build();
            heifWriter.start();
            heifWriter.addBitmap(bitmap);
            heifWriter.stop(0);
            return true;
        } catch (Exception e) {
            Log.e("jdoe", "" + Log.getStackTraceString(e));
        } finally {
            if (heifWriter != null) {
                heifWriter.close();
            }
        }
        return false;
    }

    /**
     * Synchronized so that concurrent first calls do not both scan and write the cached state.
     * Below API 28 it returns false without caching anything. Otherwise the first encoder whose
     * HEVC capabilities pass all three checks (512x512 size, constant-quality bitrate mode and
     * hardware acceleration) makes the answer true.
     */
    public static synchronized boolean isHevcHardwareEncodeSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        if (hevcSupportState != 0) {
            return hevcSupportState == 1;
        }
        if (codecList == null) {
            codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        }
        MediaCodecInfo[] mediaCodecInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : mediaCodecInfos) {
            if (!codecInfo.isEncoder()) {
                continue;
            }
            MediaCodecInfo.CodecCapabilities codecCap;
            try {
                // Throws IllegalArgumentException when this codec has no HEVC support, so such
                // codecs are skipped.
                codecCap = codecInfo.getCapabilitiesForType("video/hevc");
            } catch (IllegalArgumentException e) {
                continue;
            }
            boolean ok = codecCap.getVideoCapabilities().isSizeSupported(maxWidth, maxHeight);
            if (ok) {
                ok = codecCap.getEncoderCapabilities().isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            }
            if (ok) {
                ok = ReflectUtil.call(boolean.class, codecInfo, "isHardwareAccelerated");
            }
            if (ok) {
                hevcSupportState = 1;
                return true;
            }
        }
        // Reached only when no encoder passed every check; the negative result is cached too.
        hevcSupportState = -1;
        return false;
    }

    /**
     * Reads the persisted flag written by setHeicExpection. A true value also triggers the
     * once-per-process report.
     */
    public static boolean isHeicExpection() {
        boolean isExpection = SettingModel.getInstance().getBoolean("heic_expection", false);
        if (isExpection) {
            reportExceptionOnce();
        }
        return isExpection;
    }

    /**
     * The remote parameter defaults to "1", so HEIC stays enabled unless the config returns
     * another value; the match ignores case. After the first read, later config changes are not
     * seen.
     */
    public static boolean isHeicCloudEnabled() {
        if (heicCloudState == 0) {
            String heicCloud = CMSService.getInstance().getParamConfig("cd_should_use_heic", "1");
            heicCloudState = "1".equalsIgnoreCase(heicCloud) ? 1 : -1;
        }
        return heicCloudState == 1;
    }

    private static void reportHeicException() {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", "visual_tech");
        UtStatAgent.onCustomEvent(null, 19999, "compress_heic_exception", null, args);
    }

    public static void setHeicExpection(boolean expection) {
        SettingModel.getInstance().setBoolean("heic_expection", expection);
    }

    /**
     * The flag is set before posting, so repeated calls return early, and the event itself is sent
     * through ThreadManager.post.
     */
    private static void reportExceptionOnce() {
        if (exceptionReported) {
            return;
        }
        exceptionReported = true;
        ThreadManager.post(() -> reportHeicException());
    }

    /**
     * The cloud check runs first, so the codec scan is skipped when the remote switch is off.
     */
    public static boolean canUseHeic() {
        return isHeicCloudEnabled() && isHevcHardwareEncodeSupported();
    }
}
