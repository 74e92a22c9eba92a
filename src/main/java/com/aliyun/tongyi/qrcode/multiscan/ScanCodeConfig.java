package com.aliyun.tongyi.qrcode.multiscan;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.qrcode.multiscan.def.ScanMode;

import java.io.Serializable;

/**
 * How a scan page scans (its style, mode, the beep, the scan ray, whether it reads several codes a
 * frame), built by its callers and handed to the page as the intent's CONFIG extra:
 * {@code ScanCodeConfig.create(activity).setScanMode(...).builder().start(Page.class)}.
 */
public class ScanCodeConfig implements Serializable {
    public static final String CONFIG = "scan_code_config";
    /** The result extra a scan page finishes with: the text of the first code it read. */
    public static final String RESULT = "result";

    private transient Activity activity;
    private transient Fragment fragment;

    public int style;
    public boolean playAudio;
    public int audioId;
    public boolean limitRect;
    public int scanMode = ScanMode.RESTART;
    public long scanDuration;
    public int scanBitmapId;
    public boolean identifyMultiple;
    public boolean startCodeHintAnimation;
    public float qrCodeHintAlpha = 1f;

    private ScanCodeConfig() {
    }

    public static Builder create(Activity activity) {
        ScanCodeConfig config = new ScanCodeConfig();
        config.activity = activity;
        return new Builder(config);
    }

    public static Builder create(Fragment fragment) {
        ScanCodeConfig config = new ScanCodeConfig();
        config.fragment = fragment;
        config.activity = fragment.getActivity();
        return new Builder(config);
    }

    /** Opens the scan page with this config; a fragment's request comes back to the fragment. */
    public void start(Class<? extends Activity> page) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtra(CONFIG, this);
        if (fragment != null) {
            fragment.startActivityForResult(intent, style);
        } else {
            activity.startActivityForResult(intent, style);
        }
    }

    public static class Builder {
        private final ScanCodeConfig config;

        Builder(ScanCodeConfig config) {
            this.config = config;
        }

        /** The style, which is also the request code the page's result comes back with. */
        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        public Builder setPlayAudio(boolean playAudio) {
            config.playAudio = playAudio;
            return this;
        }

        public Builder setAudioId(int audioId) {
            config.audioId = audioId;
            return this;
        }

        public Builder setLimitRect(boolean limitRect) {
            config.limitRect = limitRect;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            config.scanMode = scanMode;
            return this;
        }

        public Builder setScanDuration(long scanDuration) {
            config.scanDuration = scanDuration;
            return this;
        }

        public Builder setScanBitmapId(int scanBitmapId) {
            config.scanBitmapId = scanBitmapId;
            return this;
        }

        public Builder setIdentifyMultiple(boolean identifyMultiple) {
            config.identifyMultiple = identifyMultiple;
            return this;
        }

        public Builder setStartCodeHintAnimation(boolean startCodeHintAnimation) {
            config.startCodeHintAnimation = startCodeHintAnimation;
            return this;
        }

        public Builder setQrCodeHintAlpha(float qrCodeHintAlpha) {
            config.qrCodeHintAlpha = qrCodeHintAlpha;
            return this;
        }

        public ScanCodeConfig builder() {
            return config;
        }
    }
}
